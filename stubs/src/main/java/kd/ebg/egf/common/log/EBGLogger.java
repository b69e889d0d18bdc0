package kd.ebg.egf.common.log;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Stand-in of the gateway platform: its logger, over java.util.logging.
 */
public class EBGLogger {
    private final Logger logger;

    private EBGLogger(Logger logger) {
        this.logger = logger;
    }

    public static EBGLogger getInstance() {
        return new EBGLogger(Logger.getGlobal());
    }

    public EBGLogger getLogger(Class<?> type) {
        return new EBGLogger(Logger.getLogger(type.getName()));
    }

    public void info(String message, Throwable throwable) {
        logger.log(Level.INFO, message, throwable);
    }
}
