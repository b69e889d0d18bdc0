package kd.ebg.egf.common.framework.communication;

import com.google.common.io.ByteStreams;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBServiceException;

/**
 * Stand-in of the gateway platform: the connection to the bank's front machine, built from the
 * context's bank login. It sends one message as an HTTP POST in the context charset and returns
 * the reply text.
 */
public class ConnectionFactory {
    private final Map<String, String> login = EBContext.getContext().getBankLogin();
    private final Map<String, String> headers = new LinkedHashMap<>();

    public void setHttpHeader(String name, String value) {
        headers.put(name, value);
    }

    public String send(String message) {
        String charset = RequestContextUtils.getCharset();
        int timeout = Integer.parseInt(login.get("frontProxy_timeOut")) * 1000;
        try {
            URL url = new URL(login.get("frontProxyProtocol").toLowerCase() + "://" + login.get("frontProxy_IP")
                    + ":" + login.get("frontProxy_Port") + "/");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            headers.forEach(connection::setRequestProperty);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(message.getBytes(charset));
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(ByteStreams.toByteArray(in), charset);
            }
        } catch (Exception e) {
            throw new EBServiceException("front machine exchange failed: " + e, e);
        }
    }
}
