package lorlara.tresos.datamodel2.data.node.xpath;

import lorlara.tresos.datamodel2.data.node.INode;

import java.util.Collection;
import java.util.List;

import org.apache.commons.jxpath.NodeSet;
import org.apache.commons.jxpath.ri.EvalContext;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Stand-in for the tresos data model's helpers of XPath functions, over
 * project models that are XML documents.
 */
public class XPathFunctionHelpers {

    /**
     * @return the context's current node, or null if it is no node of a model.
     */
    public static INode getContextNode(EvalContext context) {
        Object node = context.getCurrentNodePointer().getNode();
        if (!(node instanceof Node)) {
            return null;
        }
        final Document model = node instanceof Document ? (Document) node
            : ((Node) node).getOwnerDocument();
        return new INode() {
            @Override
            public Document getDataModel() {
                return model;
            }
        };
    }

    /**
     * @return the string, or the string value of the first element of a node
     *         set or collection, or null if there is none.
     */
    public static String stringifyFirstElement(Object value) {
        if (value instanceof NodeSet) {
            List<?> values = ((NodeSet) value).getValues();
            return values.isEmpty() ? null : stringifyFirstElement(values.get(0));
        }
        if (value instanceof Collection) {
            Collection<?> values = (Collection<?>) value;
            return values.isEmpty() ? null : stringifyFirstElement(values.iterator().next());
        }
        return value == null ? null : value.toString();
    }

}
