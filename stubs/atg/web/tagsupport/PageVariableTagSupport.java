// Stand-in for the platform's PageVariableTagSupport: a tag that publishes its result in the page
// scope under the name given by its var attribute.
package atg.web.tagsupport;

import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;

import javax.servlet.jsp.tagext.TagSupport;

public class PageVariableTagSupport extends TagSupport {

    private String mVar;

    public void setVar(String pVar) {
        mVar = pVar;
    }

    protected void setPageVariable(Object pValue) {
        if (mVar != null) {
            pageContext.setAttribute(mVar, pValue);
        }
    }

    protected DynamoHttpServletRequest getDynamoRequest() {
        return ServletUtil.getDynamoRequest(pageContext.getRequest());
    }

    public void release() {
        super.release();
        mVar = null;
    }
}
