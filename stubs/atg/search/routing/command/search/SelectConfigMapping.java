// Stand-in for the platform's SelectConfigMapping: one determined category of a search result.
package atg.search.routing.command.search;

public class SelectConfigMapping {

    private final String mMappingValue;
    private final int mCount;
    private boolean mSelected;

    public SelectConfigMapping(String pMappingValue, int pCount) {
        mMappingValue = pMappingValue;
        mCount = pCount;
    }

    public String getMappingValue() {
        return mMappingValue;
    }

    public int getCount() {
        return mCount;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean pSelected) {
        mSelected = pSelected;
    }
}
