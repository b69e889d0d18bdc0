package kd.ebg.note.common.entity.biz.notedetail;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in of the gateway platform: one note of a detail query, with its endorsement history.
 */
public class Detail {
    private String billNo;
    private String cirStatus;
    private String applicantAcName;
    private String applicantAcNo;
    private String applicantBankCnaps;
    private String acceptorBankName;
    private List<NoteSidesInfo> noteSidesInfos = new ArrayList<>();

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public String getCirStatus() {
        return cirStatus;
    }

    public void setCirStatus(String cirStatus) {
        this.cirStatus = cirStatus;
    }

    public String getApplicantAcName() {
        return applicantAcName;
    }

    public void setApplicantAcName(String applicantAcName) {
        this.applicantAcName = applicantAcName;
    }

    public String getApplicantAcNo() {
        return applicantAcNo;
    }

    public void setApplicantAcNo(String applicantAcNo) {
        this.applicantAcNo = applicantAcNo;
    }

    public String getApplicantBankCnaps() {
        return applicantBankCnaps;
    }

    public void setApplicantBankCnaps(String applicantBankCnaps) {
        this.applicantBankCnaps = applicantBankCnaps;
    }

    public String getAcceptorBankName() {
        return acceptorBankName;
    }

    public void setAcceptorBankName(String acceptorBankName) {
        this.acceptorBankName = acceptorBankName;
    }

    public List<NoteSidesInfo> getNoteSidesInfos() {
        return noteSidesInfos;
    }

    public void setNoteSidesInfos(List<NoteSidesInfo> noteSidesInfos) {
        this.noteSidesInfos = noteSidesInfos;
    }
}
