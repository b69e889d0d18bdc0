package kd.ebg.note.business.notePayable.bank;

import java.util.List;

import kd.ebg.note.common.model.NotePayableInfo;

/**
 * Stand-in of the gateway platform: one package of payable note instructions sent to a service.
 */
public class BankNotePayableRequest {
    private List<NotePayableInfo> infos;

    public BankNotePayableRequest(List<NotePayableInfo> infos) {
        this.infos = infos;
    }

    public List<NotePayableInfo> getNotePayableInfoList() {
        return infos;
    }

    public void setNotePayableInfoList(List<NotePayableInfo> infos) {
        this.infos = infos;
    }
}
