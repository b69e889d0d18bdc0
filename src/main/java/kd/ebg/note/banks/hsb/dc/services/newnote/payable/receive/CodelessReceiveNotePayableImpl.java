/*
 * Sends an enterprise note business request for payable notes, but only after a query for notes
 * that can be operated on has run without error. doBiz first runs AvaiableNotePayableImpl. If that
 * query left a throwable on the shared EBContext, doBiz marks the notes FAIL, clears the throwable
 * and stops; otherwise the inherited submit runs with the original request. parserUtil throws on a
 * failed head code and marks all notes UNKNOWN on a failed body code. CodelessQueryPayablempl is
 * named as the follow-up query.
 */
package kd.ebg.note.banks.hsb.dc.services.newnote.payable.receive;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.note.banks.hsb.dc.services.newnote.HSB_DC_Packer;
import kd.ebg.note.banks.hsb.dc.services.newnote.payable.AvaiableNotePayableImpl;
import kd.ebg.note.banks.hsb.dc.services.newnote.payable.CodelessQueryPayablempl;
import kd.ebg.note.business.notePayable.atomic.IQueryNotePayable;
import kd.ebg.note.business.notePayable.atomic.codeless.CodeLessAbstractNotePayableImpl;
import kd.ebg.note.business.notePayable.bank.BankNotePayableRequest;
import kd.ebg.note.business.notePayable.bank.EBBankNotePayableResponse;
import kd.ebg.note.business.notePayable.util.EBGNotePayableUtils;
import kd.ebg.note.common.entity.biz.status.PaymentState;
import kd.ebg.note.common.model.NotePayableInfo;

import org.jdom2.Element;

public class CodelessReceiveNotePayableImpl extends CodeLessAbstractNotePayableImpl {

    public int getBatchSize() {
        return 0;
    }

    public Class<? extends IQueryNotePayable> defaultQueryClass() {
        return CodelessQueryPayablempl.class;
    }

    public String getDeveloper() {
        return null;
    }

    public String getBizCode() {
        // Same transaction code as CodelessRegisterNotePayableImpl; this class adds the _B packer
        // id below.
        return "03030702C0201";
    }

    public String getStructIdPacker(){
        return "03030702C0201_B";
    }

    public String getBizDesc() {
        return ResManager.loadKDString("企业电票业务申请", "CodelessReceiveNotePayableImpl_0", "ebg-note-banks-hsb-dc", new Object[0]);
    }

    public void configFactory(ConnectionFactory connectionFactory) {
        connectionFactory.setHttpHeader("Content-Type", "application/x-www-form-urlencoded");
        connectionFactory.setHttpHeader("Content-Encoding", "GBK");
    }

    public String getSendMsg(String rqs) {
        return HSB_DC_Packer.buildCommonMsg(rqs);
    }

    public EBBankNotePayableResponse doBiz(BankNotePayableRequest bankNotePayableRequest) {
      //先进行可操作票据查询，查到之后再进行业务处理。
        AvaiableNotePayableImpl avaiableNotePayable = new AvaiableNotePayableImpl();
        // This response is used only on the failure path; on success it is discarded and the
        // inherited submit works from the original request.
        EBBankNotePayableResponse response = avaiableNotePayable.doBiz(bankNotePayableRequest);
        // The query's failure is read from the shared context rather than from the response
        // object, so this check must come right after the query call.
        if (EBContext.getContext().getThrowableAfterSend() != null) {
            // The notes marked FAIL are those in the query's response, with an empty bank code and
            // a localized message.
            EBGNotePayableUtils.setPaymentState(response.getNotePayableInfos(), PaymentState.FAIL, "",
                    ResManager.loadKDString("可操作票据查询异常，无法进行业务处理","CodelessReceiveNotePayableImpl_1",
                            "ebg-note-banks-hsb-dc", new Object[0]));
           //清除发送后异常
            EBContext.getContext().setThrowableAfterSend(null);
            // Returning here skips the inherited submit entirely, so no business request is sent.
            return response;
        }
        return super.doBiz(bankNotePayableRequest);
    }

    public List<NotePayableInfo> parserUtil(BankNotePayableRequest bankNotePayableRequest, String responStr) {
        // Trims the reply to start at <ap>; if <ap> is absent, indexOf returns -1 and substring
        // throws.
        responStr = responStr.substring(responStr.indexOf("<ap>"));
        List<NotePayableInfo> notePayableInfos = bankNotePayableRequest.getNotePayableInfoList();
        Element rootElement = JDomUtils.string2Root(responStr, RequestContextUtils.getCharset());
        Element headElement = rootElement.getChild("head");
        String ret_code = headElement.getChildTextTrim("ret_code");
        String ret_info = headElement.getChildTextTrim("ret_info");
        // A failed or missing head code throws with ret_info, aborting the call.
        if (!"0000".equals(ret_code)) {
            throw EBExceiptionUtil.serviceException(ret_info);
        }
        Element bodyElement = rootElement.getChild("body");
        String error_code = bodyElement.getChildTextTrim("error_code");
        String error_msg = bodyElement.getChildTextTrim("error_msg");
        // A body failure marks every requested note UNKNOWN with the bank's code and message,
        // without throwing.
        if (!"000000".equals(error_code)) {
            EBGNotePayableUtils.setPaymentState(notePayableInfos, PaymentState.UNKNOWN, error_code, error_msg);
            return notePayableInfos;
        }
        return super.parserUtil(bankNotePayableRequest, responStr);
    }
}
