/*
 * Checks that need no bank. frame() puts charset and exchangeProtocol into the current thread's
 * EBContext and frames a small GBK XML with HSB_DC_Packer.buildCommonMsg. The expected strings
 * show the XML declaration dropped, "00" put in front and, for TCP only, a length header. The
 * routing test checks, for each isNewECDS value, that the new and old implementations of payable,
 * receivable, detail and info accept opposite requests.
 */
package kd.ebg.note.banks.hsb.dc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import kd.ebg.egf.common.context.EBContext;
import kd.ebg.note.banks.hsb.dc.services.NotePayableAdapterImpl;
import kd.ebg.note.banks.hsb.dc.services.NoteRecivableAdapterImpl;
import kd.ebg.note.banks.hsb.dc.services.OldNoteInfoImpl;
import kd.ebg.note.banks.hsb.dc.services.OldNotePayableAdapterImpl;
import kd.ebg.note.banks.hsb.dc.services.OldNoteRecivableAdapterImpl;
import kd.ebg.note.banks.hsb.dc.services.newnote.HSB_DC_Packer;
import kd.ebg.note.banks.hsb.dc.services.newnote.detail.CodeLessNoteDetailPretreat;
import kd.ebg.note.banks.hsb.dc.services.newnote.detail.OldCodeLessNoteDetailPretreat;
import kd.ebg.note.banks.hsb.dc.services.newnote.info.CodelessNoteInfoImpl;
import kd.ebg.note.common.entity.biz.notedetail.NoteDetailRequest;
import kd.ebg.note.common.entity.biz.noteinfo.NoteInfoRequest;
import kd.ebg.note.common.model.NotePayableInfo;
import kd.ebg.note.common.model.NoteReceivableInfo;

import org.junit.Test;

public class FramingAndRoutingTest {

    /**
     * EBContext is kept per thread, so these parameters stay set for later calls on the same
     * thread. Each call overwrites both keys.
     */
    private static String frame(String protocol) {
        EBContext.getContext().getBankParameters().put("charset", "GBK");
        EBContext.getContext().getBankParameters().put("exchangeProtocol", protocol);
        return HSB_DC_Packer.buildCommonMsg("<?xml version=\"1.0\" encoding=\"GBK\"?><ap><body>徽商</body></ap>");
    }

    /**
     * The TCP header is ten digits, zero-padded on the left: 28 gives "0000000028", followed by
     * the "00" that the count includes.
     */
    @Test
    public void framesWithTwoZerosAndOverTcpALengthHeaderCountingThem() {
        assertEquals("00<ap><body>徽商</body></ap>", frame("HTTP"));
        // 26 bytes of XML in GBK (two 2-byte characters), plus the "00".
        assertEquals("000000002800<ap><body>徽商</body></ap>", frame("TCP"));
    }

    @Test
    public void eachNewAndOldRouterPairTakesComplementaryRequests() {
        // null is included to show that only "0" counts as new; "1" and null both go to the old
        // implementations.
        for (String isNewECDS : new String[]{"0", "1", null}) {
            NotePayableInfo payable = new NotePayableInfo();
            payable.setIsNewECDS(isNewECDS);
            NoteReceivableInfo receivable = new NoteReceivableInfo();
            receivable.setIsNewECDS(isNewECDS);
            NoteDetailRequest detail = new NoteDetailRequest();
            // Detail and info requests carry the flag in their body, while payable and receivable
            // carry it on the model itself.
            detail.getBody().setIsNewECDS(isNewECDS);
            NoteInfoRequest info = new NoteInfoRequest();
            info.getBody().setIsNewECDS(isNewECDS);
            boolean isNew = "0".equals(isNewECDS);
            assertEquals(isNew, new NotePayableAdapterImpl().match(payable));
            // assertNotEquals on booleans means the old match is exactly !isNew, so exactly one of
            // each pair takes the request.
            assertNotEquals(isNew, new OldNotePayableAdapterImpl().match(payable));
            assertEquals(isNew, new NoteRecivableAdapterImpl().match(receivable));
            assertNotEquals(isNew, new OldNoteRecivableAdapterImpl().match(receivable));
            assertEquals(isNew, new CodeLessNoteDetailPretreat().match(detail));
            assertNotEquals(isNew, new OldCodeLessNoteDetailPretreat().match(detail));
            assertEquals(isNew, new CodelessNoteInfoImpl().match(info));
            assertNotEquals(isNew, new OldNoteInfoImpl().match(info));
        }
    }
}
