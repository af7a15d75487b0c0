// Stand-in for the lottery server (lottery_url of the lottery component), in memory on 127.0.0.1: a draw takes a lottery ticket from the user's bag on the backpack stand-in and puts the prize in it.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * POST /lottery/c/draws?item_id= answers {"prize"}, the prizes taken in turn; GET
 * /lottery/c/records/mine and /recent answer {"items"}, newest first.
 */
public final class LotteryHost implements HttpHandler {

    private static final Pattern UID = Pattern.compile("MAC id=\"(\\d+)\"");

    private final HttpServer mServer;
    private final BackpackHost mBackpack;
    /** {item_type_id, title, amount} */
    private final List<JSONObject> mPrizes = new ArrayList<>();
    /** {uid, nick_name, title, amount}, newest last */
    private final List<JSONObject> mRecords = new ArrayList<>();
    private int mNext;

    public LotteryHost(int port, BackpackHost backpack) throws IOException {
        mBackpack = backpack;
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", this);
        mServer.start();
    }

    public void stop() {
        mServer.stop(0);
    }

    public synchronized void addPrize(int itemTypeId, String title, int amount) throws Exception {
        mPrizes.add(new JSONObject().put("item_type_id", itemTypeId).put("title", title).put("amount", amount));
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        String answer;
        try {
            synchronized (this) {
                answer = answer(exchange);
            }
        } catch (Exception e) {
            code = 400;
            answer = "{\"code\":\"LOTTERY/" + e.getMessage() + "\",\"message\":\"" + e.getMessage() + "\"}";
        }
        byte[] body = answer.getBytes("UTF-8");
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
        exchange.close();
    }

    private String answer(HttpExchange exchange) throws Exception {
        Matcher m = UID.matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")));
        if (!m.find()) {
            throw new Exception("UNAUTHORIZED");
        }
        long uid = Long.parseLong(m.group(1));
        String path = exchange.getRequestURI().getPath();
        if ("POST".equals(exchange.getRequestMethod()) && path.endsWith("/c/draws")) {
            int itemId = Integer.parseInt(ContentHost.query(exchange.getRequestURI().getRawQuery()).get("item_id"));
            JSONObject ticket = null;
            for (JSONObject item : mBackpack.bag(uid)) {
                if (item.getInt("item_id") == itemId && item.getInt("amount") > 0) {
                    ticket = item;
                }
            }
            if (ticket == null || mPrizes.isEmpty()) {
                throw new Exception("NO_TICKET");
            }
            ticket.put("amount", ticket.getInt("amount") - 1);
            JSONObject prize = mPrizes.get(mNext++ % mPrizes.size());
            mBackpack.addItems(uid, prize.getInt("item_type_id"), prize.getInt("amount"), false, null);
            mRecords.add(new JSONObject(prize.toString()).put("uid", uid).put("nick_name", String.valueOf(uid)));
            return new JSONObject().put("prize", prize).toString();
        }
        boolean mine = path.endsWith("/c/records/mine");
        if (mine || path.endsWith("/c/records/recent")) {
            List<JSONObject> records = new ArrayList<>();
            for (JSONObject record : mRecords) {
                if (!mine || record.getLong("uid") == uid) {
                    records.add(record);
                }
            }
            Collections.reverse(records);
            return new JSONObject().put("items", new JSONArray(records)).toString();
        }
        throw new Exception("NOT_FOUND");
    }
}
