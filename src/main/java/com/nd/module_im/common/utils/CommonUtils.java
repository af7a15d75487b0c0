package com.nd.module_im.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.webkit.URLUtil;

import com.nd.android.sdp.dm.DownloadManager;
import com.nd.android.sdp.dm.pojo.IDownloadInfo;
import com.nd.android.sdp.dm.state.State;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.io.File;
import java.util.Locale;

/**
 * IM 界面的通用操作: 链接与事件的打开, 系统分享, 语言, 尺寸
 */
public final class CommonUtils {

    private static final String SMILEY_PREFIX = "smiley://";
    private static final String EVENT_PREFIX = "event://";
    /** 表情商城的专辑页 */
    private static final String SMILEY_ALBUM_PAGE = "cmp://com.nd.social.emotionmall/album?code=";

    private CommonUtils() {
    }

    /**
     * 下载管理器已下完的该地址的文件, 没有时为 null
     */
    public static File getDownloadFile(Context context, String url) {
        IDownloadInfo info;
        try {
            // The lookup is reflective and may throw; that, a missing record, an unfinished state,
            // an empty path or a path that is not a file each give null.
            info = DownloadManager.INSTANCE.getDownloadInfo(context, IDownloadInfo.class, url);
        } catch (ReflectiveOperationException e) {
            return null;
        }
        if (info == null || info.getState() != State.FINISHED || TextUtils.isEmpty(info.getFilePath())) {
            return null;
        }
        File file = new File(info.getFilePath());
        return file.isFile() ? file : null;
    }

    /**
     * 图片消息是否为表情(smiley://)
     */
    public static boolean isSmileyMessage(String dentryId) {
        return dentryId != null && dentryId.startsWith(SMILEY_PREFIX);
    }

    /**
     * 给文字中的链接着色
     */
    public static Spannable appendSpan(Context context, Spannable spannable, int iconSize, int linkColor) {
        // Each URL span gets a colour span over the same range; the spannable is changed in place
        // and also returned.
        for (URLSpan span : spannable.getSpans(0, spannable.length(), URLSpan.class)) {
            spannable.setSpan(new ForegroundColorSpan(linkColor), spannable.getSpanStart(span), spannable.getSpanEnd(span),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * event://事件名?参数 触发该事件, 其余(cmp://)打开页面
     */
    public static void handleUrlEventAndCMP(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.startsWith(EVENT_PREFIX)) {
            Uri uri = Uri.parse(url);
            MapScriptable<String, Object> param = new MapScriptable<>();
            for (String name : uri.getQueryParameterNames()) {
                param.put(name, uri.getQueryParameter(name));
            }
            AppFactory.instance().triggerEvent(context, uri.getHost(), param);
        } else {
            AppFactory.instance().goPage(context, url);
        }
    }

    /**
     * http 链接在网页中打开, 其余同 handleUrlEventAndCMP
     */
    public static void handleUrlEventCMPAndHttp(Context context, String url) {
        if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {
            WebViewManager.openUrl(context, url, null);
        } else {
            handleUrlEventAndCMP(context, url);
        }
    }

    public static int getNavigationBarHeight(Activity activity) {
        return dimension(activity, "navigation_bar_height");
    }

    public static int getStatusBarHeight(Activity activity) {
        return dimension(activity, "status_bar_height");
    }

    private static int dimension(Context context, String name) {
        // Reads the platform's own dimen by name; getIdentifier returns 0 when the name is absent,
        // which gives a height of 0.
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * 系统语言, 如 zh-CN, en-US
     */
    public static String getCurrSysLanguage() {
        Locale locale = Locale.getDefault();
        // A locale without a country gives the bare language, e.g. fr.
        return TextUtils.isEmpty(locale.getCountry()) ? locale.getLanguage() : locale.getLanguage() + "-" + locale.getCountry();
    }

    /**
     * 整数值, 不是整数时为 0
     */
    public static int getInt(String value) {
        try {
            // Surrounding spaces are trimmed; null, empty, decimals like "1.5" and values beyond
            // the int range all give 0.
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 经系统分享发出链接
     */
    public static void shareLink(Context context, String url, String title, String chooserTitle) {
        shareContent(context, TextUtils.isEmpty(title) ? url : title + "\n" + url, title, chooserTitle);
    }

    /**
     * 经系统分享发出文字
     */
    public static void shareContent(Context context, String text, String subject, String chooserTitle) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(intent, chooserTitle);
        // Outside an Activity the chooser needs NEW_TASK to start.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    /**
     * 打开表情商城中该表情所在的专辑
     */
    public static void gotoViewSmileyAlbum(Context context, String code) {
        // The code is URL-encoded, so characters such as & or spaces stay inside the code
        // parameter.
        AppFactory.instance().goPage(context, SMILEY_ALBUM_PAGE + Uri.encode(code));
    }
}
