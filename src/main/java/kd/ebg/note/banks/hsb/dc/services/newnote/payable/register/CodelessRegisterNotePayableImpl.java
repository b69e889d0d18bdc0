/*
 * Issues payable notes in two steps. doBiz first runs CodelessAddNotePayableImpl to add the note
 * information. If no note came back FAIL, it sets AutoAccept and AutoReceive to 0 on each note and
 * sends the inherited submit with the add step's notes. A FAIL on any note fails all of them, and
 * an empty Reserved1 or Reserved2 on any note throws before issuing. parserUtil throws on a failed
 * head code and marks every note UNKNOWN on a failed body code; CodelessQueryRegisterImpl is the
 * follow-up query.
 */
package kd.ebg.note.banks.hsb.dc.services.newnote.payable.register;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.note.banks.hsb.dc.services.newnote.HSB_DC_Packer;
import kd.ebg.note.business.notePayable.atomic.IQueryNotePayable;
import kd.ebg.note.business.notePayable.atomic.codeless.CodeLessAbstractNotePayableImpl;
import kd.ebg.note.business.notePayable.bank.BankNotePayableRequest;
import kd.ebg.note.business.notePayable.bank.EBBankNotePayableResponse;
import kd.ebg.note.business.notePayable.util.EBGNotePayableUtils;
import kd.ebg.note.common.entity.biz.status.PaymentState;
import kd.ebg.note.common.model.NotePayableInfo;

import org.jdom2.Element;

public class CodelessRegisterNotePayableImpl extends CodeLessAbstractNotePayableImpl {

    public int getBatchSize() {
        // The other operations in this package return 0 here; register returns 100.
        return 100;
    }

    public Class<? extends IQueryNotePayable> defaultQueryClass() {
        // Its parser appends Reserved3 to each note's bank reference key after a successful query.
        return CodelessQueryRegisterImpl.class;
    }

    public String getDeveloper() {
        return null;
    }
    public String getBizCode() {
        // The receive operation uses the same code with a _B packer id; no packer id is overridden
        // here.
        return "03030702C0201";
    }

    public String getBizDesc() {
        return ResManager.loadKDString("企业电票业务申请", "CodelessRegisterNotePayableImpl_0", "ebg-note-banks-hsb-dc", new Object[0]);
    }

    public void configFactory(ConnectionFactory connectionFactory) {
        connectionFactory.setHttpHeader("Content-Type", "application/x-www-form-urlencoded");
        connectionFactory.setHttpHeader("Content-Encoding", "GBK");
    }

    public String getSendMsg(String rqs) {
        return HSB_DC_Packer.buildCommonMsg(rqs);
    }

    public EBBankNotePayableResponse doBiz(BankNotePayableRequest request) {
        CodelessAddNotePayableImpl codelessAddNotePayable = new CodelessAddNotePayableImpl();
        // The add step runs its own submit and parse. A body code other than 000000 gives FAIL
        // states there, while a head failure there throws straight out of this method.
        EBBankNotePayableResponse res = codelessAddNotePayable.doBiz(request);
        List<NotePayableInfo> notePayableInfos = res.getNotePayableInfos();
        //只要任意一张错误就全部进行更新不进行出票
        for (NotePayableInfo notePayableInfo : notePayableInfos) {

            // Every returned note must have a non-null status, because unboxing a null throws.
            // The bank message of the first note with status FAIL is copied to all notes.
            if (notePayableInfo.getStatus() == PaymentState.FAIL.getId()) {
                String msg = notePayableInfo.getBankMsg();
                for (NotePayableInfo newNotePayableInfo:notePayableInfos){
                    newNotePayableInfo.setStatus(PaymentState.FAIL.getId());
                    newNotePayableInfo.setBankMsg(msg);
                }
                // The add step's response is returned and the issue step is skipped.
                return res;
            }
        }

        // Reached only when no note came back FAIL.
        for(NotePayableInfo newNotePayableInfo:notePayableInfos) {
            // 设置自动承兑和自动签收状态
            newNotePayableInfo.setAutoAccept("0");
            newNotePayableInfo.setAutoReceive("0");
            // The check runs after the flags are set on the same note, so a throw leaves earlier
            // notes already changed; one empty field on any note stops the whole batch.
            if (StringUtils.isEmpty(newNotePayableInfo.getReserved1())||StringUtils.isEmpty(newNotePayableInfo.getReserved2())){
                throw EBExceiptionUtil.serviceException(ResManager.loadKDString("新增票据失败，无法出票", "CodelessRegisterNotePayableImpl_1", "ebg-note-banks-hsb-dc", new Object[0]));
            }
        }
        // Replaces the request's notes with the add step's returned objects, so the inherited
        // submit gets notes carrying Reserved1, Reserved2 and the flags set above.
        request.setNotePayableInfoList(notePayableInfos);
        return super.doBiz(request);
    }

    public List<NotePayableInfo> parserUtil(BankNotePayableRequest request, String responStr) {
        List<NotePayableInfo> lastNotePayables = request.getNotePayableInfoList();
        // A reply without <ap> makes indexOf return -1, so substring throws.
        responStr = responStr.substring(responStr.indexOf("<ap>"));
        Element root = JDomUtils.string2Root(responStr, RequestContextUtils.getCharset());
        Element head = root.getChild("head");
        String ret_code = head.getChildTextTrim("ret_code");
        String ret_info = head.getChildTextTrim("ret_info");
        // A failed or missing head code throws with ret_info.
        if (!"0000".equals(ret_code)) {
            throw EBExceiptionUtil.serviceException(ret_info);
        }
        Element body = root.getChild("body");
        String error_code = body.getChildTextTrim("error_code");
        String error_msg = body.getChildTextTrim("error_msg");
        // A failed issue body marks all notes UNKNOWN, unlike the add step, which marks FAIL.
        if (!"000000".equals(error_code)) {
            EBGNotePayableUtils.setPaymentState(lastNotePayables, PaymentState.UNKNOWN, error_code, error_msg);
            return lastNotePayables;
        }
        return super.parserUtil(request, responStr);
    }
}
