/*
 * Base for the HSB_DC bank tests. Each test starts one or more local HTTP servers on free loopback
 * ports, runs NoteHost against a port through host(), and checks the captured output with
 * assertHas. bankFront serves notes from stubs/notes.xml. scriptedBank records each request's
 * struct_id in seen and answers from a map, so tests can check both the reply handling and which
 * messages were sent, in order. head, body and availableN1 build those canned replies. Every
 * server goes into servers and is stopped after each test.
 */
package kd.ebg.note.banks.hsb.dc;

import static org.junit.Assert.assertTrue;

import com.google.common.io.ByteStreams;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;

import stub.BankFront;
import stub.NoteHost;

/**
 * Runs NoteHost as the README does, against a fresh BankFront or a bank that answers each
 * struct_id with a reply the test gives (for the bank's error answers that BankFront never gives).
 */
public abstract class BankTestSupport {
    /**
     * Note arguments for host, each one comma-separated key=value string. N3 has startNo and endNo
     * of 0 and serves the cases with no sub-bill range.
     */
    protected static final String N1 = "billNo=500000000000000000000000000001,startNo=000000000001,endNo=000010000000";
    protected static final String N2 = "billNo=500000000000000000000000000002,startNo=000000000001,endNo=000005000000";
    protected static final String N3 = "billNo=500000000000000000000000000003,startNo=0,endNo=0";
    protected static final String N4 = "billNo=500000000000000000000000000004,startNo=000000000001,endNo=000000800000";
    /**
     * Requests are decoded and replies encoded in GBK, so the struct_id and the Chinese error
     * texts come through both ways.
     */
    private static final Charset GBK = Charset.forName("GBK");

    /**
     * Holds every server the current test started; some tests start several, and all must be
     * stopped.
     */
    private final List<HttpServer> servers = new ArrayList<>();
    /** The struct_ids that the scripted bank received, in order. */
    protected final List<String> seen = new ArrayList<>();

    @After
    public void stopBanks() {
        // A delay of 0 stops at once, without waiting for open exchanges, so ports are freed
        // between tests.
        servers.forEach(server -> server.stop(0));
    }

    /**
     * Port 0 lets the system pick a free port, and the real port is read back for host. pageSize
     * is handed to BankFront as the size of each page of a listing.
     */
    protected int bankFront(int pageSize) throws Exception {
        HttpServer server = BankFront.start(0, new File("stubs/notes.xml"), pageSize);
        servers.add(server);
        return server.getAddress().getPort();
    }

    /** A bank answering each struct_id from replies; any other with a head failure. */
    protected int scriptedBank(Map<String, String> replies) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String request = new String(ByteStreams.toByteArray(exchange.getRequestBody()), GBK);
            // (?s) lets .* cross line breaks, and the greedy prefix takes the last struct_id. A
            // request with no struct_id is left unchanged, so it misses the map and gets the 9999
            // head failure.
            String structId = request.replaceAll("(?s).*<struct_id>(.*)</struct_id>.*", "$1");
            seen.add(structId);
            // The "00" prefix matches the framing the parsers cut off when they start reading at
            // "<ap>". An unexpected struct_id gets a head failure naming it, rather than a
            // success.
            byte[] reply = ("00" + replies.getOrDefault(structId, head("9999", "no reply for " + structId))).getBytes(GBK);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        servers.add(server);
        return server.getAddress().getPort();
    }

    protected static String head(String retCode, String retInfo) {
        return "<ap><head><ret_code>" + retCode + "</ret_code><ret_info>" + retInfo + "</ret_info></head><body/></ap>";
    }

    /**
     * The head is always "0000", so only the body's error_code and error_msg decide the outcome;
     * content goes inside body after error_msg.
     */
    protected static String body(String errorCode, String errorMsg, String content) {
        return "<ap><head><ret_code>0000</ret_code><ret_info/></head><body><error_code>" + errorCode + "</error_code><error_msg>"
                + errorMsg + "</error_msg>" + content + "</body></ap>";
    }

    /** A0216's answer listing note N1 only. */
    protected static String availableN1() {
        // The range 1 to 10000000 covers N1's startNo 000000000001 and endNo 000010000000. BID0001
        // and BRR0001 show up later as reserved1 and reserved2.
        return body("000000", "", "<total>1</total><dtos><dto><bill_no>500000000000000000000000000001</bill_no><sub_bill_start>1</sub_bill_start>"
                + "<sub_bill_end>10000000</sub_bill_end><bill_id>BID0001</bill_id><brr_id>BRR0001</brr_id></dto></dtos>");
    }

    /**
     * The port becomes the first argument. For example, host(8080, "info", "billNo=1") runs
     * NoteHost with ["8080", "info", "billNo=1"], and its output is returned as UTF-8 text.
     */
    protected static String host(int port, String... args) throws Exception {
        String[] all = new String[args.length + 1];
        all[0] = String.valueOf(port);
        System.arraycopy(args, 0, all, 1, args.length);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        NoteHost.run(new PrintStream(out, true, "UTF-8"), all);
        return out.toString("UTF-8");
    }

    /**
     * Each part only has to appear somewhere in the output, and the order between parts is not
     * checked. A single part that spans several lines does check that those lines are adjacent.
     */
    protected static void assertHas(String out, String... parts) {
        for (String part : parts) {
            assertTrue("missing [" + part + "] in:\n" + out, out.contains(part));
        }
    }
}
