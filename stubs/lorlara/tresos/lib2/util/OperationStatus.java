package lorlara.tresos.lib2.util;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;

/**
 * Stand-in for the operation status of the tresos platform: an IStatus that
 * holds child statuses and takes the worst severity among them.
 */
public class OperationStatus extends MultiStatus {

    /** The id under which the statuses are reported. */
    public static final String PLUGIN_ID = "lorlara.tresos.lib2";

    /**
     * Creates a status.
     *
     * @param severity
     *            the severity.
     * @param code
     *            the code.
     * @param message
     *            the text, empty for a mere container.
     */
    public OperationStatus(int severity, int code, String message) {
        super(PLUGIN_ID, code, message, null);
        setSeverity(severity);
    }

    /**
     * @return a new, empty status without errors.
     */
    public static OperationStatus getOkStatus() {
        return new OperationStatus(IStatus.OK, 0, "");
    }

    /**
     * Adds a child status.
     *
     * @param status
     *            the child.
     */
    public void addStatus(IStatus status) {
        add(status);
    }

    /**
     * Adds a child status with the exception that caused it.
     *
     * @param status
     *            the child.
     * @param throwable
     *            the cause.
     */
    public void addStatus(OperationStatus status, Throwable throwable) {
        status.setException(throwable);
        add(status);
    }

    /**
     * @return true if neither this status nor a child is worse than OK.
     */
    public boolean isOk() {
        return isOK();
    }

}
