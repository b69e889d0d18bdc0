/*
 * Routes note detail requests whose isNewECDS is exactly "0" to CodelessNoteDetailImpl, the only
 * class this pretreat names. The pre, hold and info class hooks, doBiz and the descriptive getters
 * all return null.
 */
package kd.ebg.note.banks.hsb.dc.services.newnote.detail;

import kd.ebg.note.business.noteDetail.atomic.AbstractNoteDetailPretreatImpl;
import kd.ebg.note.business.noteDetail.bank.BankNoteDetailRequest;
import kd.ebg.note.business.noteDetail.bank.EBBankDetailResponse;
import kd.ebg.note.common.entity.biz.notedetail.NoteDetailRequest;

public class CodeLessNoteDetailPretreat extends AbstractNoteDetailPretreatImpl {
    @Override
    protected String getPreClass() {
        return null;
    }

    @Override
    protected String getReplyClass() {
        return CodelessNoteDetailImpl.class.getName();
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
        // A null or any other isNewECDS value fails here and matches OldCodeLessNoteDetailPretreat
        // instead, so every request matches exactly one of the two.
        return "0".equals(noteDetailRequest.getBody().getIsNewECDS());
    }
}
