/*
 * Routes codeless payable-note operations for this bank. match accepts a request only when
 * IsNewECDS is "0". For each operation (accept, receive, register, revocation, cancel), it names a
 * codeless implementation class. Every package key is the batch sequence ID, so all operations
 * group requests by batch. Any other IsNewECDS value, null included, is claimed by
 * OldNotePayableAdapterImpl, whose match returns the opposite result.
 */
package kd.ebg.note.banks.hsb.dc.services;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.note.banks.hsb.dc.services.newnote.payable.accept.CodelessAcceptNotePayableImpl;
import kd.ebg.note.banks.hsb.dc.services.newnote.payable.cancel.CodelessCancelNotePayableImpl;
import kd.ebg.note.banks.hsb.dc.services.newnote.payable.receive.CodelessReceiveNotePayableImpl;
import kd.ebg.note.banks.hsb.dc.services.newnote.payable.register.CodelessRegisterNotePayableImpl;
import kd.ebg.note.banks.hsb.dc.services.newnote.payable.revocation.CodelessRevocationNotePayableImpl;
import kd.ebg.note.business.notePayable.atomic.AbstractNotePayablePretreatImpl;
import kd.ebg.note.business.notePayable.bank.BankNotePayableRequest;
import kd.ebg.note.business.notePayable.bank.EBBankNotePayableResponse;
import kd.ebg.note.common.model.NotePayableInfo;

//徽商银行-直联版：应付票据
public class NotePayableAdapterImpl extends AbstractNotePayablePretreatImpl {


    @Override
    protected String getDefautPackageKey(NotePayableInfo notePayableInfo) {
        return notePayableInfo.getBatchSeqId();//无特殊要求，直接使用批量唯一标识，自动分包
    }

    @Override
    protected String getRemitAcceptImplClass() {
        // Returned as a fully qualified name string from getName. The name therefore follows the
        // class if it is renamed or moved, and the same class is also listed in
        // HsbDcMetaDataImpl.getBizImplClasses.
        return CodelessAcceptNotePayableImpl.class.getName();
    }

    @Override
    protected String getRemitAcceptPackageKey(NotePayableInfo notePayableInfo) {
        // Uses the same batch key as the default, so acceptance requests from one batch land in
        // one package.
        return notePayableInfo.getBatchSeqId();
    }


    @Override
    protected String getRemitReceiveImplClass() {
        // Receive maps to the codeless receive class, again returned by name rather than as a
        // Class object.
        return CodelessReceiveNotePayableImpl.class.getName();
    }

    @Override
    protected String getRemitReceivePackageKey(NotePayableInfo notePayableInfo) {
        return notePayableInfo.getBatchSeqId();
    }

    @Override
    protected String getRemitRegisterImplClass() {
        // Register maps to the codeless register class, which is listed among the service classes
        // in HsbDcMetaDataImpl.
        return CodelessRegisterNotePayableImpl.class.getName();
    }

    @Override
    protected String getRemitRegisterPackageKey(NotePayableInfo notePayableInfo) {
        return notePayableInfo.getBatchSeqId();
    }

    @Override
    protected String getRemitRevocationImplClass() {
        // Revocation maps to the codeless revocation class, and its package key below is also the
        // batch ID.
        return CodelessRevocationNotePayableImpl.class.getName();
    }

    @Override
    protected String getRemitRevocationPackageKey(NotePayableInfo notePayableInfo) {
        return notePayableInfo.getBatchSeqId();
    }

    @Override
    protected String getNoteCancleImplClass() {
        // Cancel maps to the codeless cancel class, and like the other operations it is keyed by
        // batch ID.
        return CodelessCancelNotePayableImpl.class.getName();
    }

    @Override
    protected String getNoteCanclePackageKey(NotePayableInfo notePayableInfo) {
        return notePayableInfo.getBatchSeqId();
    }

    @Override
    public EBBankNotePayableResponse doBiz(BankNotePayableRequest requestParam) {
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
        return ResManager.loadKDString("应付票据路由", "NotePayableAdapterImpl_0", "ebg-note-banks-gdb-dc", new Object[0]);
    }

    /**
     * The check is null-safe: "0".equals(null) is false, so a missing IsNewECDS goes to the older
     * adapter. For example, "0" gives true here, while "1" gives false here and true in
     * OldNotePayableAdapterImpl.
     */
    @Override
    public boolean match(NotePayableInfo notePayableInfo) {
        //徽商银行无码接入 IsNewECDS 值为 0
        if ("0".equals(notePayableInfo.getIsNewECDS())) {
            return true;
        }
        //老的走第二次路由
        return false;
    }
}
