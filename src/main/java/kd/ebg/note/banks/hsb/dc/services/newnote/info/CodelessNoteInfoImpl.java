/*
 * Handles note info queries whose isNewECDS is "0" through the codeless base class. getSendMsg
 * wraps the request with HSB_DC_Packer, and parserUtil validates the bank reply before handing it
 * to the superclass parser. pack returns an empty string and parse returns null, while the
 * codeless hooks getSendMsg and parserUtil carry the packing and parsing.
 */
package kd.ebg.note.banks.hsb.dc.services.newnote.info;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.note.banks.hsb.dc.services.newnote.HSB_DC_Packer;
import kd.ebg.note.business.noteinfo.atomic.codeless.CodelessAbstractNoteInfoImpl;
import kd.ebg.note.business.noteinfo.bank.BankNoteInfoRequest;
import kd.ebg.note.business.noteinfo.bank.EBBankNoteInfoResponse;
import kd.ebg.note.common.entity.biz.noteinfo.NoteInfoRequest;

import org.jdom2.Element;

public class CodelessNoteInfoImpl extends CodelessAbstractNoteInfoImpl {
    @Override
    public String getDeveloper() {
        return "alex";
    }

    @Override
    public String getBizCode() {
        return "03030702C0213";
    }

    @Override
    public String getBizDesc() {
        return "";
    }

    @Override
    public boolean match(NoteInfoRequest noteInfoRequest) {
        if ("0".equals(noteInfoRequest.getBody().getIsNewECDS())){
            return true;
        }
        return false;
    }

    @Override
    public String pack(BankNoteInfoRequest bankNoteInfoRequest) {
        return "";
    }

    @Override
    public EBBankNoteInfoResponse parse(BankNoteInfoRequest bankNoteInfoRequest, String s) {
        return null;
    }

    @Override
    public void configFactory(ConnectionFactory factory) {
        // Sets the same two HTTP headers as CodelessNoteDetailImpl.configFactory.
        factory.setHttpHeader("Content-Type", "application/x-www-form-urlencoded");
        factory.setHttpHeader("Content-Encoding", "GBK");
    }

    @Override
    public String getSendMsg(String rqs) {
        return HSB_DC_Packer.buildCommonMsg(rqs);
    }
    @Override
    public EBBankNoteInfoResponse parserUtil(BankNoteInfoRequest request, String responStr) throws Exception {
        // Everything before the first "<ap>" is dropped before XML parsing, so the reply must
        // contain that tag.
        responStr = responStr.substring(responStr.indexOf("<ap>"));
        Element root = JDomUtils.string2Root(responStr, RequestContextUtils.getCharset());

        Element head = root.getChild("head");
        String ret_code = head.getChildTextTrim("ret_code");
        String ret_info = head.getChildTextTrim("ret_info");
        if (!"0000".equals(ret_code)){
            throw EBExceiptionUtil.serviceException(ret_info);
        }
        Element body = root.getChild("body");
        String error_code = body.getChildTextTrim("error_code");
        String error_msg = body.getChildTextTrim("error_msg");
        // Unlike the detail parser, a missing or empty error_code is accepted; only a non-empty
        // code other than "000000" raises error_msg. The head ret_code must still equal "0000".
        if (!"000000".equals(error_code) && StringUtils.isNotEmpty(error_code)){
            throw EBExceiptionUtil.serviceException(error_msg);
        }
        // The superclass receives the trimmed string starting at "<ap>", not the raw reply.
        return super.parserUtil(request, responStr);
    }
    @Override
    public boolean isNeedHead() {
        return true;
    }
}
