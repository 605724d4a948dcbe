package lorlara.tresos.datamodel2.data.node;

import org.w3c.dom.Document;

/**
 * Stand-in for a node of the tresos data model: a node of the project model's
 * XML document.
 */
public interface INode {

    /**
     * @return the project model the node belongs to.
     */
    Document getDataModel();

}
