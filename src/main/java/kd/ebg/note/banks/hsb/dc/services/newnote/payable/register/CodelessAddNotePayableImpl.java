/*
 * Performs the add-note step that CodelessRegisterNotePayableImpl runs before it issues notes. The
 * request goes through the inherited submit, and the bank's XML reply is read here. parserUtil
 * strips everything before the <ap> root and throws when the head code is not 0000. When the body
 * code is not 000000, it marks every requested note FAIL. Only a reply that passes both checks
 * goes to the inherited parser.
 */
package kd.ebg.note.banks.hsb.dc.services.newnote.payable.register;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.note.banks.hsb.dc.services.newnote.HSB_DC_Packer;
import kd.ebg.note.banks.hsb.dc.services.newnote.payable.CodelessQueryPayablempl;
import kd.ebg.note.business.notePayable.atomic.IQueryNotePayable;
import kd.ebg.note.business.notePayable.atomic.codeless.CodeLessAbstractNotePayableImpl;
import kd.ebg.note.business.notePayable.bank.BankNotePayableRequest;
import kd.ebg.note.business.notePayable.util.EBGNotePayableUtils;
import kd.ebg.note.common.entity.biz.status.PaymentState;
import kd.ebg.note.common.model.NotePayableInfo;

import org.jdom2.Element;

public class CodelessAddNotePayableImpl extends CodeLessAbstractNotePayableImpl {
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
        return "03030702C0200";
    }
    public String getBizDesc() {
        return ResManager.loadKDString("新增票据信息服务", "CodelessAddNotePayableImpl_0", "ebg-note-banks-hsb-dc", new Object[0]);
    }

    public void configFactory(ConnectionFactory connectionFactory) {
        connectionFactory.setHttpHeader("Content-Type", "application/x-www-form-urlencoded");
        connectionFactory.setHttpHeader("Content-Encoding", "GBK");
    }

    public String getSendMsg(String rqs) {
        return HSB_DC_Packer.buildCommonMsg(rqs);
    }

    public List<NotePayableInfo> parserUtil(BankNotePayableRequest bankNotePayableRequest, String responStr) {
        List<NotePayableInfo> notePayableInfos = bankNotePayableRequest.getNotePayableInfoList();

        // A reply without <ap> makes indexOf return -1, so substring throws.
        responStr = responStr.substring(responStr.indexOf("<ap>"));
        Element rootElement = JDomUtils.string2Root(responStr, RequestContextUtils.getCharset());
        Element headElement = rootElement.getChild("head");
        String ret_code = headElement.getChildTextTrim("ret_code");
        String ret_info = headElement.getChildTextTrim("ret_info");
        // A missing head code reads as null and also fails, so the call throws with ret_info.
        if (!"0000".equals(ret_code)) {
            throw EBExceiptionUtil.serviceException(ret_info);
        }
        Element bodyElement = rootElement.getChild("body");
        String error_code = bodyElement.getChildTextTrim("error_code");
        String error_msg = bodyElement.getChildTextTrim("error_msg");
        // FAIL here, not UNKNOWN as in the other parsers, is what makes
        // CodelessRegisterNotePayableImpl.doBiz fail the whole batch and skip issuing.
        if (!"000000".equals(error_code)) {
            EBGNotePayableUtils.setPaymentState(notePayableInfos, PaymentState.FAIL, error_code, error_msg);
            return notePayableInfos;
        }
        // The register step afterwards requires Reserved1 and Reserved2 on the notes this returns,
        // and throws if either is empty.
        return super.parserUtil(bankNotePayableRequest, responStr);
    }
}
