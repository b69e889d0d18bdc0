package kd.ebg.note.business.notePayable.util;

import java.util.List;

import kd.ebg.note.common.entity.biz.status.PaymentState;
import kd.ebg.note.common.model.NotePayableInfo;

/**
 * Stand-in of the gateway platform: sets the state of payable note instructions.
 */
public class EBGNotePayableUtils {
    /**
     * Sets each note's status to the state's id and its bank message to msg. The bank's code is
     * not kept on the note.
     */
    public static void setPaymentState(List<NotePayableInfo> infos, PaymentState state, String code, String msg) {
        for (NotePayableInfo info : infos) {
            info.setStatus(state.getId());
            info.setBankMsg(msg);
        }
    }
}
