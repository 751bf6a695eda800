// Stand-in for the platform's DynamoHttpServletRequest: a request that resolves components by
// their path in the global Nucleus.
package atg.servlet;

import atg.nucleus.Nucleus;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

public class DynamoHttpServletRequest extends HttpServletRequestWrapper {

    public DynamoHttpServletRequest(HttpServletRequest pRequest) {
        super(pRequest);
    }

    public Object resolveName(String pPath) {
        return Nucleus.getGlobalNucleus().resolveName(pPath);
    }
}
