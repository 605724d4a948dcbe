package lorlara.tresos.autosar2.api.model;

import lorlara.tresos.datamodel2.api.model.IModelConstants;
import lorlara.tresos.datamodel2.data.node.IAttributeConstants;

/**
 * Symbolic names for the XML tree.
 */
public interface IAutosarModelConstants
		extends
			IModelConstants
{
	/** the type of references: the autosar xpath */
	public static final String PATHTYPE_ASPATH = "ASPath";

	/** name of the root node */
	public static final String XPATH_NAME_AUTOSAR_ROOT = "AUTOSAR";

	/** list of top-level packages */
	public static final String XPATH_NAME_TOPLEVEL_PACKAGES = "TOP-LEVEL-PACKAGES";

	/** the list of elements contained in a package */
	public static final String XPATH_NAME_ELEMENTS = "ELEMENTS";

	/** name of the subnode containing a reference target */
	public static final String XPATH_NAME_TARGET_REF = "TARGET";

	/** name of the subnode containing the context node list of a reference */
	public static final String XPATH_NAME_CONTEXT_LIST = "CONTEXT";

	/** the type of an autosar identifiable */
	public static final String TYPE_IDENTIFIABLE = "IDENTIFIABLE";

	/** the type of an autosar choice container */
	public static final String TYPE_DATA_CHOICE = "CHOICE";

	/** the type of an autosar multiple config container */
	public static final String TYPE_MULTI_CONFIG = "MULTIPLE-CONFIGURATION-CONTAINER";

	/** the type of an autosar enumeration */
	public static final String TYPE_DATA_ENUMERATION = "ENUMERATION";

	/** the type of an autosar linker symbol */
	public static final String TYPE_DATA_LINKER_SYMBOL = "LINKER-SYMBOL";

	/** the type of an autosar function name */
	public static final String TYPE_DATA_FUNCTION_NAME = "FUNCTION-NAME";

	/** the type of an autosar multiline string */
	public static final String TYPE_DATA_MULTILINE_STRING = "MULTILINE-STRING";

	/** the type of an autosar add info */
	public static final String TYPE_DATA_ADDINFO = "ADDINFO";

	/** the type of an autosar reference */
	public static final String TYPE_DATA_REFERENCE = "REFERENCE";

	/** the type of an autosar instance reference */
	public static final String TYPE_DATA_INSTANCE_REFERENCE = "INSTANCE";

	/** the type of an autosar module configuration */
	public static final String TYPE_DATA_MODULE_CONFIGURATION = "MODULE-CONFIGURATION";

	// predefined attributes /////////////////////////////////////////////////
	// autosar identifiable
	/** the name of this object, unique inside its container */
	public static final String ATTR_SHORTNAME = "SHORT-NAME";

	/** the long name of this object */
	public static final String ATTR_LONGNAME = "LONG-NAME";

	/** the category string of this object */
	public static final String ATTR_CATEGORY = "CATEGORY";

	public static final String ATTR_UUID = "UUID";

	/** autosar value */
	public static final String ATTR_CALCULATION_FORMULA = "CALCULATION-FORMULA";

	/** autosar value */
	public static final String ATTR_CALCULATION_LANGUAGE = "CALCULATION-LANGUAGE";

	public static final String ATTR_DESC = IAttributeConstants.ATTR_DESC;

	/** the post-build changeable attribute */
	public static final String ATTR_POSTBUILDCHANGEABLE = "POSTBUILDCHANGEABLE";

	/** the origin of this object */
	public static final String ATTR_ORIGIN = "ORIGIN";

	public static final String ATTR_IMPLEMENTATIONCONFIGCLASS = "IMPLEMENTATIONCONFIGCLASS";
}
