/*
 * Runs detail and note-info instructions through NoteHost. Against BankFront it checks paging, the
 * order of endorsement sides, tranType 20 and an unknown billNo. Against scripted replies it
 * checks how head codes and body codes of 03030702A0217 (detail) and 03030702C0213 (info) become a
 * throwable after send.
 */
package kd.ebg.note.banks.hsb.dc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.common.collect.ImmutableMap;

import org.junit.Test;

public class DetailAndInfoTest extends BankTestSupport {
    /**
     * The final digit is left off, so NOTE + "1" completes the 30-digit billNo ending in 1.
     */
    private static final String NOTE = "detail billNo=50000000000000000000000000000";

    @Test
    public void detailPagesThroughNotesAndKeepsEndorsementsNewestFirst() throws Exception {
        // A page size of 3 against the four expected notes means the listing needs more than one
        // page.
        String out = host(bankFront(3), "detail", "reply", "tranType=02");
        // Note 1's sides come newest signDate first (2026-11-09 before 2026-11-05). Notes 3 and 4
        // print no side lines.
        assertHas(out, NOTE + "1 cirStatus=TF0101\n"
                        + "    side businessCode=10 initiatorName=芜湖乙公司 opponentName=安庆丙公司 resv1=1 signDate=2026-11-09\n"
                        + "    side businessCode=10 initiatorName=合肥甲公司 opponentName=芜湖乙公司 resv1=0 signDate=2026-11-05\n"
                        + NOTE + "2 cirStatus=TF0101\n"
                        + "    side businessCode=10 initiatorName=蚌埠丁公司 opponentName=合肥甲公司 resv1=0 signDate=2026-10-20\n"
                        + NOTE + "3 cirStatus=TF0101\n"
                        + NOTE + "4 cirStatus=TF0101\n");
        // Splitting on the side prefix gives one more piece than there are sides: 3 sides give 4
        // pieces. So no side beyond the three above appears anywhere.
        assertEquals(out, 3, out.split("    side ").length - 1);
    }

    @Test
    public void tranType20AsksAlsoFor200() throws Exception {
        // Notes 4 then 3 are checked as one adjacent block, and note 2 is checked separately.
        assertHas(host(bankFront(10), "detail", "reply", "tranType=20"),
                NOTE + "2 cirStatus=TF0302\n", NOTE + "4 cirStatus=TF0302\n" + NOTE + "3 cirStatus=TF0302\n");
    }

    @Test
    public void otherDetailKindsNameNoClass() throws Exception {
        assertHas(host(bankFront(10), "detail", "hold", "tranType=02"), "detail hold is not supported here");
    }

    @Test
    public void noteInfo() throws Exception {
        int port = bankFront(10);
        assertHas(host(port, "info", "billNo=500000000000000000000000000002"),
                "note info billNo=500000000000000000000000000002 cirStatus=CS010101");
        // BankFront's text for an unknown billNo becomes the throwable, and no note info is
        // printed.
        assertHas(host(port, "info", "billNo=999"), "no note info\n  throwable after send: 票据不存在: 999");
    }

    @Test
    public void headAndBodyCodesOfDetailAndInfo() throws Exception {
        int port = scriptedBank(ImmutableMap.of("03030702A0217", head("E001", "前置机忙"), "03030702C0213", head("E002", "签名错误")));
        String out = host(port, "detail", "reply", "tranType=02");
        assertHas(out, "throwable after send: 前置机忙");
        // A head failure on the detail query means no note line is printed at all.
        assertFalse(out, out.contains("detail billNo"));
        assertHas(host(port, "info", "billNo=1"), "no note info\n  throwable after send: 签名错误");

        // Body code 000009 is neither "000000" nor empty, so both services throw its error_msg.
        port = scriptedBank(ImmutableMap.of("03030702A0217", body("000009", "查询过于频繁", "<total_page>1</total_page>"),
                "03030702C0213", body("000009", "查询过于频繁", "")));
        assertHas(host(port, "detail", "reply", "tranType=02"), "throwable after send: 查询过于频繁");
        assertHas(host(port, "info", "billNo=1"), "throwable after send: 查询过于频繁");

        // Blank error_code and error_msg pass for info, and the dto is still printed as billNo=1.
        port = scriptedBank(ImmutableMap.of("03030702C0213", body("", "", "<dtos><dto><billNo>1</billNo></dto></dtos>")));
        assertHas(host(port, "info", "billNo=1"), "note info billNo=1");
    }
}
