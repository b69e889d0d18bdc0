package kd.ebg.egf.common.framework.bank.api;

/**
 * Stand-in of the gateway platform: a bank service that the platform registers and calls.
 */
public interface IBankService<R, S> {
    S doBiz(R request);

    String getDeveloper();

    String getBizCode();

    String getBizDesc();
}
