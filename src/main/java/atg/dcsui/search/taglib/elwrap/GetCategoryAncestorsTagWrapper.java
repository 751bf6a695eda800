package atg.dcsui.search.taglib.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.dcsui.search.taglib.GetCategoryAncestorsTag;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

/**
 * Adds EL support to GetCategoryAncestorsTag: attribute strings are stored as they arrive and
 * evaluated against the page context in doStartTag, and every other lifecycle call is passed
 * straight to the wrapped tag.
 */
public class GetCategoryAncestorsTagWrapper implements IterationTag, Serializable {

    protected GetCategoryAncestorsTag mWrapped;

    /**
     * Constructor.
     */
    public GetCategoryAncestorsTagWrapper() {
        super();
        // The wrapped tag exists from construction, so delegated calls never meet a null target.
        mWrapped = _createWrapped();
    }

    /**
     * Creates the wrapped tag.  This method is called at wrapper construction
     * time (and therefore must be safe to call in <code>this</code>'s
     * constructor).  It's in a separate method so subclasses can override.
     *
     * @return a <code>Tag</code> value
     */
    protected GetCategoryAncestorsTag _createWrapped() {
        return new atg.dcsui.search.taglib.GetCategoryAncestorsTag();
    }

    /**
     * Setter.
     * @param pCategoryId a <code>String</code> value
     */
    public void setCategoryId(String pCategoryId) {
        if (mIdToValue == null) {
            mIdToValue = new HashMap();
        }

        
        // Key 0 marks categoryId in evaluateExpressions; the expression is kept unevaluated until
        // the tag starts.
        mIdToValue.put(NumberTable.getInteger(0),
                               pCategoryId);
        }

    /**
     * Setter.
     * @param pVar a <code>String</code> value
     */
    public void setVar(String pVar) {
        if (mIdToValue == null) {
            mIdToValue = new HashMap();
        }

        
        // Key 1 marks var; the keys must stay in step with the switch cases below.
        mIdToValue.put(NumberTable.getInteger(1),
                               pVar);
        }

    /**
     * Wrapper method.
     * @return an <code>int</code> value
     * @exception JspException if an error occurs
     */
    public int doAfterBody() throws JspException {
       return mWrapped.doAfterBody();
    }

    /**
     * Wrapper method.
     * @return an <code>int</code> value
     * @exception JspException if an error occurs
     */
    public int doEndTag() throws JspException {
       return mWrapped.doEndTag();
    }

    /**
     * Wrapper method.
     * @return an <code>int</code> value
     * @exception JspException if an error occurs
     */
    public int doStartTag() throws JspException {
        // Expressions must be evaluated before delegating so the wrapped tag sees the final
        // attribute values.
        evaluateExpressions();return mWrapped.doStartTag();
    }

    /**
     * Wrapper method.
     * @return a <code>Tag</code> value
     */
    public Tag getParent() {
       return mWrapped.getParent();
    }

    /**
     * Wrapper method.
     *
     */
    public void release() {
        // Wrapper state is cleared first, so stored expressions from one use are not evaluated
        // again in the next.
        initWrapper();
       mWrapped.release();
    }

    /**
     * Wrapper method.
     * @param pPageContext a <code>PageContext</code> value
     */
    public void setPageContext(PageContext pPageContext) {
        // The context is kept here because evaluateExpressions needs it, and it is forwarded so
        // the wrapped tag can use it too.
        mPageContext_=pPageContext;mWrapped.setPageContext(pPageContext);
    }

    /**
     * Wrapper method.
     * @param pTag a <code>Tag</code> value
     */
    public void setParent(Tag pTag) {
       mWrapped.setParent(pTag);
    }

    /**
     * Resets the wrapper's state.
     */
    private void initWrapper() {
        mPageContext_ = null;mIdToValue = null;}

    private void evaluateExpressions() throws JspException {
        PageContext context = mPageContext_;
        // With no attributes set there is nothing to evaluate, and the wrapped tag keeps its
        // current values.
        if (mIdToValue == null) return;
        for (Map.Entry entry : (Set<Map.Entry>) mIdToValue.entrySet()) {
    switch ((Integer) entry.getKey()) {
    case 0:mWrapped.setCategoryId((String) ExpressionEvaluatorManager.evaluate("categoryId", (String) entry.getValue(), String.class, this, context));break;
    case 1:mWrapped.setVar((String) ExpressionEvaluatorManager.evaluate("var", (String) entry.getValue(), String.class, this, context));break;
}
}
}

    /**
     * Transient, so a deserialized wrapper has no page context until setPageContext is called
     * again.
     */
    transient PageContext mPageContext_;
    HashMap mIdToValue;
    private static final long serialVersionUID = 1L;

}
