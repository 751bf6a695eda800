// Stand-in for the platform's RepositoryFormHashtable: a Hashtable that carries one repository item.
package atg.repository.servlet;

import atg.repository.RepositoryItem;

import java.util.Hashtable;

public class RepositoryFormHashtable extends Hashtable {

    private final RepositoryItem mRepositoryItem;

    public RepositoryFormHashtable(RepositoryItem pRepositoryItem) {
        mRepositoryItem = pRepositoryItem;
    }

    public RepositoryItem getRepositoryItem() {
        return mRepositoryItem;
    }
}
