package atg.dcsui.search.taglib;

import atg.repository.RepositoryException;
import atg.search.web.assetmanager.CategoryPathHelperBase;
import atg.service.asset.AssetResolverException;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;
import atg.web.tagsupport.PageVariableTagSupport;
import atg.web.tree.TreeException;

import javax.servlet.jsp.JspException;

/**
 * <p>
 * This tag retrieve ancestors(including self) of given category id.
 * </p> 
 * <p>
 * For example, if given category is " CategoryA -> CategoryB -> CategoryC" then this tag will return 
 * "CategoryA -> CategoryB -> CategoryC" as a result (with additional information, see docs to 
 * {@link atg.search.web.assetmanager.CategoryPathHelperBase#getCategoryHierarchy} ).
 * </p>
 * 
 */
public class GetCategoryAncestorsTag extends PageVariableTagSupport {

	public static String CLASS_VERSION = "$Id: //product/DCS-UI/version/10.0.3/search/src/taglibs/dcsui-srch/classes/atg/dcsui/search/taglib/GetCategoryAncestorsTag.java#2 $$Change: 651448 $";

    /**
     * Category Path Helper component path
     */
    private static final String CATEGORY_PATH_HELPER_PATH="/atg/search/web/assetmanager/CategoryPathHelper";

    /**
     * category id
     */
    public String mCategoryId;

    /**
     * Public no-argument constructor, required so the container or wrapper can instantiate the
     * tag.
     */
    public GetCategoryAncestorsTag() {
    }

    /**
     * category id
     */
    public String getCategoryId() {
        return mCategoryId;
    }

    /**
     * category id
     */
    public void setCategoryId( String pCategoryId ) {
        mCategoryId = pCategoryId;
    }
    
    /**
     * returns current implementation of CategoryPathHelperBase.
     * 
     * @return current implementation of CategoryPathHelperBase
     */
    public CategoryPathHelperBase getCategoryPathHelper() {
        DynamoHttpServletRequest dynamoHttpServletRequest = 
            ServletUtil.getDynamoRequest(pageContext.getRequest());

        // Resolves the component by its Nucleus path on every call and casts it, so a component at
        // that path of another type fails here with a ClassCastException.
        return (CategoryPathHelperBase) dynamoHttpServletRequest.resolveName(CATEGORY_PATH_HELPER_PATH);
    }

    /**
     * Retrieves the list of category ancestors (including self) of the category with 
     * Id equal to categoryId  
     * For example, if category path is "CategoryA -> CategoryB -> CategoryC" then this tag will return 
     * "CategoryA -> CategoryB -> CategoryC" (plus additional info, see docs to 
     * CategoryPathHelperBase.getCategoryHierarchy() for more details)
     */
    public int doStartTag() throws JspException {
        // The three checked failures from the repository, the asset resolver and the tree are each
        // wrapped unchanged in a JspException, so the page sees one exception type.
        try {
            // The hierarchy is computed for mCategoryId as set, which may be null, and is
            // published under the tag's page variable before the body runs.
            setPageVariable(getCategoryPathHelper().getCategoryHierarchy(mCategoryId, getDynamoRequest()));
            return EVAL_BODY_INCLUDE;
        }
        catch (RepositoryException ex) {
            throw new JspException(ex);
        }
        catch (AssetResolverException ex) {
            throw new JspException(ex);
        }
        catch (TreeException ex) {
            throw new JspException(ex);
        }
    }

}
