package lorlara.tresos.datamodel2.data.node;

/**
 * Stand-in for the tresos data model's names of node attributes.
 */
public interface IAttributeConstants {

    /** the description of a node */
    public static final String ATTR_DESC = "DESC";

}
