package kd.ebg.egf.common.exception;

/**
 * Stand-in of the gateway platform: the exception a bank service raises.
 */
public class EBServiceException extends RuntimeException {
    public EBServiceException(String message, Throwable cause) {
        super(message, cause);
    }
}
