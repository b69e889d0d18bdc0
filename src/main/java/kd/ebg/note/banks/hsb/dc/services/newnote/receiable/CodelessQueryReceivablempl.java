/*
 * Queries the status of codeless receivable notes. doBiz lets the superclass run the query, then
 * shortens any circulation status longer than six characters to its first six. parserUtil checks
 * head ret_code and body error_code. On either failure it marks every request note UNKNOWN and
 * returns; otherwise it delegates to the superclass. Messages are wrapped by
 * HSB_DC_Packer.buildCommonMsg and posted as form-urlencoded GBK.
 */
package kd.ebg.note.banks.hsb.dc.services.newnote.receiable;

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

public class CodelessQueryReceivablempl extends CodelessAbstractQueryNoteReceivableImpl{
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
        return  "03030702A0214_A";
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
    public EBBankNoteReceivableResponse doBiz(BankNoteReceivableRequest request){
        EBBankNoteReceivableResponse response = super.doBiz(request);
        List<NoteReceivableInfo> noteReceivableInfos = response.getNoteReceivableInfos();
       for(NoteReceivableInfo info :noteReceivableInfos){
           // A status of eight characters such as "ABCDEFGH" becomes "ABCDEF". Null, empty and
           // statuses of six characters or fewer stay as they are.
           if (StringUtils.isNotEmpty(info.getCirStatus()) && info.getCirStatus().length()>6) {
              info.setCirStatus(info.getCirStatus().substring(0, 6));
           }
       }
        return response;
    }

    @Override
    public List<NoteReceivableInfo>  parserUtil(BankNoteReceivableRequest request, String responStr)throws Exception{
        List<NoteReceivableInfo> infos = request.getNoteReceivableInfos();
        // Text before "<ap>" is cut so JDOM parses from the root element. A reply without "<ap>"
        // makes substring throw.
        responStr = responStr.substring(responStr.indexOf("<ap>"));
        Element root = JDomUtils.string2Root(responStr, RequestContextUtils.getCharset());
        //1.解析头部节点信息
        Element head = root.getChild("head");
        String ret_code = head.getChildTextTrim("ret_code");
        String ret_info = head.getChildTextTrim("ret_info");
        // A head failure does not throw here, unlike the revocation parser. It sets every note to
        // UNKNOWN with the bank's code and message, and the same list is returned.
        if(!"0000".equals(ret_code)) {
            //交易失败,把该笔业务置为未知
            EBGNoteReceivableUtils.setPaymentState(infos,PaymentState.UNKNOWN,ret_code,ret_info);
            return infos;
        }
        Element body = root.getChild("body");
        String error_code = body.getChildTextTrim("error_code");
        String error_msg = body.getChildTextTrim("error_msg");
        if(!"000000".equals(error_code)) {
            //交易失败,把该笔业务置为未知
            EBGNoteReceivableUtils.setPaymentState(infos,PaymentState.UNKNOWN,error_code,error_msg);
            return infos;
        }
        // Both codes indicate success, so the superclass parses note-level details from the
        // trimmed response.
        return super.parserUtil(request,responStr);
    }
}
