/*
 * Starts the embedded Tomcat once over a small in-memory catalog, then checks each tag of the
 * urn:dcsui-srch library by writing a JSP that uses it, requesting it over HTTP and comparing the
 * trimmed text it prints. The catalog has the category chain top, middle, leaf; middle is in the
 * master catalog, and leaf is in master and outlet. All tests share the one server and page folder
 * that start sets up and stop shuts down.
 */
package atg.dcsui.search.taglib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atg.repository.InMemoryRepository;
import host.Launcher;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.apache.catalina.startup.Tomcat;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Renders small JSPs that use the tags through the TLD, on the embedded Tomcat the launcher starts.
 */
class TagLibraryTest {

    /**
     * With isELIgnored the container leaves ${...} alone, so tag attributes arrive as expression
     * strings; the JSTL 1.0 core uri gives c tags that evaluate such strings themselves. The
     * imports let scriptlets use SelectConfigMapping, RepositoryFormHashtable and Nucleus
     * unqualified.
     */
    private static final String HEADER = "<%@ page isELIgnored=\"true\""
        + " import=\"java.util.*,atg.nucleus.Nucleus,atg.repository.*,atg.repository.servlet.*,atg.search.routing.command.search.*\" %>"
        + "<%@ taglib prefix=\"s\" uri=\"urn:dcsui-srch\" %><%@ taglib prefix=\"c\" uri=\"http://java.sun.com/jstl/core\" %>";
    /**
     * Takes the item id and descriptor name from the query and stores the result as page variable
     * r, which PRINT_IDS walks, ending each entry with a semicolon.
     */
    private static final String ELEMENT_SOURCE = "<s:getElementSource itemId=\"${param.id}\" itemType=\"${param.type}\" var=\"r\"/>";
    private static final String PRINT_IDS = "<c:forEach items=\"${r}\" var=\"s\"><c:forEach items=\"${s.refineElements}\" var=\"e\">"
        + " <c:out value=\"${e.id}\"/></c:forEach>;</c:forEach>";

    private static Path sPages;
    private static Tomcat sTomcat;

    @BeforeAll
    static void start() throws Exception {
        InMemoryRepository catalog = new InMemoryRepository();
        // Priorities 1 to 4 go to fit, price, size and brand; color gets none, so its priority
        // prints empty and the sort tests show where an unprioritized element lands.
        InMemoryRepository.Item fit = catalog.createItem("refineElement", "fit", "Fit").setPropertyValue("priority", 1);
        InMemoryRepository.Item price = catalog.createItem("refineElement", "price", "Price").setPropertyValue("priority", 2);
        InMemoryRepository.Item size = catalog.createItem("refineElement", "size", "Size").setPropertyValue("priority", 3);
        InMemoryRepository.Item brand = catalog.createItem("refineElement", "brand", "Brand").setPropertyValue("priority", 4);
        InMemoryRepository.Item color = catalog.createItem("refineElement", "color", "Color");
        InMemoryRepository.Item master = catalog.createItem("catalog", "master", "Master")
            .setPropertyValue("refineElements", Arrays.asList(price));
        InMemoryRepository.Item outlet = catalog.createItem("catalog", "outlet", "Outlet")
            .setPropertyValue("refineElements", Arrays.asList(brand));
        InMemoryRepository.Item top = catalog.createItem("category", "top", "Top")
            .setPropertyValue("refineElements", Arrays.asList(color, size));
        // leaf holds no elements of its own, so everything it gets comes from middle, top and its
        // catalogs.
        InMemoryRepository.Item middle = catalog.createItem("category", "middle", "Middle").setPropertyValue("parentCategory", top)
            .setPropertyValue("refineElements", Arrays.asList(fit)).setPropertyValue("catalogs", Arrays.asList(master));
        catalog.createItem("category", "leaf", "Leaf").setPropertyValue("parentCategory", middle)
            .setPropertyValue("catalogs", Arrays.asList(master, outlet));

        sPages = Files.createTempDirectory("pages");
        // Port 0 takes a free port; render asks the connector for the one actually bound.
        sTomcat = Launcher.start(catalog, sPages.toFile(), 0);
    }

    @AfterAll
    static void stop() throws Exception {
        sTomcat.stop();
        sTomcat.destroy();
    }

    /**
     * The page's output, or "ERROR " and the container's error page when the page fails.
     */
    private static String render(String pBody, String pQuery) throws Exception {
        // Naming the page after the body's hash means a body requested with several queries is
        // written and compiled once.
        String name = "page" + Integer.toHexString(pBody.hashCode()) + ".jsp";
        if (!Files.exists(sPages.resolve(name))) {
            Files.writeString(sPages.resolve(name), HEADER + pBody);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(
            "http://localhost:" + sTomcat.getConnector().getLocalPort() + "/" + name + "?" + pQuery).openConnection();
        // For a failing page the body is only in the error stream, and the tests search that error
        // page text for exception messages.
        boolean ok = connection.getResponseCode() == 200;
        try (InputStream in = ok ? connection.getInputStream() : connection.getErrorStream()) {
            return (ok ? "" : "ERROR ") + new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        }
    }

    private static String reorderCategories(String pItemsCount, String pQuery) throws Exception {
        // d holds leaf, top and middle with count 4, and other, which names no category, with
        // count 1; the tag changes d in place, and the loop prints each mapping with its selected
        // flag.
        return render("<% pageContext.setAttribute(\"d\", new ArrayList(Arrays.asList(new SelectConfigMapping(\"leaf\", 4),"
            + " new SelectConfigMapping(\"other\", 1), new SelectConfigMapping(\"top\", 4), new SelectConfigMapping(\"middle\", 4)))); %>"
            + "<s:reorderCategories determinedCategories=\"${d}\" itemsCount=\"" + pItemsCount + "\"/>"
            + "<c:forEach items=\"${d}\" var=\"m\"><c:out value=\"${m.mappingValue}\"/>:<c:out value=\"${m.selected}\"/> </c:forEach>", pQuery);
    }

    @Test
    void getCategoryAncestorsGivesTheCategoriesFromTheTopDown() throws Exception {
        String page = "<s:getCategoryAncestors categoryId=\"${param.id}\" var=\"a\"/>"
            + "<c:forEach items=\"${a}\" var=\"i\"><c:out value=\"${i.repositoryId}\"/> </c:forEach>";
        // Ancestors come root first and end with the category itself; an unknown id gives an empty
        // list.
        assertEquals("top middle leaf", render(page, "id=leaf"));
        assertEquals("top middle", render(page, "id=middle"));
        assertEquals("", render(page, "id=nosuch"));
    }

    @Test
    void getElementSourceGivesOneResultPerCatalogWithTheInheritedElements() throws Exception {
        String page = ELEMENT_SOURCE + "<c:forEach items=\"${r}\" var=\"s\"><c:out value=\"${s.sourceId}\"/>=<c:out value=\"${s.sourceName}\"/>:"
            + "<c:forEach items=\"${s.refineElements}\" var=\"e\"> <c:out value=\"${e.id}\"/>/<c:out value=\"${e.name}\"/>/"
            + "<c:out value=\"${e.priority}\"/>/<c:out value=\"${e.source}\"/></c:forEach>;</c:forEach>";
        // For leaf each catalog gets middle's fit, then top's color and size, then the catalog's
        // own element, each tagged with its holder's id; middle has only top above it and only
        // master, giving color, size, price.
        assertEquals("master=Master: fit/Fit/1/middle color/Color//top size/Size/3/top price/Price/2/master;"
            + "outlet=Outlet: fit/Fit/1/middle color/Color//top size/Size/3/top brand/Brand/4/outlet;", render(page, "id=leaf&type=category"));
        assertEquals("master=Master: color/Color//top size/Size/3/top price/Price/2/master;", render(page, "id=middle&type=category"));
    }

    @Test
    void getElementSourceOfAnUnknownItemOrDescriptor() throws Exception {
        assertEquals("", render(ELEMENT_SOURCE + PRINT_IDS, "id=nosuch&type=category"));
        String error = render(ELEMENT_SOURCE + PRINT_IDS, "id=leaf&type=nosuch");
        // An unknown id gives no results, but an unknown descriptor makes the repository throw,
        // and the page fails with that message.
        assertTrue(error.startsWith("ERROR") && error.contains("No item descriptor named nosuch"), error);
    }

    @Test
    void reorderCategoriesPutsTheMatchingEntriesInTreeOrderInTheirSlots() throws Exception {
        // With n=4 the three count-4 entries refill their slots 0, 2 and 3 in tree order and only
        // the deepest, leaf, is selected; with n=1 only other matches, so it is selected and the
        // order stays as given.
        assertEquals("top:false other:false middle:false leaf:true", reorderCategories("${param.n}", "n=4"));
        assertEquals("leaf:false other:true top:false middle:false", reorderCategories("${param.n}", "n=1"));
    }

    @Test
    void reorderCategoriesTakesAPlainItemsCount() throws Exception {
        assertEquals("top:false other:false middle:false leaf:true", reorderCategories("4", ""));
    }

    @Test
    void reorderFacetByPrioritySortsTheElementsOfEachSource() throws Exception {
        String page = ELEMENT_SOURCE + "<c:forEach items=\"${r}\" var=\"s\">"
            + "<s:reorderFacetByPriority collection=\"${s.refineElements}\" reverse=\"${param.rev}\"/></c:forEach>" + PRINT_IDS;
        // The tag sorts each result's list in place: for master fit 1, price 2, size 3, then color
        // last; rev=true reverses everything, putting color first.
        assertEquals("fit price size color; fit size brand color;", render(page, "id=leaf&type=category"));
        assertEquals("color size price fit; color brand size fit;", render(page, "id=leaf&type=category&rev=true"));
    }

    @Test
    void reorderFacetByPrioritySortsRepositoryFormHashtablesAndRefusesOtherElements() throws Exception {
        String hashtables = "<% Repository r = (Repository) Nucleus.getGlobalNucleus().resolveName(\"/atg/commerce/catalog/ProductCatalog\");"
            + " List l = new ArrayList(); for (String id : new String[] {\"color\", \"size\", \"fit\"}) {"
            + " l.add(new RepositoryFormHashtable(r.getItem(id, \"refineElement\"))); } pageContext.setAttribute(\"l\", l); %>"
            + "<s:reorderFacetByPriority collection=\"${l}\"/>"
            + "<% for (Object h : l) { out.print(((RepositoryFormHashtable) h).getRepositoryItem().getRepositoryId() + \" \"); } %>";
        // Hashtables of color, size and fit sort by their wrapped item's priority, giving fit,
        // size, color; plain strings are refused.
        assertEquals("fit size color", render(hashtables, ""));
        String error = render("<% pageContext.setAttribute(\"l\", new ArrayList(Arrays.asList(\"b\", \"a\"))); %>"
            + "<s:reorderFacetByPriority collection=\"${l}\"/>", "");
        assertTrue(error.startsWith("ERROR") && error.contains("IllegalArgumentException: collection"), error);
    }
}
