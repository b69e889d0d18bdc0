/*
 * Claims note-info requests on the older path. match is true for any body IsNewECDS other than
 * "0", including null, and leaves "0" to the other info classes registered with it.
 */
package kd.ebg.note.banks.hsb.dc.services;

import kd.ebg.note.business.noteinfo.atomic.AbstractNoteInfoImpl;
import kd.ebg.note.business.noteinfo.bank.BankNoteInfoRequest;
import kd.ebg.note.business.noteinfo.bank.EBBankNoteInfoResponse;
import kd.ebg.note.common.entity.biz.noteinfo.NoteInfoRequest;

/**
 * 票据归属行详情
 * 老指令 票据归属行方 标识 不为0 都走这个类
 */
public class OldNoteInfoImpl extends AbstractNoteInfoImpl {

    @Override
    public String getDeveloper() {
        return "dev_user";
    }

    @Override
    public String getBizCode() {
        return "";
    }

    @Override
    public String getBizDesc() {
        return "";
    }

    /**
     * getBody() is dereferenced before the check, so the request body must be non-null. For
     * example, "1" or null gives true, and "0" gives false.
     */
    @Override
    public boolean match(NoteInfoRequest noteInfoRequest) {
        //如果是0 这个类就不执行了
        if (!"0".equals(noteInfoRequest.getBody().getIsNewECDS())) {
            return true;
        }
        return false;
    }

    @Override
    public String pack(BankNoteInfoRequest bankNoteInfoRequest) {
        return "";
    }

    @Override
    public EBBankNoteInfoResponse parse(BankNoteInfoRequest bankNoteInfoRequest, String s) {
        return null;
    }
}
