// Stand-in for the platform's asset manager Utils: where an item's refine elements come from.
package atg.commerce.search.web.assetmanager;

import atg.commerce.search.refinement.InheritedRefineElement;
import atg.repository.RepositoryItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Utils {

    /**
     * For each catalog of the item, keyed by catalog id: the refine elements of each ancestor
     * category, nearest first, then those of the catalog, each with the id of the item holding it.
     * Empty for a null item.
     */
    public static Map<String, List<InheritedRefineElement>> getInheritedElementsSources(RepositoryItem pItem,
                                                                                       String pItemType) {
        Map<String, List<InheritedRefineElement>> sources = new LinkedHashMap<String, List<InheritedRefineElement>>();
        if (pItem == null) {
            return sources;
        }
        List<RepositoryItem> ancestors = new ArrayList<RepositoryItem>();
        RepositoryItem category = (RepositoryItem) pItem.getPropertyValue("parentCategory");
        while (category != null) {
            ancestors.add(category);
            category = (RepositoryItem) category.getPropertyValue("parentCategory");
        }
        for (RepositoryItem catalog : items(pItem, "catalogs")) {
            List<RepositoryItem> holders = new ArrayList<RepositoryItem>(ancestors);
            holders.add(catalog);
            List<InheritedRefineElement> elements = new ArrayList<InheritedRefineElement>();
            for (RepositoryItem holder : holders) {
                for (RepositoryItem refineElement : items(holder, "refineElements")) {
                    elements.add(new InheritedRefineElement(refineElement, holder.getRepositoryId()));
                }
            }
            sources.put(catalog.getRepositoryId(), elements);
        }
        return sources;
    }

    private static Collection<RepositoryItem> items(RepositoryItem pItem, String pPropertyName) {
        Collection<RepositoryItem> items = (Collection<RepositoryItem>) pItem.getPropertyValue(pPropertyName);
        return (items == null) ? new ArrayList<RepositoryItem>() : items;
    }
}
