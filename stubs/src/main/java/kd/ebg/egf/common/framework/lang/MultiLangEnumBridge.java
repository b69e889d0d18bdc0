package kd.ebg.egf.common.framework.lang;

/**
 * Stand-in of the gateway platform: a multi-language text of a login field. The host here shows
 * no such text, so nothing is kept.
 */
public class MultiLangEnumBridge {
    public MultiLangEnumBridge(String text, String key, String project) {
    }
}
