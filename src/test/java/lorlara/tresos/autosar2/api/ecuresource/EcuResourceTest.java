/*
 * Tests the ECU resource lookups through three entry points: the public EcuResourceProperties API,
 * the internal EcuResourceRegistry and the ecu: XPath functions. The extension registry is loaded
 * once from the test plug-ins, and every model is an XML string wrapped in a Project root.
 * Failures are checked by the status code of the thrown InvalidOperationException, and logged
 * errors by capturing System.err. The system properties that tests set are cleared after each test
 * so that their fallbacks cannot leak into later tests.
 */
package lorlara.tresos.autosar2.api.ecuresource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import lorlara.tresos.autosar2.api.ecuresource.internal.EcuResourceRegistry;
import lorlara.tresos.autosar2.api.ecuresource.internal.XPathEcuFunctions;
import lorlara.tresos.autosar2.api.example.EcuResourceExample;
import lorlara.tresos.datamodel2.api.model.DCtxt;
import lorlara.tresos.lib2.platform.ResourceUtils;
import lorlara.tresos.lib2.util.InvalidOperationException;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.jxpath.ClassFunctions;
import org.apache.commons.jxpath.JXPathContext;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * The ECU resource jobs, with the test plug-ins of src/test/resources/plugins
 * loaded into the extension registry as the example loads its plug-ins.
 */
class EcuResourceTest {

    /**
     * Target ERIKA and derivate PXN40 with the Mcu and Port module configurations; tests append
     * AUTOSAR content after it when a finder needs a model value.
     */
    private static final String ERIKA = "<PreferencesData><ECUCNature><Target>ERIKA</Target>"
        + "<Derivate>PXN40</Derivate></ECUCNature>" + modules("Mcu", "Port") + "</PreferencesData>";

    @BeforeAll
    static void loadRegistry() throws Exception {
        // The property must be set before loadRegistry, which reads the plugin.xml of each plug-in
        // folder that ModuleRegistry lists from the plug-ins folder.
        System.setProperty(ResourceUtils.PLUGINS_PROPERTY, "src/test/resources/plugins");
        EcuResourceExample.loadRegistry();
        EcuResourceRegistry.reset();
    }

    @AfterEach
    void clearSystemProperties() {
        // These are the properties the tests below set as fallbacks or module filters.
        for (String name : new String[] {"EcuResourceModuleIds", "target", "derivate", "Variant"}) {
            System.clearProperty(name);
        }
    }

    @Test
    void lookupHasGetAndList() throws Exception {
        // The empty model supplies nothing, so target and derivate come only from the arguments.
        EcuResourceProperties p = EcuResourceProperties.getEcuResourceProperties(ctxt(""), "SIMPLE", "S1");
        assertTrue(p.has("Simple.Key"));
        assertFalse(p.has("Other.Key"));
        assertEquals("simple", p.get("Simple.Key"));
        assertEquals(List.of("a", "b", "c"), p.list("Simple.List"));
        // get on an absent key throws, while has merely answers false.
        RuntimeException ex = assertThrows(RuntimeException.class, () -> p.get("Other.Key"));
        assertEquals("35010: The ECU resource key Other.Key does not exist.", ex.getMessage());
    }

    @Test
    void xpathFunctions() throws Exception {
        // Clock INT gives Clock.Hz 16; with EXT the same key is 40, which shows that the model's
        // Clock value chooses the resource file.
        JXPathContext c = xpath(ERIKA + "<AUTOSAR><Clock>INT</Clock></AUTOSAR>");
        assertEquals("16", c.getValue("ecu:get('Clock.Hz')"));
        // Port.Pins reads "PA0,PA1" through get but becomes two items through list.
        assertEquals(List.of("PA0", "PA1"), c.getValue("ecu:list('Port.Pins')"));
        assertEquals(Boolean.TRUE, c.getValue("ecu:has('Mcu.Cores')"));
        assertEquals(Boolean.FALSE, c.getValue("ecu:has('Can.Controllers')"));
        // Lists the values the finder's Clock parameter can take.
        assertEquals(List.of("INT", "EXT"), c.getValue("ecu:parameters('Clock')"));
    }

    /**
     * Precedence is the model's ECUCNature first, then JXPath variables, then system properties.
     */
    @Test
    void targetAndDerivateFromModelThenVariablesThenSystemProperties() throws Exception {
        // Every lower-ranked source names NONE, so the SIMPLE result can only come from the model.
        System.setProperty("target", "NONE");
        System.setProperty("derivate", "NONE");
        JXPathContext fromModel = xpath("<PreferencesData><ECUCNature><Target>SIMPLE</Target>"
            + "<Derivate>S1</Derivate></ECUCNature></PreferencesData>");
        fromModel.getVariables().declareVariable("target", "NONE");
        fromModel.getVariables().declareVariable("derivate", "NONE");
        assertEquals("simple", fromModel.getValue("ecu:get('Simple.Key')"));

        // The empty model has no ECUCNature, and the system properties still say NONE, so the
        // variables must win over them.
        JXPathContext fromVariables = xpath("");
        fromVariables.getVariables().declareVariable("target", "SIMPLE");
        fromVariables.getVariables().declareVariable("derivate", "S1");
        assertEquals("simple", fromVariables.getValue("ecu:get('Simple.Key')"));

        // With neither a model value nor variables, the system properties are the only source.
        System.setProperty("target", "SIMPLE");
        System.setProperty("derivate", "S1");
        assertEquals("simple", xpath("").getValue("ecu:get('Simple.Key')"));
    }

    @Test
    void resourcesOfSeveralModulesAreMerged() throws Exception {
        // Mcu.Cores and Port.Pins come from different modules' resources, yet both appear in one
        // lookup.
        EcuResourceProperties p = EcuResourceProperties.getEcuResourceProperties(ctxt(ERIKA), "ERIKA", "PXN40");
        assertEquals("2", p.get("Mcu.Cores"));
        assertEquals("PA0,PA1", p.get("Port.Pins"));
    }

    @Test
    void moduleResourcesFollowTheProjectsModules() throws Exception {
        // The model lists only Mcu, so Port's resources are left out.
        EcuResourceProperties mcuOnly = EcuResourceRegistry.getResourceProperties(
            ctxt("<PreferencesData>" + modules("Mcu") + "</PreferencesData>"), "ERIKA", "PXN40");
        assertTrue(mcuOnly.has("Mcu.Cores"));
        assertFalse(mcuOnly.has("Port.Pins"));

        // Without ModuleConfigurations the installed modules, meaning all plug-in folders, are
        // used.
        EcuResourceProperties installed = EcuResourceRegistry.getResourceProperties(ctxt(""), "ERIKA", "PXN40");
        assertTrue(installed.has("Mcu.Cores") && installed.has("Port.Pins"));

        // With an empty model the property alone picks the modules, here only Port.
        System.setProperty("EcuResourceModuleIds", "Port");
        EcuResourceProperties fromProperty = EcuResourceRegistry.getResourceProperties(ctxt(""), "ERIKA", "PXN40");
        assertTrue(fromProperty.has("Port.Pins"));
        assertFalse(fromProperty.has("Mcu.Cores"));

        // The Any module supplies a key even for target OTHER and derivate O1.
        EcuResourceProperties wildcard = EcuResourceRegistry.getResourceProperties(
            ctxt("<PreferencesData>" + modules("Any") + "</PreferencesData>"), "OTHER", "O1");
        assertEquals("any", wildcard.get("Any.Key"));
    }

    @Test
    void duplicateKeysAreReported() throws Exception {
        DCtxt ctxt = ctxt(ERIKA);
        // The two duplicate cases of DUP report different codes, 35020 and 35011.
        assertEquals(35020, failure(() -> EcuResourceRegistry.getResourceProperties(ctxt, "DUP", "D1")));
        assertEquals(35011, failure(() -> EcuResourceRegistry.getResourceProperties(ctxt, "DUP", "D2")));
    }

    @Test
    void finderChoosesTheResourceByTheModelsValue() throws Exception {
        // Compare with the next lookup, where no Clock value means no resource and so no Clock.Hz.
        EcuResourceProperties external = EcuResourceProperties.getEcuResourceProperties(
            ctxt(ERIKA + "<AUTOSAR><Clock>EXT</Clock></AUTOSAR>"), "ERIKA", "PXN40");
        assertEquals("40", external.get("Clock.Hz"));
        EcuResourceProperties none = EcuResourceProperties.getEcuResourceProperties(ctxt(ERIKA), "ERIKA", "PXN40");
        assertFalse(none.has("Clock.Hz"));
    }

    @Test
    void pathTheModelCannotEvaluateFallsBackToTheSystemProperty() throws Exception {
        DCtxt ctxt = ctxt("");
        // The empty model cannot evaluate the VAR finder's path, so no file is found until the
        // Variant property supplies B.
        assertEquals(35016, failure(() -> EcuResourceRegistry.getResourceProperties(ctxt, "VAR", "V1")));
        System.setProperty("Variant", "B");
        assertEquals("b", EcuResourceRegistry.getResourceProperties(ctxt, "VAR", "V1").get("Var.Key"));
    }

    @Test
    void badFinderParametersAreLoggedAndTheFinderAcceptsNothing() throws Exception {
        // The reset makes the broken finder's errors appear while System.err is being captured,
        // rather than in an earlier test.
        EcuResourceRegistry.reset();
        DCtxt ctxt = ctxt("<AUTOSAR><Bad>x</Bad></AUTOSAR>");
        // The public lookup returns null here, whereas EcuResourceRegistry throws 35016 for the
        // same case; the 35016 text is still logged.
        String log = logged(() -> assertNull(EcuResourceProperties.getEcuResourceProperties(ctxt, "BADF", "B1")));
        String finder = " of ECU resource finder " + DefaultEcuResourceFinder.class.getName() + " in plug-in Broken";
        assertTrue(log.contains("35013: The parameter foo" + finder), log);
        assertTrue(log.contains("35014: The ECU resource finder " + DefaultEcuResourceFinder.class.getName()
            + " in plug-in Broken misses the parameter path1."), log);
        assertTrue(log.contains("35015: The parameter path1" + finder + " has no value."), log);
        assertTrue(log.contains("35016: No ECU resource file is found for target BADF and derivate B1."), log);
    }

    @Test
    void parameterValues() throws Exception {
        DCtxt ctxt = ctxt("");
        // An unknown parameter name yields null, but a null name is an error.
        assertEquals(List.of("A", "B"), EcuResourceProperties.parameters(ctxt, "VAR", "V1", "Variant"));
        assertNull(EcuResourceProperties.parameters(ctxt, "VAR", "V1", "Other"));
        assertEquals(35018, failure(() -> EcuResourceRegistry.parameters(ctxt, "VAR", "V1", null)));
    }

    @Test
    void brokenContributionsAreLoggedAndSkipped() throws Exception {
        // The reset is needed for the same reason as in the finder test: the skipped contributions
        // must be reported inside logged().
        EcuResourceRegistry.reset();
        DCtxt ctxt = ctxt("");
        String log = logged(() -> assertEquals("simple", EcuResourceProperties
            .getEcuResourceProperties(ctxt, "SIMPLE", "S1").get("Simple.Key")));
        // Each of the four required attributes is reported once for the Broken.resources
        // extension.
        for (String attribute : new String[] {"target", "file", "name", "value"}) {
            assertTrue(log.contains("35002: The attribute '" + attribute
                + "' is missing in extension Broken.resources of plug-in Broken."), log);
        }
        assertTrue(log.contains("35003: The ECU resource file missing.properties of plug-in Broken does not exist."), log);
        assertTrue(log.contains("35004: The ECU resource file dir of plug-in Broken cannot be read"), log);
        // split(...).length - 1 counts occurrences: "x M y M z" splits into 3 pieces, giving 2.
        // Text always follows the prefix, so no trailing empty piece is dropped.
        assertEquals(2, log.split("35019: The ECU resource file a.properties of plug-in Broken").length - 1, log);
        assertEquals(2, log.split("35001: The ECU resource finder of extension Broken.finders in plug-in Broken").length - 1, log);
        // The broken contributions were skipped, so target BROKEN has no file.
        assertEquals(35016, failure(() -> EcuResourceRegistry.getResourceProperties(ctxt, "BROKEN", "X")));
    }

    @Test
    void missingContextTargetOrDerivate() throws Exception {
        DCtxt ctxt = ctxt("");
        assertEquals(35017, failure(() -> EcuResourceRegistry.getResourceProperties(null, "SIMPLE", "S1")));
        assertEquals(35007, failure(() -> EcuResourceRegistry.getResourceProperties(ctxt, null, "S1")));
        assertEquals(35008, failure(() -> EcuResourceRegistry.getResourceProperties(ctxt, "SIMPLE", null)));
    }

    /**
     * modules("Mcu") yields
     * <General><ModuleConfigurations><Mcu><ModuleId>Mcu</ModuleId></Mcu></ModuleConfigurations></General>.
     */
    private static String modules(String... ids) {
        StringBuilder xml = new StringBuilder("<General><ModuleConfigurations>");
        for (String id : ids) {
            xml.append("<").append(id).append("><ModuleId>").append(id).append("</ModuleId></").append(id).append(">");
        }
        return xml.append("</ModuleConfigurations></General>").toString();
    }

    private static Document model(String content) throws Exception {
        // The Project root lets content hold several top-level elements, such as PreferencesData
        // followed by AUTOSAR, or none at all.
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new InputSource(new StringReader("<Project>" + content + "</Project>")));
    }

    private static DCtxt ctxt(String content) throws Exception {
        return new DCtxt(model(content));
    }

    private static JXPathContext xpath(String content) throws Exception {
        // The setup matches the example's main, with XPathEcuFunctions under the prefix ecu.
        JXPathContext context = JXPathContext.newContext(model(content).getDocumentElement());
        context.setFunctions(new ClassFunctions(XPathEcuFunctions.class, "ecu"));
        return context;
    }

    private static int failure(Executable lookup) {
        // Fails the test unless an InvalidOperationException is thrown, and returns its status
        // code.
        return assertThrows(InvalidOperationException.class, lookup).getStatus().getCode();
    }

    private static String logged(Runnable action) {
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Autoflush sends each line to the buffer at once. The finally block restores System.err
        // even when an assertion inside action fails.
        System.setErr(new PrintStream(out, true));
        try {
            action.run();
        } finally {
            System.setErr(err);
        }
        return out.toString();
    }

}
