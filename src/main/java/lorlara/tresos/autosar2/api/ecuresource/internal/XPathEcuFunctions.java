package lorlara.tresos.autosar2.api.ecuresource.internal;

import lorlara.tresos.autosar2.api.ecuresource.EcuResourceProperties;
import lorlara.tresos.datamodel2.api.model.DCtxt;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.xpath.CacheableXPathFunction;
import lorlara.tresos.datamodel2.data.node.xpath.XPathFunctionHelpers;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.SystemProperties;

import java.util.List;
import java.util.Vector;

import org.apache.commons.jxpath.JXPathContext;
import org.apache.commons.jxpath.Variables;
import org.apache.commons.jxpath.ri.EvalContext;

/**
 * helper functions to access ecu resources from XPath
 * 
 */
public class XPathEcuFunctions extends XPathFunctionHelpers implements CacheableXPathFunction {

	/**
	 * check if an ecu resource key is registered.
	 * 
	 * @param context
	 *            the JXPath context
	 * @param resourceName
	 *            the resource name
	 * @return true if has resource
	 * @throws InvalidOperationException if an error occurs
	 */
	public static boolean has(final EvalContext context, final Object resourceName)
			throws InvalidOperationException {
		// Throws if no registered resource matches the current target and derivate, rather than
		// returning false.
		final EcuResourceProperties rp = getResourceProperties(context);
		final String key = stringifyFirstElement(resourceName);
		return rp.has(key);
	}

	/**
	 * Get an ecu resource.
	 *
	 * @param context
	 *            the JXPath context
	 * @param resourceName
	 *            the resource name (and part)
	 * @return the string
	 * @throws InvalidOperationException if an error occurs
	 */
	public static String get(final EvalContext context, final Object
			resourceName) throws InvalidOperationException {
		final EcuResourceProperties rp = getResourceProperties(context);
		final String key = stringifyFirstElement(resourceName);
		return rp.get(key);
	}

	/**
	 * List a set of parts of an ecu resources.
	 *
	 * @param context
	 *            the JXPath context
	 * @param resourceName
	 *            the resource name
	 * @return the list of strings
	 * @throws InvalidOperationException if an error occurs
	 */
	public static List<String> list(final EvalContext context, final Object
			resourceName) throws InvalidOperationException {
		final EcuResourceProperties rp = getResourceProperties(context);
		final String key = stringifyFirstElement(resourceName);
		return rp.list(key);
	}

	/**
	 * Get the values of a parameter of the registered ecu resources.
	 * 
	 * @param context
	 *            the JXPath context
	 * @param paramName
	 *            the parameter name
	 * @return a vector containing all found parameter values, or null if none was found
	 * @throws InvalidOperationException if an error occurs
	 */
	public static Vector<String> parameters(final EvalContext context, final Object
			paramName) throws InvalidOperationException {
		final String target = getTarget(context);
		final String derivate = getDerivate(context);
		final String key = stringifyFirstElement(paramName);
		final INode contextNode = getContextNode(context);
		
		// Without a context node, null is passed on and the registry reports a missing context.
		final DCtxt dCtxt = contextNode != null ? new DCtxt(contextNode.getDataModel()) : null;
		return EcuResourceRegistry.parameters(dCtxt, target, derivate, key);
	}
	
	private static EcuResourceProperties getResourceProperties(
	        final EvalContext context) 
	throws InvalidOperationException {
		final String target = getTarget(context);
		final String derivate = getDerivate(context);

		final INode contextNode = getContextNode(context);
		final DCtxt dCtxt = new DCtxt(contextNode.getDataModel());

		return EcuResourceRegistry.getResourceProperties(dCtxt, target, derivate);
	}

	/**
	 * Gets the target used by the system
	 * @param context the jxpath context to use to retrieve the target
	 * @return the target to use. If none can be found, a null value is returned
	 */
	private static String getTarget(final EvalContext context) {
		// Lookup order: the project preference, then a declared JXPath variable "target", then the
		// system property "target". An empty string is treated as absent at every step. A null
		// result reaches the registry, which reports a missing target.
		final JXPathContext c = context.getJXPathContext();
		
		try {
			// Any failure here, including a non-String value, is swallowed and the next source is
			// tried. The variable cast below is not guarded that way.
			final String target = (String) c.getValue("/PreferencesData/ECUCNature/Target"); //$NON-NLS-1$
			if ((target != null) && (target.length() > 0)) {
				return target;
			}
		} catch (Exception e) { /* do nothing */ }

		final Variables v = c.getVariables();
		if (v.isDeclaredVariable("target")) { //$NON-NLS-1$
			final String target = (String) v.getVariable("target"); //$NON-NLS-1$
			if ((target != null) && (target.length() > 0)) {
				return target;
			}
		}

		final String target = SystemProperties.getString("target", null); //$NON-NLS-1$
		if (target != null && target.length() >= 1) {
			return target;
		}
				
		return null;
	}

	/**
	 * Gets the derivate used by the system
	 * @param context the jxpath context to use to retrieve the derivate 
	 * @return the derivate to use. If none can be found, a null value is returned
	 */
	private static String getDerivate(final EvalContext context) {
		// Same order as getTarget: project preference, then JXPath variable, then system property,
		// with empty strings skipped.
		final JXPathContext c = context.getJXPathContext();
		
		try {
			final String derivate = (String) c
					.getValue("/PreferencesData/ECUCNature/Derivate"); //$NON-NLS-1$
			if ((derivate != null) && (derivate.length() > 0)) {
				return derivate;
			}
		} catch (Exception e) { /* do nothing */ }

		final Variables v = c.getVariables();
		if (v.isDeclaredVariable("derivate")) { //$NON-NLS-1$
			final String derivate = (String) v.getVariable("derivate"); //$NON-NLS-1$
			if ((derivate != null) && (derivate.length() > 0)) {
				return derivate;
			}
		}

		final String derivate = SystemProperties.getString("derivate", null); //$NON-NLS-1$
		if (derivate != null && derivate.length() >= 1) {
			return derivate;
		}
			
		return null;
	}
	
}
