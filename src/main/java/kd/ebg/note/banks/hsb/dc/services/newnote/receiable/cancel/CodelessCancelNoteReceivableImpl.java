/*
 * Builds and checks one receivable-note operation, sent with business code 03030702C0203 and
 * struct id 03030702C0203_A through the codeless base class, whose doBiz drives the whole
 * exchange. The packed request is wrapped by HSB_DC_Packer.buildCommonMsg and sent with
 * form-urlencoded and GBK headers. CodelessQueryReceivableCancelmpl is named as the paired query.
 * The reply is checked in two layers before the base parser reads it: a failing head code throws,
 * while a failing body code marks every note of the request UNKNOWN.
 */
package kd.ebg.note.banks.hsb.dc.services.newnote.receiable.cancel;

import java.util.List;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.note.banks.hsb.dc.services.newnote.HSB_DC_Packer;
import kd.ebg.note.business.noteReceivable.atomic.IQueryNoteReceivable;
import kd.ebg.note.business.noteReceivable.atomic.codeless.CodeLessAbstractNoteReceivableImpl;
import kd.ebg.note.business.noteReceivable.bank.BankNoteReceivableRequest;
import kd.ebg.note.business.noteReceivable.bank.EBBankNoteReceivableResponse;
import kd.ebg.note.business.noteReceivable.util.EBGNoteReceivableUtils;
import kd.ebg.note.common.entity.biz.status.PaymentState;
import kd.ebg.note.common.model.NoteReceivableInfo;

import org.jdom2.Element;

public class CodelessCancelNoteReceivableImpl extends CodeLessAbstractNoteReceivableImpl {

    //批量数量
    @Override
    public int getBatchSize() {
        return 0;
    }

    @Override
    public Class<? extends IQueryNoteReceivable> defaultQueryClass() {
        // The paired query sends its own business code, 03030702A0214, and turns a failing head
        // code into UNKNOWN instead of throwing.
        return CodelessQueryReceivableCancelmpl.class;
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return "03030702C0203";
    }

    @Override
    public String getStructIdPacker() {
        return "03030702C0203_A";
    }

    @Override
    public String getBizDesc() {
        return null;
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
    public EBBankNoteReceivableResponse doBiz(BankNoteReceivableRequest request) {
        // Goes straight to the base flow; unlike the discount and endorse classes, no availability
        // query runs first.
        return super.doBiz(request);
    }

    @Override
    public List<NoteReceivableInfo> parserUtil(BankNoteReceivableRequest request, String responStr) throws Exception {
        List<NoteReceivableInfo> infos = request.getNoteReceivableInfos();

        //如果有前缀去掉
        responStr = responStr.substring(responStr.indexOf("<ap>"));

        Element root = JDomUtils.string2Root(responStr, RequestContextUtils.getCharset());

        Element head = root.getChild("head");
        String ret_code = head.getChildTextTrim("ret_code");
        String ret_info = head.getChildTextTrim("ret_info");
        // Any head code other than "0000", including null when the tag is missing, aborts with
        // ret_info as the message, so no note state is set here.
        if (!"0000".equals(ret_code)) {
            throw EBExceiptionUtil.serviceException(ret_info);
        }

        Element body = root.getChild("body");
        String error_code = body.getChildTextTrim("error_code");
        String error_msg = body.getChildTextTrim("error_msg");

        // Any body code other than "000000", including a missing tag, marks all notes of the
        // request UNKNOWN with the bank's code and message and skips the base parser.
        if (!"000000".equals(error_code)) {
            EBGNoteReceivableUtils.setPaymentState(infos, PaymentState.UNKNOWN, error_code, error_msg);
            return infos;
        }

        // Hands on the cut string, so the base parser also starts at "<ap>".
        return super.parserUtil(request, responStr);
    }
}
