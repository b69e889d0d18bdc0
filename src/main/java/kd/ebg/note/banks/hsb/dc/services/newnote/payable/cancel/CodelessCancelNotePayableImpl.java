/*
 * Submits a cancellation request for payable electronic notes and turns the bank's XML reply into
 * note states, naming CodelessQueryPayableCancelmpl as the follow-up query. The connection headers
 * and the message wrapper shape each outgoing request. parserUtil checks the reply's head code and
 * then its body code, and passes only a reply that passes both to the inherited parser. A failed
 * head code throws, while a failed body code marks every note in the request UNKNOWN.
 */
package kd.ebg.note.banks.hsb.dc.services.newnote.payable.cancel;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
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

public class CodelessCancelNotePayableImpl extends CodeLessAbstractNotePayableImpl {

    public int getBatchSize() {
        return 0;
    }

    public Class<? extends IQueryNotePayable> defaultQueryClass() {
        // The paired query's parser marks both kinds of failure UNKNOWN instead of throwing,
        // unlike parserUtil here.
        return CodelessQueryPayableCancelmpl.class;
    }

    public String getDeveloper() {
        return null;
    }

    public String getBizCode() {
        return "03030702C0203";
    }

    public String getStructIdPacker() {
        // Same value as getBizCode, whereas the query classes in this package return suffixed
        // variants of their code.
        return "03030702C0203";
    }

    public String getBizDesc() {
        return ResManager.loadKDString("企业电票业务申请撤销", "CodelessCancelNotePayableImpl_0", "ebg-note-banks-hsb-dc", new Object[0]);
    }

    public void configFactory(ConnectionFactory connectionFactory) {
        connectionFactory.setHttpHeader("Content-Type", "application/x-www-form-urlencoded");
        connectionFactory.setHttpHeader("Content-Encoding", "GBK");
    }

    public String getSendMsg(String rqs) {
        return HSB_DC_Packer.buildCommonMsg(rqs);
    }

    public EBBankNotePayableResponse doBiz(BankNotePayableRequest bankNotePayableRequest) {
        return super.doBiz(bankNotePayableRequest);
    }

    public List<NotePayableInfo> parserUtil(BankNotePayableRequest notePayableRequest, String responStr) {
        List<NotePayableInfo> notePayableInfoList = notePayableRequest.getNotePayableInfoList();
        // Drops everything before the first <ap> tag so the XML parser starts at the root element;
        // if <ap> is absent, indexOf returns -1 and substring throws
        // StringIndexOutOfBoundsException.
        responStr = responStr.substring(responStr.indexOf("<ap>"));
        Element rootElement = JDomUtils.string2Root(responStr, RequestContextUtils.getCharset());
        Element headElement = rootElement.getChild("head");
        String ret_code = headElement.getChildTextTrim("ret_code");
        String ret_info = headElement.getChildTextTrim("ret_info");
        // A missing ret_code element reads as null and also fails this check, so the whole call
        // aborts with ret_info as the message.
        if (!"0000".equals(ret_code)) {
            throw EBExceiptionUtil.serviceException(ret_info);
        }

        Element bodyElement = rootElement.getChild("body");
        String error_code = bodyElement.getChildTextTrim("error_code");
        String error_msg = bodyElement.getChildTextTrim("error_msg");
        // A body failure does not throw: every requested note gets UNKNOWN, rather than FAIL, with
        // the bank's error_code and error_msg.
        if (!"000000".equals(error_code)) {
            EBGNotePayableUtils.setPaymentState(notePayableInfoList, PaymentState.UNKNOWN, error_code, error_msg);
            return notePayableInfoList;
        }
        // The inherited parser receives the already trimmed string that starts at <ap>.
        return super.parserUtil(notePayableRequest, responStr);
    }
}
