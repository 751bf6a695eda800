// Stand-in for the platform's CommerceFacetSearchTools: orders categories of the product catalog.
package atg.commerce.search.refinement;

import atg.repository.Repository;
import atg.search.web.assetmanager.CategoryPathHelperBase;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommerceFacetSearchTools {

    private final CategoryPathHelperBase mCategoryPathHelper;

    public CommerceFacetSearchTools(Repository pCatalog) {
        mCategoryPathHelper = new CategoryPathHelperBase(pCatalog);
    }

    /**
     * The same ids, ordered from the top of the category tree down: fewer parentCategory steps
     * first.
     */
    public List<String> reorderCategories(List<String> pCategoryIds) {
        Map<String, Integer> depths = new HashMap<String, Integer>();
        try {
            for (String categoryId : pCategoryIds) {
                depths.put(categoryId, mCategoryPathHelper.getCategoryHierarchy(categoryId, null).size());
            }
        }
        catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
        List<String> ordered = new ArrayList<String>(pCategoryIds);
        ordered.sort(Comparator.comparing(depths::get));
        return ordered;
    }
}
