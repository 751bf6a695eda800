package atg.dcsui.search.taglib.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.dcsui.search.taglib.ReorderCategoriesTag;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

/**
 * Adds EL support to ReorderCategoriesTag. A non-String value is coerced and applied to the
 * wrapped tag at once, while a String is kept as an expression to evaluate in doStartTag.
 */
public class ReorderCategoriesTagWrapper implements IterationTag, Serializable {

    protected ReorderCategoriesTag mWrapped;

    /**
     * Constructor.
     */
    public ReorderCategoriesTagWrapper() {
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
    protected ReorderCategoriesTag _createWrapped() {
        return new atg.dcsui.search.taglib.ReorderCategoriesTag();
    }

    /**
     * Setter.
     * @param pDeterminedCategories a <code>Object</code> value
     */
    public void setDeterminedCategories(Object pDeterminedCategories)
             throws JspException {
        // A value already evaluated, such as a List, skips deferred evaluation and is coerced to a
        // List right away.
        if (!(pDeterminedCategories instanceof String)) {
                    mWrapped.setDeterminedCategories((List) ExpressionEvaluatorManager.coerce(pDeterminedCategories, List.class));
        } else {
            if (mIdToValue == null) {
                mIdToValue = new HashMap();
            }

            
            // A String is held under key 0 and evaluated to a List later.
            mIdToValue.put(NumberTable.getInteger(0),
                                   pDeterminedCategories);
        }
        }

    /**
     * Setter.
     * @param pItemsCount a <code>Object</code> value
     */
    public void setItemsCount(Object pItemsCount)
             throws JspException {
        if (!(pItemsCount instanceof String)) {
                    // A non-String value is coerced to Integer and unboxed into the int setter; a
                    // null result here would throw when unboxed.
                    mWrapped.setItemsCount((Integer) ExpressionEvaluatorManager.coerce(pItemsCount, Integer.class));
        } else {
            if (mIdToValue == null) {
                mIdToValue = new HashMap();
            }

            
            // Key 1 holds the itemsCount expression, evaluated to an Integer in
            // evaluateExpressions.
            mIdToValue.put(NumberTable.getInteger(1),
                                   pItemsCount);
        }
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
        // Deferred attributes are applied before the reorder runs, overriding any earlier direct
        // set of the same attribute.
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
        // Releasing drops stored expressions, so values set directly on the wrapped tag are all
        // that remain.
        initWrapper();
       mWrapped.release();
    }

    /**
     * Wrapper method.
     * @param pPageContext a <code>PageContext</code> value
     */
    public void setPageContext(PageContext pPageContext) {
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
        // When both attributes were given as non-Strings, nothing is stored and this returns at
        // once.
        if (mIdToValue == null) return;
        for (Map.Entry entry : (Set<Map.Entry>) mIdToValue.entrySet()) {
    switch ((Integer) entry.getKey()) {
    case 0:mWrapped.setDeterminedCategories((List) ExpressionEvaluatorManager.evaluate("determinedCategories", (String) entry.getValue(), List.class, this, context));break;
    // The evaluated Integer is unboxed into setItemsCount, so an expression that yields null
    // throws here.
    case 1:mWrapped.setItemsCount((Integer) ExpressionEvaluatorManager.evaluate("itemsCount", (String) entry.getValue(), Integer.class, this, context));break;
}
}
}

    /**
     * Transient; setPageContext must run again after deserialization before expressions can be
     * evaluated.
     */
    transient PageContext mPageContext_;
    HashMap mIdToValue;
    private static final long serialVersionUID = 1L;

}
