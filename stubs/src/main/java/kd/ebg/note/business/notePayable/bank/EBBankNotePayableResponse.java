package kd.ebg.note.business.notePayable.bank;

import java.util.List;

import kd.ebg.note.common.model.NotePayableInfo;

/**
 * Stand-in of the gateway platform: the payable note instructions as a service leaves them.
 */
public class EBBankNotePayableResponse {
    private final List<NotePayableInfo> infos;

    public EBBankNotePayableResponse(List<NotePayableInfo> infos) {
        this.infos = infos;
    }

    public List<NotePayableInfo> getNotePayableInfos() {
        return infos;
    }
}
