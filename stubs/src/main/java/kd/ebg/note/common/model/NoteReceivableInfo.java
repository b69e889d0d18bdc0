package kd.ebg.note.common.model;

/**
 * Stand-in of the gateway platform: a receivable note instruction.
 */
public class NoteReceivableInfo extends NoteBaseInfo {
}
