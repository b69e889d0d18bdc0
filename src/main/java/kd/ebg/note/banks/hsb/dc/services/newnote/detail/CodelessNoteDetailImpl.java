/*
 * Queries note details through the codeless base class and parses the bank's XML replies, both for
 * the note list and for each note's endorsement history (the side requests). Outgoing messages go
 * through HSB_DC_Packer. Every reply is cut to start at "<ap>", and the head ret_code must be
 * "0000" and the body error_code "000000" before any data is read. List and side queries both page
 * with numeric tags starting at "1", and side paging reuses the list's last-page test. doBiz may
 * run the whole base flow twice and merge the results.
 */
package kd.ebg.note.banks.hsb.dc.services.newnote.detail;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.note.banks.hsb.dc.services.newnote.HSB_DC_Packer;
import kd.ebg.note.business.noteDetail.atomic.codeless.CodeLessAbstractNoteDetailImpl;
import kd.ebg.note.business.noteDetail.bank.BankNoteDetailRequest;
import kd.ebg.note.business.noteDetail.bank.EBBankDetailResponse;
import kd.ebg.note.common.entity.biz.notedetail.Detail;
import kd.ebg.note.common.entity.biz.notedetail.NoteDetailRequest;
import kd.ebg.note.common.entity.biz.notedetail.NoteSidesInfo;

import org.jdom2.Element;

public class CodelessNoteDetailImpl extends CodeLessAbstractNoteDetailImpl {

    @Override
    public String getDeveloper() {
        return "";
    }

    @Override
    public String getBizCode() {
        return "03030702A0217";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("查询电票待签收的票据信息,或可撤销票据信息", "CodelessNoteDetailImpl_0", "ebg-note-banks-hsb-dc", new Object[0]);
    }

    @Override
    public boolean match(NoteDetailRequest noteDetailRequest) {
        // Always true; the choice between this path and the old one is made by
        // CodeLessNoteDetailPretreat.match.
        return true;
    }


    @Override
    public String getStructIdPacker() {
        return "03030702A0217";
    }

    @Override
    public String getStructIdSide() {
        return "03030702A0210";
    }

    @Override
    public boolean isCodelessSide() {
        return true;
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
    public String getSendMsgSIde(String rqs) {
        return HSB_DC_Packer.buildCommonMsg(rqs);
    }


    @Override
    public List<Detail> parserUtil(BankNoteDetailRequest request, String responStr) {
        // Any text before the first "<ap>" is dropped so JDOM sees only the XML, which means the
        // reply must contain that tag.
        responStr = responStr.substring(responStr.indexOf("<ap>"));
        Element root = JDomUtils.string2Root(responStr, RequestContextUtils.getCharset());

        Element head = root.getChild("head");
        String ret_code = head.getChildTextTrim("ret_code");
        String ret_info = head.getChildTextTrim("ret_info");
        if (!"0000".equals(ret_code)) {
            throw EBExceiptionUtil.serviceException(ret_info);
        }
        Element body = root.getChild("body");
        String error_code = body.getChildTextTrim("error_code");
        String error_msg = body.getChildTextTrim("error_msg");
        if (!"000000".equals(error_code)) {
            throw EBExceiptionUtil.serviceException(error_msg);
        }

        List<Detail> result = super.parserUtil(request, responStr);
        // Every returned detail gets a fixed circulation status: "TF0101" only when tranType is
        // "02", and "TF0302" otherwise, including "20" and the "200" set by doBiz.
        for (Detail detail : result) {
            if ("02".equals(request.getBody().getTranType())) {
                detail.setCirStatus("TF0101");
            } else {
                detail.setCirStatus("TF0302");
            }
        }
        return result;
    }

    @Override
    public List<NoteSidesInfo> parserSideUtil(Detail detail, String responseStr) throws Exception {
        // These four fields on the passed detail are blanked before any check, so they stay empty
        // even when the reply is then rejected.
        detail.setApplicantAcName("");
        detail.setAcceptorBankName("");
        detail.setApplicantAcNo("");
        detail.setApplicantBankCnaps("");
        responseStr = responseStr.substring(responseStr.indexOf("<ap>"));

        Element root = JDomUtils.string2Root(responseStr, RequestContextUtils.getCharset());
        Element head = root.getChild("head");
        String ret_code = head.getChildTextTrim("ret_code");
        String ret_info = head.getChildTextTrim("ret_info");
        if (!"0000".equals(ret_code)) {
            throw EBExceiptionUtil.serviceException(ret_info);
        }
        Element body = root.getChild("body");
        String error_code = body.getChildTextTrim("error_code");
        String error_msg = body.getChildTextTrim("error_msg");
        if (!"000000".equals(error_code)) {
            throw EBExceiptionUtil.serviceException(error_msg);
        }

        String total = body.getChildTextTrim("total");
        // Only the exact text "0" returns early; a missing total still goes on to read dtos.
        if ("0".equals(total)) {
            return new ArrayList<>();
        }

        Element dtos = body.getChild("dtos");
        List<Element> list = dtos.getChildren("dto");
        List<NoteSidesInfo> result = new ArrayList<>(1);

        int i = 0;
        // Only history entries whose hist_act_knd is "ET05_01" become NoteSidesInfo, each with
        // business code "10"; all other entries are skipped.
        for (Element dto : list) {

            NoteSidesInfo info = new NoteSidesInfo();
            String hist_act_knd = dto.getChildTextTrim("hist_act_knd");
            if ("ET05_01".equals(hist_act_knd)) {
                info.setBusinessCode("10");
                // The object is added before its fields are set, and the list holds the same
                // reference, so the later setters still show in the result.
                result.add(info);

                String rsee_name = dto.getChildTextTrim("rsee_name");
                String endrsee_name = dto.getChildTextTrim("endrsee_name");
                info.setOpponentName(endrsee_name);
                info.setInitiatorName(rsee_name);
                String sign_date = dto.getChildTextTrim("sign_date");
                info.setSignDate(sign_date);
                // 记录第几条背书
                info.setResv1(i + "");

                i++;
            }
        }
        return result;
    }

    @Override
    public boolean isLastPage(String rspStr, String pageTag) {
        rspStr = rspStr.substring(rspStr.indexOf("<ap>"));
        Element root = JDomUtils.string2Root(rspStr, RequestContextUtils.getCharset());
        Element body = root.getChild("body");
        String total_page = body.getChildTextTrim("total_page");
        int totalPage = Integer.parseInt(total_page);
        int current_page = Integer.parseInt(pageTag);
        // Returns true only when the page tag is greater than total_page. With total_page 3, tag
        // "3" gives 3 > 2, so not last; tag "4" gives 3 > 3, which is false, so last. A
        // non-numeric total_page or tag throws NumberFormatException.
        if (totalPage > current_page - 1) {
            return false;
        }

        return true;
    }


    @Override
    public String getNextPageTag(String rspStr, String pageTag) {
        rspStr = rspStr.substring(rspStr.indexOf("<ap>"));
        // The base class gets the reply trimmed at "<ap>", the same text the parsers see.
        return super.getNextPageTag(rspStr, pageTag);
    }

    @Override
    public boolean isSidePage() {
        return true;
    }

    @Override
    public boolean isLastPageSide(String rspStr, String pageTag) {
        // Side pages use the same total_page test as the list query.
        return isLastPage(rspStr, pageTag);
    }

    @Override
    public String getNextPageTagSide(String rspStr, String pageTag) {
        // Side page tags are plain counters: "1" becomes "2".
        return (Integer.parseInt(pageTag) + 1) + "";
    }

    @Override
    public String getFirstPageTagSIde() {
        return "1";
    }

    @Override
    public EBBankDetailResponse doBiz(BankNoteDetailRequest request) {

        // 交易类型为20时分两次请求（第二次用200），结果合并返回
        String tranType = request.getBody().getTranType();
        if ("20".equals(tranType)) {
            EBBankDetailResponse response1 = super.doBiz(request);

            // tranType is changed in place and not restored, so after this branch returns the
            // caller's request still holds "200".
            request.getBody().setTranType("200");
            EBBankDetailResponse response2 = super.doBiz(request);
            // Details from the second run are appended into the first response's list, and that
            // first response is the one returned.
            response1.getDetails().addAll(response2.getDetails());

            return response1;
        } else {
            return super.doBiz(request);
        }
    }


    @Override
    public boolean revertSide() {
        return true;
    }

 }
