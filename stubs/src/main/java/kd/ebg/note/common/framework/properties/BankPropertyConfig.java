package kd.ebg.note.common.framework.properties;

import java.util.List;

/**
 * Stand-in of the gateway platform: the extra bank properties of a bank version.
 */
public abstract class BankPropertyConfig {
    public abstract String getBankVersionID();

    public abstract List<PropertyConfigItem> getAllPropertyConfigItems();
}
