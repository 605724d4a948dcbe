package lorlara.tresos.autosar2.api.ecuresource;

import lorlara.tresos.datamodel2.api.model.DCtxt;

/**
 * Interface for the ecuResourceFinders extension point. Given a list of
 * applicable ECU resource property file the best fit has to be chosen based on
 * the data in the model, e.g. module configurations on which a sub-module
 * depends.
 */
public interface IEcuResourceFinder {

    /**
     * Return the best fit from a list of candidates.
     * @param ctxt
     *            any context.
     * @param resourceProperties
     *            list of candidates.
     * @return best fitting properties or <b>null</b>.
     */
    public EcuResourceProperties findProperties(DCtxt ctxt,
                                                EcuResourceProperties[] resourceProperties);

}
