/*
 * Sorts a caller-supplied list in place by each facet's "priority" value, ascending or, when
 * reverse is set, descending. The first element decides which comparator is used: form hashtables
 * read the value from their repository item, and maps read it by key. A null list, or one with
 * fewer than two elements, is left as it is.
 */
package atg.dcsui.search.taglib;

import atg.repository.servlet.RepositoryFormHashtable;
import atg.web.tagsupport.PageVariableTagSupport;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.servlet.jsp.JspException;

public class ReorderFacetByPriorityTag extends PageVariableTagSupport {
    public final static String CLASS_VERSION = "$Id: //product/DCS-UI/version/10.0.3/search/src/taglibs/dcsui-srch/classes/atg/dcsui/search/taglib/ReorderFacetByPriorityTag.java#2 $$Change: 651448 $";

    /**
     * Property or map key read by both comparators.
     */
    public final static String PRIORITY_PROPERTY_NAME = "priority"; 

    /**
     * Sorted in place, so the caller's own list sees the new order.
     */
    private List mCollection;

    /**
     * Read by the comparators at compare time, so it must be set before doStartTag.
     */
    private boolean mReverse;

    public ReorderFacetByPriorityTag() {
    }


    public List getCollection() {
	return mCollection;
    }

    public void setCollection(List pFacetCollection) {
	mCollection = pFacetCollection;
    }

    /**
     * Getter of the property <tt>reverse</tt>
     * @return Returns the reverse.
     * 
     */
    public boolean isReverse() {
        return mReverse;
    }

    /**
     * Setter of the property <tt>reverse</tt>
     * @param pReverse The reverse to set.
     * 
     */
    public void setReverse(boolean pReverse) {
        mReverse = pReverse;
    }

    /**
     * Sorts the collection in place by facet priority.
     */
    public int doStartTag() throws JspException {
	if ( mCollection != null && mCollection.size() > 1) {
	    // Only the first element is checked. Every other element must be of the same kind, or the
	    // comparator's cast fails.
	    Object o = mCollection.get(0);
	    if ( o instanceof RepositoryFormHashtable ) {
	         Collections.sort( mCollection, new RepositoryItemComparator() );
	    } else if ( o instanceof Map) {
	        Collections.sort( mCollection, new MapComparator() );
	    }
	    else {
	        // Lists of any other element type raise an exception instead of being sorted.
	        throw new JspException(new IllegalArgumentException("collection") );
	    }
	}
	return EVAL_BODY_INCLUDE;
    }
    
    class RepositoryItemComparator implements Comparator{
        /**
         * sort order based on facet priority, ascending unless reverse is set. RepositoryFormHashtables 
         */
        public int compare(RepositoryFormHashtable pO1, RepositoryFormHashtable pO2) {
            Object o1 =  pO1.getRepositoryItem().getPropertyValue( PRIORITY_PROPERTY_NAME );
            Object o2 =  pO2.getRepositoryItem().getPropertyValue( PRIORITY_PROPERTY_NAME );
            
            //facets with no priority are treated as lowest priority
            int i1 = ( o1 != null )?  Integer.parseInt( o1.toString() ) : Integer.MAX_VALUE;
            // Priorities are parsed from their text form, so a value that is not an integer string
            // throws NumberFormatException. A missing priority becomes Integer.MAX_VALUE: with
            // priorities 3, none, 1, the ascending order is 1, 3, none, and the reversed order is
            // none, 3, 1.
            int i2 = ( o2 != null )? Integer.parseInt( o2.toString() ) : Integer.MAX_VALUE;

            // Values are compared, not subtracted, so MAX_VALUE cannot overflow. Equal priorities
            // return 0, and Collections.sort keeps their original order.
            if ( i1 > i2 ) {
                return 1*(  mReverse ? -1 : 1);
            } else if ( i1 < i2 ) {
                return -1*(   mReverse ? -1 : 1);
            } else {
                return 0;
            }
    }

        /**
         * Raw Comparator entry point used by Collections.sort. It casts and delegates to the typed
         * overload.
         */
        public int compare(Object pO1, Object pO2) {
            return compare((RepositoryFormHashtable) pO1, (RepositoryFormHashtable) pO2);
        }
}
    class MapComparator implements Comparator {
        /**
         * sort order based on facet priority, ascending unless reverse is set. Maps 
         */
        public int compare(Map pO1, Map pO2) {
            // A map without the key yields null and is sorted as lowest priority.
            Object o1 =  pO1.get( PRIORITY_PROPERTY_NAME );
            Object o2 =  pO2.get( PRIORITY_PROPERTY_NAME );
            
            //facets with no priority are treated as lowest priority
            int i1 = ( o1 != null )?  Integer.parseInt( o1.toString() ) : Integer.MAX_VALUE;
            int i2 = ( o2 != null )? Integer.parseInt( o2.toString() ) : Integer.MAX_VALUE;

            if ( i1 > i2 ) {
                return 1*(  mReverse ? -1 : 1);
            } else if ( i1 < i2 ) {
                return -1*(   mReverse ? -1 : 1);
            } else {
                return 0;
            }
        }

        /**
         * Casts and delegates to the Map overload, so any non-Map element throws
         * ClassCastException.
         */
        public int compare(Object pO1, Object pO2) {
            return compare((Map) pO1, (Map) pO2);
        }
    }
}
