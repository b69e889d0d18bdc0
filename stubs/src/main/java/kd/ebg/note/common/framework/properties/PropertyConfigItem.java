package kd.ebg.note.common.framework.properties;

/**
 * Stand-in of the gateway platform: one extra bank property item of a bank version.
 */
public class PropertyConfigItem {
}
