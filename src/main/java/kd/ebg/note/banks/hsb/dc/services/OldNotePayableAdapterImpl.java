/*
 * Catches payable-note requests that the codeless adapter does not take. match is false only when
 * IsNewECDS is "0" and true for any other value, null included. Each package key is the batch
 * sequence ID, the same as in NotePayableAdapterImpl, so both routing paths group requests by
 * batch in the same way.
 */
package kd.ebg.note.banks.hsb.dc.services;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.note.business.notePayable.atomic.AbstractNotePayablePretreatImpl;
import kd.ebg.note.business.notePayable.bank.BankNotePayableRequest;
import kd.ebg.note.business.notePayable.bank.EBBankNotePayableResponse;
import kd.ebg.note.common.model.NotePayableInfo;

//徽商银行-直联版：应付票据（老指令）
public class OldNotePayableAdapterImpl extends AbstractNotePayablePretreatImpl {


    @Override
    protected String getDefautPackageKey(NotePayableInfo notePayableInfo) {
        return notePayableInfo.getBatchSeqId();//无特殊要求，直接使用批量唯一标识，自动分包
    }

    @Override
    protected String getRemitAcceptImplClass() {
        return null;
    }

    @Override
    protected String getRemitAcceptPackageKey(NotePayableInfo notePayableInfo) {
        // The batch key is kept identical to NotePayableAdapterImpl, so acceptance packages are
        // split the same way on either path.
        return notePayableInfo.getBatchSeqId();
    }


    @Override
    protected String getRemitReceiveImplClass() {
        return null;
    }

    @Override
    protected String getRemitReceivePackageKey(NotePayableInfo notePayableInfo) {
        // Receive packages also use the batch sequence ID.
        return notePayableInfo.getBatchSeqId();
    }

    @Override
    protected String getRemitRegisterImplClass() {
        return null;
    }

    @Override
    protected String getRemitRegisterPackageKey(NotePayableInfo notePayableInfo) {
        // Register packages are grouped by the batch ID, the same as the codeless path.
        return notePayableInfo.getBatchSeqId();
    }

    @Override
    protected String getRemitRevocationImplClass() {
        return null;
    }

    @Override
    protected String getRemitRevocationPackageKey(NotePayableInfo notePayableInfo) {
        // Revocation packages use the same batch key.
        return notePayableInfo.getBatchSeqId();
    }

    @Override
    protected String getNoteCancleImplClass() {
        return null;
    }

    @Override
    protected String getNoteCanclePackageKey(NotePayableInfo notePayableInfo) {
        // Cancel packages are keyed by batch ID, which matches the default key above.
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
        return ResManager.loadKDString("应付票据路由", "OldNotePayableAdapterImpl_0", "ebg-note-banks-hsb-dc", new Object[0]);
    }

    /**
     * This is the inverse of NotePayableAdapterImpl.match. "0" gives false here and true there,
     * while "1" or null gives true here and false there. Every payable request therefore matches
     * exactly one of the two adapters.
     */
    @Override
    public boolean match(NotePayableInfo notePayableInfo) {
        //徽商银行无码接入 IsNewECDS 值为 0
        if ("0".equals(notePayableInfo.getIsNewECDS())) {
            return false;
        }
        //老的走第二次路由
        return true;
    }
}
