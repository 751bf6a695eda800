// Stand-in for the platform's TreeException.
package atg.web.tree;

public class TreeException extends Exception {
}
