// Stand-in for the platform's CategoryPathHelperBase: category paths read from the product catalog.
package atg.search.web.assetmanager;

import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.service.asset.AssetResolverException;
import atg.servlet.DynamoHttpServletRequest;
import atg.web.tree.TreeException;

import java.util.LinkedList;
import java.util.List;

public class CategoryPathHelperBase {

    private final Repository mCatalog;

    public CategoryPathHelperBase(Repository pCatalog) {
        mCatalog = pCatalog;
    }

    /**
     * The categories from the top of the tree down to the category itself, following each
     * category's parentCategory; empty for a null id or one that names no category.
     */
    public List<RepositoryItem> getCategoryHierarchy(String pCategoryId, DynamoHttpServletRequest pRequest)
            throws RepositoryException, AssetResolverException, TreeException {
        LinkedList<RepositoryItem> hierarchy = new LinkedList<RepositoryItem>();
        RepositoryItem category = (pCategoryId == null) ? null : mCatalog.getItem(pCategoryId, "category");
        while (category != null) {
            hierarchy.addFirst(category);
            category = (RepositoryItem) category.getPropertyValue("parentCategory");
        }
        return hierarchy;
    }
}
