// Stand-in for the favourites ("collections") service (the host property of com.nd.social.collection, http://127.0.0.1:18145/v0.1), in memory: each user's favourites, as they were added to it.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * GET /v0.1/favorites[?q=] (newest first; q in the title or the text), POST /v0.1/favorites/actions/batch_get
 * {"source_ids"}, DELETE /v0.1/favorites/{fav_id}: each answers {"items", "total"} (the delete {}), for the
 * signed-in user. POST /v0.1/favorites adds the favourite it is sent, stamped with the time, and answers it.
 */
public final class CollectionsHost extends SignedJsonHost {

    public static final int PORT = 18145;
    private static final String BASE = "/v0.1/favorites";

    private final Map<Long, List<JSONObject>> mFavorites = new HashMap<>();
    private long mNextId = 1;

    public CollectionsHost() throws IOException {
        super(PORT, "FAVORITE");
    }

    /** Adds a favourite of the user and gives it its fav_id; create_time stays as given. */
    public synchronized long add(long uid, JSONObject favorite) throws Exception {
        long id = mNextId++;
        favorite.put("fav_id", id);
        favorites(uid).add(0, favorite);
        return id;
    }

    public synchronized List<JSONObject> favorites(long uid) {
        if (!mFavorites.containsKey(uid)) {
            mFavorites.put(uid, new ArrayList<JSONObject>());
        }
        return mFavorites.get(uid);
    }

    @Override
    protected Object answer(Request request) throws Exception {
        List<JSONObject> mine = favorites(request.uid);
        JSONArray items = new JSONArray();
        if ("GET".equals(request.method) && BASE.equals(request.path)) {
            String q = request.query.get("q");
            for (JSONObject favorite : mine) {
                JSONObject content = favorite.optJSONObject("content");
                String text = favorite.optString("title") + " " + (content == null ? "" : content.optString("text"));
                if (q == null || text.toLowerCase().contains(q.toLowerCase())) {
                    items.put(favorite);
                }
            }
        } else if ("POST".equals(request.method) && (BASE + "/actions/batch_get").equals(request.path)) {
            JSONArray sourceIds = new JSONObject(request.body).getJSONArray("source_ids");
            for (JSONObject favorite : mine) {
                for (int i = 0; i < sourceIds.length(); i++) {
                    if (sourceIds.getString(i).equals(favorite.optString("source_id"))) {
                        items.put(favorite);
                    }
                }
            }
        } else if ("POST".equals(request.method) && BASE.equals(request.path)) {
            JSONObject favorite = new JSONObject(request.body).put("create_time",
                    new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).format(new Date()));
            add(request.uid, favorite);
            return favorite;
        } else if ("DELETE".equals(request.method) && request.path.startsWith(BASE + "/")) {
            long id = Long.parseLong(request.path.substring(BASE.length() + 1));
            for (JSONObject favorite : mine) {
                if (favorite.getLong("fav_id") == id) {
                    mine.remove(favorite);
                    return new JSONObject();
                }
            }
            throw new Failure(404, "FAVORITE/NOT_FOUND");
        } else {
            throw new Failure(404, "FAVORITE/NOT_FOUND");
        }
        return new JSONObject().put("items", items).put("total", items.length());
    }
}
