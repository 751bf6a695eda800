/*
 * Lets the collection and reverse attributes of a ReorderFacetByPriorityTag be given as EL
 * expression strings. A non-String value is coerced and passed straight to the wrapped tag. A
 * String is kept in a map under a slot number until doStartTag, which evaluates it against the
 * stored page context, hands the result to the wrapped tag and then delegates. The other lifecycle
 * calls are forwarded, and release clears the stored context and expressions.
 */
package atg.dcsui.search.taglib.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.core.util.NumberTable;
import atg.dcsui.search.taglib.ReorderFacetByPriorityTag;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;

/**
 *  This is the equivalent of ReorderFacetByPriorityTag except that it takes EL expressions in some of its attributes instead of regular
 *  values.
 */

public class ReorderFacetByPriorityTagWrapper implements IterationTag, java.io.Serializable
{
   //-------------------------------------
   protected ReorderFacetByPriorityTag mWrapped = _createWrapped();
   //-------------------------------------
   protected ReorderFacetByPriorityTag _createWrapped()
   {
      return new ReorderFacetByPriorityTag();
   }

   public int doAfterBody()
      throws javax.servlet.jsp.JspException
   {
      return mWrapped.doAfterBody();
   }

   public int doEndTag()
      throws javax.servlet.jsp.JspException
   {
      return mWrapped.doEndTag();
   }

   public int doStartTag()
      throws javax.servlet.jsp.JspException
   {
      // Stored expressions must be resolved before delegating, so that the wrapped tag starts with
      // the evaluated collection and reverse values.
      evaluateExpressions ();
      return mWrapped.doStartTag();
   }

   public javax.servlet.jsp.tagext.Tag getParent()
   {
      return mWrapped.getParent();
   }

   public void release()
   {
      // Clearing the pending expressions keeps them from being re-applied on a later use of this
      // handler.
      initWrapper();

      mWrapped.release();
   }

   /**
    * Page context used when evaluating the EL expressions.
   **/
   transient PageContext mPageContext_;
   /**
    * The context is kept here as well because evaluateExpressions needs it at start time.
    */
   public void setPageContext(javax.servlet.jsp.PageContext pageContext)
   {
      mPageContext_ = pageContext;
      mWrapped.setPageContext(pageContext);
   }

   public void setParent(javax.servlet.jsp.tagext.Tag parent)
   {
      mWrapped.setParent(parent);
   }

   /**
    * Can take a List or an EL expression
    **/
   public void setCollection( Object collection )
      throws JspException
   {
      // Any value that is not a String, null included, is coerced to a List at once. A String is
      // treated as an expression and deferred.
      if( collection instanceof String == false )
      {
         mWrapped.setCollection ((java.util.List)ExpressionEvaluatorManager.coerce (collection, java.util.List.class));
      }
      else
      {
         if( mIdToValue == null )
            mIdToValue = new HashMap();

         // Key 0 is the slot that evaluateExpressions maps back to setCollection. A second String
         // replaces the first.
         mIdToValue.put (NumberTable.getInteger (0), collection);
      }
   }

   /**
    * This either takes a boolean/Boolean or an EL expression.
    **/
   public void setReverse( Object truth )
      throws javax.servlet.jsp.JspException
   {
      if( truth instanceof String == false )
      {
         mWrapped.setReverse ((Boolean) ExpressionEvaluatorManager.coerce (truth, Boolean.class));
      }
      else
      {
         if( mIdToValue == null )
            mIdToValue = new HashMap();
         // Key 1 selects setReverse during evaluation.
         mIdToValue.put (NumberTable.getInteger (1), truth);
      }
   }

   /**
    * Maps a slot number to its unevaluated expression string. It is created lazily, so null means
    * nothing is pending.
    */
   HashMap mIdToValue;
   //----------------------------------------
   /**
    * Aggressively reset the wrapper's state.
    **/
   private void initWrapper()
   {
      mPageContext_ = null;
      mIdToValue = null;
   }
   //----------------------------------------

   /**
    * Evaluates the stored EL expressions and passes the results to the wrapped tag.
    **/
   private void evaluateExpressions()
      throws JspException
   {
      // This is null unless setPageContext ran after the last release.
      PageContext pageContext = mPageContext_;

      if( mIdToValue == null )
         return;

      Iterator each = mIdToValue.entrySet().iterator();
      while( each.hasNext() )
      {
         Map.Entry mapping = (Map.Entry) each.next();
         // Keys other than 0 and 1 would fall through the switch unhandled, but the setters store
         // only those two.
         switch( ((Integer)mapping.getKey()).intValue() )
         {
            case 0:
               mWrapped.setCollection ((java.util.List)ExpressionEvaluatorManager.evaluate ("collection", (String) mapping.getValue(), java.util.List.class, this, pageContext));
               break;
            case 1:
               mWrapped.setReverse ((java.lang.Boolean) ExpressionEvaluatorManager.evaluate("reverse", (String) mapping.getValue(), java.lang.Boolean.class, this, pageContext));
               break;
         }
      }
   }
   //-------------------------------------
   private static final long serialVersionUID = 1L;
   //-------------------------------------
}
