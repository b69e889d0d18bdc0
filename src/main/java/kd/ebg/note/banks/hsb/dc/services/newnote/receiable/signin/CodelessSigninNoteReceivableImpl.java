/*
 * Sends a receivable-note sign-in request on the HSB DC channel and maps the bank's XML reply to
 * payment states for the request's notes. Unlike the payment and pledge implementations, doBiz
 * goes straight to the inherited codeless flow with no operable-note query first. parserUtil
 * checks the head code, then the body code. When the first note's otherInfo is "SU01", it reads
 * per-item results from the body's dtos element. Any other otherInfo leaves the reply to the
 * superclass parser.
 */
package kd.ebg.note.banks.hsb.dc.services.newnote.receiable.signin;

import java.util.List;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.note.banks.hsb.dc.services.newnote.HSB_DC_Packer;
import kd.ebg.note.banks.hsb.dc.services.newnote.receiable.CodelessQueryReceivablempl;
import kd.ebg.note.business.noteReceivable.atomic.IQueryNoteReceivable;
import kd.ebg.note.business.noteReceivable.atomic.codeless.CodeLessAbstractNoteReceivableImpl;
import kd.ebg.note.business.noteReceivable.bank.BankNoteReceivableRequest;
import kd.ebg.note.business.noteReceivable.bank.EBBankNoteReceivableResponse;
import kd.ebg.note.business.noteReceivable.util.EBGNoteReceivableUtils;
import kd.ebg.note.common.entity.biz.status.PaymentState;
import kd.ebg.note.common.model.NoteReceivableInfo;

import org.jdom2.Element;

public class CodelessSigninNoteReceivableImpl extends CodeLessAbstractNoteReceivableImpl {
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
        // Business code and struct id are the same string here, with no suffix.
        return "03030702C0202";
    }

    @Override
    public String getStructIdPacker() {
        return "03030702C0202";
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
        // Plain delegation, so any failure before sending is handled by the superclass alone.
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
        if ("111111".equals(error_code)) {
            EBGNoteReceivableUtils.setPaymentState(infos, PaymentState.FAIL, error_code, error_msg);
            return infos;
        }
        // "111111" fails the notes above; any other body error code leaves them UNKNOWN.
        if (!"000000".equals(error_code)) {
            EBGNoteReceivableUtils.setPaymentState(infos, PaymentState.UNKNOWN, error_code, error_msg);
            return infos;
        }
        // Reads only the first note's otherInfo, so the request must hold at least one note, and
        // that note picks the parsing path for all of them.
        if ("SU01".equals(infos.get(0).getOtherInfo())) {
            Element dtos = body.getChild("dtos");
            if (dtos != null) {
                // Each dto sets the state on the whole note list, so the last dto wins; for
                // example, dtos with trs_result "1" then "3" leave every note SUCCESS.
                List<Element> dto = dtos.getChildren();
                for (Element e : dto) {
                    String error_msg2 = e.getChildTextTrim("error_msg");
                    String trs_result = e.getChildTextTrim("trs_result");
                    if ("3".equals(trs_result)) {
                        EBGNoteReceivableUtils.setPaymentState(infos, PaymentState.SUCCESS, trs_result, error_msg2);
                    } else if ("2".equals(trs_result)) {
                        EBGNoteReceivableUtils.setPaymentState(infos, PaymentState.FAIL, trs_result, error_msg2);
                    } else if ("1".equals(trs_result) || "0".equals(trs_result)) {
                        // Results "1" and "0" both map to SUBMITED.
                        EBGNoteReceivableUtils.setPaymentState(infos, PaymentState.SUBMITED, trs_result, error_msg2);
                    } else {
                        // An unrecognised trs_result falls back to the body's code and message,
                        // which at this point are "000000" and its message, not the dto's values.
                        EBGNoteReceivableUtils.setPaymentState(infos, PaymentState.UNKNOWN, error_code, error_msg);
                    }
                }
            } else {
                // A successful body with no dtos element gives no result to map, so the notes stay
                // UNKNOWN.
                EBGNoteReceivableUtils.setPaymentState(infos, PaymentState.UNKNOWN, error_code, error_msg);
            }
            return infos;
        } else {
            // Passes the trimmed string, so the superclass parses XML that starts at "<ap>".
            return super.parserUtil(request, responStr);
        }
    }
}
