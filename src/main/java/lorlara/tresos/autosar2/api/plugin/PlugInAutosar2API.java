package lorlara.tresos.autosar2.api.plugin;

import org.eclipse.core.runtime.Plugin;

public class PlugInAutosar2API extends Plugin {

    /**
     * The plug-in ID.
     */
    public static final String ID = "lorlara.tresos.autosar2.api.plugin";

    private static PlugInAutosar2API s_plugin;

    /**
     * Creates new plugin.
     */
    public PlugInAutosar2API() {
        s_plugin = this;
    }

    /**
     * Returns the default instance.
     * 
     * @return The default instance.
     */
    public static PlugInAutosar2API getDefault() {
        return s_plugin;
    }

}
