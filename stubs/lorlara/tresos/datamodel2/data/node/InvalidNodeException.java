package lorlara.tresos.datamodel2.data.node;

/**
 * Stand-in for the tresos data model's exception for a path that the model
 * cannot evaluate.
 */
public class InvalidNodeException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * @param path
     *            the path.
     * @param cause
     *            why it cannot be evaluated.
     */
    public InvalidNodeException(String path, Throwable cause) {
        super("Invalid path: " + path, cause);
    }

}
