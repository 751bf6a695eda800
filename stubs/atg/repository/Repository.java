// Stand-in for the platform's Repository: items looked up by id and item descriptor name.
package atg.repository;

public interface Repository {

    RepositoryItem getItem(String pId, String pDescriptorName) throws RepositoryException;
}
