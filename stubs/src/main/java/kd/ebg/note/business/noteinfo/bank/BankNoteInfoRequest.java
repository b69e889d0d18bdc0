package kd.ebg.note.business.noteinfo.bank;

import kd.ebg.note.common.entity.biz.noteinfo.NoteInfoRequest;

/**
 * Stand-in of the gateway platform: a note info request as a service gets it.
 */
public class BankNoteInfoRequest extends NoteInfoRequest {
}
