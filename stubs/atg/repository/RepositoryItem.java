// Stand-in for the platform's RepositoryItem.
package atg.repository;

public interface RepositoryItem {

    String getRepositoryId();

    String getItemDisplayName();

    Object getPropertyValue(String pPropertyName);
}
