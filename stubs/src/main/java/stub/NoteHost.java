package stub;

import com.google.common.collect.Lists;

import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.note.banks.hsb.dc.HsbDcMetaDataImpl;
import kd.ebg.note.business.codeless.CodelessService;
import kd.ebg.note.business.noteDetail.atomic.AbstractNoteDetailPretreatImpl;
import kd.ebg.note.business.noteDetail.bank.BankNoteDetailRequest;
import kd.ebg.note.business.noteDetail.bank.EBBankDetailResponse;
import kd.ebg.note.business.notePayable.atomic.AbstractNotePayablePretreatImpl;
import kd.ebg.note.business.notePayable.bank.BankNotePayableRequest;
import kd.ebg.note.business.noteReceivable.atomic.AbstractNoteReceivablePretreatImpl;
import kd.ebg.note.business.noteReceivable.bank.BankNoteReceivableRequest;
import kd.ebg.note.business.noteinfo.atomic.AbstractNoteInfoImpl;
import kd.ebg.note.business.noteinfo.bank.BankNoteInfoRequest;
import kd.ebg.note.business.noteinfo.bank.EBBankNoteInfoResponse;
import kd.ebg.note.common.entity.biz.notedetail.Detail;
import kd.ebg.note.common.entity.biz.notedetail.NoteSidesInfo;
import kd.ebg.note.common.entity.biz.status.PaymentState;
import kd.ebg.note.common.model.NoteBaseInfo;
import kd.ebg.note.common.model.NotePayableInfo;
import kd.ebg.note.common.model.NoteReceivableInfo;

/**
 * The one short example: does the gateway platform's part for the HSB_DC plug-in. It loads the
 * metadata, fills the context and the front machine login (127.0.0.1 and the given port), creates
 * the registered services, routes a request through the routers, calls the service, then the
 * service's query for the notes not yet SUCCESS or FAIL, and prints what comes back.
 * Usage: NoteHost bankPort payable|receivable op note... | detail kind fields | info fields,
 * where a note or fields is key=value,key=value with properties by name.
 */
public class NoteHost {

    public static void main(String[] args) throws Exception {
        run(System.out, args);
    }

    public static void run(PrintStream out, String... args) throws Exception {
        HsbDcMetaDataImpl meta = new HsbDcMetaDataImpl();
        meta.baseConfigInit();
        meta.metaDataInit();
        out.println(meta.getBankVersionID() + " " + meta.getBankVersionName() + ": " + meta.getBizImplClasses().size() + " services");
        EBContext context = EBContext.getContext();
        context.getBankParameters().put("charset", meta.getCharSet());
        context.getBankParameters().put("exchangeProtocol", meta.getExchangeProtocol());
        context.getBankLogin().put("frontProxy_IP", "127.0.0.1");
        for (BankLoginConfig field : meta.getFrontProxyConfig()) {
            String value = "frontProxy_Port".equals(field.getKey()) ? args[0] : field.getDefaultValue();
            if (field.isInteger() && !(value.matches("\\d{1,18}") && Long.parseLong(value) <= field.getMaxValueNum())) {
                throw new IllegalArgumentException(field.getKey() + " must be an integer up to " + field.getMaxValueNum() + ": " + value);
            }
            context.getBankLogin().put(field.getKey(), value);
        }
        Map<String, IBankService> services = new LinkedHashMap<>();
        for (Class<? extends IBankService> type : meta.getBizImplClasses()) {
            services.put(type.getName(), type.getDeclaredConstructor().newInstance());
        }
        String kind = args[1];
        if ("payable".equals(kind) || "receivable".equals(kind)) {
            notes(out, services, kind, args[2], args);
        } else if ("detail".equals(kind)) {
            BankNoteDetailRequest request = new BankNoteDetailRequest();
            request.getBody().setIsNewECDS("0");
            fill(request.getBody(), args.length > 3 ? args[3] : "");
            String implClass = ((AbstractNoteDetailPretreatImpl) route(services, AbstractNoteDetailPretreatImpl.class, request)).getImplClass(args[2]);
            if (implClass == null) {
                out.println("detail " + args[2] + " is not supported here");
                return;
            }
            EBBankDetailResponse response = (EBBankDetailResponse) services.get(implClass).doBiz(request);
            for (Detail detail : response.getDetails()) {
                out.println("detail " + describe(detail));
                for (NoteSidesInfo side : detail.getNoteSidesInfos()) {
                    out.println("    side " + describe(side));
                }
            }
            printThrowable(out);
        } else {
            BankNoteInfoRequest request = new BankNoteInfoRequest();
            request.getBody().setIsNewECDS("0");
            fill(request.getBody(), args.length > 2 ? args[2] : "");
            EBBankNoteInfoResponse response = ((AbstractNoteInfoImpl) route(services, AbstractNoteInfoImpl.class, request)).doBiz(request);
            out.println(response == null || response.getDetail() == null ? "no note info" : "note info " + describe(response.getDetail()));
            printThrowable(out);
        }
    }

    /** Routes each note, packages the notes by service and package key, and runs each package. */
    private static void notes(PrintStream out, Map<String, IBankService> services, String kind, String op, String[] args) throws Exception {
        boolean payable = "payable".equals(kind);
        String batchSeqId = "B" + System.currentTimeMillis();
        Map<List<String>, List<NoteBaseInfo>> packages = new LinkedHashMap<>();
        for (int i = 3; i < args.length; i++) {
            NoteBaseInfo note = payable ? new NotePayableInfo() : new NoteReceivableInfo();
            note.setBatchSeqId(batchSeqId);
            note.setIsNewECDS("0");
            fill(note, args[i]);
            Object router = route(services, payable ? AbstractNotePayablePretreatImpl.class : AbstractNoteReceivablePretreatImpl.class, note);
            String[] implClassAndKey = (String[]) call(router, "getImplClassAndPackageKey", op, note);
            if (implClassAndKey[0] == null) {
                out.println(kind + " " + op + " is not supported here");
            } else {
                packages.computeIfAbsent(Lists.newArrayList(implClassAndKey), key -> new ArrayList<>()).add(note);
            }
        }
        for (Map.Entry<List<String>, List<NoteBaseInfo>> entry : packages.entrySet()) {
            IBankService service = services.get(entry.getKey().get(0));
            int batchSize = (Integer) call(service, "getBatchSize");
            for (List<NoteBaseInfo> batch : Lists.partition(entry.getValue(), batchSize > 0 ? batchSize : 1)) {
                List<NoteBaseInfo> done = submit(out, service, payable, new ArrayList<>(batch));
                List<NoteBaseInfo> open = new ArrayList<>();
                for (NoteBaseInfo note : done) {
                    if (!PaymentState.FAIL.name().equals(state(note.getStatus())) && !PaymentState.SUCCESS.name().equals(state(note.getStatus()))) {
                        open.add(note);
                    }
                }
                Class<?> query = (Class<?>) call(service, "defaultQueryClass");
                if (query != null && !open.isEmpty()) {
                    submit(out, services.get(query.getName()), payable, open);
                }
            }
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static List<NoteBaseInfo> submit(PrintStream out, IBankService service, boolean payable, List notes) throws Exception {
        Object response = service.doBiz(payable ? new BankNotePayableRequest(notes) : new BankNoteReceivableRequest(notes));
        List<NoteBaseInfo> result = (List<NoteBaseInfo>) call(response, payable ? "getNotePayableInfos" : "getNoteReceivableInfos");
        out.println(service.getClass().getSimpleName() + ":");
        for (NoteBaseInfo note : result) {
            out.println("  billNo=" + note.getBillNo() + " state=" + state(note.getStatus()) + " bankMsg=" + note.getBankMsg()
                    + " bankRefKey=" + note.getBankRefKey() + " cirStatus=" + note.getCirStatus()
                    + " reserved1=" + note.getReserved1() + " reserved2=" + note.getReserved2());
        }
        printThrowable(out);
        return result;
    }

    private static String state(Integer status) {
        for (PaymentState state : PaymentState.values()) {
            if (status != null && state.getId() == status) {
                return state.name();
            }
        }
        return String.valueOf(status);
    }

    private static void printThrowable(PrintStream out) {
        Throwable throwable = EBContext.getContext().getThrowableAfterSend();
        if (throwable != null) {
            out.println("  throwable after send: " + throwable.getMessage());
            EBContext.getContext().setThrowableAfterSend(null);
        }
    }

    /** The first registered service of that router type whose match takes the request. */
    private static Object route(Map<String, IBankService> services, Class<?> routerType, Object request) throws Exception {
        for (IBankService service : services.values()) {
            if (routerType.isInstance(service) && Boolean.TRUE.equals(call(service, "match", request))) {
                return service;
            }
        }
        throw new IllegalStateException("no " + routerType.getSimpleName() + " matches the request");
    }

    /** Calls the target's public method of that name whose parameters take the arguments. */
    private static Object call(Object target, String name, Object... args) throws Exception {
        for (Method method : target.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length && takes(method.getParameterTypes(), args)) {
                return method.invoke(target, args);
            }
        }
        throw new NoSuchMethodException(target.getClass().getName() + "." + name);
    }

    private static boolean takes(Class<?>[] types, Object[] args) {
        for (int i = 0; i < types.length; i++) {
            if (!types[i].isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static void fill(Object bean, String fields) {
        for (String field : fields.isEmpty() ? new String[0] : fields.split(",")) {
            String[] keyAndValue = field.split("=", 2);
            if (keyAndValue.length < 2 || !CodelessService.set(bean, keyAndValue[0].trim(), keyAndValue[1].trim())) {
                throw new IllegalArgumentException("not a property of " + bean.getClass().getSimpleName() + ": " + field);
            }
        }
    }

    private static String describe(Object bean) {
        StringBuilder text = new StringBuilder();
        CodelessService.properties("x", bean).getChildren().forEach(e -> text.append(' ').append(e.getName()).append('=').append(e.getText()));
        return text.toString().trim();
    }
}
