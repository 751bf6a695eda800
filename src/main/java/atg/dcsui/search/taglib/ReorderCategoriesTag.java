/*
 * Reorders, in place, the caller's list of category mappings whose count equals a given item
 * count, and marks the last of them as selected. The tag finds the facet search tools component
 * through the request and asks it for the new order. It sets no page variable. Results are seen
 * only through the list passed to setDeterminedCategories.
 */
package atg.dcsui.search.taglib;

import atg.commerce.search.refinement.CommerceFacetSearchTools;
import atg.search.routing.command.search.SelectConfigMapping;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;
import atg.web.tagsupport.PageVariableTagSupport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.jsp.JspException;

public class ReorderCategoriesTag extends PageVariableTagSupport {

	public static String CLASS_VERSION = "$Id: //product/DCS-UI/version/10.0.3/search/src/taglibs/dcsui-srch/classes/atg/dcsui/search/taglib/ReorderCategoriesTag.java#2 $$Change: 651448 $";

    private static final String FACET_SEARCH_TOOLS = "/atg/commerce/search/testing/FacetSearchTools";

    /**
     * Caller-owned list that doStartTag rewrites in place. It must be set before the tag starts.
     */
    private List<SelectConfigMapping> mDeterminedCategories;

    /**
     * Count a mapping must match exactly to take part in the reordering.
     */
    private int mItemsCount;

    public int getItemsCount() {
        return mItemsCount;
    }

    public void setItemsCount(final int pItemsCount) {
        mItemsCount = pItemsCount;
    }

    public List<SelectConfigMapping> getDeterminedCategories() {
        return mDeterminedCategories;
    }

    public void setDeterminedCategories(final List<SelectConfigMapping> pDeterminedCategories) {
        mDeterminedCategories = pDeterminedCategories;
    }

    public CommerceFacetSearchTools getFacetSearchTools() {
        DynamoHttpServletRequest dynamoHttpServletRequest =
                ServletUtil.getDynamoRequest(pageContext.getRequest());
        return (CommerceFacetSearchTools) dynamoHttpServletRequest.resolveName(FACET_SEARCH_TOOLS);
    }


    public int doStartTag() throws JspException {
        CommerceFacetSearchTools commerceFacetSearchTools = getFacetSearchTools();
        List<String> determinedALLCategoryIds = new ArrayList<String>();
        Map<String, SelectConfigMapping> determinedALLCategory= new HashMap<String, SelectConfigMapping>();
        // The first pass collects ids of matching mappings in list order and indexes the mappings
        // by id, so the reordered ids can be mapped back to objects.
        for ( int i=0; i<mDeterminedCategories.size(); i++ ) {
            SelectConfigMapping determinedCategory = mDeterminedCategories.get( i );
            if ( determinedCategory.getCount() == mItemsCount ) {
                determinedALLCategoryIds.add(  determinedCategory.getMappingValue() );
                determinedALLCategory.put( determinedCategory.getMappingValue(),  determinedCategory );
            }
        }
        // The second loop assumes the returned list holds the same ids and at least as many as
        // were collected.
        determinedALLCategoryIds = commerceFacetSearchTools.reorderCategories( determinedALLCategoryIds );
        int k=0;
        // Reordered mappings go back only into the slots matching ones held, so other entries keep
        // their positions. Example: [A(5), B(3), C(5)] with count 5 and reorder result [C, A]
        // becomes [C, B, A].
        for ( int i=0; i<mDeterminedCategories.size(); i++ ) {
            if ( mDeterminedCategories.get( i ).getCount() == mItemsCount ) {
                SelectConfigMapping currentCategory = determinedALLCategory.get( determinedALLCategoryIds.get(k) ) ;
                mDeterminedCategories.set(i, currentCategory);
                k++;
                // Only the last matching mapping written gets selected true. In the example A is
                // selected and C is not.
                if ( k ==  determinedALLCategory.size() ) {
                    currentCategory.setSelected( true );
                } else {
                    currentCategory.setSelected( false );
                }
            }

        }

        return EVAL_BODY_INCLUDE;
    }

}
