<%@ page isELIgnored="true" import="java.util.*,atg.search.routing.command.search.SelectConfigMapping" %>
<%@ taglib prefix="srch" uri="urn:dcsui-srch" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jstl/core" %>
<html>
<head><title>dcsui-srch example</title></head>
<body>

<h2>getCategoryAncestors</h2>
<c:if test="${!empty param.categoryId}">
  <srch:getCategoryAncestors categoryId="${param.categoryId}" var="ancestors"/>
  <p><c:forEach items="${ancestors}" var="category" varStatus="status">
    <c:if test="${!status.first}"> &gt; </c:if><c:out value="${category.itemDisplayName}"/> (<c:out value="${category.repositoryId}"/>)
  </c:forEach></p>
</c:if>

<h2>getElementSource</h2>
<c:if test="${!empty param.itemId}">
  <srch:getElementSource itemId="${param.itemId}" itemType="${param.itemType}" var="sources"/>
  <c:forEach items="${sources}" var="source">
    <h3><c:out value="${source.sourceName}"/> (<c:out value="${source.sourceId}"/>)</h3>
    <srch:reorderFacetByPriority collection="${source.refineElements}" reverse="${param.reverse}"/>
    <ul><c:forEach items="${source.refineElements}" var="element">
      <li><c:out value="${element.name}"/> (<c:out value="${element.id}"/>): priority <c:out value="${element.priority}" default="none"/>, from <c:out value="${element.source}"/></li>
    </c:forEach></ul>
  </c:forEach>
</c:if>

<h2>reorderCategories</h2>
<c:if test="${!empty param.determined}">
<%
    List<SelectConfigMapping> determined = new ArrayList<SelectConfigMapping>();
    for (String idAndCount : request.getParameter("determined").split(",")) {
        String[] parts = idAndCount.split(":");
        determined.add(new SelectConfigMapping(parts[0], Integer.parseInt(parts[1])));
    }
    pageContext.setAttribute("determined", determined);
%>
  <srch:reorderCategories determinedCategories="${determined}" itemsCount="${param.itemsCount}"/>
  <ol><c:forEach items="${determined}" var="category">
    <li><c:out value="${category.mappingValue}"/>: <c:out value="${category.count}"/><c:if test="${category.selected}"> (selected)</c:if></li>
  </c:forEach></ol>
</c:if>

</body>
</html>
