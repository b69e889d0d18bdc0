package kd.ebg.note.business.noteReceivable.bank;

import java.util.List;

import kd.ebg.note.common.model.NoteReceivableInfo;

/**
 * Stand-in of the gateway platform: the receivable note instructions as a service leaves them.
 */
public class EBBankNoteReceivableResponse {
    private final List<NoteReceivableInfo> infos;

    public EBBankNoteReceivableResponse(List<NoteReceivableInfo> infos) {
        this.infos = infos;
    }

    public List<NoteReceivableInfo> getNoteReceivableInfos() {
        return infos;
    }
}
