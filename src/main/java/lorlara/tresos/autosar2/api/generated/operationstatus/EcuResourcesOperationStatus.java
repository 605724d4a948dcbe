/*
 * Defines the error statuses reported while locating and merging ECU resource property files, each
 * carrying a code, a severity and the values that fill its message. When the class initializes,
 * the static block and field initializers run in textual order: the message bundle is registered
 * first, then each code is registered with OperationStatusRegistry, and the registry's return
 * value is kept as the public code constant. Statuses come either from the nested factory, which
 * looks up the severity for a code in the registry, or from the static methods, which fix the
 * severity at IStatus.ERROR and pack their arguments into the parameter array.
 */
package lorlara.tresos.autosar2.api.generated.operationstatus;

import lorlara.tresos.lib2.api.log.APIOperationStatus;
import lorlara.tresos.lib2.util.IOperationStatusFactory;
import lorlara.tresos.lib2.util.ResourceHandler;
import lorlara.tresos.lib2.util.eclipse.OperationStatusRegistry;

import java.util.Date;

import org.eclipse.core.runtime.IStatus;

/**
 * This class is used to return messages from the API to the User. Each message
 * has a code which is a 5 digit number string, unique within this class. The
 * message consists of a predefined message which is configured in the
 * EcuResourcesOperationStatus resource bundle and some variable parts supplied
 * as parameters. The variable parts of a message are inserted into the
 * predefined message.
 */
public class EcuResourcesOperationStatus
		extends APIOperationStatus
{
	/** Number prefix for the codes defined in this class */
	public final static String CODEPREFIX = "35000";

	/**
	 * Registers the bundle under the same name that getResourceBundleName returns, and uses this
	 * class's loader to find it. Because this block comes before the field initializers, it runs
	 * before any code below is registered.
	 */
	static
	{
		ResourceHandler.registerResourceBundle( "EcuResourcesOperationStatus",
			"lorlara.tresos.autosar2.api.generated.resources.OperationStatus",
			EcuResourcesOperationStatus.class.getClassLoader());
	}

	/**
	 * Each constant holds whatever register returns for this class, message key, numeric code and
	 * severity. Codes here are 35001 to 35020 with 35005, 35006 and 35009 not used, so a new entry
	 * needs a number not already taken.
	 */
	public static final String CODE_ECU_RESOURCE_FINDER_INVALID = OperationStatusRegistry
			.register( EcuResourcesOperationStatus.class,
					"ECU_RESOURCE_FINDER_INVALID", "35001",
					IStatus.ERROR);

	public static final String CODE_MISSING_EXTENSION_ATTRIBUTE = OperationStatusRegistry
			.register( EcuResourcesOperationStatus.class,
					"MISSING_EXTENSION_ATTRIBUTE", "35002",
					IStatus.ERROR);

	public static final String CODE_PROPERTIES_FILE_ERROR = OperationStatusRegistry
			.register( EcuResourcesOperationStatus.class,
					"PROPERTIES_FILE_ERROR", "35003",
					IStatus.ERROR);

	/**
	 * Unlike PROPERTIES_FILE_ERROR, this code's static method passes a third value, msg, as
	 * message parameter 2.
	 */
	public static final String CODE_PROPERTIES_FILE_ERROR2 = OperationStatusRegistry
			.register( EcuResourcesOperationStatus.class,
					"PROPERTIES_FILE_ERROR2", "35004",
					IStatus.ERROR);

	public static final String CODE_ECURESOURCES_MISSING_TARGET = OperationStatusRegistry
			.register(EcuResourcesOperationStatus.class,
					"ECURESOURCES_MISSING_TARGET", "35007",
					IStatus.ERROR);

	public static final String CODE_ECURESOURCES_MISSING_DERIVATE = OperationStatusRegistry
			.register(EcuResourcesOperationStatus.class,
					"ECURESOURCES_MISSING_DERIVATE", "35008",
					IStatus.ERROR);

	public static final String CODE_ECURESOURCES_KEY_NOT_FOUND = OperationStatusRegistry
			.register(EcuResourcesOperationStatus.class,
					"ECURESOURCES_KEY_NOT_FOUND", "35010",
					IStatus.ERROR);

	public static final String CODE_MERGE_DUPLICATE_PROPERTY = OperationStatusRegistry
			.register( EcuResourcesOperationStatus.class,
					"MERGE_DUPLICATE_PROPERTY", "35011",
					IStatus.ERROR);

	public static final String CODE_FINDER_DUPLICATE_PARAMETER = OperationStatusRegistry
			.register(EcuResourcesOperationStatus.class,
					"FINDER_DUPLICATE_PARAMETER", "35012",
					IStatus.ERROR);

	public static final String CODE_FINDER_INVALID_PARAMETER = OperationStatusRegistry
			.register( EcuResourcesOperationStatus.class,
					"FINDER_INVALID_PARAMETER", "35013",
					IStatus.ERROR);

	public static final String CODE_FINDER_INCOMPLETE_PARAMETER_PAIR = OperationStatusRegistry
			.register(EcuResourcesOperationStatus.class,
					"FINDER_INCOMPLETE_PARAMETER_PAIR", "35014",
					IStatus.ERROR);

	public static final String CODE_FINDER_INVALID_PARAMETER_VALUE = OperationStatusRegistry
			.register(EcuResourcesOperationStatus.class,
					"FINDER_INVALID_PARAMETER_VALUE", "35015",
					IStatus.ERROR);

	public static final String CODE_FINDER_CANNOT_GET_ECU_RESOURCE_FILE = OperationStatusRegistry
			.register(EcuResourcesOperationStatus.class,
					"FINDER_CANNOT_GET_ECU_RESOURCE_FILE", "35016",
					IStatus.ERROR);

	public static final String CODE_ECURESOURCES_MISSING_DCTXT = OperationStatusRegistry
			.register(EcuResourcesOperationStatus.class,
					"ECURESOURCES_MISSING_DCTXT", "35017",
					IStatus.ERROR);

	public static final String CODE_ECURESOURCES_MISSING_PARAMETERNAME = OperationStatusRegistry
			.register(EcuResourcesOperationStatus.class,
					"ECURESOURCES_MISSING_PARAMETERNAME", "35018",
					IStatus.ERROR);

	public static final String CODE_ECURESOURCES_INVALID_PARAM_SET = OperationStatusRegistry
			.register(EcuResourcesOperationStatus.class,
					"ECURESOURCES_INVALID_PARAM_SET", "35019",
					IStatus.ERROR);

	/**
	 * Differs from MERGE_DUPLICATE_PROPERTY by carrying a second plugin name as parameter 4.
	 */
	public static final String CODE_MERGE_DUPLICATE_PROPERTY_2 = OperationStatusRegistry
			.register( EcuResourcesOperationStatus.class,
					"MERGE_DUPLICATE_PROPERTY_2", "35020",
					IStatus.ERROR);

	/** Creates EcuResourcesOperationStatus instances for a given code. */
	public static class EcuResourcesOperationStatusFactory
			implements
				IOperationStatusFactory<EcuResourcesOperationStatus>
	{
		/**
		 * The severity comes from the registry, so for any code registered above it is
		 * IStatus.ERROR. For example, newStatus(CODE_FINDER_INVALID_PARAMETER, {"p", "C", "plug"})
		 * yields an ERROR status with those three values. The status is always created with
		 * userStatus false.
		 */
		@Override
		public EcuResourcesOperationStatus newStatus( String code,
				Object[] parameters )
		{
			return new EcuResourcesOperationStatus( code,
					OperationStatusRegistry.getSeverity(
							EcuResourcesOperationStatus.class, code ),
					parameters, false );
		}

		/**
		 * Same lookup as the two-argument form, but the given timestamp goes through the public
		 * five-argument constructor to the superclass.
		 */
		@Override
		public EcuResourcesOperationStatus newStatus( String code,
				Object[] parameters, Date timestamp )
		{
			return new EcuResourcesOperationStatus(
					code,
					OperationStatusRegistry.getSeverity(
							EcuResourcesOperationStatus.class, code ),
					parameters, false, timestamp );
		}

		/**
		 * Names the class this factory produces, which is also the class key the factory uses for
		 * its severity lookups.
		 */
		public Class<EcuResourcesOperationStatus> getOperationStatusClass()
		{
			return EcuResourcesOperationStatus.class;
		}
	}

	/**
	 * Protected, so callers outside the package and subclasses must use the static methods or the
	 * factory. No timestamp is passed to the superclass here.
	 */
	protected EcuResourcesOperationStatus( String code, int severity,
			Object[] parameters, boolean userStatus )
	{
		super( code, severity, parameters, userStatus );
	}

	/**
	 * Public form that also takes a timestamp; the factory's timestamped newStatus relies on it.
	 */
	public EcuResourcesOperationStatus( String code, int severity,
			Object[] parameters, boolean userStatus, Date timestamp )
	{
		super( code, severity, parameters, userStatus, timestamp );
	}

	/**
	 * Must stay equal to the name given to registerResourceBundle in the static block, or messages
	 * will not be looked up in the bundle registered there.
	 */
	public String getResourceBundleName()
	{
		return "EcuResourcesOperationStatus";
	}

	/**
	 * The static methods pass IStatus.ERROR directly instead of asking the registry, so changing a
	 * code's registered severity also means changing its method. The array order is the
	 * placeholder order of the message: id is parameter 0 and plugin is parameter 1.
	 */
	public final static EcuResourcesOperationStatus ECU_RESOURCE_FINDER_INVALID(
			String id, String plugin )
	{
		return new EcuResourcesOperationStatus(
				CODE_ECU_RESOURCE_FINDER_INVALID, IStatus.ERROR, new Object[]{
						id, plugin}, false);
	}

	/**
	 * attrib, id and plugin become parameters 0, 1 and 2.
	 */
	public final static EcuResourcesOperationStatus MISSING_EXTENSION_ATTRIBUTE(
			String attrib, String id, String plugin )
	{
		return new EcuResourcesOperationStatus(
				CODE_MISSING_EXTENSION_ATTRIBUTE, IStatus.ERROR, new Object[]{
						attrib, id, plugin}, false);
	}

	public final static EcuResourcesOperationStatus PROPERTIES_FILE_ERROR(
			String file, String plugin )
	{
		return new EcuResourcesOperationStatus(CODE_PROPERTIES_FILE_ERROR,
				IStatus.ERROR, new Object[]{file, plugin}, false);
	}

	/**
	 * Three values: the file, the plugin and a free-text msg as parameter 2.
	 */
	public final static EcuResourcesOperationStatus PROPERTIES_FILE_ERROR2(
			String file, String plugin, String msg )
	{
		return new EcuResourcesOperationStatus(CODE_PROPERTIES_FILE_ERROR2,
				IStatus.ERROR, new Object[]{file, plugin, msg}, false);
	}

	/**
	 * An empty array, so the message for this code gets no variable parts.
	 */
	public final static EcuResourcesOperationStatus ECURESOURCES_MISSING_TARGET()
	{
		return new EcuResourcesOperationStatus(
				CODE_ECURESOURCES_MISSING_TARGET, IStatus.ERROR,
				new Object[0], false);
	}

	public final static EcuResourcesOperationStatus ECURESOURCES_MISSING_DERIVATE()
	{
		return new EcuResourcesOperationStatus(
				CODE_ECURESOURCES_MISSING_DERIVATE, IStatus.ERROR,
				new Object[0], false);
	}

	/**
	 * The one value, key, becomes parameter 0.
	 */
	public final static EcuResourcesOperationStatus ECURESOURCES_KEY_NOT_FOUND(
			String key )
	{
		return new EcuResourcesOperationStatus(
				CODE_ECURESOURCES_KEY_NOT_FOUND, IStatus.ERROR, new Object[]{
						key}, false);
	}

	/**
	 * Four values in the order target, derivate, property, plugin1, indices 0 to 3.
	 */
	public final static EcuResourcesOperationStatus MERGE_DUPLICATE_PROPERTY(
			String target, String derivate, String property, String plugin1 )
	{
		return new EcuResourcesOperationStatus(CODE_MERGE_DUPLICATE_PROPERTY,
				IStatus.ERROR, new Object[]{target, derivate, property, plugin1}, false);
	}

	/**
	 * The four FINDER parameter methods share the same shape, param, classname and pluginName as
	 * parameters 0 to 2; only the code differs.
	 */
	public final static EcuResourcesOperationStatus FINDER_DUPLICATE_PARAMETER(
			String param, String classname, String pluginName )
	{
		return new EcuResourcesOperationStatus(
				CODE_FINDER_DUPLICATE_PARAMETER, IStatus.ERROR, new Object[]{
						param, classname, pluginName}, false);
	}

	public final static EcuResourcesOperationStatus FINDER_INVALID_PARAMETER(
			String param, String classname, String pluginName )
	{
		return new EcuResourcesOperationStatus(
				CODE_FINDER_INVALID_PARAMETER, IStatus.ERROR, new Object[]{
						param, classname, pluginName}, false);
	}

	public final static EcuResourcesOperationStatus FINDER_INCOMPLETE_PARAMETER_PAIR(
			String param, String classname, String pluginName )
	{
		return new EcuResourcesOperationStatus(
				CODE_FINDER_INCOMPLETE_PARAMETER_PAIR, IStatus.ERROR,
				new Object[]{param, classname, pluginName}, false);
	}

	public final static EcuResourcesOperationStatus FINDER_INVALID_PARAMETER_VALUE(
			String param, String classname, String pluginName )
	{
		return new EcuResourcesOperationStatus(
				CODE_FINDER_INVALID_PARAMETER_VALUE, IStatus.ERROR,
				new Object[]{param, classname, pluginName}, false);
	}

	/**
	 * Identifies the failed file by target and derivate, parameters 0 and 1.
	 */
	public final static EcuResourcesOperationStatus FINDER_CANNOT_GET_ECU_RESOURCE_FILE(
			String target, String derivate )
	{
		return new EcuResourcesOperationStatus(
				CODE_FINDER_CANNOT_GET_ECU_RESOURCE_FILE, IStatus.ERROR,
				new Object[]{target, derivate}, false);
	}

	/**
	 * Like the other no-argument methods, builds its status with an empty parameter array.
	 */
	public final static EcuResourcesOperationStatus ECURESOURCES_MISSING_DCTXT()
	{
		return new EcuResourcesOperationStatus(
				CODE_ECURESOURCES_MISSING_DCTXT, IStatus.ERROR, new Object[0],
				false);
	}

	public final static EcuResourcesOperationStatus ECURESOURCES_MISSING_PARAMETERNAME()
	{
		return new EcuResourcesOperationStatus(
				CODE_ECURESOURCES_MISSING_PARAMETERNAME, IStatus.ERROR,
				new Object[0], false);
	}

	/**
	 * propertiesFile, plugin and extensionId become parameters 0, 1 and 2.
	 */
	public final static EcuResourcesOperationStatus ECURESOURCES_INVALID_PARAM_SET(
			String propertiesFile, String plugin, String extensionId )
	{
		return new EcuResourcesOperationStatus(
				CODE_ECURESOURCES_INVALID_PARAM_SET, IStatus.ERROR,
				new Object[]{propertiesFile, plugin, extensionId}, false);
	}

	/**
	 * Five values; plugin2 lands at index 4, after the four values MERGE_DUPLICATE_PROPERTY also
	 * carries.
	 */
	public final static EcuResourcesOperationStatus MERGE_DUPLICATE_PROPERTY_2(
			String target, String derivate, String property, String plugin1, String plugin2 )
	{
		return new EcuResourcesOperationStatus(CODE_MERGE_DUPLICATE_PROPERTY_2,
				IStatus.ERROR, new Object[]{target, derivate, property, plugin1, plugin2}, false);
	}
}
