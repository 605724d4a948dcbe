package lorlara.tresos.autosar2.api.ecuresource.internal;

import com.google.common.collect.Maps;

import lorlara.tresos.autosar2.api.ecuresource.EcuResourceProperties;
import lorlara.tresos.autosar2.api.ecuresource.IEcuResourceFinder;
import lorlara.tresos.autosar2.api.generated.operationstatus.EcuResourcesOperationStatus;
import lorlara.tresos.datamodel2.api.model.DCtxt;
import lorlara.tresos.datamodel2.data.node.InvalidNodeException;
import lorlara.tresos.launcher2.module.ModuleRegistry;
import lorlara.tresos.lib2.api.internal.Internal;
import lorlara.tresos.lib2.errorlog.ErrorLog;
import lorlara.tresos.lib2.platform.ExtensionManager;
import lorlara.tresos.lib2.platform.ResourceUtils;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.SystemProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;

/**
 * This class loads and manages the extensions to the extension point
 * "lorlara.tresos.autosar2.api.plugin.ecuresource". It also registers
 * resource finders.
 * <p>
 * Only use this API if you are really sure what you are doing!
 * 
 */
public class EcuResourceRegistry {
	/** The name of the ecu resources extension point */
	public static final String EXTENSIONPOINT_ECURESOURCE = "lorlara.tresos.autosar2.api.plugin.ecuresource"; //$NON-NLS-1$
	/** The name of the ecu resource finder extension point */
	public static final String EXTENSIONPOINT_ECURESOURCEFINDER = "lorlara.tresos.autosar2.api.plugin.ecuresourcefinder"; //$NON-NLS-1$
	
	/* attributes */
	/** The name of the "target" attribute */
	private static final String ATTRIB_TARGET = "target"; //$NON-NLS-1$
	/** The name of the "derivate" attribute */
	private static final String ATTRIB_DERIVATE = "derivate"; //$NON-NLS-1$
    /** The name of the optional "moduleId" attribute */
    private static final String ATTRIB_MODULEID = "moduleId"; //$NON-NLS-1$
	/** The name of the "file" attribute */
	private static final String ATTRIB_FILE = "file"; //$NON-NLS-1$

	/** The name of the "parameter" tag */
	private static final String TAG_PARAMETER = "parameter"; //$NON-NLS-1$
	/** The name of the "name" attribute */
	private static final String ATTRIB_NAME = "name"; //$NON-NLS-1$
	/** The name of the "value" attribute */
	private static final String ATTRIB_VALUE = "value"; //$NON-NLS-1$
	/** The name of the "finder" tag */
	private static final String TAG_FINDER = "finder"; //$NON-NLS-1$
	
	/** The name of the SystemProperty controlling which modules have access to the ECU Resource system */
	private static final String SYSPROPERTY_MODULEIDS = "EcuResourceModuleIds"; //$NON-NLS-1$
	
	/** used to create finders in a thread safe way */
	private static final Object FINDER_CREATION_MONITOR = new Object();
	
	/** The registered resources */
	private static List<EcuResourceProperties> resourceProperties = null;
	/** The threadlocal storage for the registered finders */
    private static ThreadLocal<List<IEcuResourceFinder>> resourceFinders = new ThreadLocal<List<IEcuResourceFinder>>();
	
	/**
	 * Reset the registry.
	 */
    @Deprecated
	public static void reset() {
		// Properties are cleared for all threads, but finders only for the calling thread; other
		// threads keep their loaded finders.
		EcuResourceRegistry.resourceProperties = null;
		EcuResourceRegistry.resourceFinders.set(null);
	}
	
    /**
     * Initialize object state with static initializers
     */
	private static void init() {
        /* Load the registered ecu resources, unless they have been loaded already */
        loadRegisteredEcuResourceProperties(false);
        /* Load the finders for the current thread, unless they have been loaded already */
        loadRegisteredEcuResourceFinders();
	}

	/**
	 * Get the ecu resource properties for the given target and derivate. Only candidates for which a
	 * registered finder returns a result are considered. If no candidate has a moduleID, the first candidate
	 * is returned. Otherwise candidates without moduleID are dropped; a single remaining candidate is
	 * returned as is, several ones are combined into one properties object.
	 * 
	 * @param dCtxt the context from which to derive the resource properties
	 * @param target the target for which to get the properties
	 * @param derivate the derivate for which to get the properties
	 * @return the resource properties
	 * @throws InvalidOperationException on any error
	 */
	public static EcuResourceProperties getResourceProperties(
			final DCtxt dCtxt, 
	        final String target, 
	        final String derivate) 
	throws InvalidOperationException {

		// Properties are loaded once for all threads and kept with wildcard entries, while finders
		// are loaded separately for each calling thread. If
		// loadRegisteredEcuResourceProperties(true) ran first, wildcard entries stay excluded,
		// because the list is only ever built once.
		init();
		
		ArrayList<EcuResourceProperties> filteredErps = getFilteredEcuResourceProperties(dCtxt, target, derivate);
		
		// iterate over all resource finders and check whether they are able to get a resource in this context
		// remove candidates that don't return a valid resource
		for (final EcuResourceProperties erp : new ArrayList<EcuResourceProperties>(filteredErps)) {
			boolean found = false;
			for (final IEcuResourceFinder resFinder : getRegisteredEcuResourceFinders()) {
				// Each candidate is offered alone in a one-element array. Only whether a finder
				// answers non-null counts: the finder's result is discarded and the candidate
				// itself is kept.
				final EcuResourceProperties result = resFinder.findProperties(dCtxt, new EcuResourceProperties[] {erp});
				if (result != null) {
					found = true;
					break;
				}				
			}
			if (!found) {
				filteredErps.remove(erp);
			}
		}
		
		// This also happens whenever the current thread has no finders, since then no candidate
		// can be marked found.
		if (filteredErps.size() < 1) {
			throw new InvalidOperationException(EcuResourcesOperationStatus.FINDER_CANNOT_GET_ECU_RESOURCE_FILE(target, derivate));
		}
		
		if (!hasModuleRestrictions(filteredErps)) {
			// Without module restrictions, the first survivor in extension registration order
			// wins.
			return filteredErps.get(0);
		}
		else {
			// At least one entry has a moduleId here, so the list cannot become empty.
			for (final EcuResourceProperties erp : new ArrayList<EcuResourceProperties>(filteredErps)) {
				// EcuResourceProperties that have moduleID == null cannot be used in this scenario
				if (erp.getModuleId() == null) {
					filteredErps.remove(erp);
				}
			}

			// Several survivors are merged; they share the target but differ in moduleId.
			if (filteredErps.size() == 1) {
				return filteredErps.get(0);
			}

			// now we have a list of EcuResourceProperties that have the same target but different moduleIDs
			return new EcuResourceProperties(filteredErps);
		}
	}
	
	/** check whether the list of ERPs has elements with moduleId != null */
	private static boolean hasModuleRestrictions(final List<EcuResourceProperties> erps) {
		for (final EcuResourceProperties erp : erps) {
			if (erp.getModuleId() != null) {
				return true;
			}
		}
		return false;
	}
	
	private static List<String> getProjectModuleIds(final DCtxt dCtxt) {
		final ArrayList<String> result = new ArrayList<String>();
		if (dCtxt == null) {
			return result;
		}
		try {
			final DCtxt modConfigs = dCtxt.get("/PreferencesData/General/ModuleConfigurations"); //$NON-NLS-1$
			if (modConfigs != null) {
				final List<DCtxt> children = modConfigs.getChildren();
				// An empty ModuleConfigurations list returns here with no ids, skipping the system
				// property and ModuleRegistry fallbacks. A missing ModuleConfigurations node, or
				// an InvalidNodeException, falls through to them instead.
				if (children == null || children.size() < 1) {
					return result;
				}
				for (final DCtxt c : children) {
					final String id = c.var.getValue("ModuleId"); //$NON-NLS-1$
					if (id == null) {
						continue;
					}
					result.add(id);
				}
			}
		}
		catch (InvalidNodeException e) {
			/* ignore exceptions to resolve the module name by deleting the whole list */
			result.clear();
		}
		// Fallback order: project module ids, then the EcuResourceModuleIds system property, then
		// every id known to ModuleRegistry.
		if (result.isEmpty()) {
			if (SystemProperties.getString(SYSPROPERTY_MODULEIDS, null) != null) {
				// Entries are split on ',' or ';' and not trimmed, so "A; B" yields "A" and " B".
				final String[] sysPropModuleIds = SystemProperties.getString(SYSPROPERTY_MODULEIDS, null).split("[,;]"); //$NON-NLS-1$
				for (final String modId : sysPropModuleIds) {
					result.add(modId);
				}
			}
			else {
				final String[] allModIds = ModuleRegistry.getModuleIds();
				for (final String modId : allModIds) {
					result.add(modId);
				}
			}
		}
		return result;
	}

	/**
	 * Return the value of a specific parameter under the given DCtxt and target/derivate combination
	 * Note that you currently cannot obtain module IDs with this method 
	 * 
	 * @param dCtxt the context from which to derive the resource properties
	 * @param target the target to use to refine the lookup
	 * @param derivate The derivate to use to refine the lookup
	 * @param paramName The name of the parameter to lookup
	 * @return The list of matching parameter values, or null if none has been found
	 * @throws InvalidOperationException if any error occurs
	 */
	public static Vector<String> parameters(
			final DCtxt dCtxt, 
			final String target, 
			final String derivate,
			final String paramName) 
	throws InvalidOperationException {
		init();
		
		if (paramName == null) {
			throw new InvalidOperationException(EcuResourcesOperationStatus.ECURESOURCES_MISSING_PARAMETERNAME());
		}

		final ArrayList<EcuResourceProperties> filteredErps = getFilteredEcuResourceProperties(dCtxt, target, derivate);
		
		// silently remove erps having a moduleId value == null
		if (EcuResourceRegistry.hasModuleRestrictions(filteredErps)) {
			for (final EcuResourceProperties erp : new ArrayList<EcuResourceProperties>(filteredErps)) {
				if (erp.getModuleId() == null) {
					filteredErps.remove(erp);
				}
			}
		}
		
		final Vector<String> result = new Vector<String>();
		
		/* fill the result Vector with all string values that match the paramName anywhere
		 * and make sure an element is added only once to the result list
		 */
		for (final EcuResourceProperties rp : filteredErps) {
			final Map<String, String> parameters = rp.getParameters();
			final String val = parameters.get(paramName);
			// Values are deduplicated in the order they are first seen across candidates.
			if (val != null && !result.contains(val)) {
				result.add(val);
			}
		}
		// No match yields null, not an empty vector.
		if (result.size() < 1) {
			return null;
		}
		
		return result;
	}
	
	/** gets all candidates that match the given target and derivate combination
	 * @throws InvalidOperationException 
	 * If the filtered list could not be constructed */
	private static ArrayList<EcuResourceProperties> getFilteredEcuResourceProperties(
			DCtxt dCtxt, 
			String target, 
			String derivate) 
	throws InvalidOperationException {
		// yield all existing ERPs that match the target and derivate parameters
		if (dCtxt == null) {
			throw new InvalidOperationException(EcuResourcesOperationStatus.ECURESOURCES_MISSING_DCTXT());
		}		
		if (target == null) {
			throw new InvalidOperationException(EcuResourcesOperationStatus.ECURESOURCES_MISSING_TARGET());
		}

		if (derivate == null) {
			throw new InvalidOperationException(EcuResourcesOperationStatus.ECURESOURCES_MISSING_DERIVATE());
		}

		// Relies on init() having loaded resourceProperties; a null list here would fail
		// immediately.
		final ArrayList<EcuResourceProperties> tmpList = new ArrayList<EcuResourceProperties>(resourceProperties.size());

		List<String> projectModuleIds = null;

		// A wildcard entry is copied with the requested target and derivate so that the test below
		// matches; the registered object is left unchanged. Wildcard entries always carry a
		// moduleId, so they pass only if that module is in the project.
		for (EcuResourceProperties rp : resourceProperties) {
            /* check if this is an ERP that matches any target */
		    if ("*".equals(rp.getTarget())) { //$NON-NLS-1$
		        // clone the object and override the target & derivate so that they match the requested ones
                rp = new EcuResourceProperties(target, derivate, rp.getModuleId(), rp.getParameters(), rp.getProperties());
		    }

			// A registered entry without a derivate matches every derivate of its target.
			if (target.equals(rp.getTarget()) && 
			    	(rp.getDerivate() == null ||
			    	 derivate.equals(rp.getDerivate()) ) ) {
				if (rp.getModuleId() == null) {
					// if it's only target- and derivate-unique it's always a candidate
					tmpList.add(rp);
				} 
				else {
					// inflate the list of projectModuleIds if necessary
					if (projectModuleIds == null) {
						// Module ids are resolved at most once per call, and only when a matching
						// candidate has a moduleId.
						projectModuleIds = getProjectModuleIds(dCtxt);
					}
					// accept only those ERPs from modules that are (still) in the project
					if (projectModuleIds.contains(rp.getModuleId())) {
						tmpList.add(rp);
					}
				}
			}
		}

		// Throwing here means callers never get an empty candidate list.
		if (tmpList.size() < 1) {
			throw new InvalidOperationException(EcuResourcesOperationStatus.FINDER_CANNOT_GET_ECU_RESOURCE_FILE(target, derivate));
		}
		return tmpList;
		
	}

	
	/**
	 * @return the registered finders of the current thread
	 */
	private static List<IEcuResourceFinder> getRegisteredEcuResourceFinders() {
		return resourceFinders.get();
	}

    /**
     * Do the actual work of loading the registered ECU resource finders 
     */
	private static void loadRegisteredEcuResourceFinders() {
        // check if already loaded for this thread (monitor not required):
	    if (resourceFinders.get() != null) { return; }
	    
		final List<IEcuResourceFinder> tmpList = new ArrayList<IEcuResourceFinder>();
		final IConfigurationElement[] elements = ExtensionManager.getConfigurationElementsForPoint(EXTENSIONPOINT_ECURESOURCEFINDER);
		for (final IConfigurationElement element : elements) {
			final OperationStatus status = OperationStatus.getOkStatus();
			// Extensions that depend on a missing optional plugin are skipped without logging.
			if (ExtensionManager.executableExtensionRequiresMissingOptionalPlugin(element, TAG_FINDER)) {
				// extension is not active, ignore it silently and skip
				continue;
			}
			try {
                Object obj;
				// synchronized needed as this class is potentially used in threads
                synchronized (FINDER_CREATION_MONITOR) {
                    obj = element.createExecutableExtension(TAG_FINDER);
                } // end synchronized
				// A finder of the wrong type is logged and skipped; the remaining finders still
				// load.
				if (!(obj instanceof IEcuResourceFinder)) {
					status.addStatus(EcuResourcesOperationStatus.ECU_RESOURCE_FINDER_INVALID(
							ExtensionManager.getExtensionId(element), 
							ExtensionManager.getPlugInId(element)));
					ErrorLog.INSTANCE.log(status);
				}
				else {
					final IEcuResourceFinder rf = (IEcuResourceFinder) obj;
					tmpList.add(rf);
				}
			} 
			catch(CoreException ex) {
				status.addStatus(EcuResourcesOperationStatus.ECU_RESOURCE_FINDER_INVALID(
						ExtensionManager.getExtensionId(element), 
						ExtensionManager.getPlugInId(element)), ex);
				ErrorLog.INSTANCE.log(status);
			}
		}
		// The list is stored even when empty, so a thread never retries loading. An empty list
		// makes getResourceProperties always throw.
		resourceFinders.set(tmpList);
	}

	/**
	 * Load the registered ECU resource files
	 * @param ignoreTargetWildcards 
	 * If true, resource property objects that match any target/derivate will be ignored
	 */
    @Deprecated
	@Internal
	public static void loadRegisteredEcuResourceProperties(boolean ignoreTargetWildcards) {
		/* synchronize the creation process using double-checked locking:
		 * If the property list is already loaded, we can skip the sync-block entirely.
		 */
		
        if (resourceProperties != null) { return; }

		synchronized(EcuResourceRegistry.class) {
            if (resourceProperties != null) { return; }

            // The list is filled completely before being assigned, so other readers never see a
            // partly built list.
            final List<EcuResourceProperties> tmpList = new ArrayList<EcuResourceProperties>();

			final IConfigurationElement[] elements = ExtensionManager.getConfigurationElementsForPoint(EXTENSIONPOINT_ECURESOURCE);
			for (final IConfigurationElement element : elements) {
				final OperationStatus status = OperationStatus.getOkStatus();
				final EcuResourceProperties rp = readRegisteredEcuResource(element, status);
				if (rp == null) {
					// A null result with an OK status is dropped without logging.
					if (!status.isOk()) {
						ErrorLog.INSTANCE.log(status);
					}
				}
				else {
					// add property object only when target is not "*" or ignoreTargetWildcards = false
					if (!ignoreTargetWildcards || !"*".equals(rp.getTarget())) { //$NON-NLS-1$
						tmpList.add(rp);
					}
				}
			}
			resourceProperties = tmpList;
		}
	}

	/**
	 * read the configuration data for one single registered ECU resource properties file
	 * @param element the element from which to read the resource
	 * @param status an operation status object to store errors in
	 * @return the resource properties read from the element, or null on any error
	 */
	private static EcuResourceProperties readRegisteredEcuResource(    
									IConfigurationElement element, 
	        						OperationStatus status) {
		
		final String target = ExtensionManager.getAttribute(element, ATTRIB_TARGET);
		if (target == null) {
			status.addStatus(EcuResourcesOperationStatus.MISSING_EXTENSION_ATTRIBUTE(
						ATTRIB_TARGET, 
						ExtensionManager.getExtensionId(element),
						ExtensionManager.getPlugInId(element)));
			return null;
		}
		
		final String derivate = ExtensionManager.getAttribute(element, ATTRIB_DERIVATE);
		
		// an empty moduleId counts as no moduleId
		String moduleId = ExtensionManager.getAttribute(element, ATTRIB_MODULEID);
		if (moduleId != null) {
		    // A moduleId that is blank after trimming counts as absent too.
		    if (moduleId.trim().length() < 1) {
		        moduleId = null;
		    }
		}

		final String filepath = ExtensionManager.getAttribute(element, ATTRIB_FILE);
		if (filepath == null) {
			status.addStatus(EcuResourcesOperationStatus.MISSING_EXTENSION_ATTRIBUTE(
					ATTRIB_FILE, 
					ExtensionManager.getExtensionId(element),
					ExtensionManager.getPlugInId(element)));
			return null;
		}
		
		final boolean targetIsWildcard = "*".equals(target); //$NON-NLS-1$
		final boolean derivateIsWildcard = "*".equals(derivate); //$NON-NLS-1$
		// For example, target "*" with no derivate, or "*"/"*" without a moduleId, is rejected.
		if (targetIsWildcard != derivateIsWildcard || (targetIsWildcard && (moduleId == null))) {
		    // target and derivate must both be wildcards or none; a wildcard ERP needs a moduleId
			status.addStatus(EcuResourcesOperationStatus.ECURESOURCES_INVALID_PARAM_SET(
			            filepath,
						ExtensionManager.getPlugInId(element),
			            ExtensionManager.getExtensionId(element)
			        ));
			return null;
		}

		// The file path is resolved inside the bundle that contributed the extension.
		final File file = ResourceUtils.getFileInBundle(element.getContributor().getName(), filepath);
		if (file == null) {
			status.addStatus(EcuResourcesOperationStatus.PROPERTIES_FILE_ERROR(filepath, ExtensionManager.getPlugInId(element)));
			return null;
		}

		final Properties properties = new Properties();
		try (final InputStream in = new FileInputStream(file)) {
			// Properties.load(InputStream) reads the file as ISO 8859-1.
			properties.load(in);
		} catch (final IOException e) {
			status.addStatus(EcuResourcesOperationStatus.PROPERTIES_FILE_ERROR2(filepath, ExtensionManager.getPlugInId(element), e.getMessage()), e);
			return null;
		}

		final Map<String, String> parameters = new HashMap<String, String>();
		final LinkedList<IConfigurationElement> paramElements = ExtensionManager.getChildren(element, TAG_PARAMETER);
		for (final IConfigurationElement paramElement : paramElements) {
			final String name = ExtensionManager.getAttribute(paramElement, ATTRIB_NAME);
			if (name == null) {
				status.addStatus(EcuResourcesOperationStatus.MISSING_EXTENSION_ATTRIBUTE(
						ATTRIB_NAME, 
						ExtensionManager.getExtensionId(element),
						ExtensionManager.getPlugInId(element)));
				// A single incomplete parameter discards the whole resource entry, not only that
				// parameter.
				return null;
			}
			final String value = ExtensionManager.getAttribute(paramElement, ATTRIB_VALUE);
			if (value == null) {
				status.addStatus(EcuResourcesOperationStatus.MISSING_EXTENSION_ATTRIBUTE(
						ATTRIB_VALUE, 
						ExtensionManager.getExtensionId(element),
						ExtensionManager.getPlugInId(element)));
				return null;
			}
			// With duplicate parameter names, the last one wins.
			parameters.put(name, value);
		}
		
	    // Copied into a plain String map, so later changes to the Properties object have no
	    // effect.
	    final Map<String, String> propertyMap = Maps.newHashMap(Maps.fromProperties(properties));
	    
		return new EcuResourceProperties(
				target, 
				derivate,
				moduleId,
				parameters,
				propertyMap);
	}
	
}
