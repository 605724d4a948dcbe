package lorlara.tresos.lib2.util;

import org.eclipse.core.runtime.IStatus;

/**
 * Stand-in for the tresos platform's exception that carries a status.
 */
public class InvalidOperationException extends Exception {

    private static final long serialVersionUID = 1L;

    private final IStatus status;

    /**
     * @param status
     *            the status that tells what went wrong.
     */
    public InvalidOperationException(IStatus status) {
        super(status.getMessage());
        this.status = status;
    }

    /**
     * @return the status that tells what went wrong.
     */
    public IStatus getStatus() {
        return status;
    }

}
