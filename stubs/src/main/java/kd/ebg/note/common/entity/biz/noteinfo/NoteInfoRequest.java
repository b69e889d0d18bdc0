package kd.ebg.note.common.entity.biz.noteinfo;

/**
 * Stand-in of the gateway platform: a note info request: its body names the note.
 */
public class NoteInfoRequest {
    private final Body body = new Body();

    public Body getBody() {
        return body;
    }

    public static class Body {
        private String billNo;
        private String isNewECDS;

        public String getBillNo() {
            return billNo;
        }

        public void setBillNo(String billNo) {
            this.billNo = billNo;
        }

        public String getIsNewECDS() {
            return isNewECDS;
        }

        public void setIsNewECDS(String isNewECDS) {
            this.isNewECDS = isNewECDS;
        }
    }
}
