package atg.dcsui.search.taglib;

import atg.commerce.search.refinement.InheritedRefineElement;
import atg.commerce.search.web.assetmanager.Utils;
import atg.nucleus.Nucleus;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.web.tagsupport.PageVariableTagSupport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.jsp.JspException;

public class GetElementSourceTag extends PageVariableTagSupport {

	public static String CLASS_VERSION = "$Id: //product/DCS-UI/version/10.0.3/search/src/taglibs/dcsui-srch/classes/atg/dcsui/search/taglib/GetElementSourceTag.java#2 $$Change: 651448 $";

    private static final String CATALOG = "catalog";
    private static final String PRODUCT_CATALOG_PATH="/atg/commerce/catalog/ProductCatalog";

    private String mItemId = null;

    /**
     * <p>Sets value of the property mItemId</p> 
     * @param pItemId
     */
    public void setItemId(final String pItemId) {
        mItemId = pItemId;
    }

    /**
     * <p>Retrieves value of the property mItemId</p> 
     * @return java.lang.String
     */
    public String getItemId() {
        return mItemId;
    }    

    /**
     * The name of the item descriptor used to look up the item
     * to get the element source for.
     */
    private String mItemType = null;

    /**
     * Sets the name of the item descriptor used to look up the item
     * to get the element source for.
     *
     * @param pItemType a <code>String</code> value
     */
    public void setItemType (final String pItemType) {
        mItemType = pItemType;
    }

    /**
     * Retrieves the name of the item descriptor used to look up the item
     * to get the element source for.
     *
     * @return a <code>String</code> value
     */
    public String getItemType ()
    {
        return mItemType;
    }

    /**
     * This method is used to generate a list of from Category/Catalogs that refinement elements 
     * configured for facets with given itemId.
     * 
     * Each entry in the list is a Result object representing a separate repository item,
     * with these properties
     * <table border="1">
     *  <tr><th> Property </th><th> Value </th></tr>
     * 
     *  <tr><td> sourceId </td><td> repository Id that item. ex., ProductCatalog </td></tr>
     *  <tr><td> sourceName </td><td> name of that item. ex., The Manor Club Catalog </td></tr>
     *  <tr><td> refineElements </td><td> list of maps representing refine elements </td></tr>
     * </table>
     * 
     * Each map in list represent a refinement element, the map looks like this
     * 
     * <table border="1">
     *  <tr><th> Key </th><th> Value </th></tr>
     *  <tr><td> id </td><td> repository Id refine element. ex., PRICE range facet </td></tr>
     *  <tr><td> name </td><td> display name of refine element. ex., Price </td></tr>
     *  <tr><td> source </td><td> item id, where the refinement is defined </td></tr>
     *  <tr><td> priority </td><td> refine element priority </td></tr>
     *  <tr><td> repositoryItem </td><td> actual repositoryItem </td></tr>
     * </table>
     */
    public int doStartTag() throws JspException {
        List<Result> elementSourceList = new ArrayList<Result>();
        try {
            // The catalog is looked up through the global Nucleus, not the request, so it is the
            // same repository for every page.
            Repository prodCat = (Repository) Nucleus.getGlobalNucleus().resolveName(PRODUCT_CATALOG_PATH);
            // mItemType names the item descriptor; mItemId and mItemType must both match an
            // existing item for the lookup below to have something to work on.
            RepositoryItem item = prodCat.getItem(mItemId, mItemType);
            
            // Keys of the returned map are catalog ids; each value holds the refine elements that
            // apply to the item from that catalog.
            Map<String, List<InheritedRefineElement>> elemSource = Utils.getInheritedElementsSources(item, mItemType);
            
            for (Map.Entry<String, List<InheritedRefineElement>> entry: elemSource.entrySet()) {
                String key = entry.getKey();
                // Each key is read as a "catalog" item, so a key that names no catalog gives a
                // null item and the display-name call below fails.
                RepositoryItem contextItem = prodCat.getItem(key, CATALOG);
                
                // One Result per map entry, so the list order follows the map's iteration order.
                Result result = new Result(key, contextItem.getItemDisplayName());
                List<InheritedRefineElement> inheritedREs = entry.getValue();
                for (InheritedRefineElement inheritedRE : inheritedREs) {
                    // Stores each element together with the id of the item it is inherited from,
                    // kept in the entry's "source" key.
                    result.addRefineElement(inheritedRE.getRefineElement(), inheritedRE.getInheritedFrom());
                }
                
                elementSourceList.add(result);
            }
        }
        catch (RepositoryException ex) {
            // Repository failures are rethrown with their message, so the page variable is never
            // set in that case.
            throw new JspException(ex.getMessage(), ex);
        }
        
        // An empty map still publishes an empty list rather than leaving the variable unset.
        setPageVariable(elementSourceList);
        return EVAL_BODY_INCLUDE;
    }

    /**
     * Clears both properties so a pooled instance does not carry the previous item into its next
     * use.
     */
    @Override
    public void release() {
        super.release();
        mItemId = null;
        mItemType = null;
    }
    /**
     * result object
     *
     */
    public static class Result{
        
        String mSourceId;
        String mSourceName;
        
        Result(){ }
        
        Result(String pSourceId, String pSourceName){
            mSourceId = pSourceId;
            mSourceName = pSourceName;
        }
        
        /**
         * Sets value of the property mSourceId
         * @param pSourceId
         */
        public void setSourceId(final String pSourceId) {
            mSourceId = pSourceId;
        }

        /**
         * Retrieves value of the property mSourceId
         * @return java.lang.String
         */
        public String getSourceId() {
            return mSourceId;
        }

        /**
         * Sets value of the property mSourceName
         * @param pSourceName
         */
        public void setSourceName(final String pSourceName) {
            mSourceName = pSourceName;
        }

        /**
         * Retrieves value of the property mSourceName
         * @return java.lang.String
         */
        public String getSourceName() {
            return mSourceName;
        }
        
        /**
         * Starts as an empty list so addRefineElement can append without a null check;
         * setRefineElements replaces it wholesale.
         */
        List<Map<String, Object>> mRefineElements = new ArrayList<Map<String, Object>>();

        /**
         * Sets value of the property mRefineElements
         * @param pRefineElements
         */
        public void setRefineElements(final List<Map<String, Object>> pRefineElements) {
            mRefineElements = pRefineElements;
        }

        /**
         * Retrieves value of the property mRefineElements
         * @return java.util.List
         */
        public List<Map<String, Object>> getRefineElements() {
            return mRefineElements;
        }
        
        /**
         * Builds one map per element with the keys repositoryItem, id, name, priority and source;
         * priority is the raw property value and may be null.
         */
        public void addRefineElement(RepositoryItem pRefineElement, String pRefElementSrc){
            Map<String, Object> refElem = new HashMap<String, Object>();
            refElem.put("repositoryItem", pRefineElement);
            refElem.put("id", pRefineElement.getRepositoryId());
            refElem.put("name", pRefineElement.getItemDisplayName());
            refElem.put("priority", pRefineElement.getPropertyValue("priority"));
            refElem.put("source", pRefElementSrc);
            
            mRefineElements.add(refElem);
        }
        
        
    }

}
