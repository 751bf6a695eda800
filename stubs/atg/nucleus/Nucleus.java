// Stand-in for the platform's Nucleus: the components of this process, by path.
package atg.nucleus;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Nucleus {

    private static final Nucleus sGlobalNucleus = new Nucleus();

    private final Map<String, Object> mComponents = new ConcurrentHashMap<String, Object>();

    public static Nucleus getGlobalNucleus() {
        return sGlobalNucleus;
    }

    /**
     * The component at pPath, or null where nothing is registered.
     */
    public Object resolveName(String pPath) {
        return mComponents.get(pPath);
    }

    public void putComponent(String pPath, Object pComponent) {
        mComponents.put(pPath, pComponent);
    }
}
