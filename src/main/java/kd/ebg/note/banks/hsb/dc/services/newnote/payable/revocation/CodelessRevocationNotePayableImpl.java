/*
 * Sends a codeless revocation of payable notes, but first runs the available-note query from
 * AvaiableNotePayableImpl on the same request. If that query left a throwable on the EBContext,
 * every note in its response is marked FAIL and the throwable is cleared. Otherwise the superclass
 * doBiz sends the revocation, wrapped by HSB_DC_Packer.buildCommonMsg and posted as
 * form-urlencoded GBK. The reply is checked at two levels, head ret_code then body error_code,
 * before note-level parsing is handed to the superclass. Later status queries go through
 * CodelessQueryPayablempl.
 */
package kd.ebg.note.banks.hsb.dc.services.newnote.payable.revocation;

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

public class CodelessRevocationNotePayableImpl extends CodeLessAbstractNotePayableImpl {
    @Override
    public int getBatchSize() {
        return 0;
    }

    @Override
    public Class<? extends IQueryNotePayable> defaultQueryClass() {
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

    @Override
    public String getStructIdPacker() {
        return "03030702C0201_RE";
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
    public EBBankNotePayableResponse doBiz(BankNotePayableRequest request) {
        AvaiableNotePayableImpl impl = new AvaiableNotePayableImpl();
        EBBankNotePayableResponse response = impl.doBiz(request);
        // The pre-query reports failure through the shared context, not its return value. The
        // throwable is reset to null before returning so it does not remain set on the context.
        if (EBContext.getContext().getThrowableAfterSend() != null) {//可操作票据查询异常时置为失败
            EBGNotePayableUtils.setPaymentState(response.getNotePayableInfos(),
                    PaymentState.FAIL, "",
                    ResManager.loadKDString("可操作票据查询异常，无法进行业务处理", "CodelessRevocationNotePayableImpl_0", "ebg-note-banks-hsb-dc", new Object[0]));
            EBContext.getContext().setThrowableAfterSend(null);
            return response;
        }
        // Reached only when the pre-query recorded no throwable. The revocation itself is then
        // built, sent and parsed by the superclass.
        return super.doBiz(request);
    }

    @Override
    public List<NotePayableInfo> parserUtil(BankNotePayableRequest bankNotePayableRequest, String rspStr) {
        List<NotePayableInfo> infos = bankNotePayableRequest.getNotePayableInfoList();
        // Everything before the first "<ap>" is dropped so JDOM starts at the root element. If
        // "<ap>" is absent, indexOf gives -1 and substring throws StringIndexOutOfBoundsException.
        rspStr = rspStr.substring(rspStr.indexOf("<ap>"));
        Element root = JDomUtils.string2Root(rspStr, RequestContextUtils.getCharset());
        Element head = root.getChild("head");
        String ret_code = head.getChildTextTrim("ret_code");
        String ret_info = head.getChildTextTrim("ret_info");
        // Any head ret_code other than "0000" throws a service exception carrying ret_info,
        // including a missing element, which reads as null. No payment states are set in that
        // case.
        if (!"0000".equals(ret_code)) {
            throw EBExceiptionUtil.serviceException(ret_info);
        }
        Element body = root.getChild("body");
        String error_code = body.getChildTextTrim("error_code");
        String error_msg = body.getChildTextTrim("error_msg");
        // A body error_code other than "000000" marks every note in the request UNKNOWN, not FAIL,
        // with the bank's code and message. Superclass parsing is then skipped.
        if (!"000000".equals(error_code)) {
            EBGNotePayableUtils.setPaymentState(infos, PaymentState.UNKNOWN, error_code, error_msg);
            return infos;
        }
        // Both levels succeeded. The trimmed string, starting at "<ap>", is passed on for
        // note-level parsing.
        return super.parserUtil(bankNotePayableRequest, rspStr);
    }

}
