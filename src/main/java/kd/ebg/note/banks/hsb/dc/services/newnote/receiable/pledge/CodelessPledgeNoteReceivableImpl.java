/*
 * Sends a receivable-note pledge request on the HSB DC channel and turns the bank's XML reply into
 * payment states for the request's notes. doBiz first runs AvaiableNoteReceivableImpl on the same
 * request. If that run leaves a throwable in the shared EBContext, the notes in its response are
 * marked FAIL and the context slot is cleared. Otherwise the inherited codeless flow sends the
 * request, using the business code, packer struct id, HTTP headers and message wrapper given here.
 * parserUtil checks the head and body codes before handing the reply to the superclass parser.
 */
package kd.ebg.note.banks.hsb.dc.services.newnote.receiable.pledge;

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

public class CodelessPledgeNoteReceivableImpl extends CodeLessAbstractNoteReceivableImpl {
    @Override
    public int getBatchSize() {
        return 0;
    }

    @Override
    public Class<? extends IQueryNoteReceivable> defaultQueryClass() {
        return CodelessQueryReceivablempl.class;
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        // Same business code as the payment implementation; the struct id's "_E" suffix (payment
        // uses "_F") is the only difference in how the two requests are packed.
        return "03030702C0201";
    }

    @Override
    public String getStructIdPacker() {
        return "03030702C0201_E";
    }

    @Override
    public String getBizDesc() {
        return null;
    }

    @Override
    public void configFactory(ConnectionFactory factory) {
        // The body is sent form-urlencoded and declared as GBK; both headers go on every
        // connection this class configures.
        factory.setHttpHeader("Content-Type", "application/x-www-form-urlencoded");
        factory.setHttpHeader("Content-Encoding", "GBK");
    }

    @Override
    public String getSendMsg(String rqs) {
        return HSB_DC_Packer.buildCommonMsg(rqs);
    }

    @Override
    public EBBankNoteReceivableResponse doBiz(BankNoteReceivableRequest request) {
        // A fresh instance on each call, so no query state carries over between requests.
        AvaiableNoteReceivableImpl impl = new AvaiableNoteReceivableImpl();
        EBBankNoteReceivableResponse response = impl.doBiz(request);
        // A throwable set during the query's send means the operable-note lookup failed, so the
        // pledge request is not sent.
        if (EBContext.getContext().getThrowableAfterSend() != null) {
            // The localized message says the operable-note query failed and the business cannot be
            // processed; the bank code is left empty because no bank reply applies.
            EBGNoteReceivableUtils.setPaymentState(response.getNoteReceivableInfos(), PaymentState.FAIL, "", ResManager.loadKDString("可操作票据查询异常，无法进行业务处理", "CodelessPledgeNoteReceivableImpl_0", "ebg-note-banks-hsb-dc", new Object[0]));
            // Cleared here so a later check of the same context does not see this failure again
            // and fail unrelated work.
            EBContext.getContext().setThrowableAfterSend(null);
            return response;
        }
        return super.doBiz(request);
    }

    @Override
    public List<NoteReceivableInfo> parserUtil(BankNoteReceivableRequest request, String responStr) throws Exception {
        List<NoteReceivableInfo> infos = request.getNoteReceivableInfos();
        // Drops any prefix before the "<ap>" root so the XML parser sees a document that starts at
        // the root element.
        responStr = responStr.substring(responStr.indexOf("<ap>"));
        Element root = JDomUtils.string2Root(responStr, RequestContextUtils.getCharset());
        Element head = root.getChild("head");
        String ret_code = head.getChildTextTrim("ret_code");
        String ret_info = head.getChildTextTrim("ret_info");
        // A head code other than "0000" throws, so the whole call fails instead of setting
        // per-note states.
        if (!"0000".equals(ret_code)) {
            throw EBExceiptionUtil.serviceException(ret_info);
        }
        Element body = root.getChild("body");
        String error_code = body.getChildTextTrim("error_code");
        String error_msg = body.getChildTextTrim("error_msg");
        // The body code is checked only after the head passes; for example, head "0000" with body
        // "000002" marks every request note UNKNOWN with "000002" and the bank's message.
        if (!"000000".equals(error_code)) {
            EBGNoteReceivableUtils.setPaymentState(infos, PaymentState.UNKNOWN, error_code, error_msg);
            return infos;
        }
        // Passes the trimmed string, so the superclass parses XML that starts at "<ap>".
        return super.parserUtil(request, responStr);
    }
}
