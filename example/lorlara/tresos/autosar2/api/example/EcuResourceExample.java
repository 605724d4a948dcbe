package lorlara.tresos.autosar2.api.example;

import lorlara.tresos.autosar2.api.ecuresource.internal.XPathEcuFunctions;
import lorlara.tresos.autosar2.api.plugin.PlugInAutosar2API;
import lorlara.tresos.launcher2.module.ModuleRegistry;
import lorlara.tresos.lib2.platform.ResourceUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.jxpath.ClassFunctions;
import org.apache.commons.jxpath.JXPathContext;
import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.core.runtime.spi.IRegistryProvider;
import org.w3c.dom.Document;

/**
 * Does the host's part for this plug-in outside the tool: loads this plug-in's
 * plugin.xml and the plugin.xml of each plug-in folder in the plug-ins folder
 * (system property <code>tresos.plugins</code>) into the Eclipse extension
 * registry, starts the plug-in, loads the project model and prints each XPath
 * expression of the queries file with its result or its error text.
 * <p>
 * Arguments: the project model's XML file and the queries file.
 */
public final class EcuResourceExample {

    private static IExtensionRegistry s_registry;

    private EcuResourceExample() {
    }

    public static void main(String[] args) throws Exception {
        loadRegistry();
        new PlugInAutosar2API();
        JXPathContext context = JXPathContext.newContext(loadModel(new File(args[0]))
            .getDocumentElement());
        context.setFunctions(new ClassFunctions(XPathEcuFunctions.class, "ecu"));
        for (String query : Files.readAllLines(new File(args[1]).toPath())) {
            if (query.trim().length() > 0) {
                System.out.println(query + " = " + evaluate(context, query));
            }
        }
    }

    /**
     * @return the value of the expression, or the text of the error it ends in.
     */
    public static String evaluate(JXPathContext context, String query) {
        try {
            return String.valueOf(context.getValue(query));
        } catch (RuntimeException ex) {
            Throwable cause = ex;
            while (cause.getCause() != null) {
                cause = cause.getCause();
            }
            return "ERROR " + cause.getMessage();
        }
    }

    /**
     * Loads a new extension registry with this plug-in and the plug-ins in the
     * plug-ins folder, and makes it the default one.
     */
    public static void loadRegistry() throws Exception {
        Object token = new Object();
        IExtensionRegistry registry = RegistryFactory.createRegistry(null, token, null);
        try (InputStream in = PlugInAutosar2API.class.getResourceAsStream("/plugin.xml")) {
            registry.addContribution(in, ContributorFactorySimple.createContributor(
                PlugInAutosar2API.ID), false, PlugInAutosar2API.ID, null, token);
        }
        for (String id : ModuleRegistry.getModuleIds()) {
            File pluginXml = ResourceUtils.getFileInBundle(id, "plugin.xml");
            if (pluginXml != null) {
                try (InputStream in = new FileInputStream(pluginXml)) {
                    registry.addContribution(in, ContributorFactorySimple.createContributor(id),
                        false, id, null, token);
                }
            }
        }
        if (s_registry == null) {
            RegistryFactory.setDefaultRegistryProvider(new IRegistryProvider() {
                @Override
                public IExtensionRegistry getRegistry() {
                    return s_registry;
                }
            });
        }
        s_registry = registry;
    }

    /**
     * @return the project model in the XML file.
     */
    public static Document loadModel(File file) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
    }

}
