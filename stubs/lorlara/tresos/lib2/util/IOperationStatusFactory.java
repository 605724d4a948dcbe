package lorlara.tresos.lib2.util;

import java.util.Date;

/**
 * Stand-in for the tresos platform's factory of operation statuses.
 *
 * @param <T>
 *            the status class created.
 */
public interface IOperationStatusFactory<T extends OperationStatus> {

    /**
     * @return a new status with the given code and parameters.
     */
    T newStatus(String code, Object[] parameters);

    /**
     * @return a new status with the given code, parameters and time stamp.
     */
    T newStatus(String code, Object[] parameters, Date timestamp);

}
