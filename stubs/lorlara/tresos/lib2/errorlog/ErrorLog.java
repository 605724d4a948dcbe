package lorlara.tresos.lib2.errorlog;

import org.eclipse.core.runtime.IStatus;

/**
 * Stand-in for the error log of the tresos platform: prints each logged
 * status and its children with their texts to standard error.
 */
public final class ErrorLog {

    /** The error log. */
    public static final ErrorLog INSTANCE = new ErrorLog();

    private ErrorLog() {
    }

    /**
     * Prints the status, unless it is a mere container, and its children.
     *
     * @param status
     *            the status to log.
     */
    public void log(IStatus status) {
        if (status.getMessage().length() > 0) {
            System.err.println(status.getCode() + ": " + status.getMessage()
                + (status.getException() == null ? "" : " (" + status.getException() + ")"));
        }
        for (IStatus child : status.getChildren()) {
            log(child);
        }
    }

}
