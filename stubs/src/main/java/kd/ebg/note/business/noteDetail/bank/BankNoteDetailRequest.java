package kd.ebg.note.business.noteDetail.bank;

import kd.ebg.note.common.entity.biz.notedetail.NoteDetailRequest;

/**
 * Stand-in of the gateway platform: a detail query as a service gets it.
 */
public class BankNoteDetailRequest extends NoteDetailRequest {
}
