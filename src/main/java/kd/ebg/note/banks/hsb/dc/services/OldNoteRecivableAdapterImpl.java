/*
 * Catches receivable-note requests that the codeless adapter does not take. match is false only
 * when IsNewECDS is "0" and true for every other value, including null. Every operation's package
 * key is the batch sequence ID, the same as in NoteRecivableAdapterImpl. Requests on either path
 * are therefore grouped into packages by batch in the same way. Any change to the "0" test here
 * has to be mirrored in the codeless adapter, or some requests would match both adapters or
 * neither.
 */
package kd.ebg.note.banks.hsb.dc.services;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.note.business.noteReceivable.atomic.AbstractNoteReceivablePretreatImpl;
import kd.ebg.note.business.noteReceivable.bank.BankNoteReceivableRequest;
import kd.ebg.note.business.noteReceivable.bank.EBBankNoteReceivableResponse;
import kd.ebg.note.common.model.NoteReceivableInfo;

//徽商银行-直联版：应收票据（老指令）
public class OldNoteRecivableAdapterImpl extends AbstractNoteReceivablePretreatImpl {


    @Override
    protected String getDefautPackageKey(NoteReceivableInfo noteReceivableInfo) {
        return noteReceivableInfo.getBatchSeqId();//无特殊要求，直接使用批量唯一标识，自动分包
    }

    @Override
    protected String getNoteDiscountPackageKey(NoteReceivableInfo noteReceivableInfo) {
        // Discount packages are grouped by batch sequence ID, the same as on the codeless path.
        return noteReceivableInfo.getBatchSeqId();
    }

    @Override
    protected String getNoteDiscountImplClass() {
        return null;
    }

    @Override
    protected String getNoteEndoresePackageKey(NoteReceivableInfo noteReceivableInfo) {
        // Endorsement requests from one batch share a package.
        return noteReceivableInfo.getBatchSeqId();
    }

    @Override
    protected String getNoteEndoreseImplClass() {
        return null;
    }

    @Override
    protected String getNoteSignInPackageKey(NoteReceivableInfo noteReceivableInfo) {
        // Sign-in packages use the batch key.
        return noteReceivableInfo.getBatchSeqId();
    }

    @Override
    protected String getNoteSignInImplClass() {
        return null;
    }

    @Override
    protected String getPledgeNotePackageKey(NoteReceivableInfo noteReceivableInfo) {
        // Pledge requests are keyed by batch ID, the same as every other operation in this class.
        return noteReceivableInfo .getBatchSeqId();
    }

    @Override
    protected String getPledgeNoteImplClass() {
        return null ;
    }

    @Override
    protected String getPresentPaymentPackageKey(NoteReceivableInfo noteReceivableInfo) {
        // Present-payment packages are grouped by the batch sequence ID.
        return noteReceivableInfo.getBatchSeqId();
    }

    @Override
    protected String getPresentPaymentImplClass() {
        return null;
    }

    @Override
    protected String getRemovePledgePackageKey(NoteReceivableInfo noteReceivableInfo) {
        // Remove-pledge requests use the same batch key.
        return noteReceivableInfo.getBatchSeqId() ;
    }

    @Override
    protected String getRemovePledgeImplClass() {
        return null;
    }

    @Override
    protected String getNoteDiscountAmountPackageKey(NoteReceivableInfo noteReceivableInfo) {
        // Discount-amount packages share the batch ID key as well.
        return noteReceivableInfo.getBatchSeqId();
    }

    @Override
    protected String getNoteDiscountAmountImplClass() {
        return null;
    }

    @Override
    protected String getNoteCanclePackageKey(NoteReceivableInfo noteReceivableInfo) {
        // Cancel packages are keyed by batch ID, which matches the default key.
        return noteReceivableInfo.getBatchSeqId();
    }

    @Override
    protected String getNoteCancleImplClass() {
        return null;
    }

    @Override
    public EBBankNoteReceivableResponse doBiz(BankNoteReceivableRequest requestParam) {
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
        return ResManager.loadKDString("应收票据路由", "OldNoteRecivableAdapterImpl_0", "ebg-note-banks-hsb-dc", new Object[0]);
    }

    /**
     * This is the inverse of NoteRecivableAdapterImpl.match. "0" gives false here and true there,
     * while "1" or null gives true here. Each receivable request thus matches exactly one of the
     * two adapters.
     */
    @Override
    public boolean match(NoteReceivableInfo noteReceivableInfo) {
        //徽商银行无码接入 IsNewECDS 值为 0
        if ("0".equals(noteReceivableInfo.getIsNewECDS())) {
            return false;
        }
        //老的走第二次路由
        return true;
    }
}
