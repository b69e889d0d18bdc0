package kd.ebg.note.business.noteinfo.atomic.codeless;

import java.util.List;

import kd.ebg.note.business.noteinfo.atomic.AbstractNoteInfoImpl;
import kd.ebg.note.business.noteinfo.bank.BankNoteInfoRequest;
import kd.ebg.note.business.noteinfo.bank.EBBankNoteInfoResponse;
import kd.ebg.note.common.entity.biz.notedetail.Detail;

import org.jdom2.Element;

/**
 * Stand-in of the gateway platform: a codeless note info service. Its request is the request
 * body's properties, with the head only when isNeedHead; the reply's first dto is the note info.
 */
public abstract class CodelessAbstractNoteInfoImpl extends AbstractNoteInfoImpl {

    public boolean isNeedHead() {
        return false;
    }

    public EBBankNoteInfoResponse parserUtil(BankNoteInfoRequest request, String responStr) throws Exception {
        List<Element> dtos = replyDtos(responStr);
        if (dtos.isEmpty()) {
            return new EBBankNoteInfoResponse(null);
        }
        Detail detail = new Detail();
        copy(dtos.get(0), detail);
        return new EBBankNoteInfoResponse(detail);
    }

    @Override
    public EBBankNoteInfoResponse doBiz(BankNoteInfoRequest request) {
        String message = packCodeless(getBizCode(), getStructIdPacker(), "", properties("body", request.getBody()), isNeedHead());
        String reply = send(getSendMsg(message));
        return parseAfterSend(() -> parserUtil(request, reply), new EBBankNoteInfoResponse(null));
    }
}
