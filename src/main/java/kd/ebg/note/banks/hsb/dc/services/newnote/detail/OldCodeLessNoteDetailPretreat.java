/*
 * Works as the complement of CodeLessNoteDetailPretreat, taking note detail requests whose
 * isNewECDS is anything other than "0". All four class hooks, doBiz and the descriptive getters
 * return null, so it names no implementation class.
 */
package kd.ebg.note.banks.hsb.dc.services.newnote.detail;

import kd.ebg.note.business.noteDetail.atomic.AbstractNoteDetailPretreatImpl;
import kd.ebg.note.business.noteDetail.bank.BankNoteDetailRequest;
import kd.ebg.note.business.noteDetail.bank.EBBankDetailResponse;
import kd.ebg.note.common.entity.biz.notedetail.NoteDetailRequest;

public class OldCodeLessNoteDetailPretreat extends AbstractNoteDetailPretreatImpl {
    @Override
    protected String getPreClass() {
        return null;
    }

    @Override
    protected String getReplyClass() {
        return null;
    }

    @Override
    protected String getHoldClass() {
        return null;
    }

    @Override
    protected String getInfoClass() {
        return null;
    }

    @Override
    public EBBankDetailResponse doBiz(BankNoteDetailRequest bankNoteDetailRequest) {
        return null;
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return null;
    }

    @Override
    public String getBizDesc() {
        return null;
    }

    @Override
    public boolean match(NoteDetailRequest noteDetailRequest) {
        String isNewECDS = noteDetailRequest.getBody().getIsNewECDS();
        // A null isNewECDS also lands here, because "0".equals(null) is false; only the exact
        // string "0" is rejected.
        if (!"0".equals(isNewECDS)){
            return true;
        }
        return false;
    }
}
