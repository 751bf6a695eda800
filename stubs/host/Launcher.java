// Stands in for the host program: builds an example product catalog in memory, puts it and the
// services the tags resolve at their Nucleus paths, and serves a folder of JSPs on embedded Tomcat.
package host;

import atg.commerce.search.refinement.CommerceFacetSearchTools;
import atg.nucleus.Nucleus;
import atg.repository.InMemoryRepository;
import atg.search.web.assetmanager.CategoryPathHelperBase;

import java.io.File;
import java.util.Arrays;

import org.apache.catalina.startup.Tomcat;

public class Launcher {

    /**
     * Registers the components over pCatalog and serves pWebDir on localhost at pPort (0 picks a
     * free port).
     */
    public static Tomcat start(InMemoryRepository pCatalog, File pWebDir, int pPort) throws Exception {
        Nucleus nucleus = Nucleus.getGlobalNucleus();
        nucleus.putComponent("/atg/commerce/catalog/ProductCatalog", pCatalog);
        nucleus.putComponent("/atg/search/web/assetmanager/CategoryPathHelper", new CategoryPathHelperBase(pCatalog));
        nucleus.putComponent("/atg/commerce/search/testing/FacetSearchTools", new CommerceFacetSearchTools(pCatalog));

        Tomcat tomcat = new Tomcat();
        tomcat.setBaseDir(new File("target/tomcat").getAbsolutePath());
        tomcat.setPort(pPort);
        tomcat.getConnector().setProperty("address", "localhost");
        tomcat.addWebapp("", pWebDir.getAbsolutePath()).setParentClassLoader(Launcher.class.getClassLoader());
        tomcat.start();
        return tomcat;
    }

    public static void main(String[] pArgs) throws Exception {
        InMemoryRepository catalog = new InMemoryRepository();
        InMemoryRepository.Item price = catalog.createItem("refineElement", "price", "Price").setPropertyValue("priority", 1);
        InMemoryRepository.Item brand = catalog.createItem("refineElement", "brand", "Brand").setPropertyValue("priority", 2);
        InMemoryRepository.Item clearance = catalog.createItem("refineElement", "clearance", "Clearance");
        InMemoryRepository.Item color = catalog.createItem("refineElement", "color", "Color").setPropertyValue("priority", 4);
        InMemoryRepository.Item size = catalog.createItem("refineElement", "size", "Size").setPropertyValue("priority", 3);
        InMemoryRepository.Item fabric = catalog.createItem("refineElement", "fabric", "Fabric");
        InMemoryRepository.Item sleeve = catalog.createItem("refineElement", "sleeve", "Sleeve length").setPropertyValue("priority", 5);

        InMemoryRepository.Item master = catalog.createItem("catalog", "masterCatalog", "Master Catalog")
            .setPropertyValue("refineElements", Arrays.asList(price, brand));
        InMemoryRepository.Item outlet = catalog.createItem("catalog", "outletCatalog", "Outlet Catalog")
            .setPropertyValue("refineElements", Arrays.asList(clearance, price));

        InMemoryRepository.Item apparel = catalog.createItem("category", "apparel", "Apparel")
            .setPropertyValue("refineElements", Arrays.asList(fabric, color))
            .setPropertyValue("catalogs", Arrays.asList(master));
        InMemoryRepository.Item men = catalog.createItem("category", "men", "Men")
            .setPropertyValue("refineElements", Arrays.asList(size))
            .setPropertyValue("parentCategory", apparel)
            .setPropertyValue("catalogs", Arrays.asList(master));
        catalog.createItem("category", "shirts", "Shirts")
            .setPropertyValue("refineElements", Arrays.asList(sleeve))
            .setPropertyValue("parentCategory", men)
            .setPropertyValue("catalogs", Arrays.asList(master, outlet));

        start(catalog, new File("example"), Integer.getInteger("port", 8080)).getServer().await();
    }
}
