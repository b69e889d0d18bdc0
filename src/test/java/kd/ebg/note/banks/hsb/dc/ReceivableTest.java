/*
 * Drives receivable instructions through NoteHost. applied() runs one instruction against a fresh
 * BankFront and checks the common path: the service reports SUBMITED with 已受理, then
 * CodelessQueryReceivablempl reports SUCCESS with the expected cirStatus. The other tests cover
 * signin with SU01, which sets its state without a query, cancel with its own query, two
 * unsupported operations, and the listing and body-code failures against scripted replies.
 */
package kd.ebg.note.banks.hsb.dc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.common.collect.ImmutableMap;

import java.util.Arrays;

import org.junit.Test;

public class ReceivableTest extends BankTestSupport {

    private String applied(String op, String note, String service, String status) throws Exception {
        String out = host(bankFront(10), "receivable", op, note);
        // substring(7, 37) skips "billNo=" (7 characters) and takes the 30-digit number, so N1
        // gives 500000000000000000000000000001. This only holds for notes that start with a
        // 30-digit billNo.
        assertHas(out, service + ":\n  billNo=" + note.substring(7, 37) + " state=SUBMITED bankMsg=已受理",
                "CodelessQueryReceivablempl:", "state=SUCCESS bankMsg=交易成功", "cirStatus=" + status + " ");
        return out;
    }

    @Test
    public void discount() throws Exception {
        // The reserved values come from the listing's bill_id and brr_id for N1.
        assertHas(applied("discount", N1, "CodelessDiscountNoteReceivableImpl", "TF0501"), "reserved1=BID0001 reserved2=BRR0001");
    }

    @Test
    public void endorse() throws Exception {
        applied("endorse", N2, "CodelessEndorseNoteReceivableImpl", "TF0401");
    }

    @Test
    public void pledge() throws Exception {
        applied("pledge", N4, "CodelessPledgeNoteReceivableImpl", "TF0601");
    }

    @Test
    public void payment() throws Exception {
        applied("payment", N1, "CodelessPaymentNoteReceivableImpl", "TF0701");
    }

    @Test
    public void signinGenericIsQueried() throws Exception {
        applied("signin", N3, "CodelessSigninNoteReceivableImpl", "CS0201");
    }

    @Test
    public void signinSU01TakesItsStateFromTrsResult() throws Exception {
        // otherInfo=SU01 makes signin report SUCCESS directly, and no query service runs.
        String out = host(bankFront(10), "receivable", "signin", N3 + ",otherInfo=SU01");
        assertHas(out, "CodelessSigninNoteReceivableImpl:\n  billNo=500000000000000000000000000003 state=SUCCESS");
        assertFalse(out, out.contains("Query"));
    }

    @Test
    public void cancelIsQueriedByItsOwnQuery() throws Exception {
        assertHas(host(bankFront(10), "receivable", "cancel", N2), "CodelessCancelNoteReceivableImpl:", "state=SUBMITED",
                "CodelessQueryReceivableCancelmpl:", "state=SUCCESS", "cirStatus=CS0201 ");
    }

    @Test
    public void removePledgeAndDiscountAmountNameNoClass() throws Exception {
        int port = bankFront(10);
        assertHas(host(port, "receivable", "removepledge", N1), "receivable removepledge is not supported here");
        assertHas(host(port, "receivable", "discountamount", N1), "receivable discountamount is not supported here");
    }

    @Test
    public void aNoteTheBankDoesNotListFailsAndNothingIsSent() throws Exception {
        // The receivable listing uses struct_id 03030702A0216_A, unlike the payable listing's
        // 03030702A0216. The endorse application is never sent.
        int port = scriptedBank(ImmutableMap.of("03030702A0216_A", availableN1()));
        assertHas(host(port, "receivable", "endorse", N2), "state=FAIL bankMsg=可操作票据查询异常，无法进行业务处理");
        assertEquals(Arrays.asList("03030702A0216_A"), seen);
    }

    @Test
    public void bodyCode111111FailsAndOtherCodesAreUnknown() throws Exception {
        int port = bankFront(10);
        // billNo 9 is unknown to BankFront, so signin fails with the front's text, with or without
        // SU01.
        assertHas(host(port, "receivable", "signin", "billNo=9,startNo=0,endNo=0"), "billNo=9 state=FAIL bankMsg=票据不存在: 9");
        assertHas(host(port, "receivable", "signin", "billNo=9,startNo=0,endNo=0,otherInfo=SU01"), "billNo=9 state=FAIL");

        // Discount applies under 03030702C0201_D, and 111111 turns its error_msg into a FAIL.
        port = scriptedBank(ImmutableMap.of("03030702A0216_A", availableN1(), "03030702C0201_D", body("111111", "已贴现", "")));
        assertHas(host(port, "receivable", "discount", N1), "state=FAIL bankMsg=已贴现");
        // Only signin's 03030702C0202 is scripted here. Its 222222 code gives UNKNOWN with the
        // error_msg.
        port = scriptedBank(ImmutableMap.of("03030702C0202", body("222222", "稍后再查", "")));
        assertHas(host(port, "receivable", "signin", N1), "state=UNKNOWN bankMsg=稍后再查");
    }
}
