/*
 * Submits an enterprise electronic note business application for the requested notes. doBiz first
 * runs AvaiableNotePayableImpl on the same request, which locates the note and stores the bank's
 * bill_id and brr_id in the item's reserved fields. If that step left a throwable in EBContext,
 * the items are marked FAIL and nothing is submitted; otherwise the base flow sends the
 * application. parserUtil maps the bank's reply to FAIL, UNKNOWN or the base parser's result.
 * Follow-up status queries use CodelessQueryPayablempl.
 */
package kd.ebg.note.banks.hsb.dc.services.newnote.payable.accept;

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

/**
 * 企业电票业务申请
 */
public class CodelessAcceptNotePayableImpl extends CodeLessAbstractNotePayableImpl {

    @Override
    public int getBatchSize() {
        return 0;
    }


    @Override
    public Class<? extends IQueryNotePayable> defaultQueryClass() {
        // Follow-up status checks for applications sent here are run through the transaction query
        // class.
        return CodelessQueryPayablempl.class;
    }


    @Override
    public String getDeveloper() {
        return null;
    }


    @Override
    public String getBizCode() {
        return "03030702C0201";
    }


    /**
     * Returns a structure id that differs from getBizCode's code only by the "_A" suffix.
     */
    public String getStructIdPacker() {
        return "03030702C0201_A";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("企业电票业务申请", "CodelessAcceptNotePayableImpl_0", "ebg-note-banks-hsb-dc", new Object[0]);
    }


    @Override
    public void configFactory(ConnectionFactory factory) {
        factory.setHttpHeader("Content-Type", "application/x-www-form-urlencoded");
        factory.setHttpHeader("Content-Encoding", "GBK");
    }


    @Override
    public String getSendMsg(String rqs) {
        return HSB_DC_Packer.buildCommonMsg(rqs);
    }


    @Override
    public EBBankNotePayableResponse doBiz(BankNotePayableRequest request) {

        // 先查询可操作票据，取得票据id后再发起业务
        AvaiableNotePayableImpl impl = new AvaiableNotePayableImpl();
        // The pre-query fills reserved1 and reserved2 on the request's item when it finds the
        // note, so it must run before super.doBiz.
        EBBankNotePayableResponse response = impl.doBiz(request);
        // An exception from the pre-query's parse shows up here as the context's
        // throwable-after-send, not as a thrown exception.
        if(EBContext.getContext().getThrowableAfterSend()!=null){
            EBGNotePayableUtils.setPaymentState(response.getNotePayableInfos(),PaymentState.FAIL,"",ResManager.loadKDString("可操作票据查询异常，无法进行业务处理", "CodelessAcceptNotePayableImpl_1", "ebg-note-banks-hsb-dc", new Object[0]));
            // The throwable is cleared so the pre-query's error stays out of the context once this
            // call returns with the FAIL state.
            EBContext.getContext().setThrowableAfterSend(null);
            return response;
        }else{
            return super.doBiz(request);
        }
    }

    @Override
    public List<NotePayableInfo> parserUtil(BankNotePayableRequest request, String responStr) {
        List<NotePayableInfo> infos = request.getNotePayableInfoList();
        responStr = responStr.substring(responStr.indexOf("<ap>"));
        // 根结点
        Element root = JDomUtils.string2Root(responStr, RequestContextUtils.getCharset());

        Element head = root.getChild("head");
        String ret_code = head.getChildTextTrim("ret_code");
        String ret_info = head.getChildTextTrim("ret_info");
        // Unlike the query class, a failed head code here is thrown rather than mapped to a
        // payment state.
        if (!"0000".equals(ret_code)) {
            throw EBExceiptionUtil.serviceException(ret_info);
        }

        Element body = root.getChild("body");

        String error_code = body.getChildTextTrim("error_code");
        String error_msg = body.getChildTextTrim("error_msg");
        // Only "111111" is taken as a definite rejection and set to FAIL; any other code except
        // "000000", such as "999999", leaves the outcome UNKNOWN, so it can be settled by a later
        // status query.
        if ("111111".equals(error_code)) {
            EBGNotePayableUtils.setPaymentState(infos,PaymentState.FAIL,error_code, error_msg);
            return infos;
        } else if (!"000000".equals(error_code)) {
            EBGNotePayableUtils.setPaymentState(infos,PaymentState.UNKNOWN,error_code, error_msg);
            return infos;
        }

        // Success in both head and body passes the response, cut to start at "<ap>", to the base
        // parser.
        return super.parserUtil(request,responStr);
    }


}
