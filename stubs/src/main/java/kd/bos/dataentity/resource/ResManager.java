package kd.bos.dataentity.resource;

/**
 * Stand-in of the gateway platform: multi-language resources. This stand-in has no resource
 * bundles, so a text is returned as written in the code, formatted with its arguments if any.
 */
public class ResManager {
    public static String loadKDString(String text, String key, String project, Object... args) {
        return args == null || args.length == 0 ? text : String.format(text, args);
    }
}
