package kd.ebg.note.business.noteinfo.bank;

import kd.ebg.note.common.entity.biz.notedetail.Detail;

/**
 * Stand-in of the gateway platform: the note info found; null when there is none.
 */
public class EBBankNoteInfoResponse {
    private final Detail detail;

    public EBBankNoteInfoResponse(Detail detail) {
        this.detail = detail;
    }

    public Detail getDetail() {
        return detail;
    }
}
