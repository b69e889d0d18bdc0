package kd.ebg.egf.common.model.bank.login;

/**
 * Stand-in of the gateway platform: one field of the front machine login, with its default value
 * and settings.
 */
public class BankLoginConfig {
    private final String key;
    private final String defaultValue;
    private boolean integer;
    private long maxValueNum = Long.MAX_VALUE;
    private boolean readOnly;
    private boolean hidden;

    public BankLoginConfig(String key, String defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public BankLoginConfig set2Integer() {
        integer = true;
        return this;
    }

    public BankLoginConfig set2MaxValueNum(long maxValueNum) {
        this.maxValueNum = maxValueNum;
        return this;
    }

    public BankLoginConfig set2ReadOnly() {
        readOnly = true;
        return this;
    }

    public BankLoginConfig setHidden(boolean hidden) {
        this.hidden = hidden;
        return this;
    }

    public String getKey() {
        return key;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public boolean isInteger() {
        return integer;
    }

    public long getMaxValueNum() {
        return maxValueNum;
    }
}
