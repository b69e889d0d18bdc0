package kd.ebg.note.business.noteinfo.atomic;

import kd.ebg.note.business.codeless.CodelessService;
import kd.ebg.note.business.noteinfo.bank.BankNoteInfoRequest;
import kd.ebg.note.business.noteinfo.bank.EBBankNoteInfoResponse;
import kd.ebg.note.common.entity.biz.noteinfo.NoteInfoRequest;

/**
 * Stand-in of the gateway platform: a note info service that packs and parses its own messages.
 * An empty message is not sent, and parse then gets "".
 */
public abstract class AbstractNoteInfoImpl extends CodelessService<BankNoteInfoRequest, EBBankNoteInfoResponse> {

    public abstract boolean match(NoteInfoRequest noteInfoRequest);

    public abstract String pack(BankNoteInfoRequest bankNoteInfoRequest);

    public abstract EBBankNoteInfoResponse parse(BankNoteInfoRequest bankNoteInfoRequest, String s);

    @Override
    public EBBankNoteInfoResponse doBiz(BankNoteInfoRequest request) {
        String message = pack(request);
        String reply = message.isEmpty() ? "" : send(message);
        return parseAfterSend(() -> parse(request, reply), null);
    }
}
