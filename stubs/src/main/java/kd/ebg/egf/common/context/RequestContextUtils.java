package kd.ebg.egf.common.context;

/**
 * Stand-in of the gateway platform: reads the bank parameters of the current request context.
 */
public class RequestContextUtils {
    public static String getCharset() {
        return getBankParameterValue("charset");
    }

    public static String getBankParameterValue(String key) {
        return EBContext.getContext().getBankParameters().get(key);
    }
}
