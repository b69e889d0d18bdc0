package kd.ebg.note.common.model;

/**
 * Stand-in of the gateway platform: a payable note instruction.
 */
public class NotePayableInfo extends NoteBaseInfo {
}
