/*
 * Resolves a user id and a device type into a conference user number, reading a local telephone
 * cache table first and otherwise fetching the number with an HTTP GET whose result is written
 * back to that table. The network key, the call id, is the user id with one device digit appended
 * by getNDCallID. getUserTelNo builds the call id and passes it to getMembersTelNo, which parses
 * the JSON reply into a cache row. The listener then receives that row or null. The static
 * iNduidRule maps the other way, from a stored telephone number back to a user id.
 */
package com.nd.android.conf.user;

import com.nd.android.db.dao.ConfTelephoneCacheDao;
import com.nd.android.db.object.ConfTelephoneCache;
import com.nd.android.syncdoc.sdk.confe.ConfHttpListener;
import com.nd.android.syncdoc.sdk.confe.ConfHttpResponse;
import com.nd.android.syncdoc.sdk.utils.ConfHttpUtils;
import com.nd.android.video.sdk.event.INduidRule;
import com.nd.conference.dao.BaseDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.video.utils.DebugUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfAccountManager extends BaseDao<ConfTelephoneCache> {
    public static final String DEVICE_ANDROID = "android";
    public static final String DEVICE_ANDROID_APPEND = "1";
    public static final String DEVICE_IOS = "ios";
    public static final String DEVICE_IOS_APPEND = "2";
    public static final String DEVICE_PC = "pc";
    public static final String DEVICE_PC_APPEND = "0";
    private static final String TAG = "ConfAccountManager";

    public static String BASE_URL = "http://conference-api.example/api/";


    public static void setEvnBaseUrl(String baseUrl) {
        // The call id is appended straight after this path, e.g. baseUrl "X" gives "X/api/usernums/"
        // and then "X/api/usernums/1231".
        BASE_URL = baseUrl + "/api/usernums/";
    }

    /**
     * The call id must already end in its device digit, because the stored user id is the call id
     * minus its last character, e.g. "1231" stores user id "123" and keeps "1231" as the third
     * field. Request and JSON errors become an ERROR response carrying the exception message
     * instead of being thrown.
     */
    private void getMembersTelNo(final String ndTelNo, ConfHttpListener handler) {
        ConfHttpUtils.excuteAction(new ConfHttpUtils.Action<ConfTelephoneCache>() {

            @Override
            public ConfHttpResponse<ConfTelephoneCache> doAction() {
                ConfHttpResponse<ConfTelephoneCache> response;
                try {

                    String conUserNum = get(BASE_URL + ndTelNo, null, String.class);// TODO:错误次数没做处理
                    // A missing "user_num" key gives an empty string from optString, not an
                    // exception.
                    JSONObject json = new JSONObject(conUserNum);
                    String user_id = ndTelNo.substring(0, ndTelNo.length() - 1);
                    ConfTelephoneCache confTelephoneCache = new ConfTelephoneCache(user_id, json.optString("user_num"), ndTelNo);
                    response = new ConfHttpResponse<>(ConfHttpResponse.RESULT.OK, null, confTelephoneCache);
                } catch (DaoException e) {
                    DebugUtils.loges(TAG, "getMembersTelNo", e);
                    response = new ConfHttpResponse<>(ConfHttpResponse.RESULT.ERROR, e.getMessage(), null);
                } catch (JSONException e) {
                    e.printStackTrace();
                    response = new ConfHttpResponse<>(ConfHttpResponse.RESULT.ERROR, e.getMessage(), null);
                }
                return response;
            }
        }, handler);
    }

    /**
     * A cached row counts as a hit only when its user number is non-empty; otherwise the number is
     * fetched and the listener is called from the HTTP response callback rather than before this
     * method returns. A null listener means the result is only cached.
     */
    public static void getUserTelNo(String ndUid, String device, final IGetTelNoListener iGetTelNoListener) {

        ConfAccountManager confAccountManager = new ConfAccountManager();
        if (ndUid == null || ndUid.length() == 0)
            DebugUtils.loges(TAG, "ndUid is null");
        DebugUtils.logd(TAG, "@getUserTelNo begin getUserTelNo ndUid = " + ndUid + ", plat = " + device);

        // The cache is queried by the raw user id and device, while the network path uses the
        // combined call id.
        ConfTelephoneCache myConfTelephoneCache = ConfTelephoneCacheDao.queryItemByCallID(ndUid, device);

        if (myConfTelephoneCache == null || myConfTelephoneCache.getUserNum() == null ||
                myConfTelephoneCache.getUserNum().length() == 0) {
            DebugUtils.loges(TAG, "@getUserTelNo " + "内存没有，网络获取ConfTelNoCache");
            confAccountManager.getMembersTelNo(getNDCallID(ndUid, device), new ConfHttpListener() {
                @Override
                public void onResponse(ConfHttpResponse response) {
                    // The listener receives the cache object on an OK response, and null on error or
                    // on OK without a cache object.
                    if (response.getCode() == ConfHttpResponse.RESULT.OK) {
                        Object obj = response.getResp();
                        ConfTelephoneCache data = null;
                        if (obj != null && obj instanceof ConfTelephoneCache) {
                            data = (ConfTelephoneCache) obj;
                            // Writes the fetched row to the cache table, where later lookups by
                            // call id or by telephone number read it.
                            ConfTelephoneCacheDao.createOrUpdate(data);
                            DebugUtils.logd(TAG, "@getUserTelNo " + "网络获取ConfTelNoCache成功 num=" + ((ConfTelephoneCache) (obj)).getUserNum());
                        } else
                            DebugUtils.loges(TAG, "@getUserTelNo " + "网络获取ConfTelNoCache成功 但是对象为空");
                        if (iGetTelNoListener != null)
                            iGetTelNoListener.callback(data);
                    } else {
                        DebugUtils.loges(TAG, "网络获取ConfTelNoCache失败");
                        if (iGetTelNoListener != null)
                            iGetTelNoListener.callback(null);
                    }

                }

            });
        } else {
            if (iGetTelNoListener != null)
                iGetTelNoListener.callback(myConfTelephoneCache);
        }
    }

    /**
     * Returns the cached user id for a telephone number, or an empty string when no cached row
     * matches.
     */
    public static INduidRule iNduidRule = new INduidRule() {
        @Override
        public String getNduid(String telno) {
            ConfTelephoneCache confTelephoneCache = ConfTelephoneCacheDao.queryItemByTelNo(telno);
            return confTelephoneCache != null ? confTelephoneCache.getUserId() : "";
        }
    };

    /**
     * Appends one device digit, where pc adds 0, android adds 1 and ios adds 2, so ("123",
     * "android") gives "1231". Any other device string, including null, returns the id unchanged.
     */
    public static String getNDCallID(String ndUid, String device) {
        if (DEVICE_PC.equals(device))
            ndUid += DEVICE_PC_APPEND;
        else if (DEVICE_ANDROID.equals(device))
            ndUid += DEVICE_ANDROID_APPEND;
        else if (DEVICE_IOS.equals(device))
            ndUid += DEVICE_IOS_APPEND;
        return ndUid;
    }

    /**
     * Receives the resolved cache row, or null when the lookup failed.
     */
    public interface IGetTelNoListener {
        public void callback(ConfTelephoneCache telNoCache);
    }

}
