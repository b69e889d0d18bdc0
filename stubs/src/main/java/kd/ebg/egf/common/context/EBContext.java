package kd.ebg.egf.common.context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in of the gateway platform: the request context, one per thread. It holds the bank login
 * (front machine IP, port, protocol, timeout and the other login fields, by key), the bank
 * parameters (charset, exchangeProtocol) and the throwable raised after a message was sent.
 */
public class EBContext {
    private static final ThreadLocal<EBContext> CONTEXT = ThreadLocal.withInitial(EBContext::new);

    private final Map<String, String> bankLogin = new HashMap<>();
    private final Map<String, String> bankParameters = new HashMap<>();
    private Throwable throwableAfterSend;

    public static EBContext getContext() {
        return CONTEXT.get();
    }

    public Map<String, String> getBankLogin() {
        return bankLogin;
    }

    public Map<String, String> getBankParameters() {
        return bankParameters;
    }

    public Throwable getThrowableAfterSend() {
        return throwableAfterSend;
    }

    public void setThrowableAfterSend(Throwable throwableAfterSend) {
        this.throwableAfterSend = throwableAfterSend;
    }
}
