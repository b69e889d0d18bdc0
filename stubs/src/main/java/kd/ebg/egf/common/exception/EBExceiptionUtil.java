package kd.ebg.egf.common.exception;

/**
 * Stand-in of the gateway platform: builds the exceptions that services throw.
 */
public class EBExceiptionUtil {
    public static EBServiceException serviceException(String message) {
        return new EBServiceException(message, null);
    }
}
