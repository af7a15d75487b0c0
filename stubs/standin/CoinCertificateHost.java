// Stand-in for the coin certificate service (ecoin/host), in memory on 127.0.0.1. It answers unpaid: no
// certificate is ever usable here.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * PUT /v1/coin_certificates/&lt;id&gt;/use with the object as body: "ok" for a paid certificate, else
 * 402 {"code": "COIN_CERTIFICATE_UNPAID", "message"}. The uses it accepted are kept.
 */
public class CoinCertificateHost implements HttpHandler {

    private final HttpServer mServer;
    private final List<String> mUses = Collections.synchronizedList(new ArrayList<String>());

    public CoinCertificateHost(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", this);
        mServer.start();
    }

    public void stop() {
        mServer.stop(0);
    }

    /** "&lt;certificate id&gt; &lt;body&gt;" of each accepted use. */
    public List<String> uses() {
        return mUses;
    }

    /** Whether the certificate was paid for: never, here. */
    protected boolean isPaid(String certificateId) {
        return false;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        java.util.Scanner body = new java.util.Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
        String object = body.hasNext() ? body.next() : "";
        int code;
        String answer;
        if ("PUT".equals(exchange.getRequestMethod()) && path.length == 5 && "use".equals(path[4]) && isPaid(path[3])) {
            mUses.add(path[3] + " " + object);
            code = 200;
            answer = "\"ok\"";
        } else {
            code = 402;
            answer = "{\"code\":\"COIN_CERTIFICATE_UNPAID\",\"message\":\"The certificate is not paid.\"}";
        }
        byte[] out = answer.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }
}
