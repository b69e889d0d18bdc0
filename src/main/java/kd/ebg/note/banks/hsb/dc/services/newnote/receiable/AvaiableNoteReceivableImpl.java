/*
 * Queries the bank for notes that can still be acted on and finds the one matching the request's
 * first note. For that note it copies the bank's bill_id and brr_id into reserved1 and reserved2.
 * isParserAuto returns false, so parse does all reading itself. It throws a service exception with
 * a localized message when the head or body code fails, when total is empty or "0", or when no dto
 * matches. Requests are wrapped by HSB_DC_Packer.buildCommonMsg and posted as form-urlencoded GBK.
 * defaultQueryClass returns null.
 */
package kd.ebg.note.banks.hsb.dc.services.newnote.receiable;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.note.banks.hsb.dc.services.newnote.HSB_DC_Packer;
import kd.ebg.note.business.noteReceivable.atomic.IQueryNoteReceivable;
import kd.ebg.note.business.noteReceivable.atomic.codeless.CodeLessAbstractNoteReceivableImpl;
import kd.ebg.note.business.noteReceivable.bank.BankNoteReceivableRequest;
import kd.ebg.note.business.util.NoteRngNoUtils;
import kd.ebg.note.common.model.NoteReceivableInfo;

import org.jdom2.Element;

public class AvaiableNoteReceivableImpl extends CodeLessAbstractNoteReceivableImpl {

    @Override
    public int getBatchSize() {
        return 0;
    }

    @Override
    public Class<? extends IQueryNoteReceivable> defaultQueryClass() {
        return null;
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return "03030702A0216";
    }

    @Override
    public String getStructIdPacker() {
        return "03030702A0216_A";
    }

    @Override
    public String getBizDesc() {
        return null;
    }

    @Override
    public boolean isParserAuto() {
        return false;
    }

    @Override
    public List<NoteReceivableInfo> parse(BankNoteReceivableRequest request, String responseStr) {
        List<NoteReceivableInfo> noteReceivableInfos = request.getNoteReceivableInfos();
        responseStr = responseStr.substring(responseStr.indexOf("<ap>"));
        // Only the first request info is matched and updated, and get(0) throws on an empty list.
        // Any further infos are returned untouched.
        NoteReceivableInfo info = noteReceivableInfos.get(0);
        String encoding = RequestContextUtils.getCharset();
        Element root = JDomUtils.string2Root(responseStr, encoding);
        //头部
        Element head = root.getChild("head");
        // These head values are read with getChildText, untrimmed, unlike the body fields.
        // Surrounding whitespace in ret_code therefore makes the "0000" comparison fail.
        String ret_code = head.getChildText("ret_code");
        String ret_info = head.getChildText("ret_info");
        if (!"0000".equals(ret_code)) {
            throw EBExceiptionUtil.serviceException(
                    String.format(ResManager.loadKDString("查询电票待发起的票据信息异常:%s。", "AvaiableNoteReceivableImpl_0", "ebg-note-banks-hsb-dc", new Object[0]),
                            ret_info));
        }
        Element body = root.getChild("body");
        String error_code = body.getChildTextTrim("error_code");
        String error_msg = body.getChildTextTrim("error_msg");
        if (!"000000".equals(error_code)) {
            throw EBExceiptionUtil.serviceException(error_msg);
        }
        String total = body.getChildText("total");
        // total is compared as text. Only a missing or empty value, or exactly "0", counts as no
        // data; any other string goes on to read dtos.
        if (StringUtils.isEmpty(total) || "0".equals(total)) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("查询电票待发起的票据信息返回为空，无法做该业务",
                    "AvaiableNoteReceivableImpl_1", "ebg-note-banks-hsb-dc", new Object[0]));//返回信息为空
        }
        Element dtos = body.getChild("dtos");
        List<Element> dto = dtos.getChildren("dto");
        for (Element element : dto) {
            String bill_no = element.getChildText("bill_no");
            String sub_bill_start = element.getChildText("sub_bill_start");
            String sub_bill_end = element.getChildText("sub_bill_end");
            // When both ends are "0" they stay "0" and are compared as-is. If either end is
            // non-zero, both are reformatted by NoteRngNoUtils.getForMatBillNoRng. For example,
            // start "0" and end "5" are both reformatted before comparison.
            if (!"0".equals(sub_bill_start) || !"0".equals(sub_bill_end)) {
                sub_bill_start = NoteRngNoUtils.getForMatBillNoRng(sub_bill_start);
                sub_bill_end = NoteRngNoUtils.getForMatBillNoRng(sub_bill_end);
            }
            // A dto matches only when the bill number and both range ends equal the request note's
            // values. The first match fills the reserved fields and returns the whole request
            // list; later dtos are not read.
            if (StringUtils.equals(bill_no, info.getBillNo()) && StringUtils.equals(sub_bill_start, info.getStartNo()) && StringUtils.equals(sub_bill_end,
                    info.getEndNo())) {
                String bill_id = element.getChildText("bill_id");
                String brr_id = element.getChildText("brr_id");
                info.setReserved1(bill_id);
                info.setReserved2(brr_id);
                return noteReceivableInfos;
            }
        }
        // Reached when no dto matched, including when dtos has no dto children.
        throw EBExceiptionUtil.serviceException(ResManager.loadKDString("查询电票待发起的票据信息未返回该票据，无法做该业务",
                "AvaiableNoteReceivableImpl_2", "ebg-note-banks-hsb-dc", new Object[0]));//未返回该票据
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
}
