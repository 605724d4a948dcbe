package lorlara.tresos.autosar2.api.model.importer;

/**
 * Collection of names and values to be passed as importer options.
 */
public class ImporterConstants {

    /**
     * Importer option: {@value}.
     */
    public final static String CONTENT_TYPE_ASC = "asc";

    /**
     * Importer option: {@value}.
     */
    public final static String CONTENT_TYPE_SYSD = "sysd";

    /**
     * Importer option: {@value}.
     */
    public final static String CONTENT_TYPE_DBC = "dbc";

    /**
     * Importer option: {@value}.
     */
    public final static String CONTENT_TYPE_LDF = "ldf";

    /**
     * Importer option: {@value}.
     */
    public final static String CONTENT_TYPE_FIBEX = "fibex";

    /**
     * Importer option key for the configuration of the given module type.
     */
    public static String OPTION_MODULE(String moduleType) {
        return "config_" + moduleType;
    }

    /**
     * Importer option: {@value}.
     */
    public final static String OPTION_VALIDATE = "Validate";

    /**
     * Importer option: {@value}.
     */
    public final static String VAL_VALIDATE_TRUE = "true";

    /**
     * Importer option: {@value}.
     */
    public final static String VAL_VALIDATE_FALSE = "false";

    /**
     * Importer option: {@value}.
     */
    public final static String OPTION_PROJECT = "project";

    /**
     * Importer option: {@value}.
     */
    public final static String OPTION_SYSTEM = "system";

    /**
     * Importer option: {@value}.
     */
    public final static String OPTION_ECU_INSTANCE = "ecuInstance";

    /**
     * Importer option: {@value}.
     */
    public final static String OPTION_BUFFER_ASSIGNMENT = "CanCanIfBufferAssignment";

    /**
     * Importer option: {@value}.
     */
    public final static String VAL_BUFFER_ASSIGNMENT_TRUE = "DefaultBufAssignment";

    /**
     * Importer option: {@value}.
     */
    public final static String VAL_BUFFER_ASSIGNMENT_FALSE = "NoBufAssignment";

    /**
     * Importer option: {@value}.
     */
    public final static String OPTION_INSTANCE_HANDLING = "InstanceSuffixHandling";

    /**
     * Importer option: {@value}.
     */
    public final static String VAL_INSTANCE_SUFFIX_TRUE = "AddInstanceSuffix";

    /**
     * Importer option: {@value}.
     */
    public final static String VAL_INSTANCE_SUFFIX_FALSE = "NoInstanceSuffix";

    /**
     * Importer option: {@value}.
     */
    public final static String OPTION_PACKAGE_NAME = "PackageName";

    /**
     * Importer option: {@value}.
     */
    public final static String OPTION_PREFIX = "prefix";

    /**
     * Importer option: {@value}.
     */
    public final static String OPTION_EXPORT_PATHS = "exportPaths";

    /**
     * Importer option: {@value}.
     */
    public final static String OPTION_EXPORT_TYPES = "exportTypes";

    /**
     * Importer option: {@value}.
     */
    public final static String OPTION_SORT_BY_SHORTNAME = "sortByShortName";

}
