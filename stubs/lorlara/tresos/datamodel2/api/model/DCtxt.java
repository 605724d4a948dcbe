package lorlara.tresos.datamodel2.api.model;

import lorlara.tresos.datamodel2.data.node.InvalidNodeException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.jxpath.JXPathContext;
import org.apache.commons.jxpath.JXPathException;
import org.apache.commons.jxpath.Pointer;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Stand-in for the tresos data model's context: a node of the project model,
 * an XML document whose root element holds <code>PreferencesData</code> and
 * the configuration, navigated with JXPath. Absolute paths start at the root
 * element.
 */
public class DCtxt {

    /** Access to the node's value. */
    public final Var var = new Var();

    /** The options of the model. */
    public final Opt opt = new Opt();

    private final JXPathContext context;

    private final Node node;

    /**
     * @param model
     *            the project model.
     */
    public DCtxt(Document model) {
        context = JXPathContext.newContext(model.getDocumentElement());
        node = model.getDocumentElement();
    }

    private DCtxt(JXPathContext parent, Pointer pointer) {
        context = parent.getRelativeContext(pointer);
        node = (Node) pointer.getNode();
    }

    /**
     * @return the first node at the path, or null if there is none.
     * @throws InvalidNodeException
     *             if the model cannot evaluate the path.
     */
    public DCtxt get(String path) throws InvalidNodeException {
        List<DCtxt> nodes = select(path);
        return nodes.isEmpty() ? null : nodes.get(0);
    }

    /**
     * @return the child elements of the node.
     */
    public List<DCtxt> getChildren() {
        return collect(context.iteratePointers("*"));
    }

    /**
     * @return true if the path selects a node.
     * @throws InvalidNodeException
     *             if the model cannot evaluate the path.
     */
    public boolean isExisting(String path) throws InvalidNodeException {
        return !select(path).isEmpty();
    }

    /**
     * @return the nodes at the path.
     * @throws InvalidNodeException
     *             if the model cannot evaluate the path.
     */
    public List<DCtxt> getFromSchema(String path) throws InvalidNodeException {
        return select(path);
    }

    private List<DCtxt> select(String path) throws InvalidNodeException {
        try {
            return collect(context.iteratePointers(path));
        } catch (JXPathException ex) {
            throw new InvalidNodeException(path, ex);
        }
    }

    private List<DCtxt> collect(Iterator<?> pointers) {
        List<DCtxt> result = new ArrayList<DCtxt>();
        while (pointers.hasNext()) {
            result.add(new DCtxt(context, (Pointer) pointers.next()));
        }
        return result;
    }

    /**
     * The value of the node.
     */
    public class Var {

        /**
         * @return true if the node is a value: it has no child elements.
         */
        public boolean isVar() {
            for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
                if (child.getNodeType() == Node.ELEMENT_NODE) {
                    return false;
                }
            }
            return true;
        }

        /**
         * @return the text of the node.
         */
        public String getValue() {
            return node.getTextContent();
        }

        /**
         * @return the text of the node's first child of that name, or null.
         */
        public String getValue(String childName) {
            for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
                if (childName.equals(child.getNodeName())) {
                    return child.getTextContent();
                }
            }
            return null;
        }
    }

    /**
     * The options of the model.
     */
    public static class Opt {

        /**
         * Outside the tool no debug logging is configured.
         *
         * @return false.
         */
        public boolean getGlobalLogError() {
            return false;
        }
    }

}
