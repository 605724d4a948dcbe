package lorlara.tresos.lib2.platform;

import java.io.File;

/**
 * Stand-in for the tresos platform's access to plug-in files: a plug-in is the
 * folder of its id in the plug-ins folder, which the system property
 * {@value #PLUGINS_PROPERTY} names.
 */
public final class ResourceUtils {

    /** The system property that names the plug-ins folder. */
    public static final String PLUGINS_PROPERTY = "tresos.plugins";

    private ResourceUtils() {
    }

    /**
     * @return the plug-ins folder.
     */
    public static File getPluginsFolder() {
        return new File(System.getProperty(PLUGINS_PROPERTY, "plugins"));
    }

    /**
     * @return the file at the path in the plug-in's folder, or null if there is none.
     */
    public static File getFileInBundle(String pluginId, String path) {
        File file = new File(new File(getPluginsFolder(), pluginId), path);
        return file.exists() ? file : null;
    }

}
