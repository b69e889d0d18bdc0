package kd.ebg.note.business.noteReceivable.atomic.codeless;

import java.util.List;

import kd.ebg.note.business.codeless.CodelessService;
import kd.ebg.note.business.noteReceivable.atomic.IQueryNoteReceivable;
import kd.ebg.note.business.noteReceivable.bank.BankNoteReceivableRequest;
import kd.ebg.note.business.noteReceivable.bank.EBBankNoteReceivableResponse;
import kd.ebg.note.business.noteReceivable.util.EBGNoteReceivableUtils;
import kd.ebg.note.common.model.NoteReceivableInfo;

/**
 * Stand-in of the gateway platform: a codeless service for receivable note instructions. One request
 * carries the package's notes as dtos; req_no is their batch sequence ID.
 */
public abstract class CodeLessAbstractNoteReceivableImpl extends CodelessService<BankNoteReceivableRequest, EBBankNoteReceivableResponse> {

    /**
     * Notes a request at most; 0 or less: one note a request.
     */
    public abstract int getBatchSize();

    /**
     * The service that queries the outcome of this one's instructions.
     */
    public abstract Class<? extends IQueryNoteReceivable> defaultQueryClass();

    public boolean isParserAuto() {
        return true;
    }

    public List<NoteReceivableInfo> parse(BankNoteReceivableRequest request, String responseStr) throws Exception {
        return parserUtil(request, responseStr);
    }

    public List<NoteReceivableInfo> parserUtil(BankNoteReceivableRequest request, String responseStr) throws Exception {
        return parseNotes(responseStr, request.getNoteReceivableInfos(),
                (notes, state) -> EBGNoteReceivableUtils.setPaymentState(notes, state, "", notes.get(0).getBankMsg()));
    }

    @Override
    public EBBankNoteReceivableResponse doBiz(BankNoteReceivableRequest request) {
        List<NoteReceivableInfo> infos = request.getNoteReceivableInfos();
        String reply = send(getSendMsg(packCodeless(getBizCode(), getStructIdPacker(), infos.get(0).getBatchSeqId(), dtos(infos), true)));
        return new EBBankNoteReceivableResponse(parseAfterSend(() -> isParserAuto() ? parserUtil(request, reply) : parse(request, reply), infos));
    }
}
