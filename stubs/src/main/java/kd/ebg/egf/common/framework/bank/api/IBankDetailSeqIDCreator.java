package kd.ebg.egf.common.framework.bank.api;

/**
 * Stand-in of the gateway platform: a bank version's creator of detail sequence IDs.
 */
public interface IBankDetailSeqIDCreator {
}
