/*
 * Queries the status of electronic note transactions and returns the request's items with their
 * states filled in. doBiz delegates to the base class and then shortens each circulation status.
 * parserUtil checks the head and body codes itself. On failure it marks every item UNKNOWN and
 * returns without throwing; otherwise it hands the response, cut to start at "<ap>", to the base
 * parser. CodelessAcceptNotePayableImpl names this class as its default query class.
 */
package kd.ebg.note.banks.hsb.dc.services.newnote.payable;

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

/**
 * 电子票据交易类查询
 */
public class CodelessQueryPayablempl extends CodeLessAbstractQueryNotePayableImpl {

    @Override
    public int getBatchSize() {
        return 0;
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return "03030702A0214";
    }


    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("电子票据交易类查询", "CodelessQueryPayablempl_0", "ebg-note-banks-hsb-dc", new Object[0]);
    }

    @Override
    public void configFactory(ConnectionFactory factory) {
        // The same form content type and GBK content encoding headers are set by
        // CodelessAcceptNotePayableImpl, so both requests to the bank are sent alike.
        factory.setHttpHeader("Content-Type", "application/x-www-form-urlencoded");
        factory.setHttpHeader("Content-Encoding", "GBK");
    }

    @Override
    public String getSendMsg(String rqs) {
        return HSB_DC_Packer.buildCommonMsg(rqs);
    }

    @Override
    public EBBankNotePayableResponse doBiz(BankNotePayableRequest request) {
        EBBankNotePayableResponse response = super.doBiz(request);
        List<NotePayableInfo> notePayableInfos = response.getNotePayableInfos();
        for (NotePayableInfo info : notePayableInfos) {
            // Statuses of six characters or fewer are kept as they are; a status like "12345678"
            // becomes "123456", and an empty status is skipped.
            if(StringUtils.isNotEmpty(info.getCirStatus()) && info.getCirStatus().length()>6) {
                // 只保留流通状态的前6位
                info.setCirStatus(info.getCirStatus().substring(0, 6));
            }
        }
        return response;
    }


    @Override
    public List<NotePayableInfo> parserUtil(BankNotePayableRequest bankNotePayableRequest, String rspStr) {
        List<NotePayableInfo> infos = bankNotePayableRequest.getNotePayableInfoList();
        // The cut string, not the original, is passed to super.parserUtil below, so the base
        // parser also receives text starting at "<ap>".
        rspStr = rspStr.substring(rspStr.indexOf("<ap>"));
        // 根结点
        Element root = JDomUtils.string2Root(rspStr, RequestContextUtils.getCharset());

        Element head = root.getChild("head");
        String ret_code = head.getChildTextTrim("ret_code");
        String ret_info = head.getChildTextTrim("ret_info");

        // A failed head code does not prove that the transaction failed, so each item is set to
        // UNKNOWN with ret_code and ret_info instead of throwing.
        if (!"0000".equals(ret_code)) {
            EBGNotePayableUtils.setPaymentState(infos, PaymentState.UNKNOWN, ret_code, ret_info);
            return infos;
        }

        Element body = root.getChild("body");
        String error_code = body.getChildTextTrim("error_code");
        String error_msg = body.getChildTextTrim("error_msg");

        // A body error_code other than "000000" is treated the same way as a head failure: all
        // items become UNKNOWN and keep the bank's code and message.
        if (!"000000".equals(error_code)) {
            EBGNotePayableUtils.setPaymentState(infos, PaymentState.UNKNOWN, error_code, error_msg);
            return infos;
        }

        // Only a response that passes both checks reaches the base parser, which reads the
        // per-note results.
        return super.parserUtil(bankNotePayableRequest,rspStr);
    }
}
