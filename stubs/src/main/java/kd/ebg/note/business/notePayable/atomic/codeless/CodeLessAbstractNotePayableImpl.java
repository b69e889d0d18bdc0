package kd.ebg.note.business.notePayable.atomic.codeless;

import java.util.List;

import kd.ebg.note.business.codeless.CodelessService;
import kd.ebg.note.business.notePayable.atomic.IQueryNotePayable;
import kd.ebg.note.business.notePayable.bank.BankNotePayableRequest;
import kd.ebg.note.business.notePayable.bank.EBBankNotePayableResponse;
import kd.ebg.note.business.notePayable.util.EBGNotePayableUtils;
import kd.ebg.note.common.model.NotePayableInfo;

/**
 * Stand-in of the gateway platform: a codeless service for payable note instructions. One request
 * carries the package's notes as dtos; req_no is their batch sequence ID.
 */
public abstract class CodeLessAbstractNotePayableImpl extends CodelessService<BankNotePayableRequest, EBBankNotePayableResponse> {

    /**
     * Notes a request at most; 0 or less: one note a request.
     */
    public abstract int getBatchSize();

    /**
     * The service that queries the outcome of this one's instructions.
     */
    public abstract Class<? extends IQueryNotePayable> defaultQueryClass();

    public boolean isParserAuto() {
        return true;
    }

    public List<NotePayableInfo> parse(BankNotePayableRequest request, String responseStr) {
        return parserUtil(request, responseStr);
    }

    public List<NotePayableInfo> parserUtil(BankNotePayableRequest request, String responseStr) {
        return parseNotes(responseStr, request.getNotePayableInfoList(),
                (notes, state) -> EBGNotePayableUtils.setPaymentState(notes, state, "", notes.get(0).getBankMsg()));
    }

    @Override
    public EBBankNotePayableResponse doBiz(BankNotePayableRequest request) {
        List<NotePayableInfo> infos = request.getNotePayableInfoList();
        String reply = send(getSendMsg(packCodeless(getBizCode(), getStructIdPacker(), infos.get(0).getBatchSeqId(), dtos(infos), true)));
        return new EBBankNotePayableResponse(parseAfterSend(() -> isParserAuto() ? parserUtil(request, reply) : parse(request, reply), infos));
    }
}
