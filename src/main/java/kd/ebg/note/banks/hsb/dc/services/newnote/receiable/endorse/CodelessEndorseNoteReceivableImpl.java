/*
 * Sends a receivable-note operation with business code 03030702C0201 and struct id
 * 03030702C0201_C; the discount class shares that business code and uses suffix _D. doBiz first
 * runs AvaiableNoteReceivableImpl on the same request; a throwable left in EBContext after that
 * send stops the operation, marks the query's notes FAIL and clears the throwable. Otherwise the
 * base doBiz sends the operation, wrapped by HSB_DC_Packer.buildCommonMsg with form-urlencoded and
 * GBK headers. Replies are checked first by head code, then by body code, before the base parser
 * reads them.
 */
package kd.ebg.note.banks.hsb.dc.services.newnote.receiable.endorse;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.note.banks.hsb.dc.services.newnote.HSB_DC_Packer;
import kd.ebg.note.banks.hsb.dc.services.newnote.receiable.AvaiableNoteReceivableImpl;
import kd.ebg.note.banks.hsb.dc.services.newnote.receiable.CodelessQueryReceivablempl;
import kd.ebg.note.business.noteReceivable.atomic.IQueryNoteReceivable;
import kd.ebg.note.business.noteReceivable.atomic.codeless.CodeLessAbstractNoteReceivableImpl;
import kd.ebg.note.business.noteReceivable.bank.BankNoteReceivableRequest;
import kd.ebg.note.business.noteReceivable.bank.EBBankNoteReceivableResponse;
import kd.ebg.note.business.noteReceivable.util.EBGNoteReceivableUtils;
import kd.ebg.note.common.entity.biz.status.PaymentState;
import kd.ebg.note.common.model.NoteReceivableInfo;

import org.jdom2.Element;

public class CodelessEndorseNoteReceivableImpl extends CodeLessAbstractNoteReceivableImpl {

    //批量数量
    @Override
    public int getBatchSize() {
        return 0;
    }

    @Override
    public Class<? extends IQueryNoteReceivable> defaultQueryClass() {
        // Uses the same query class as the discount operation.
        return CodelessQueryReceivablempl.class;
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
        return "03030702C0201_C";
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
        //先执行查询票据 看是否可操作
        AvaiableNoteReceivableImpl impl = new AvaiableNoteReceivableImpl();
        EBBankNoteReceivableResponse response = impl.doBiz(request);
        // The query reports failure through the shared context rather than by throwing, so the
        // context is read right after it returns.
        if (EBContext.getContext().getThrowableAfterSend() != null) {
            // The FAIL state goes onto the notes of the query's response, with an empty code and a
            // localized message.
            EBGNoteReceivableUtils.setPaymentState(response.getNoteReceivableInfos(), PaymentState.FAIL, "",
                    ResManager.loadKDString("可操作票据查询异常，无法进行业务处理", "CodelessEndorseNoteReceivableImpl_0", "ebg-note-banks-hsb-dc", new Object[0]));
            // Clears the throwable so that later code reading this context does not see the
            // query's failure.
            EBContext.getContext().setThrowableAfterSend(null);
            return response;
        }
        // The query's response is discarded once it passes; only the operation's result is
        // returned.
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
        // A head code other than "0000", including a missing one, throws with ret_info as the
        // message.
        if (!"0000".equals(ret_code)) {
            throw EBExceiptionUtil.serviceException(ret_info);
        }

        Element body = root.getChild("body");
        String error_code = body.getChildTextTrim("error_code");
        String error_msg = body.getChildTextTrim("error_msg");
        // "111111" marks every note FAIL; any other code except "000000" marks them UNKNOWN, and
        // "000000" reaches the base parser.
        if ("111111".equals(error_code)) {
            EBGNoteReceivableUtils.setPaymentState(infos, PaymentState.FAIL, error_code, error_msg);
            return infos;
        }
        if (!"000000".equals(error_code)) {
            EBGNoteReceivableUtils.setPaymentState(infos, PaymentState.UNKNOWN, error_code, error_msg);
            return infos;
        }
        // Passes the cut string on, so the base parser also starts at "<ap>".
        return super.parserUtil(request, responStr);
    }
}
