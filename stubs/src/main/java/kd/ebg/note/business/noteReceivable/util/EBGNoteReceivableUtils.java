package kd.ebg.note.business.noteReceivable.util;

import java.util.List;

import kd.ebg.note.common.entity.biz.status.PaymentState;
import kd.ebg.note.common.model.NoteReceivableInfo;

/**
 * Stand-in of the gateway platform: sets the state of receivable note instructions.
 */
public class EBGNoteReceivableUtils {
    /**
     * Sets each note's status to the state's id and its bank message to msg. The bank's code is
     * not kept on the note.
     */
    public static void setPaymentState(List<NoteReceivableInfo> infos, PaymentState state, String code, String msg) {
        for (NoteReceivableInfo info : infos) {
            info.setStatus(state.getId());
            info.setBankMsg(msg);
        }
    }
}
