/*
 * Queries receivable notes with business code 03030702A0214 and struct id 03030702A0214_RC; the
 * operation with business code 03030702C0203 names this class as its query. The request is wrapped
 * and sent the same way as the operations, but the reply is never turned into an exception here: a
 * failing head code or body code marks every note of the request UNKNOWN, and only full success
 * goes on to the base parser. After the base doBiz returns, each note's circulation status is cut
 * to at most six characters.
 */
package kd.ebg.note.banks.hsb.dc.services.newnote.receiable.cancel;

import java.util.List;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.note.banks.hsb.dc.services.newnote.HSB_DC_Packer;
import kd.ebg.note.business.noteReceivable.atomic.codeless.CodelessAbstractQueryNoteReceivableImpl;
import kd.ebg.note.business.noteReceivable.bank.BankNoteReceivableRequest;
import kd.ebg.note.business.noteReceivable.bank.EBBankNoteReceivableResponse;
import kd.ebg.note.business.noteReceivable.util.EBGNoteReceivableUtils;
import kd.ebg.note.common.entity.biz.status.PaymentState;
import kd.ebg.note.common.model.NoteReceivableInfo;

import org.jdom2.Element;

public class CodelessQueryReceivableCancelmpl extends CodelessAbstractQueryNoteReceivableImpl {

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
    public String getStructIdPacker() {
        return "03030702A0214_RC";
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
        // The base flow does the sending and parsing; the trimming below changes the returned
        // notes in place.
        EBBankNoteReceivableResponse response = super.doBiz(request);
        //流通状态只保留前6位
        List<NoteReceivableInfo> noteReceivableInfos = response.getNoteReceivableInfos();
        for (NoteReceivableInfo info : noteReceivableInfos) {
            // Null, empty and short statuses are left alone; "ABCDEFGH" becomes "ABCDEF", while
            // "ABCDEF" stays as it is.
            if (StringUtils.isNotEmpty(info.getCirStatus()) && info.getCirStatus().length() > 6) {
                info.setCirStatus(info.getCirStatus().substring(0, 6));
            }
        }
        return response;
    }

    @Override
    public List<NoteReceivableInfo> parserUtil(BankNoteReceivableRequest request, String responStr) throws Exception {


        // The UNKNOWN states below are written onto the request's own note objects, and those same
        // objects are returned.
        List<NoteReceivableInfo> infos = request.getNoteReceivableInfos();

        //如果有前缀去掉
        responStr = responStr.substring(responStr.indexOf("<ap>"));

        Element root = JDomUtils.string2Root(responStr, RequestContextUtils.getCharset());
        Element head = root.getChild("head");
        String ret_code = head.getChildTextTrim("ret_code");
        String ret_info = head.getChildTextTrim("ret_info");
        // Unlike the operation classes, a head code other than "0000" gives UNKNOWN with ret_code
        // and ret_info rather than an exception.
        if (!"0000".equals(ret_code)) {
            EBGNoteReceivableUtils.setPaymentState(infos, PaymentState.UNKNOWN, ret_code, ret_info);
            return infos;
        }
        Element body = root.getChild("body");
        String error_code = body.getChildTextTrim("error_code");
        String error_msg = body.getChildTextTrim("error_msg");

        // Any body code other than "000000", or a missing one, gives UNKNOWN for every note.
        if (!"000000".equals(error_code)) {
            EBGNoteReceivableUtils.setPaymentState(infos, PaymentState.UNKNOWN, error_code, error_msg);
            return infos;
        }

        // Only a reply that passes both checks reaches the base parser, which receives the cut
        // string.
        return super.parserUtil(request, responStr);


    }

}
