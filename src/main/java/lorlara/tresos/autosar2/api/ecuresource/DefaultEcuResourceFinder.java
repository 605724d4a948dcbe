package lorlara.tresos.autosar2.api.ecuresource;

import lorlara.tresos.autosar2.api.generated.operationstatus.EcuResourcesOperationStatus;
import lorlara.tresos.datamodel2.api.model.DCtxt;
import lorlara.tresos.datamodel2.data.node.InvalidNodeException;
import lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus;
import lorlara.tresos.lib2.errorlog.ErrorLog;
import lorlara.tresos.lib2.platform.AbstractExecutableExtension;
import lorlara.tresos.lib2.util.SystemProperties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.Platform;

/**
 * Default pattern matching implementation to find the applicable
 * EcuResourceProperties from a list of available properties.
 *
 * The finder requires "name" and "path" parameters of equal number and index:
 * each "pathX" must have a matching "nameX" with the same index, e.g.
 * "path2" with "name2". The number of parameters is not restricted and no
 * relation between the parameters is assumed.
 *
 * The matching algorithm of findProperties() iterates over all EcuResource-
 * Properties and for each property does the following: - check if property
 * has the required number of parameters, stop and continue with next
 * property otherwise - iterate over all parameters of finder and property
 * and check if they match - get value at path of finder, stop and continue
 * with next property if not equal value of parameter of property - choose
 * first resource for which all checks passed.
 */
public final class DefaultEcuResourceFinder extends AbstractExecutableExtension
    implements IEcuResourceFinder {

    /**
     * Prefix for name parameter, index must match the path parameter.
     */
    public static final String PARAM_NAME = "name";

    /**
     * Prefix for path parameter, index must match the name parameter.
     */
    public static final String PARAM_PATH = "path";

    private Map<String, String> parameters = null;

    private boolean initialized = false;

    /** {@inheritDoc} */
    @Override
    public EcuResourceProperties findProperties(DCtxt ctxt,
                                                EcuResourceProperties[] resourceProperties) {
        if (ctxt != null && resourceProperties != null &&
                resourceProperties.length >= 1) {
            if (!initializeParameters()) {
                return null;
            }
            int paramSize = parameters.size();
            for (EcuResourceProperties properties : resourceProperties) {
                Map<String, String> otherParams = properties.getParameters();
                if (paramSize == otherParams.size()) { // fast path
                    if (paramSize == 0) { // no parameters
                        return properties;
                    }
                    boolean allParamsMatched = true;
                    for (String name : parameters.keySet()) {
                        if (!otherParams.containsKey(name)) {
                            allParamsMatched = false;
                            break;
                        }
                        String path = parameters.get(name);
                        String value;
                        try {
                            value = getValue(ctxt, path);
                        } catch (InvalidNodeException ex) {
                            value = SystemProperties.getString(name, null);
                        }
                        String otherValue = otherParams.get(name);
                        if (value == null || !value.equals(otherValue)) {
                            allParamsMatched = false;
                            break;
                        }
                    }
                    if (allParamsMatched) {
                        return properties;
                    }
                }
            }
            return null;
        }
        return null;
    }

    private String getValue(DCtxt model, String schemaPath)
        throws InvalidNodeException {
        if (schemaPath == null) {
            return null;
        }
        List<DCtxt> nodes = null;
        if (model.isExisting(schemaPath)) {
            nodes = model.getFromSchema(schemaPath); // throws
        } else {
            // missing schema node is only logged in debug mode
            if (model.opt.getGlobalLogError() && Platform.inDebugMode()) {
                ErrorLog.INSTANCE.log(NodeOperationStatus
                    .NO_SCHEMA_NODE_4_PATH(schemaPath));
            }
        }
        if (nodes != null && nodes.size() >= 1) {
            DCtxt first = nodes.get(0);
            return first.var.isVar() ? first.var.getValue() : null;
        }
        return null;
    }

    /*
     * Check and store the parameters of the finder.
     */
    private synchronized boolean initializeParameters() {
        if (initialized) {
            return (parameters != null);
        }
        initialized = true;

        List<String> names = new ArrayList<String>();
        for (String param : getParameterNames()) {
            if (param == null || param.length() < 1) {
                ErrorLog.INSTANCE.log(EcuResourcesOperationStatus
                    .FINDER_INVALID_PARAMETER(param,
                                              this.getClass().getName(),
                                              getContributor()));
                return false;
            }
            if (names.contains(param)) {
                ErrorLog.INSTANCE.log(EcuResourcesOperationStatus
                    .FINDER_DUPLICATE_PARAMETER(param,
                                                this.getClass().getName(),
                                                getContributor()));
                return false;
            }
            names.add(param);
        }

        Map<String, String> tmpParams = new HashMap<String, String>();
        while (names.size() > 0) {
            // check that there is a "nameX" for each "pathX"
            // and vice versa and check the resulting pairs
            String current = names.remove(0);
            String name;
            String path;
            if (current.startsWith(PARAM_NAME)) { // has name
                name = current;
                current = PARAM_PATH + name.substring(PARAM_NAME.length());
                if (!names.contains(current)) {
                    ErrorLog.INSTANCE.log(EcuResourcesOperationStatus
                        .FINDER_INCOMPLETE_PARAMETER_PAIR(current,
                                                          this.getClass()
                                                          .getName(),
                                                          getContributor()));
                    return false;
                }
                path = current;
                names.remove(path);
            } else if (current.startsWith(PARAM_PATH)) { // has path
                path = current;
                current = PARAM_NAME + path.substring(PARAM_PATH.length());
                if (!names.contains(current)) {
                    ErrorLog.INSTANCE.log(EcuResourcesOperationStatus
                        .FINDER_INCOMPLETE_PARAMETER_PAIR(current,
                                                            this.getClass()
                                                            .getName(),
                                                            getContributor()));
                    return false;
                }
                name = current;
                names.remove(name);
            } else { // doesn't match any of the required parameters
                ErrorLog.INSTANCE.log(EcuResourcesOperationStatus
                    .FINDER_INVALID_PARAMETER(current, this.getClass().getName(),
                                              getContributor()));
                return false;
            }
            String nameValue = getParameterValue(name);
            if (nameValue == null || nameValue.length() < 1) {
                ErrorLog.INSTANCE.log(EcuResourcesOperationStatus
                    .FINDER_INVALID_PARAMETER_VALUE(name,
                                                    this.getClass().getName(),
                                                    getContributor()));
                return false;
            }
            String pathValue = getParameterValue(path);
            if (pathValue == null || pathValue.length() < 1) {
                ErrorLog.INSTANCE.log(EcuResourcesOperationStatus
                    .FINDER_INVALID_PARAMETER_VALUE(path,
                                                    this.getClass().getName(),
                                                    getContributor()));
                return false;
            }
            tmpParams.put(nameValue, pathValue);
        }
        parameters = tmpParams;
        return true;
    }

}
