/*
 * Drives payable instructions through NoteHost. Against BankFront each run shows the operation's
 * service reporting SUBMITED, then a query service reporting SUCCESS with the note's new
 * cirStatus. Scripted banks check the failure paths: a note missing from the 03030702A0216 listing
 * fails before applying; body code 111111 gives FAIL and other codes give UNKNOWN; a head failure
 * leaves state null with a throwable after send. A register batch with a bad note fails as a
 * whole.
 */
package kd.ebg.note.banks.hsb.dc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.common.collect.ImmutableMap;

import java.util.Arrays;

import org.junit.Test;

public class PayableTest extends BankTestSupport {

    @Test
    public void acceptFindsTheNoteThenAppliesThenQueries() throws Exception {
        String out = host(bankFront(10), "payable", "accept", N1);
        // reserved1 and reserved2 come from the listing's bill_id and brr_id. The trailing space
        // after the cirStatus keeps a longer status from matching.
        assertHas(out, "CodelessAcceptNotePayableImpl:\n  billNo=500000000000000000000000000001 state=SUBMITED bankMsg=已受理",
                "reserved1=BID0001 reserved2=BRR0001", "CodelessQueryPayablempl:", "state=SUCCESS", "cirStatus=TF0101 ");
    }

    @Test
    public void receiveAppliesUnderItsStruct() throws Exception {
        assertHas(host(bankFront(10), "payable", "receive", N2), "CodelessReceiveNotePayableImpl:", "state=SUBMITED",
                "CodelessQueryPayablempl:", "state=SUCCESS", "cirStatus=TF0301 ");
    }

    @Test
    public void registerAddsTheNotesThenIssuesThemAndSuffixesTheirReferences() throws Exception {
        // Two amounts create two new notes, which are numbered 5 and 6.
        String out = host(bankFront(10), "payable", "register", "amount=1200.00", "amount=35.50");
        assertHas(out, "CodelessRegisterNotePayableImpl:",
                "billNo=500000000000000000000000000005 state=SUBMITED", "billNo=500000000000000000000000000006 state=SUBMITED",
                "CodelessQueryRegisterImpl:", "reserved1=BID0005 reserved2=BRR0005");
        // (?s) lets .* cross lines. Each bankRefKey is "B", then digits, then the note's position
        // in the batch, and _1 must come before _2.
        assertTrue(out, out.matches("(?s).*state=SUCCESS bankMsg=交易成功 bankRefKey=B\\d+_1 cirStatus=CS0101 .*"
                + "state=SUCCESS bankMsg=交易成功 bankRefKey=B\\d+_2 cirStatus=CS0101 .*"));
    }

    @Test
    public void revocationFindsANoteWithoutSubBillRange() throws Exception {
        // N3 has no sub-bill range (0 to 0), yet it is still found in the listing, as
        // reserved1=BID0003 shows.
        assertHas(host(bankFront(10), "payable", "revocation", N3), "CodelessRevocationNotePayableImpl:", "reserved1=BID0003",
                "CodelessQueryPayablempl:", "state=SUCCESS", "cirStatus=CS0000 ");
    }

    @Test
    public void cancelIsQueriedByItsOwnQuery() throws Exception {
        // A cancel is followed by CodelessQueryPayableCancelmpl, not by the general payable query.
        assertHas(host(bankFront(10), "payable", "cancel", N4), "CodelessCancelNotePayableImpl:", "state=SUBMITED",
                "CodelessQueryPayableCancelmpl:", "state=SUCCESS", "cirStatus=CS0000 ");
    }

    @Test
    public void aNoteTheBankDoesNotListFailsAndNothingIsSent() throws Exception {
        int port = scriptedBank(ImmutableMap.of("03030702A0216", availableN1()));
        String out = host(port, "payable", "accept", N2);
        assertHas(out, "state=FAIL bankMsg=可操作票据查询异常，无法进行业务处理");
        // Only the listing was requested, so the accept application 03030702C0201_A was never
        // sent.
        assertEquals(Arrays.asList("03030702A0216"), seen);
    }

    @Test
    public void bodyCode111111FailsAndOtherCodesAreUnknown() throws Exception {
        int port = scriptedBank(ImmutableMap.of("03030702A0216", availableN1(),
                "03030702C0201_A", body("111111", "票据状态不符", "")));
        assertHas(host(port, "payable", "accept", N1), "state=FAIL bankMsg=票据状态不符");
        // The listing comes first, then the application.
        assertEquals(Arrays.asList("03030702A0216", "03030702C0201_A"), seen);

        port = scriptedBank(ImmutableMap.of("03030702A0216", availableN1(),
                "03030702C0201_A", body("222222", "稍后再查", "")));
        // 222222 is neither success nor 111111, so the state is UNKNOWN and error_msg is kept as
        // bankMsg.
        assertHas(host(port, "payable", "accept", N1), "state=UNKNOWN bankMsg=稍后再查");
    }

    @Test
    public void aHeadFailureIsAThrowableAfterSend() throws Exception {
        int port = scriptedBank(ImmutableMap.of("03030702A0216", availableN1(), "03030702C0201_A", head("E001", "前置机忙")));
        String out = host(port, "payable", "accept", N1);
        // After a head failure the result has no state, and the head's ret_info is the throwable.
        assertHas(out, "CodelessAcceptNotePayableImpl:\n  billNo=500000000000000000000000000001 state=null",
                "throwable after send: 前置机忙");
    }

    @Test
    public void aRegisterBatchWithANoteLackingAnAmountFailsWholeAndIssuesNothing() throws Exception {
        int port = bankFront(10);
        // The second note has a billNo but no amount. Both entries fail with the message naming
        // note 2, and the first prints billNo=null because it was never issued.
        String out = host(port, "payable", "register", "amount=1200.00", "billNo=x");
        assertHas(out, "billNo=null state=FAIL bankMsg=第2张票据金额为空或有误", "billNo=x state=FAIL bankMsg=第2张票据金额为空或有误");
        assertFalse(out, out.contains("Query"));
        // The same BankFront answers, so finding no note 5 shows that the valid first note was not
        // registered either.
        assertHas(host(port, "info", "billNo=500000000000000000000000000005"), "no note info");
    }
}
