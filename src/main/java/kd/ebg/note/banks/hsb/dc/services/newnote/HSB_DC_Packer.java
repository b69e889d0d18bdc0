/*
 * Turns a request XML string into the message sent to the bank. It reparses the XML, writes it
 * back out without a declaration and prefixes "00". When the bank parameter exchangeProtocol is
 * "TCP", a length field goes in front as well. The length is counted in bytes using the bank
 * parameter charset, while parsing and serializing use the request context charset. Both helpers
 * log and swallow their own exceptions, returning 0 or an empty string.
 */
package kd.ebg.note.banks.hsb.dc.services.newnote;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.string.StringFormater;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class HSB_DC_Packer {
    private static EBGLogger logger = EBGLogger.getInstance().getLogger(HSB_DC_Packer.class);

    /**
     * 组装通用报文：TCP方式时先加10位长度头，再拼接"00"和不带声明的xml报文
     */
    public static String buildCommonMsg(String xmlStr) throws EBServiceException {
        // 根据XML String得到Element对象
        Element root = JDomUtils.string2Root(xmlStr, RequestContextUtils.getCharset());
        // 得到xml字符串，不带xml声明
        xmlStr = JDomUtils.root2StringWithoutXMLDeclaration(root, RequestContextUtils.getCharset());
        // 获取报文长度
        int length = getLength(xmlStr);
        StringBuilder buffer = new StringBuilder();
        String bankParameterValue = RequestContextUtils.getBankParameterValue("exchangeProtocol");
        if ("TCP".equals(bankParameterValue)) {
            // The length field counts the "00" marker as well as the XML, hence the +2: a 120-byte
            // body gives "122", formatted to 10 characters. If formatLen fails it yields an empty
            // string, and the message then starts straight with "00".
            buffer.append(formatLen(Integer.toString(length + 2), 10));
        }
         buffer.append("00");
        buffer.append(xmlStr);
        return buffer.toString();
    }

    /**
     * 获取报文长度，包括报文头和报文体
     *
     */
    public static int getLength(String msg) throws EBServiceException {
        String encoding = RequestContextUtils.getBankParameterValue("charset");
        int length = 0;
        try {
            length = msg.getBytes(encoding).length;
            return length;
        } catch (Exception e) {
            logger.info("获取报文头+报文体长度是出错，", e);
        }
        return length;
    }

    public static String formatLen(String orgStr, int expectedLength) {
        String filledStr = "";
        try {
            String encoding = RequestContextUtils.getBankParameterValue("charset");
            filledStr = StringFormater.formatLen(orgStr, expectedLength, true, '0', encoding);
        } catch (Exception e) {
            logger.info("格式化字符串出错，", e);
        }
        return filledStr;
    }

 }
