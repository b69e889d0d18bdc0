/*
 * Queries the bank for notes that can currently be initiated and finds the requested note among
 * them. The first request item's bill number and sub-bill range are compared with each returned
 * dto. On a match, the bank's bill_id and brr_id are stored in that item's reserved1 and
 * reserved2, and the request list is returned. A non-success head or body code, an empty or zero
 * total, or no matching dto each raise a service exception. CodelessAcceptNotePayableImpl.doBiz
 * runs this query before it submits its own request.
 */
package kd.ebg.note.banks.hsb.dc.services.newnote.payable;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.note.banks.hsb.dc.services.newnote.HSB_DC_Packer;
import kd.ebg.note.business.notePayable.atomic.IQueryNotePayable;
import kd.ebg.note.business.notePayable.atomic.codeless.CodeLessAbstractNotePayableImpl;
import kd.ebg.note.business.notePayable.bank.BankNotePayableRequest;
import kd.ebg.note.business.util.NoteRngNoUtils;
import kd.ebg.note.common.model.NotePayableInfo;

import org.jdom2.Element;

/**
 * 查询电票可发起票据
 */
public class AvaiableNotePayableImpl extends CodeLessAbstractNotePayableImpl {
    @Override
    public int getBatchSize() {
        return 0;
    }


    @Override
    public Class<? extends IQueryNotePayable> defaultQueryClass() {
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
    public String getBizDesc() {
        return ResManager.loadKDString("查询电票待发起的票据信息", "AvaiableNotePayableImpl_0", "ebg-note-banks-hsb-dc", new Object[0]);
    }


    @Override
    public String getSendMsg(String rqs) {
        return HSB_DC_Packer.buildCommonMsg(rqs);
    }

    @Override
    public boolean isParserAuto() {
        return false;
    }


    @Override
    public List<NotePayableInfo> parse(BankNotePayableRequest bankNotePayableRequest, String responseStr) {

        // Only the first request item is matched and filled in; any further items in the list are
        // returned unchanged.
        List<NotePayableInfo> notePayableInfos = bankNotePayableRequest.getNotePayableInfoList();
        NotePayableInfo info = notePayableInfos.get(0);
        String encoding = RequestContextUtils.getCharset();

        // Drops everything before the first "<ap>" tag, so the XML root is parsed alone, using the
        // request context charset.
        responseStr = responseStr.substring(responseStr.indexOf("<ap>"));
        // 根结点
        Element root = JDomUtils.string2Root(responseStr, encoding);

        Element head = root.getChild("head");
        String ret_code = head.getChildText("ret_code");
        String ret_info = head.getChildText("ret_info");

        // The head is checked before the body; any ret_code other than "0000" is thrown, with the
        // bank's ret_info placed in the localized message.
        if (!"0000".equals(ret_code)) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("查询电票待发起的票据信息异常:%s。", "AvaiableNotePayableImpl_1", "ebg-note-banks-hsb-dc", new Object[0])
                    , ret_info));
        }

        Element body = root.getChild("body");
        String error_code = body.getChildTextTrim("error_code");
        String error_msg = body.getChildTextTrim("error_msg");

        // The body error_code is read trimmed, unlike the untrimmed head ret_code, so whitespace
        // around "000000" still counts as success.
        if (!"000000".equals(error_code)) {
            throw EBExceiptionUtil.serviceException(error_msg);
        }

        String total = body.getChildText("total");
        // A missing or "0" total means the bank listed no notes that can be initiated, so there is
        // nothing to match and the business cannot go on.
        if (StringUtils.isEmpty(total) || "0".equals(total)) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("查询电票待发起的票据信息返回为空，无法做该业务", "AvaiableNotePayableImpl_2", "ebg-note-banks-hsb-dc", new Object[0]));
        }
        Element dtos = body.getChild("dtos");
        List<Element> dto = dtos.getChildren("dto");
        for (Element element : dto) {
            String bill_no = element.getChildText("bill_no");
            String sub_bill_start = element.getChildText("sub_bill_start");
            String sub_bill_end = element.getChildText("sub_bill_end");
            // If both range ends are the raw value "0", they are compared as is; otherwise both
            // are formatted first, so start "1" with end "100" are each passed through
            // getForMatBillNoRng before being compared with getStartNo and getEndNo.
            if (!"0".equals(sub_bill_start) || !"0".equals(sub_bill_end)) {
                sub_bill_start = NoteRngNoUtils.getForMatBillNoRng(sub_bill_start);
                sub_bill_end = NoteRngNoUtils.getForMatBillNoRng(sub_bill_end);
            }
            // Bill number, range start and range end must all agree, because one bill number can
            // appear in several dtos with different sub-bill ranges.
            if (StringUtils.equals(bill_no,info.getBillNo())
                    && StringUtils.equals(sub_bill_start,info.getStartNo())
                    && StringUtils.equals(sub_bill_end,info.getEndNo())
            ) {
                String bill_id = element.getChildText("bill_id");
                String brr_id = element.getChildText("brr_id");
                // The first matching dto wins, and later dtos are not examined.
                info.setReserved1(bill_id);
                info.setReserved2(brr_id);
                return notePayableInfos;
            }
        }
        // Reached when no dto matches the requested note and range.
        throw EBExceiptionUtil.serviceException(ResManager.loadKDString("查询电票待发起的票据信息未返回该票据，无法做该业务", "AvaiableNotePayableImpl_3", "ebg-note-banks-hsb-dc", new Object[0]));
    }
}
