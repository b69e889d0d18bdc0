package kd.ebg.note.business.noteDetail.atomic;

import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.note.business.noteDetail.bank.BankNoteDetailRequest;
import kd.ebg.note.business.noteDetail.bank.EBBankDetailResponse;
import kd.ebg.note.common.entity.biz.notedetail.NoteDetailRequest;

/**
 * Stand-in of the gateway platform: a router of detail queries. It names the class of the
 * service for each kind of detail query.
 */
public abstract class AbstractNoteDetailPretreatImpl implements IBankService<BankNoteDetailRequest, EBBankDetailResponse> {

    public abstract boolean match(NoteDetailRequest noteDetailRequest);

    protected abstract String getPreClass();

    protected abstract String getReplyClass();

    protected abstract String getHoldClass();

    protected abstract String getInfoClass();

    /**
     * The implementation class name (null: none) of a kind of detail query: pre, reply, hold or
     * info.
     */
    public String getImplClass(String kind) {
        switch (kind) {
            case "pre":
                return getPreClass();
            case "reply":
                return getReplyClass();
            case "hold":
                return getHoldClass();
            case "info":
                return getInfoClass();
            default:
                throw new IllegalArgumentException("unknown detail kind: " + kind);
        }
    }
}
