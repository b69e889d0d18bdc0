package kd.ebg.note.common.entity.biz.notedetail;

/**
 * Stand-in of the gateway platform: a detail query request: its body names the kind of notes asked for.
 */
public class NoteDetailRequest {
    private final Body body = new Body();

    public Body getBody() {
        return body;
    }

    public static class Body {
        private String tranType;
        private String isNewECDS;

        public String getTranType() {
            return tranType;
        }

        public void setTranType(String tranType) {
            this.tranType = tranType;
        }

        public String getIsNewECDS() {
            return isNewECDS;
        }

        public void setIsNewECDS(String isNewECDS) {
            this.isNewECDS = isNewECDS;
        }
    }
}
