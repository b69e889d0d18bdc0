package kd.ebg.note.business.codeless;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BiConsumer;

import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.note.common.entity.biz.status.PaymentState;
import kd.ebg.note.common.model.NoteBaseInfo;

import org.jdom2.Element;

/**
 * Stand-in of the gateway platform: what its codeless services share. A request is packed in the
 * generic form, framed by getSendMsg and sent through a ConnectionFactory that configFactory sets
 * up; the reply is parsed generically, reply dto onto request note, child onto same-named
 * property. An exception while parsing is kept on the context as the throwable after send.
 */
public abstract class CodelessService<R, S> implements IBankService<R, S> {

    public String getStructIdPacker() {
        return getBizCode();
    }

    public String getSendMsg(String rqs) {
        return rqs;
    }

    public void configFactory(ConnectionFactory factory) {
    }

    protected String send(String message) {
        ConnectionFactory factory = new ConnectionFactory();
        configFactory(factory);
        return factory.send(message);
    }

    /**
     * Runs the parse of a reply; an exception becomes the throwable after send and whenThrown is
     * returned instead.
     */
    protected static <T> T parseAfterSend(Callable<T> parse, T whenThrown) {
        try {
            return parse.call();
        } catch (Exception e) {
            EBContext.getContext().setThrowableAfterSend(e);
            return whenThrown;
        }
    }

    /**
     * The generic request: ap, with a head (tr_code, struct_id, corp_no, req_no) when head is true,
     * and the body.
     */
    protected static String packCodeless(String trCode, String structId, String reqNo, Element body, boolean head) {
        Element ap = new Element("ap");
        if (head) {
            ap.addContent(new Element("head")
                    .addContent(new Element("tr_code").setText(trCode))
                    .addContent(new Element("struct_id").setText(structId))
                    .addContent(new Element("corp_no").setText(EBContext.getContext().getBankLogin().get("CORP_NO")))
                    .addContent(new Element("req_no").setText(reqNo)));
        }
        return JDomUtils.root2StringWithoutXMLDeclaration(ap.addContent(body), RequestContextUtils.getCharset());
    }

    /**
     * A body holding dtos, with one dto a bean.
     */
    protected static Element dtos(List<?> beans) {
        Element dtos = new Element("dtos");
        for (Object bean : beans) {
            dtos.addContent(properties("dto", bean));
        }
        return new Element("body").addContent(dtos);
    }

    /**
     * An element of that name whose children are the bean's non-empty text and number properties,
     * each under its own name.
     */
    public static Element properties(String name, Object bean) {
        Element element = new Element(name);
        Method[] methods = bean.getClass().getMethods();
        Arrays.sort(methods, Comparator.comparing(Method::getName));
        for (Method method : methods) {
            if (method.getName().startsWith("get") && method.getParameterCount() == 0) {
                Object value = invoke(method, bean);
                if ((value instanceof String || value instanceof Number) && !value.toString().isEmpty()) {
                    String property = method.getName().substring(3);
                    property = Character.toLowerCase(property.charAt(0)) + property.substring(1);
                    element.addContent(new Element(property).setText(value.toString()));
                }
            }
        }
        return element;
    }

    /**
     * Sets the bean's text property of that name; false when the bean has none.
     */
    public static boolean set(Object bean, String name, String value) {
        try {
            Method setter = bean.getClass().getMethod("set" + Character.toUpperCase(name.charAt(0)) + name.substring(1), String.class);
            invoke(setter, bean, value);
            return true;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    private static Object invoke(Method method, Object bean, Object... args) {
        try {
            return method.invoke(bean, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The dto elements of a reply's body.
     */
    protected static List<Element> replyDtos(String reply) {
        Element body = JDomUtils.string2Root(reply.substring(reply.indexOf('<')), RequestContextUtils.getCharset()).getChild("body");
        Element dtos = body == null ? null : body.getChild("dtos");
        return dtos == null ? new ArrayList<>() : dtos.getChildren("dto");
    }

    /**
     * Copies each child of the element onto the bean's same-named property and returns the text of
     * its paymentState child, if any.
     */
    protected static String copy(Element element, Object bean) {
        for (Element child : element.getChildren()) {
            set(bean, child.getName(), child.getTextTrim());
        }
        return element.getChildTextTrim("paymentState");
    }

    /**
     * Copies each reply dto onto the note at the same position; a paymentState is handed to
     * setState with that note alone.
     */
    protected static <T extends NoteBaseInfo> List<T> parseNotes(String reply, List<T> notes, BiConsumer<List<T>, PaymentState> setState) {
        List<Element> dtos = replyDtos(reply);
        for (int i = 0; i < dtos.size() && i < notes.size(); i++) {
            String state = copy(dtos.get(i), notes.get(i));
            if (state != null) {
                setState.accept(notes.subList(i, i + 1), PaymentState.valueOf(state));
            }
        }
        return notes;
    }
}
