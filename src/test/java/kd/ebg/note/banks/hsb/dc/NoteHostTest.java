/*
 * Checks NoteHost itself: the startup line with its service count, the port check, and that
 * instructions marked isNewECDS=1 are refused before any message is sent.
 */
package kd.ebg.note.banks.hsb.dc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NoteHostTest extends BankTestSupport {

    @Test
    public void registersTheVersionAndItsServices() throws Exception {
        String out = host(bankFront(10), "info", "billNo=500000000000000000000000000001");
        // Registering or removing a service changes the count of 25.
        assertTrue(out, out.startsWith("HSB_DC 徽商银行直联版: 25 services"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void refusesAPortAboveItsMaximum() throws Exception {
        // 65536 is one above the largest TCP port, 65535.
        host(65536, "info", "billNo=1");
    }

    @Test
    public void oldInstructionsNameNoClassAndSendNothing() throws Exception {
        int port = scriptedBank(java.util.Collections.emptyMap());
        // isNewECDS=1 sends every instruction to the old implementations, which the host does not
        // run here.
        String old = ",isNewECDS=1";
        assertHas(host(port, "payable", "accept", N1 + old), "payable accept is not supported here");
        assertHas(host(port, "receivable", "endorse", N2 + old), "receivable endorse is not supported here");
        assertHas(host(port, "detail", "reply", "tranType=02" + old), "detail reply is not supported here");
        assertHas(host(port, "info", "billNo=500000000000000000000000000002" + old), "no note info");
        // The scripted bank received nothing, so no refusal sent a message first.
        assertEquals(0, seen.size());
    }
}
