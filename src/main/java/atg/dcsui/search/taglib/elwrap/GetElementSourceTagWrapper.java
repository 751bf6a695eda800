package atg.dcsui.search.taglib.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.dcsui.search.taglib.GetElementSourceTag;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

/**
 * Adds EL support to GetElementSourceTag: itemId, itemType and var are stored as raw strings and
 * evaluated in doStartTag before delegating.
 */
public class GetElementSourceTagWrapper implements IterationTag, Serializable {

    protected GetElementSourceTag mWrapped;

    /**
     * Constructor.
     */
    public GetElementSourceTagWrapper() {
        super();
        mWrapped = _createWrapped();
    }

    /**
     * Creates the wrapped tag.  This method is called at wrapper construction
     * time (and therefore must be safe to call in <code>this</code>'s
     * constructor).  It's in a separate method so subclasses can override.
     *
     * @return a <code>Tag</code> value
     */
    protected GetElementSourceTag _createWrapped() {
        return new atg.dcsui.search.taglib.GetElementSourceTag();
    }

    /**
     * Setter.
     * @param pItemId a <code>String</code> value
     */
    public void setItemId(String pItemId) {
        if (mIdToValue == null) {
            mIdToValue = new HashMap();
        }

        
        // Key 0 marks itemId, key 1 itemType and key 2 var; these must match the cases in
        // evaluateExpressions.
        mIdToValue.put(NumberTable.getInteger(0),
                               pItemId);
        }

    /**
     * Setter.
     * @param pItemType a <code>String</code> value
     */
    public void setItemType(String pItemType) {
        if (mIdToValue == null) {
            mIdToValue = new HashMap();
        }

        
        mIdToValue.put(NumberTable.getInteger(1),
                               pItemType);
        }

    /**
     * Setter.
     * @param pVar a <code>String</code> value
     */
    public void setVar(String pVar) {
        if (mIdToValue == null) {
            mIdToValue = new HashMap();
        }

        
        mIdToValue.put(NumberTable.getInteger(2),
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
        // Evaluation runs first, so itemId and itemType are final before the repository lookup in
        // the wrapped tag.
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
        // Clears stored expressions and the context before releasing the wrapped tag, which also
        // clears its own item fields.
        initWrapper();
       mWrapped.release();
    }

    /**
     * Wrapper method.
     * @param pPageContext a <code>PageContext</code> value
     */
    public void setPageContext(PageContext pPageContext) {
        // The context is stored for expression evaluation and handed to the wrapped tag as well.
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
        // Attributes never set are left untouched on the wrapped tag.
        if (mIdToValue == null) return;
        for (Map.Entry entry : (Set<Map.Entry>) mIdToValue.entrySet()) {
    switch ((Integer) entry.getKey()) {
    // Each stored string is evaluated to a String under its attribute name, so errors name the
    // attribute.
    case 0:mWrapped.setItemId((String) ExpressionEvaluatorManager.evaluate("itemId", (String) entry.getValue(), String.class, this, context));break;
    case 1:mWrapped.setItemType((String) ExpressionEvaluatorManager.evaluate("itemType", (String) entry.getValue(), String.class, this, context));break;
    case 2:mWrapped.setVar((String) ExpressionEvaluatorManager.evaluate("var", (String) entry.getValue(), String.class, this, context));break;
}
}
}

    /**
     * Not serialized; a restored wrapper needs setPageContext before doStartTag.
     */
    transient PageContext mPageContext_;
    HashMap mIdToValue;
    private static final long serialVersionUID = 1L;

}
