package lorlara.tresos.lib2.api.log;

import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.ResourceHandler;

import java.text.MessageFormat;
import java.util.Date;

/**
 * Stand-in for the tresos platform's base of generated statuses: the text of a
 * status is the one of its code in the bundle that the subclass names,
 * formatted with the status' parameters.
 */
public abstract class APIOperationStatus extends OperationStatus {

    private final String code;

    private final Object[] parameters;

    /**
     * Creates a status.
     *
     * @param code
     *            the code, the key of its text in the bundle.
     * @param severity
     *            the severity.
     * @param parameters
     *            the values for the text's placeholders.
     * @param userStatus
     *            whether the status is meant for the user.
     */
    protected APIOperationStatus(String code, int severity, Object[] parameters,
                                 boolean userStatus) {
        this(code, severity, parameters, userStatus, new Date());
    }

    /**
     * Creates a status.
     *
     * @param code
     *            the code, the key of its text in the bundle.
     * @param severity
     *            the severity.
     * @param parameters
     *            the values for the text's placeholders.
     * @param userStatus
     *            whether the status is meant for the user.
     * @param timestamp
     *            when the status was created.
     */
    protected APIOperationStatus(String code, int severity, Object[] parameters,
                                 boolean userStatus, Date timestamp) {
        super(severity, Integer.parseInt(code), "");
        this.code = code;
        this.parameters = parameters;
    }

    /**
     * @return the name under which the bundle of the texts is registered.
     */
    public abstract String getResourceBundleName();

    /** {@inheritDoc} */
    @Override
    public String getMessage() {
        String text = ResourceHandler.getResourceBundle(getResourceBundleName()).getString(code);
        return MessageFormat.format(text, parameters);
    }

    /**
     * @param withCode
     *            whether the text starts with the code.
     * @return the text of the status.
     */
    public String getDetailedMessage(boolean withCode) {
        return withCode ? code + ": " + getMessage() : getMessage();
    }

}
