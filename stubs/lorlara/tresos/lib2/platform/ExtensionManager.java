package lorlara.tresos.lib2.platform;

import java.util.Arrays;
import java.util.LinkedList;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.RegistryFactory;

/**
 * Stand-in for the tresos platform's access to the Eclipse extension registry
 * that <code>RegistryFactory.getRegistry()</code> returns.
 */
public final class ExtensionManager {

    private ExtensionManager() {
    }

    /**
     * @return the configuration elements contributed to the extension point.
     */
    public static IConfigurationElement[] getConfigurationElementsForPoint(String pointId) {
        return RegistryFactory.getRegistry().getConfigurationElementsFor(pointId);
    }

    /**
     * @return the value of the attribute, or null.
     */
    public static String getAttribute(IConfigurationElement element, String name) {
        return element.getAttribute(name);
    }

    /**
     * @return the child elements of the given name.
     */
    public static LinkedList<IConfigurationElement> getChildren(IConfigurationElement element,
                                                                String name) {
        return new LinkedList<IConfigurationElement>(Arrays.asList(element.getChildren(name)));
    }

    /**
     * @return the unique id of the extension that declares the element, or null.
     */
    public static String getExtensionId(IConfigurationElement element) {
        return element.getDeclaringExtension().getUniqueIdentifier();
    }

    /**
     * @return the id of the plug-in that contributed the element.
     */
    public static String getPlugInId(IConfigurationElement element) {
        return element.getContributor().getName();
    }

    /**
     * Outside OSGi every plug-in is there: no plug-in is optional.
     *
     * @return false.
     */
    public static boolean executableExtensionRequiresMissingOptionalPlugin(
        IConfigurationElement element, String attribute) {
        return false;
    }

}
