package stub;

import com.google.common.base.Strings;
import com.google.common.io.ByteStreams;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

/**
 * Stand-in of the bank's front machine: a small working replacement of the server that the
 * HSB_DC plug-in talks to, an HTTP server on 127.0.0.1. It loads its notes from a file and keeps
 * its state in memory: each request ("00" and the XML, in GBK) is answered from the notes, the
 * notes it added and the transactions it recorded.
 * Usage: BankFront port notes.xml [pageSize]
 */
public class BankFront implements HttpHandler {
    private static final Charset GBK = Charset.forName("GBK");
    /** The circulation status (6 of status, 2 of sub-status) that an application leads to. */
    private static final Map<String, String> STATUS_AFTER = new HashMap<>();

    static {
        STATUS_AFTER.put("03030702C0201", "CS010101");
        STATUS_AFTER.put("03030702C0201_A", "TF010101");
        STATUS_AFTER.put("03030702C0201_B", "TF030101");
        STATUS_AFTER.put("03030702C0201_RE", "CS000000");
        STATUS_AFTER.put("03030702C0201_C", "TF040101");
        STATUS_AFTER.put("03030702C0201_D", "TF050101");
        STATUS_AFTER.put("03030702C0201_E", "TF060101");
        STATUS_AFTER.put("03030702C0201_F", "TF070101");
        STATUS_AFTER.put("03030702C0202", "CS020101");
        STATUS_AFTER.put("03030702C0203", "CS000000");
        STATUS_AFTER.put("03030702C0203_A", "CS020101");
    }

    private final List<Element> notes;
    private final int pageSize;
    /** The note of each recorded transaction, by req_no and the dto's position from 1. */
    private final Map<String, Element> transactions = new HashMap<>();

    private BankFront(List<Element> notes, int pageSize) {
        this.notes = notes;
        this.pageSize = pageSize;
    }

    public static void main(String[] args) throws Exception {
        HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]), args.length > 2 ? Integer.parseInt(args[2]) : 10);
        System.out.println("BankFront listening on 127.0.0.1:" + server.getAddress().getPort());
    }

    public static HttpServer start(int port, File notes, int pageSize) throws Exception {
        List<Element> loaded = new ArrayList<>(new SAXBuilder().build(notes).getRootElement().getChildren("note"));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new BankFront(loaded, pageSize));
        server.start();
        return server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String request = new String(ByteStreams.toByteArray(exchange.getRequestBody()), GBK);
        byte[] reply;
        synchronized (this) {
            reply = ("00" + answer(request)).getBytes(GBK);
        }
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private String answer(String request) {
        Element head = new Element("head").addContent(el("ret_code", "0000")).addContent(el("ret_info", ""));
        Element body = new Element("body").addContent(el("error_code", "000000")).addContent(el("error_msg", ""));
        try {
            Element ap = new SAXBuilder().build(new StringReader(request.substring(request.indexOf('<')))).getRootElement();
            Element in = ap.getChild("body");
            Element out = new Element("dtos");
            answer(ap.getChild("head"), in, in.getChild("dtos") == null ? new ArrayList<>() : in.getChild("dtos").getChildren("dto"), body, out);
            body.addContent(out);
        } catch (BankError e) {
            body.getChild("error_code").setText(e.code);
            body.getChild("error_msg").setText(e.getMessage());
        } catch (Exception e) {
            head.getChild("ret_code").setText("9999");
            head.getChild("ret_info").setText("报文无法处理: " + e);
        }
        return new XMLOutputter(Format.getRawFormat().setOmitDeclaration(true)).outputString(new Element("ap").addContent(head).addContent(body));
    }

    private void answer(Element head, Element in, List<Element> dtos, Element body, Element out) {
        String trCode = head.getChildTextTrim("tr_code");
        String structId = head.getChildTextTrim("struct_id");
        String reqNo = head.getChildTextTrim("req_no");
        switch (trCode) {
            case "03030702A0216":
                body.addContent(el("total", String.valueOf(notes.size())));
                for (Element note : notes) {
                    out.addContent(dto("bill_no", note.getChildText("bill_no"), "sub_bill_start", note.getChildText("sub_bill_start"),
                            "sub_bill_end", note.getChildText("sub_bill_end"), "bill_id", note.getChildText("bill_id"),
                            "brr_id", note.getChildText("brr_id")));
                }
                return;
            case "03030702C0200":
                add(dtos, out);
                return;
            case "03030702C0201":
            case "03030702C0202":
            case "03030702C0203":
                apply(trCode, structId, reqNo, dtos, out);
                return;
            case "03030702A0214":
                for (Element dto : dtos) {
                    String transaction = dto.getChildTextTrim("bankRefKey") + "/" + dto.getChildTextTrim("reserved3");
                    Element note = transactions.get(transaction);
                    if (note == null) {
                        throw new BankError("000002", "交易不存在: " + transaction);
                    }
                    out.addContent(dto("paymentState", "SUCCESS", "cirStatus", note.getChildText("cir_status"),
                            "bankRefKey", dto.getChildTextTrim("bankRefKey"), "reserved3", dto.getChildTextTrim("reserved3"), "bankMsg", "交易成功"));
                }
                return;
            case "03030702A0217":
                List<Element> rows = new ArrayList<>();
                for (Element note : notes) {
                    if (Arrays.asList(note.getChildText("tran_types").split(",")).contains(in.getChildTextTrim("tranType"))) {
                        rows.add(dto("billNo", note.getChildText("bill_no")));
                    }
                }
                page(rows, in, body, out);
                return;
            case "03030702A0210":
                List<Element> history = new ArrayList<>();
                Element noted = note(in.getChildTextTrim("billNo"));
                for (Element hist : noted == null ? new ArrayList<Element>() : noted.getChildren("hist")) {
                    history.add(hist.clone().setName("dto"));
                }
                page(history, in, body, out);
                return;
            case "03030702C0213":
                Element note = note(in.getChildTextTrim("billNo"));
                if (note == null) {
                    throw new BankError("000001", "票据不存在: " + in.getChildTextTrim("billNo"));
                }
                out.addContent(dto("billNo", note.getChildText("bill_no"), "cirStatus", note.getChildText("cir_status")));
                return;
            default:
                throw new IllegalArgumentException("unknown tr_code " + trCode);
        }
    }

    /** C0200: every dto needs an amount; then each becomes a new note. */
    private void add(List<Element> dtos, Element out) {
        for (int i = 0; i < dtos.size(); i++) {
            if (!Strings.nullToEmpty(dtos.get(i).getChildTextTrim("amount")).matches("\\d+(\\.\\d{1,2})?")) {
                throw new BankError("000001", "第" + (i + 1) + "张票据金额为空或有误");
            }
        }
        for (Element dto : dtos) {
            int n = notes.size() + 1;
            String amount = dto.getChildTextTrim("amount");
            Element note = dto("bill_id", String.format("BID%04d", n), "brr_id", String.format("BRR%04d", n),
                    "bill_no", String.format("5%029d", n), "sub_bill_start", "1",
                    "sub_bill_end", new BigDecimal(amount).movePointRight(2).toBigInteger().toString(),
                    "amount", amount, "cir_status", "CS000000", "tran_types", "").setName("note");
            notes.add(note);
            out.addContent(dto("billNo", note.getChildText("bill_no"), "reserved1", note.getChildText("bill_id"),
                    "reserved2", note.getChildText("brr_id"), "paymentState", "SUCCESS", "bankMsg", "票据信息已新增"));
        }
    }

    /** C0201, C0202, C0203: records a transaction per dto and moves its note on. */
    private void apply(String trCode, String structId, String reqNo, List<Element> dtos, Element out) {
        String status = STATUS_AFTER.get(structId);
        if (status == null || !structId.startsWith(trCode)) {
            throw new IllegalArgumentException("unknown struct_id " + structId);
        }
        List<Element> found = new ArrayList<>();
        for (Element dto : dtos) {
            Element note = find(dto);
            if (note == null) {
                throw new BankError("111111", "票据不存在: " + dto.getChildTextTrim("billNo"));
            }
            found.add(note);
        }
        for (int i = 0; i < found.size(); i++) {
            found.get(i).getChild("cir_status").setText(status);
            transactions.put(reqNo + "/" + (i + 1), found.get(i));
            Element dto = dto("paymentState", "SUBMITED", "bankRefKey", reqNo, "reserved3", String.valueOf(i + 1), "bankMsg", "已受理");
            if ("03030702C0202".equals(trCode)) {
                dto.addContent(el("trs_result", "3"));
            }
            out.addContent(dto);
        }
    }

    /** The note a dto names: by reserved1 (bill_id), else by billNo, startNo and endNo. */
    private Element find(Element dto) {
        String billId = dto.getChildTextTrim("reserved1");
        for (Element note : notes) {
            boolean named = billId != null ? billId.equals(note.getChildText("bill_id"))
                    : Objects.equals(dto.getChildTextTrim("billNo"), note.getChildText("bill_no"))
                    && Objects.equals(pad(dto.getChildTextTrim("startNo")), pad(note.getChildText("sub_bill_start")))
                    && Objects.equals(pad(dto.getChildTextTrim("endNo")), pad(note.getChildText("sub_bill_end")));
            if (named) {
                return note;
            }
        }
        return null;
    }

    private Element note(String billNo) {
        for (Element note : notes) {
            if (note.getChildText("bill_no").equals(billNo)) {
                return note;
            }
        }
        return null;
    }

    private void page(List<Element> rows, Element in, Element body, Element out) {
        int page = Integer.parseInt(in.getChildTextTrim("page"));
        body.addContent(el("total", String.valueOf(rows.size())));
        body.addContent(el("total_page", String.valueOf((rows.size() + pageSize - 1) / pageSize)));
        for (int i = (page - 1) * pageSize; i < Math.min(rows.size(), page * pageSize); i++) {
            out.addContent(rows.get(i));
        }
    }

    private static String pad(String rngNo) {
        return rngNo == null ? null : Strings.padStart(rngNo, 12, '0');
    }

    private static Element el(String name, String text) {
        return new Element(name).setText(text);
    }

    private static Element dto(String... namesAndTexts) {
        Element dto = new Element("dto");
        for (int i = 0; i < namesAndTexts.length; i += 2) {
            dto.addContent(el(namesAndTexts[i], namesAndTexts[i + 1]));
        }
        return dto;
    }

    /** A body error: error_code and error_msg, with a head that succeeded. */
    private static class BankError extends RuntimeException {
        private final String code;

        BankError(String code, String message) {
            super(message);
            this.code = code;
        }
    }
}
