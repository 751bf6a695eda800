// Stand-in for the platform's NumberTable: shared Integer instances.
package atg.core.util;

public class NumberTable {

    public static Integer getInteger(int pValue) {
        return Integer.valueOf(pValue);
    }
}
