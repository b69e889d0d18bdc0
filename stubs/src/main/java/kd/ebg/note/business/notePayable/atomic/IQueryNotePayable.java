package kd.ebg.note.business.notePayable.atomic;

import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.note.business.notePayable.bank.BankNotePayableRequest;
import kd.ebg.note.business.notePayable.bank.EBBankNotePayableResponse;

/**
 * Stand-in of the gateway platform: a service that queries the outcome of payable note instructions.
 */
public interface IQueryNotePayable extends IBankService<BankNotePayableRequest, EBBankNotePayableResponse> {
}
