package lorlara.tresos.lib2.util.eclipse;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the tresos platform's registry of status codes and their
 * severities.
 */
public final class OperationStatusRegistry {

    private static final Map<String, Integer> SEVERITIES = new HashMap<String, Integer>();

    private OperationStatusRegistry() {
    }

    /**
     * Registers a status code.
     *
     * @return the code.
     */
    public static synchronized String register(Class<?> statusClass, String name, String code,
                                               int severity) {
        SEVERITIES.put(statusClass.getName() + ":" + code, severity);
        return code;
    }

    /**
     * @return the severity registered for the code.
     */
    public static synchronized int getSeverity(Class<?> statusClass, String code) {
        return SEVERITIES.get(statusClass.getName() + ":" + code);
    }

}
