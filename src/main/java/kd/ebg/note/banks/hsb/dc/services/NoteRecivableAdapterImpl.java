/*
 * Routes codeless receivable-note operations for this bank in the same way as the payable adapter.
 * match accepts only an IsNewECDS of "0". Discount, endorse, sign-in, pledge, present payment and
 * cancel each map by class name to a codeless implementation. Every package key, including the
 * default, is the batch sequence ID, so all operations group requests by the same batch. Any other
 * IsNewECDS value, null included, falls to OldNoteRecivableAdapterImpl, whose match returns the
 * opposite result.
 */
package kd.ebg.note.banks.hsb.dc.services;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.note.banks.hsb.dc.services.newnote.receiable.cancel.CodelessCancelNoteReceivableImpl;
import kd.ebg.note.banks.hsb.dc.services.newnote.receiable.discount.CodelessDiscountNoteReceivableImpl;
import kd.ebg.note.banks.hsb.dc.services.newnote.receiable.endorse.CodelessEndorseNoteReceivableImpl;
import kd.ebg.note.banks.hsb.dc.services.newnote.receiable.payment.CodelessPaymentNoteReceivableImpl;
import kd.ebg.note.banks.hsb.dc.services.newnote.receiable.pledge.CodelessPledgeNoteReceivableImpl;
import kd.ebg.note.banks.hsb.dc.services.newnote.receiable.signin.CodelessSigninNoteReceivableImpl;
import kd.ebg.note.business.noteReceivable.atomic.AbstractNoteReceivablePretreatImpl;
import kd.ebg.note.business.noteReceivable.bank.BankNoteReceivableRequest;
import kd.ebg.note.business.noteReceivable.bank.EBBankNoteReceivableResponse;
import kd.ebg.note.common.model.NoteReceivableInfo;

//徽商银行-直联版：应收票据
public class NoteRecivableAdapterImpl extends AbstractNoteReceivablePretreatImpl {


    @Override
    protected String getDefautPackageKey(NoteReceivableInfo noteReceivableInfo) {
        return noteReceivableInfo.getBatchSeqId();//无特殊要求，直接使用批量唯一标识，自动分包
    }

    @Override
    protected String getNoteDiscountPackageKey(NoteReceivableInfo noteReceivableInfo) {
        // Discount requests share the batch key, so one batch of discounts forms one package.
        return noteReceivableInfo.getBatchSeqId();
    }

    @Override
    protected String getNoteDiscountImplClass() {
        // Returned as a name string from getName. The same class is registered in
        // HsbDcMetaDataImpl.getBizImplClasses.
        return CodelessDiscountNoteReceivableImpl.class.getName();
    }

    @Override
    protected String getNoteEndoresePackageKey(NoteReceivableInfo noteReceivableInfo) {
        // Endorsement packages are grouped by the batch sequence ID, the same as the default key.
        return noteReceivableInfo.getBatchSeqId();
    }

    @Override
    protected String getNoteEndoreseImplClass() {
        // Endorse maps to the codeless endorse class, which is referenced by fully qualified name.
        return CodelessEndorseNoteReceivableImpl.class.getName();
    }

    @Override
    protected String getNoteSignInPackageKey(NoteReceivableInfo noteReceivableInfo) {
        // Sign-in requests from one batch share a package through the batch ID.
        return noteReceivableInfo.getBatchSeqId();
    }

    @Override
    protected String getNoteSignInImplClass() {
        // Sign-in maps to the codeless sign-in class, which is also listed among the registered
        // service classes.
        return CodelessSigninNoteReceivableImpl.class.getName();
    }

    @Override
    protected String getPledgeNotePackageKey(NoteReceivableInfo noteReceivableInfo) {
        // Pledge requests are keyed by batch sequence ID, matching every other operation here.
        return noteReceivableInfo .getBatchSeqId();
    }

    @Override
    protected String getPledgeNoteImplClass() {
        // Pledge maps to the codeless pledge class, which is referenced by name.
        return CodelessPledgeNoteReceivableImpl.class.getName() ;
    }

    @Override
    protected String getPresentPaymentPackageKey(NoteReceivableInfo noteReceivableInfo) {
        // Present-payment packages are also grouped by the batch ID.
        return noteReceivableInfo.getBatchSeqId();
    }

    @Override
    protected String getPresentPaymentImplClass() {
        // Present payment maps to the codeless payment class, which is registered in
        // HsbDcMetaDataImpl.
        return CodelessPaymentNoteReceivableImpl.class.getName();
    }

    @Override
    protected String getRemovePledgePackageKey(NoteReceivableInfo noteReceivableInfo) {
        return noteReceivableInfo.getBatchSeqId() ;
    }

    @Override
    protected String getRemovePledgeImplClass() {
        return null;
    }

    @Override
    protected String getNoteDiscountAmountPackageKey(NoteReceivableInfo noteReceivableInfo) {
        return noteReceivableInfo.getBatchSeqId();
    }

    @Override
    protected String getNoteDiscountAmountImplClass() {
        return null;
    }

    @Override
    protected String getNoteCanclePackageKey(NoteReceivableInfo noteReceivableInfo) {
        // Cancel requests use the batch key, the same as the other receivable operations.
        return noteReceivableInfo.getBatchSeqId();
    }

    @Override
    protected String getNoteCancleImplClass() {
        // Cancel maps to the codeless cancel-receivable class, which is referenced by fully
        // qualified name.
        return CodelessCancelNoteReceivableImpl.class.getName();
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
        return ResManager.loadKDString("应收票据路由", "NoteRecivableAdapterImpl_0", "ebg-note-banks-gdb-dc", new Object[0]);
    }

    /**
     * The check is null-safe: a null IsNewECDS gives false here and true in the older adapter. For
     * example, "0" is handled here, while "1" goes to OldNoteRecivableAdapterImpl.
     */
    @Override
    public boolean match(NoteReceivableInfo noteReceivableInfo) {
        //徽商银行无码接入 IsNewECDS 值为 0
        if ("0".equals(noteReceivableInfo.getIsNewECDS())) {
            return true;
        }
        //老的走第二次路由
        return false;
    }
}
