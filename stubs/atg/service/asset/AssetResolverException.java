// Stand-in for the platform's AssetResolverException.
package atg.service.asset;

public class AssetResolverException extends Exception {
}
