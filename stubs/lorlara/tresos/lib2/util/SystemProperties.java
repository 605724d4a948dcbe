package lorlara.tresos.lib2.util;

/**
 * Stand-in for the tresos platform's access to its settings: the system
 * properties.
 */
public final class SystemProperties {

    private SystemProperties() {
    }

    /**
     * @return the system property, or the default if it is not set.
     */
    public static String getString(String name, String defaultValue) {
        return System.getProperty(name, defaultValue);
    }

}
