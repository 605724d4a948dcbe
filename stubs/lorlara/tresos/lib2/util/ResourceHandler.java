package lorlara.tresos.lib2.util;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * Stand-in for the tresos platform's registry of message bundles.
 */
public final class ResourceHandler {

    private static final Map<String, ResourceBundle> BUNDLES = new HashMap<String, ResourceBundle>();

    private ResourceHandler() {
    }

    /**
     * Loads a resource bundle and registers it under a name.
     *
     * @param name
     *            the name of the bundle for the statuses.
     * @param baseName
     *            the base name of the bundle.
     * @param loader
     *            the class loader to load it with.
     */
    public static synchronized void registerResourceBundle(String name, String baseName,
                                                           ClassLoader loader) {
        BUNDLES.put(name, ResourceBundle.getBundle(baseName, Locale.getDefault(), loader));
    }

    /**
     * @return the bundle registered under the name.
     */
    public static synchronized ResourceBundle getResourceBundle(String name) {
        return BUNDLES.get(name);
    }

}
