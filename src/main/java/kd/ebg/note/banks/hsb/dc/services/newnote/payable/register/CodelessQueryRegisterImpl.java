/*
 * Queries the result of a note register request and adjusts the returned notes. doBiz runs the
 * inherited query and trims each circulation status to six characters. parserUtil screens the head
 * and body codes and marks all requested notes UNKNOWN on either failure. On success it lets the
 * inherited parser build the list, then appends Reserved3 to each note's bank reference key.
 * CodelessRegisterNotePayableImpl names this class as its query.
 */
package kd.ebg.note.banks.hsb.dc.services.newnote.payable.register;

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

public class CodelessQueryRegisterImpl extends CodeLessAbstractQueryNotePayableImpl {

    public int getBatchSize() {
        return 0;
    }

    public String getDeveloper() {
        return null;
    }

    public String getBizCode() {
        // Same transaction code as CodelessQueryPayableCancelmpl; the _R packer id below separates
        // the two.
        return "03030702A0214";
    }
    public String getStructIdPacker(){
        return "03030702A0214_R";
    }

    public String getBizDesc() {
        return ResManager.loadKDString("电子票据交易类查询", "CodelessQueryRegisterImpl_0", "ebg-note-banks-hsb-dc", new Object[0]);
    }

    public void configFactory(ConnectionFactory connectionFactory) {
        connectionFactory.setHttpHeader("Content-Type", "application/x-www-form-urlencoded");
        connectionFactory.setHttpHeader("Content-Encoding", "GBK");
    }

    public String getSendMsg(String rqs) {
        return HSB_DC_Packer.buildCommonMsg(rqs);
    }

    public EBBankNotePayableResponse doBiz(BankNotePayableRequest bankNotePayableRequest) {
        EBBankNotePayableResponse response = super.doBiz(bankNotePayableRequest);
        List<NotePayableInfo> notePayableInfos = response.getNotePayableInfos();
        // 流转状态只保留前6位
        for (NotePayableInfo notePayableInfo : notePayableInfos) {
            // For example, 1234567 becomes 123456; null, empty or six-character values pass
            // unchanged.
            if (StringUtils.isNotEmpty(notePayableInfo.getCirStatus()) && notePayableInfo.getCirStatus().length() > 6) {
                notePayableInfo.setCirStatus(notePayableInfo.getCirStatus().substring(0, 6));
            }
        }

        return response;
    }


    public List<NotePayableInfo> parserUtil(BankNotePayableRequest notePayableRequest, String responStr) {
        List<NotePayableInfo> notePayableInfoList = notePayableRequest.getNotePayableInfoList();
        // Trims the reply to start at <ap>; without that tag, indexOf returns -1 and substring
        // throws.
        responStr = responStr.substring(responStr.indexOf("<ap>"));
        Element rootElement = JDomUtils.string2Root(responStr, RequestContextUtils.getCharset());
        Element headElement = rootElement.getChild("head");
        String ret_code = headElement.getChildTextTrim("ret_code");
        String ret_info = headElement.getChildTextTrim("ret_info");
        // A head failure marks the notes UNKNOWN and returns early, so the Reserved3 suffix below
        // is not applied on this path.
        if (!"0000".equals(ret_code)) {
            EBGNotePayableUtils.setPaymentState(notePayableInfoList, PaymentState.UNKNOWN, ret_code, ret_info);
            return notePayableInfoList;
        }

        Element bodyElement = rootElement.getChild("body");
        String error_code = bodyElement.getChildTextTrim("error_code");
        String error_msg = bodyElement.getChildTextTrim("error_msg");
        // A body failure returns the same way, so the request's notes come back unchanged apart
        // from their state.
        if (!"000000".equals(error_code)) {
            EBGNotePayableUtils.setPaymentState(notePayableInfoList, PaymentState.UNKNOWN, error_code, error_msg);
            return notePayableInfoList;
        }

        // Reassigns the variable, so the loop below walks the list the inherited parser returned.
        notePayableInfoList=super.parserUtil(notePayableRequest, responStr);
        // Reserved3 非空时拼接到银行参考号后
        for (NotePayableInfo notePayableInfo:notePayableInfoList){
            // A bank reference key R1 with Reserved3 7 becomes R1_7; a null key is appended by
            // StringBuilder as the text null, giving null_7.
            if (StringUtils.isNotEmpty(notePayableInfo.getReserved3())){
                StringBuilder bankref=new StringBuilder();
                bankref.append(notePayableInfo.getBankRefKey());
                bankref.append("_");
                bankref.append(notePayableInfo.getReserved3());
                notePayableInfo.setBankRefKey(bankref.toString());
            }
        }
        return  notePayableInfoList;
    }
}
