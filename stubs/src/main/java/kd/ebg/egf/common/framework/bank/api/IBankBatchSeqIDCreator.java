package kd.ebg.egf.common.framework.bank.api;

/**
 * Stand-in of the gateway platform: a bank version's creator of batch sequence IDs.
 */
public interface IBankBatchSeqIDCreator {
}
