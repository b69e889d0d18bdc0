package kd.ebg.note.common.entity.biz.status;

/**
 * Stand-in of the gateway platform: the state of a note's instruction, with the id kept in the
 * note's status. FAIL's id 13 is read by the plug-in; the others are this stand-in's own.
 */
public enum PaymentState {
    SUCCESS(11), FAIL(13), SUBMITED(12), UNKNOWN(14);

    private final int id;

    PaymentState(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
