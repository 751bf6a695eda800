// Stand-in for the platform's ServletUtil: gives the request as a DynamoHttpServletRequest.
package atg.servlet;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

public class ServletUtil {

    public static DynamoHttpServletRequest getDynamoRequest(ServletRequest pRequest) {
        if (pRequest instanceof DynamoHttpServletRequest) {
            return (DynamoHttpServletRequest) pRequest;
        }
        return new DynamoHttpServletRequest((HttpServletRequest) pRequest);
    }
}
