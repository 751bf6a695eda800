// Stand-in for the platform's product catalog repository: items held in memory by item descriptor
// name and id, with no database behind them.
package atg.repository;

import java.util.HashMap;
import java.util.Map;

public class InMemoryRepository implements Repository {

    private final Map<String, Map<String, RepositoryItem>> mItems = new HashMap<String, Map<String, RepositoryItem>>();

    /**
     * Adds an item of the named descriptor; its display name is its displayName property.
     */
    public Item createItem(String pDescriptorName, String pId, String pDisplayName) {
        Item item = new Item(pId).setPropertyValue("displayName", pDisplayName);
        mItems.computeIfAbsent(pDescriptorName, pName -> new HashMap<String, RepositoryItem>()).put(pId, item);
        return item;
    }

    /**
     * The item, or null for an id the descriptor doesn't hold; a descriptor name this repository
     * doesn't hold is refused.
     */
    public RepositoryItem getItem(String pId, String pDescriptorName) throws RepositoryException {
        Map<String, RepositoryItem> items = mItems.get(pDescriptorName);
        if (items == null) {
            throw new RepositoryException("No item descriptor named " + pDescriptorName);
        }
        return items.get(pId);
    }

    public static class Item implements RepositoryItem {

        private final String mRepositoryId;
        private final Map<String, Object> mProperties = new HashMap<String, Object>();

        Item(String pRepositoryId) {
            mRepositoryId = pRepositoryId;
        }

        public Item setPropertyValue(String pPropertyName, Object pValue) {
            mProperties.put(pPropertyName, pValue);
            return this;
        }

        public String getRepositoryId() {
            return mRepositoryId;
        }

        public String getItemDisplayName() {
            return (String) mProperties.get("displayName");
        }

        public Object getPropertyValue(String pPropertyName) {
            return mProperties.get(pPropertyName);
        }
    }
}
