package lorlara.tresos.datamodel2.generated.operationstatus;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Stand-in for the tresos data model's statuses.
 */
public class NodeOperationStatus extends Status {

    private NodeOperationStatus(String message) {
        super(IStatus.ERROR, "lorlara.tresos.datamodel2", message);
    }

    /**
     * @return the status for a path without a schema node.
     */
    public static NodeOperationStatus NO_SCHEMA_NODE_4_PATH(String path) {
        return new NodeOperationStatus("No schema node for path " + path);
    }

}
