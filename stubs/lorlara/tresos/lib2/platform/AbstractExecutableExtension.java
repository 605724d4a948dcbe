package lorlara.tresos.lib2.platform;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;

/**
 * Stand-in for the tresos platform's base of executable extensions: keeps the
 * contributing plug-in and the <code>&lt;parameter&gt;</code> pairs that the
 * extension registry hands to {@link #setInitializationData}.
 */
public abstract class AbstractExecutableExtension implements IExecutableExtension {

    private final Map<String, String> parameters = new LinkedHashMap<String, String>();

    private String contributor;

    /** {@inheritDoc} */
    @Override
    public void setInitializationData(IConfigurationElement config, String propertyName,
                                      Object data) {
        contributor = config.getContributor().getName();
        if (data instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) data).entrySet()) {
                parameters.put((String) entry.getKey(), (String) entry.getValue());
            }
        }
    }

    /**
     * @return the names of the parameters.
     */
    public Collection<String> getParameterNames() {
        return parameters.keySet();
    }

    /**
     * @return the value of the named parameter, or null.
     */
    public String getParameterValue(String name) {
        return parameters.get(name);
    }

    /**
     * @return the id of the plug-in that contributed the extension.
     */
    public String getContributor() {
        return contributor;
    }

}
