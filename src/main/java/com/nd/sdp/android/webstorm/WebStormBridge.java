/*
 * Links a WebView page to native features through a JavaScript object. Page calls either return
 * JSON at once (user info, upload session) or store the page's callback name under a request code
 * and then start a native screen. The hosting activity must pass each onActivityResult to the
 * matching complete method, which builds file info and calls the stored callback with it as JSON
 * through loadFunc. init must run before the page uses WebStorm; onStop and onDestroy follow the
 * host's lifecycle, and after onDestroy the WebView is destroyed.
 */
package com.nd.sdp.android.webstorm;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.SparseArray;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;

import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.sdp.android.webstorm.activity.DownloadActivity;
import com.nd.sdp.android.webstorm.activity.PictureExplorerActivity;
import com.nd.sdp.android.webstorm.activity.RecordActivity;
import com.nd.sdp.android.webstorm.constants.CmpConfig;
import com.nd.sdp.android.webstorm.constants.Constant;
import com.nd.sdp.android.webstorm.constants.IntentRequestCode;
import com.nd.sdp.android.webstorm.constants.KeyConfig;
import com.nd.sdp.android.webstorm.model.FileInfo;
import com.nd.sdp.android.webstorm.model.FileParam;
import com.nd.sdp.android.webstorm.model.ImageFileInfo;
import com.nd.sdp.android.webstorm.model.NetdiskChooseParams;
import com.nd.sdp.android.webstorm.model.NetdiskInfo;
import com.nd.sdp.android.webstorm.model.SessionInfo;
import com.nd.sdp.android.webstorm.model.UserInfo;
import com.nd.sdp.android.webstorm.model.UserRole;
import com.nd.sdp.android.webstorm.utils.ImageTools;
import com.nd.sdp.android.webstorm.utils.MediaPickerUtils;
import com.nd.sdp.android.webstorm.utils.ObjectMapperUtils;
import com.nd.sdp.android.webstorm.widget.WebStormWebView;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 网页与原生的桥. 网页通过 js 对象 WebStorm 取用户信息和上传会话, 调起拍照、选图、网盘选文件、录音、录像、
 * 看大图和下载附件; 页面的 onActivityResult 把结果交回 complete* 方法, 桥再把文件信息(JSON)交给网页给的回调函数
 */
public class WebStormBridge {
    public static final String JS_NAME = "WebStorm";
    private static final String SP_KEY_USER_ROLES = "user_roles";
    /**
     * Request code for the camera; it must differ from the other codes kept in mCallbacks, or one
     * request's callback would overwrite another's.
     */
    private static final int REQUEST_TAKE_PHOTO = 9001;

    private final Activity mActivity;
    private final WebStormWebView mWebView;
    private final ObjectMapperUtils mMapper = new ObjectMapperUtils();
    /**
     * completeTakePhoto reads the photo path back from this same instance through
     * getCurrentTakePhotoUrl, so the camera must be started through it.
     */
    private final MediaPickerUtils mMediaPicker = new MediaPickerUtils();
    /** 请求码 -> 等结果的 js 回调函数名 */
    private final SparseArray<String> mCallbacks = new SparseArray<String>();

    private WebStormBridge(Activity activity, WebStormWebView webView) {
        mActivity = activity;
        mWebView = webView;
    }

    /** 每个 WebView 一个桥 */
    public static WebStormBridge getInstance(Activity activity, WebStormWebView webView) {
        // Returns a new bridge on each call, not a shared one; keep the instance to pass results
        // and lifecycle calls to it.
        return new WebStormBridge(activity, webView);
    }

    public void init() {
        // The page sees the JsApi methods under WebStorm only on loads that start after this call.
        mWebView.addJavascriptInterface(new JsApi(), JS_NAME);
    }

    /** 存下用户角色, 网页取用户信息时带上; null(没取到)不覆盖 */
    public void saveRolesToSp(List<UserRole> roles) {
        // Stored as a JSON string under user_roles; apply writes to disk in the background, but a
        // getUserInfo right after still reads the new value from memory.
        if (roles != null) {
            mActivity.getSharedPreferences(Constant.SHARED_PREFERENCE_WEB_INFO, Context.MODE_PRIVATE).edit()
                    .putString(SP_KEY_USER_ROLES, mMapper.writeValueAsString(roles)).apply();
        }
    }

    /** 离开前台时把网页的登录态(cookie)写到磁盘 */
    public void onStop() {
        CookieManager.getInstance().flush();
    }

    public void onDestroy() {
        // Removes the interface and stops loading before destroy; the WebView can't be used
        // afterwards.
        mWebView.removeJavascriptInterface(JS_NAME);
        mWebView.stopLoading();
        mWebView.destroy();
    }

    public void completeTakePhoto(Intent data) {
        // The camera's result intent is not read; the photo is the file prepared when the camera
        // was started, and with a null path the method returns and the stored callback stays in
        // mCallbacks.
        String path = mMediaPicker.getCurrentTakePhotoUrl();
        if (path == null) {
            return;
        }
        try {
            // The whole file is read into memory and sent as one Base64 line with NO_WRAP, so a 3
            // MB photo becomes about 4 MB of text in the JS call.
            String base64 = Base64.encodeToString(FileUtils.readFileToByteArray(new File(path)), Base64.NO_WRAP);
            // A fresh random UUID names each result, so two shots of the same file get different
            // ids.
            ImageFileInfo info = new ImageFileInfo(base64, ImageTools.getFileType(path), path, UUID.randomUUID().toString());
            info.setMediaType(FileInfo.MEDIA_TYPE_PICTURE);
            callback(REQUEST_TAKE_PHOTO, info);
        } catch (IOException e) {
            // On a read failure the callback is dropped and the page gets no answer.
            mCallbacks.remove(REQUEST_TAKE_PHOTO);
        }
    }

    public void completeSelectMedia(Intent data) {
        // A cancelled picker (null data) still calls back, so the page gets an empty list []
        // rather than nothing.
        PhotoPickerResult result = data == null ? null : (PhotoPickerResult) data.getParcelableExtra("SELECTED_PHOTOS_V2");
        List<FileInfo> files = new ArrayList<FileInfo>();
        if (result != null) {
            for (String path : result.getPathList()) {
                // The media type comes from the file extension: clip.MP4 counts as video and
                // photo.jpg as a picture.
                files.add(fileInfo(path, isVideo(path) ? FileInfo.MEDIA_TYPE_VIDEO : FileInfo.MEDIA_TYPE_PICTURE));
            }
        }
        callback(MediaPickerUtils.REQUEST_SELECT_MEDIA, files);
    }

    /** 网盘选中的文件在结果的 send_list 中: 每项有 md5、file_name、file_size */
    @SuppressWarnings("unchecked")
    public void completeChooseNetdisk(Intent data) {
        // Unchecked cast of the serializable extra; a cancelled choice sends no callback and
        // leaves the stored one in place.
        List<Map<String, Object>> chosen = data == null ? null : (List<Map<String, Object>>) data.getSerializableExtra("send_list");
        if (chosen != null) {
            List<FileInfo> files = new ArrayList<FileInfo>();
            for (Map<String, Object> item : chosen) {
                // String.valueOf turns a missing key into the text "null" rather than a null
                // value.
                NetdiskInfo info = new NetdiskInfo(String.valueOf(item.get("md5")));
                info.setPath(String.valueOf(item.get("file_name")));
                // The size falls back to 0 when file_size is missing or isn't a number; a Double
                // 1024.0 gives 1024.
                info.setSize(item.get("file_size") instanceof Number ? ((Number) item.get("file_size")).longValue() : 0);
                info.setMediaType(FileInfo.MEDIA_TYPE_CLOUD);
                files.add(info);
            }
            callback(IntentRequestCode.REQUEST_TO_NETDISK, files);
        }
    }

    public void completeRecord(Intent data) {
        String path = data == null ? null : data.getStringExtra(KeyConfig.KEY_RECORD_FILE_PATH);
        // A missing path sends no callback.
        if (path != null) {
            callback(IntentRequestCode.REQUEST_TO_RECORD, fileInfo(path, FileInfo.MEDIA_TYPE_AUDIO));
        }
    }

    /** 录像应用交回 file:// 或媒体库的 content:// 地址, 网页要的是文件的真实路径 */
    public void completeRecordVideo(Intent data) {
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            return;
        }
        String path = uri.getPath();
        // query may return null, as the check below allows; other schemes skip the query.
        Cursor cursor = ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()) ? mActivity.getContentResolver()
                .query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null) : null;
        if (cursor != null) {
            path = cursor.moveToFirst() ? cursor.getString(0) : path;
            cursor.close();
        }
        callback(IntentRequestCode.REQUEST_TO_RECORD_VIDEO, fileInfo(path, FileInfo.MEDIA_TYPE_VIDEO));
    }

    public void loadFuncWithoutParams(String jsFuncStr) {
        // Appends empty parentheses, so "onReady" runs onReady().
        loadFunc(jsFuncStr + "()");
    }

    public void loadFunc(final String jsFuncWithParams) {
        // Posted to the WebView's thread because loadUrl must run there, while callers may be on
        // another thread.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                // The javascript: scheme runs the text in the current page: callback "onPhoto"
                // with result {"a":1} runs onPhoto({"a":1}).
                mWebView.loadUrl("javascript:" + jsFuncWithParams);
            }
        });
    }

    private FileInfo fileInfo(String path, int mediaType) {
        FileInfo info = new FileInfo(ImageTools.getFileType(path), path, UUID.randomUUID().toString());
        // Size in bytes; File.length gives 0 when the path is not an existing file.
        info.setSize(new File(path).length());
        info.setMediaType(mediaType);
        return info;
    }

    private static boolean isVideo(String path) {
        // Case-insensitive extension match against a fixed list; anything else, gif included, is
        // treated as a picture by the caller.
        return Arrays.asList("mp4", "3gp", "mov", "avi", "mkv").contains(ImageTools.getFileType(path).toLowerCase());
    }

    private void callback(int requestCode, Object result) {
        // Each callback fires at most once: it is removed before the JS call, so a second result
        // for the same code finds nothing.
        String callback = mCallbacks.get(requestCode);
        mCallbacks.remove(requestCode);
        // No stored name means the page never asked or the result was already delivered.
        if (callback != null) {
            loadFunc(callback + "(" + mMapper.writeValueAsString(result) + ")");
        }
    }

    /** 在界面线程里记下回调并启动页面 */
    private void start(final int requestCode, final String callback, final Runnable starter) {
        // JsApi methods run on a WebView background thread, while mCallbacks and activity starts
        // belong on the UI thread; storing the name before starting keeps it ready when the result
        // comes back.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new request with the same code replaces any callback still waiting, so only
                // the latest caller is answered.
                mCallbacks.put(requestCode, callback);
                starter.run();
            }
        });
    }

    /** 网页调用的方法(在 WebView 的 js 线程里) */
    class JsApi {

        /** 当前用户和他的角色 */
        @JavascriptInterface
        public String getUserInfo() {
            // Without a signed-in user, uid and nickName keep UserInfo's defaults in the JSON.
            CurrentUser user = UCManager.getInstance().getCurrentUser();
            UserInfo info = new UserInfo();
            if (user != null) {
                info.uid = user.getUser().getUid();
                info.nickName = user.getUser().getNickName();
            }
            String roles = mActivity.getSharedPreferences(Constant.SHARED_PREFERENCE_WEB_INFO, Context.MODE_PRIVATE)
                    .getString(SP_KEY_USER_ROLES, null);
            // Reads the JSON stored by saveRolesToSp, or null when none was saved; a null array
            // leaves roles null.
            UserRole[] roleArray = mMapper.readValue(roles, UserRole[].class);
            info.roles = roleArray == null ? null : Arrays.asList(roleArray);
            return mMapper.writeValueAsString(info);
        }

        /** 内容服务的上传会话: GET 配置的会话地址(${path} 为服务名) */
        @JavascriptInterface
        public String getSession() throws DaoException {
            final WebStormConfig config = WebStorm.config();
            Map<String, Object> params = new HashMap<String, Object>();
            // The GET runs synchronously, so the page's call waits for the response.
            params.put("path", config.cSConfig().serviceName);
            SessionInfo session = new RestDao<SessionInfo>() {
                @Override
                protected String getResourceUri() {
                    return config.baseUrl();
                }
            }.get(config.cSConfig().url, params, SessionInfo.class);
            return mMapper.writeValueAsString(session);
        }

        @JavascriptInterface
        public void takePhoto(String callback) {
            start(REQUEST_TAKE_PHOTO, callback, new Runnable() {
                @Override
                public void run() {
                    // The camera is started with REQUEST_TAKE_PHOTO too, so the host's
                    // onActivityResult must route that code to completeTakePhoto.
                    mMediaPicker.takePhoto(mActivity, REQUEST_TAKE_PHOTO);
                }
            });
        }

        /** {"num": 最多几个, "callback": 回调函数名} */
        @JavascriptInterface
        public void selectMedia(String json) throws JSONException {
            final JSONObject params = new JSONObject(json);
            // num defaults to 9, so {"callback":"onPick"} allows up to nine items.
            start(MediaPickerUtils.REQUEST_SELECT_MEDIA, params.optString("callback"), new Runnable() {
                @Override
                public void run() {
                    mMediaPicker.selectMedia(mActivity, params.optInt("num", 9), null, true);
                }
            });
        }

        /** NetdiskChooseParams: 在网盘里选一个文件 */
        @JavascriptInterface
        public void chooseNetdisk(String json) {
            NetdiskChooseParams params = mMapper.readValue(json, NetdiskChooseParams.class);
            start(IntentRequestCode.REQUEST_TO_NETDISK, params.getCallback(), new Runnable() {
                @Override
                public void run() {
                    // Opened with this activity and request code, so its result comes back through
                    // onActivityResult and must be routed to completeChooseNetdisk.
                    AppFactory.instance().goPageForResult(new PageUri(CmpConfig.CMP_CHOOSE_FILE_FROM_NETDISK),
                            new ICallBackListener() {
                                @Override
                                public Activity getActivityContext() {
                                    return mActivity;
                                }

                                @Override
                                public int getRequestCode() {
                                    return IntentRequestCode.REQUEST_TO_NETDISK;
                                }
                            });
                }
            });
        }

        @JavascriptInterface
        public void record(String callback) {
            start(IntentRequestCode.REQUEST_TO_RECORD, callback, new Runnable() {
                @Override
                public void run() {
                    // completeRecord expects the recorded file's path under KEY_RECORD_FILE_PATH
                    // in the result.
                    mActivity.startActivityForResult(new Intent(mActivity, RecordActivity.class),
                            IntentRequestCode.REQUEST_TO_RECORD);
                }
            });
        }

        @JavascriptInterface
        public void recordVideo(String callback) {
            start(IntentRequestCode.REQUEST_TO_RECORD_VIDEO, callback, new Runnable() {
                @Override
                public void run() {
                    // Any app handling ACTION_VIDEO_CAPTURE records the clip; completeRecordVideo
                    // turns its result URI into a file path.
                    mActivity.startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE),
                            IntentRequestCode.REQUEST_TO_RECORD_VIDEO);
                }
            });
        }

        /** {"urls": [...], "index": 从第几张开始} */
        @JavascriptInterface
        public void previewImages(String json) throws JSONException {
            JSONObject params = new JSONObject(json);
            // getJSONArray throws when urls is missing, so no viewer opens; index defaults to 0.
            JSONArray urls = params.getJSONArray("urls");
            ArrayList<String> list = new ArrayList<String>();
            for (int i = 0; i < urls.length(); i++) {
                list.add(urls.getString(i));
            }
            // Started without a request code, so nothing comes back to the page.
            mActivity.startActivity(new Intent(mActivity, PictureExplorerActivity.class)
                    .putStringArrayListExtra(PictureExplorerActivity.EXTRA_PICTURE_URLS, list)
                    .putExtra(PictureExplorerActivity.EXTRA_PICTURE_INDEX, params.optInt("index")));
        }

        /** FileParam: 下载并打开附件 */
        @JavascriptInterface
        public void downloadFile(String json) {
            FileParam file = mMapper.readValue(json, FileParam.class);
            // Only url, title and md5 reach the download screen; no callback is involved.
            mActivity.startActivity(new Intent(mActivity, DownloadActivity.class)
                    .putExtra(DownloadActivity.EXTRA_DOWNLOAD_URL, file.url)
                    .putExtra(DownloadActivity.EXTRA_FILE_TITLE, file.title)
                    .putExtra(DownloadActivity.EXTRA_FILE_MD5, file.md5));
        }
    }
}
