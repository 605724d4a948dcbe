package lorlara.tresos.autosar2.api.ecuresource;

import com.google.common.collect.Maps;

import lorlara.tresos.autosar2.api.ecuresource.internal.EcuResourceRegistry;
import lorlara.tresos.autosar2.api.generated.operationstatus.EcuResourcesOperationStatus;
import lorlara.tresos.datamodel2.api.model.DCtxt;
import lorlara.tresos.lib2.api.internal.Internal;
import lorlara.tresos.lib2.errorlog.ErrorLog;
import lorlara.tresos.lib2.util.InvalidOperationException;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Container class for resource properties. Supports String properties with
 * optional List support for separated String values.
 */
public class EcuResourceProperties {

    private final String                m_target;
    private final String                m_derivate;
    private final String                m_moduleId;
    private final Map<String, String>   m_parameters;
    private Map<String, String>         m_properties;

    /**
     * Basic constructor.
     *
     * @param target
     *            process target, e.g. &quot;ERIKA&quot;.
     * @param derivate
     *            derivate name, e.g. &quot;PXN40&quot;.
     * @param moduleId
     *            name of module that contains the configuration file.
     * @param parameters
     *            properties that identify the resource
     * @param properties
     *            defined properties
     */
    @Deprecated
    public EcuResourceProperties(String target, String derivate, String moduleId,
                                 Map<String, String> parameters,
                                 Map<String, String> properties) {
        // The maps are kept as given. A null properties map makes has return false and get return
        // null.
        m_target = target;
        m_derivate = derivate;
        m_moduleId = moduleId;
        m_parameters = parameters;
        m_properties = properties;
    }

    /**
     * Merge constructor.
     *
     * @param parents
     *            properties to merge.
     * @throws InvalidOperationException
     *             there are duplicate entries for a key within the parents
     */
    @Deprecated
    public EcuResourceProperties(Collection<EcuResourceProperties> parents)
      throws InvalidOperationException {
        String target = null;
        String derivate = null;
        HashMap<String, String> moduleIdMap = new HashMap<String, String>();
        Map<String, String> parameters = new HashMap<String, String>();
        Properties properties = new Properties();
        for (EcuResourceProperties parent: parents) {
            // The first parent's target is kept, and every other parent must match it. An empty
            // collection leaves target and derivate null, with empty maps.
            if (target == null) {
                target = parent.m_target;
            } else if (!target.equals(parent.m_target)) {
                throw new IllegalArgumentException("Can not create EcuResourceProperties" +
                                                   " of different targets.");
            }
            if (derivate == null) {
                derivate = parent.m_derivate;
            } else if (!derivate.equals(parent.m_derivate)) {
                throw new IllegalArgumentException("Can not create EcuResourceProperties" +
                " of different derivates.");
            }
            // Each parent must have a non-null properties map.
            for (String key : parent.m_properties.keySet()) {
                // Each parent's map holds a key only once, so a repeat here means an earlier
                // parent defined it. The status names one module when both parents share a module
                // id, and both modules when they differ.
                if (properties.containsKey(key)) {
                    if (parent.m_moduleId.equals(moduleIdMap.get(key))) {
                        throw new InvalidOperationException(EcuResourcesOperationStatus
                                                            .MERGE_DUPLICATE_PROPERTY(target,
                                                                                      derivate,
                                                                                      key,
                                                                                      parent.m_moduleId));
                    } else {
                        throw new InvalidOperationException(EcuResourcesOperationStatus
                                                        .MERGE_DUPLICATE_PROPERTY_2(target,
                                                                                    derivate,
                                                                                    key,
                                                                                    moduleIdMap.get(key),
                                                                                    parent.m_moduleId));
                    }
                }
                // The owning module is stored so that a later duplicate can name the module that
                // defined the key first.
                moduleIdMap.put(key, parent.m_moduleId);
                String value = parent.m_properties.get(key);
                // Properties is a Hashtable, so a null key or null value in a parent's map throws
                // NullPointerException here.
                properties.setProperty(key, value);
            }
            if (parent.m_parameters != null) {
                // Parameters are not checked for duplicates. A later parent silently overwrites an
                // earlier parent's value for the same key.
                parameters.putAll(parent.m_parameters);
            }
        }
        m_target = target;
        m_derivate = derivate;
        // A merged instance belongs to no single module, so getModuleId returns null.
        m_moduleId = null;
        m_parameters = parameters;
        // The merged properties end up in a new HashMap built from the Properties, not in any
        // parent's map.
        m_properties = Maps.newHashMap(Maps.fromProperties(properties));
    }

    /**
     * Utility method to get a matching <code>EcuResourceProperties</code> for the
     * given <code>context</code>, <code>target</code> and <code>derivate</code>.
     *
     * @param ctxt
     *            Any context.
     * @param target
     *            process target, e.g. &quot;ERIKA&quot;.
     * @param derivate
     *            derivate name, e.g. &quot;PXN40&quot;.
     * @return
     *            <code>EcuResourceProperties</code> for the given
     *            <code>target</code> and <code>derivate</code>
     *            if it exists, else <code>null</code>.
     */
    public static EcuResourceProperties getEcuResourceProperties(DCtxt ctxt,
                                                                 String target,
                                                                 String derivate) {
        try {
            return EcuResourceRegistry.getResourceProperties(ctxt, target, derivate);
        } catch (InvalidOperationException ex) {
            // Any registry failure is logged and reported as null, the same as when no matching
            // resource exists.
            ErrorLog.INSTANCE.log(ex.getStatus());
            return null;
        }
    }

    /**
     * Returns the parameters for the given <code>paramName</code>,
     * <code>target</code> and <code>derivate</code> as provided by the
     * registry, or <code>null</code> on error.
     *
     * @param ctxt
     *            Any context.
     * @param target
     *            process target, e.g. &quot;ERIKA&quot;.
     * @param derivate
     *            derivate name, e.g. &quot;PXN40&quot;.
     * @param paramName
     *            the parameter name.
     * @return
     *            the parameters provided by the registry, or <code>null</code>.
     */
    public static Vector<String> parameters(DCtxt ctxt, 
                                            String target, 
                                            String derivate,
                                            String paramName) {
        try {
            return EcuResourceRegistry.parameters(ctxt, target, derivate, paramName);
        } catch (InvalidOperationException ex) {
            // As in getEcuResourceProperties, a failure is logged and gives null.
            ErrorLog.INSTANCE.log(ex.getStatus());
            return null;
        }
    }

    /**
     * Check for the existence of a property.
     */
    public boolean has(String key) {
        if (key == null || m_properties == null) {
            return false;
        }
        return m_properties.containsKey(key);
    }

    /**
     * Get the named property. Throws RuntimeException if property does not exist.
     *
     * @see #has(String)
     */
    public String get(String key) {
        // A null key or a missing properties map gives null. An unknown key throws instead, so
        // check with has first.
        if (key == null || m_properties == null) {
            return null;
        }
        // containsKey, not a null result, decides existence, because a key may be stored with a
        // null value.
        if (!m_properties.containsKey(key)) {
            throw new RuntimeException(EcuResourcesOperationStatus
                                       .ECURESOURCES_KEY_NOT_FOUND(key)
                                       .getDetailedMessage(true));
        }
        return m_properties.get(key);
    }

    /**
     * Get the named property as a list of strings. Returns null if the value
     * is null or contains no tokens. The value of the property is split at ','.
     *
     * @see #has(String)
     */
    public List<String> list(String key) {
        // A missing key throws the RuntimeException from get rather than returning null.
        String val = get(key);
        if (val == null) {
            return null;
        }
        Vector<String> result = new Vector<String>();
        // Empty tokens between commas are skipped, and each token is trimmed. For example " a ,
        // b,,c" gives [a, b, c], while " , " gives two empty strings.
        StringTokenizer tokenizer = new StringTokenizer(val, ",");
        while (tokenizer.hasMoreTokens()) {
            result.add(tokenizer.nextToken().trim());
        }
        // Only an empty value or one made of commas alone yields no tokens.
        if (result.size() < 1) {
            return null;
        }
        return result;
    }

    /**
     * Getter for the process target from the resource.
     *
     * @return the target
     */
    public String getTarget() {
        return m_target;
    }

    /**
     * Getter for the derivate from the resource.
     *
     * @return the derivate
     */
    public String getDerivate() {
        return m_derivate;
    }

    /**
     * Getter for the module id from the resource. Note this is available only
     * for single ECU resource and null for merged ECU resources.
     *
     * @return the module id.
     */
    public String getModuleId() {
        return m_moduleId;
    }

    /**
     * Getter for the parameters of the resource.
     *
     * @return the parameters.
     */
    public Map<String, String> getParameters() {
        // This returns the stored map itself, so changes to it show up in this instance.
        return m_parameters;
    }

    /**
     * Getter for the properties of the resource.
     *
     * @return the properties.
     */
    @Internal
    @Deprecated
    public Map<String, String> getProperties() {
        // This returns the stored map itself. For a merged instance it is the HashMap built in the
        // merge constructor.
        return m_properties;
    }

}
