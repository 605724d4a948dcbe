package lorlara.tresos.datamodel2.api.model;

/**
 * Stand-in for the tresos data model's symbolic names of the model tree.
 */
public interface IModelConstants {
}
