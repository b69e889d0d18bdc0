package kd.ebg.note.business.noteReceivable.atomic;

import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.note.business.noteReceivable.bank.BankNoteReceivableRequest;
import kd.ebg.note.business.noteReceivable.bank.EBBankNoteReceivableResponse;

/**
 * Stand-in of the gateway platform: a service that queries the outcome of receivable note instructions.
 */
public interface IQueryNoteReceivable extends IBankService<BankNoteReceivableRequest, EBBankNoteReceivableResponse> {
}
