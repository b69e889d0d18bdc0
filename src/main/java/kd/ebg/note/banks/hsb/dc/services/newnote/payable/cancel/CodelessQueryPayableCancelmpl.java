/*
 * Queries the bank about payable notes after a cancellation request and normalises the result.
 * doBiz runs the inherited query and then cuts each note's circulation status to six characters.
 * parserUtil screens the reply's head and body codes before the inherited parser reads it. Unlike
 * the cancellation submit, neither code failure throws here; both mark all requested notes UNKNOWN
 * and return the request's own list.
 */
package kd.ebg.note.banks.hsb.dc.services.newnote.payable.cancel;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.note.banks.hsb.dc.services.newnote.HSB_DC_Packer;
import kd.ebg.note.business.notePayable.atomic.codeless.CodeLessAbstractQueryNotePayableImpl;
import kd.ebg.note.business.notePayable.bank.BankNotePayableRequest;
import kd.ebg.note.business.notePayable.bank.EBBankNotePayableResponse;
import kd.ebg.note.business.notePayable.util.EBGNotePayableUtils;
import kd.ebg.note.common.entity.biz.status.PaymentState;
import kd.ebg.note.common.model.NotePayableInfo;

import org.jdom2.Element;

public class CodelessQueryPayableCancelmpl extends CodeLessAbstractQueryNotePayableImpl {


    public int getBatchSize() {
        return 0;
    }

    public String getDeveloper() {
        return null;
    }

    /**
     * 银行交易码
     */
    public String getBizCode() {
        // Shared with CodelessQueryRegisterImpl; the two queries differ only in the packer id
        // returned below.
        return "03030702A0214";
    }

    public String getStructIdPacker(){
        // The _PC suffix keeps this query's packer id distinct from the register query's _R id
        // under the same transaction code.
        return "03030702A0214_PC";
    }

    public String getBizDesc() {
        return ResManager.loadKDString("电子票据交易类查询", "CodelessQueryPayablempl_0", "ebg-note-banks-hsb-dc", new Object[0]);
    }

    public void configFactory(ConnectionFactory connectionFactory) {
        connectionFactory.setHttpHeader("Content-Type", "application/x-www-form-urlencoded");
        connectionFactory.setHttpHeader("Content-Encoding", "GBK");
    }

    public String getSendMsg(String rqs) {
        return HSB_DC_Packer.buildCommonMsg(rqs);
    }

    @Override
    public EBBankNotePayableResponse doBiz(BankNotePayableRequest bankNotePayableRequest) {
        EBBankNotePayableResponse response = super.doBiz(bankNotePayableRequest);
        // Truncation runs on the response's note list after the inherited query has finished, so
        // it also covers notes whose state parserUtil set.
        List<NotePayableInfo> notePayableInfos = response.getNotePayableInfos();
        // 流转状态只保留前6位
        for (NotePayableInfo notePayableInfo : notePayableInfos) {
            // Null, empty or short statuses pass unchanged; for example, ABCDEFGH becomes ABCDEF,
            // while ABCDEF stays as it is.
            if (StringUtils.isNotEmpty(notePayableInfo.getCirStatus()) && notePayableInfo.getCirStatus().length() > 6) {
                notePayableInfo.setCirStatus(notePayableInfo.getCirStatus().substring(0, 6));
            }
        }
        return response;
    }

    public List<NotePayableInfo> parserUtil(BankNotePayableRequest notePayableRequest, String responStr) {
        List<NotePayableInfo> notePayableInfoList = notePayableRequest.getNotePayableInfoList();
        // Everything before <ap> is dropped; a reply without <ap> makes indexOf return -1, so
        // substring throws.
        responStr = responStr.substring(responStr.indexOf("<ap>"));
        Element rootElement = JDomUtils.string2Root(responStr, RequestContextUtils.getCharset());
        Element headElement = rootElement.getChild("head");
        String ret_code = headElement.getChildTextTrim("ret_code");
        String ret_info = headElement.getChildTextTrim("ret_info");
        // A failed or missing head code marks every requested note UNKNOWN with ret_code and
        // ret_info and returns instead of throwing.
        if (!"0000".equals(ret_code)) {
            EBGNotePayableUtils.setPaymentState(notePayableInfoList, PaymentState.UNKNOWN, ret_code, ret_info);
            return notePayableInfoList;
        }

        Element bodyElement = rootElement.getChild("body");
        String error_code = bodyElement.getChildTextTrim("error_code");
        String error_msg = bodyElement.getChildTextTrim("error_msg");
        // A body failure is handled the same way, using error_code and error_msg in place of the
        // head values.
        if (!"000000".equals(error_code)) {
            EBGNotePayableUtils.setPaymentState(notePayableInfoList, PaymentState.UNKNOWN, error_code, error_msg);
            return notePayableInfoList;
        }
        // Only a reply with both codes successful reaches the inherited parser.
        return super.parserUtil(notePayableRequest, responStr);
    }
}
