package kd.ebg.note.business.noteReceivable.bank;

import java.util.List;

import kd.ebg.note.common.model.NoteReceivableInfo;

/**
 * Stand-in of the gateway platform: one package of receivable note instructions sent to a service.
 */
public class BankNoteReceivableRequest {
    private List<NoteReceivableInfo> infos;

    public BankNoteReceivableRequest(List<NoteReceivableInfo> infos) {
        this.infos = infos;
    }

    public List<NoteReceivableInfo> getNoteReceivableInfos() {
        return infos;
    }
}
