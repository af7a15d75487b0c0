/*
 * App Factory component for the cloud album. onInit copies the three service addresses from the
 * component properties into CloudalbumConfig, records the signed-in user in UserContext, starts
 * sync settings and the task manager, and sets up the shared ImageLoader. getPage turns a page
 * name and its URI parameters into an Intent for one album activity, with the owner id and type
 * resolved by ownerIntent. goPage and goPageForResult start whatever getPage returns and do
 * nothing on null.
 */
package com.nd.module_cloudalbum;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nd.module_cloudalbum.sdk.CloudalbumConfig;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.data.UserContext;
import com.nd.module_cloudalbum.sdk.sync.SyncTaskManager;
import com.nd.module_cloudalbum.sdk.sync.settings.SyncSettings;
import com.nd.module_cloudalbum.ui.activity.CloudalbumBusinessActivity;
import com.nd.module_cloudalbum.ui.activity.CloudalbumGroupPageActivity;
import com.nd.module_cloudalbum.ui.activity.CloudalbumMainActivity;
import com.nd.module_cloudalbum.ui.activity.CloudalbumScanPhotoActivity;
import com.nd.module_cloudalbum.ui.activity.CloudalbumlPhotoListActivity;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 云相册组件 com.nd.social.cloudalbum: 相册服务、群服务与群头像服务的地址取自组件属性 (ALBUM_URL,
 * GROUP_URL, GROUP_AVATAR_SERVICE). 页面: cloudalbum_main_page[_org] (一个所属者的相册首页,
 * uid=u:|g:|o:&lt;id&gt;), cloudalbum_album_page[_org] (相册的照片, u=&amp;album_id=),
 * cloudalbum_photo_page[_org] (看照片, u=&amp;album_id=&amp;photo_id=), cloudalbum_group_page
 * 与 cloudalbum_group_member_page (gid=), cloudalbum_business_page (单位相册).
 */
public class CloudalbumComponent extends ComponentBase {

    @Override
    public void onInit() {
        IConfigBean config = getComponentConfigBean();
        // Without a component config the addresses keep whatever CloudalbumConfig already holds; a
        // missing property is written as null.
        if (config != null) {
            CloudalbumConfig.INSTANCE.setBaseUrl(config.getProperty("ALBUM_URL", null));
            CloudalbumConfig.INSTANCE.setImGroupUrl(config.getProperty("GROUP_URL", null));
            CloudalbumConfig.INSTANCE.setGroupAvatarService(config.getProperty("GROUP_AVATAR_SERVICE", null));
        }
        CurrentUser user = UCManager.getInstance().getCurrentUser();
        // With no signed-in user, UserContext is neither given an id nor marked ready.
        if (user != null) {
            UserContext.setCachedUserId(String.valueOf(user.getUser().getUid()));
            UserContext.setReady(true);
        }
        SyncSettings.getInstance().init(getContext());
        SyncTaskManager.getInstance().init(getContext());
        // An ImageLoader already configured elsewhere is left untouched; otherwise it gets the
        // default configuration.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getContext()));
        }
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        PageWrapper page = getPage(context, pageUri);
        if (page != null) {
            Intent intent = page.getIntent();
            // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
            // an Activity.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener callBackListener) {
        // The callback supplies both the activity that receives the result and the request code.
        Activity activity = callBackListener.getActivityContext();
        PageWrapper page = getPage(activity, pageUri);
        if (page != null) {
            activity.startActivityForResult(page.getIntent(), callBackListener.getRequestCode());
        }
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        String name = pageUri.getPageName();
        // A null page name, like any unknown name, gives null, which both go methods treat as
        // nothing to open.
        if (name == null) {
            return null;
        }
        boolean org = name.endsWith("_org");
        // Example: "cloudalbum_album_page_org" gives org=true and page "cloudalbum_album_page" by
        // cutting the four-character suffix; a name without the suffix is used as is.
        String page = org ? name.substring(0, name.length() - "_org".length()) : name;
        Intent intent;
        if ("cloudalbum_main_page".equals(page)) {
            intent = ownerIntent(context, CloudalbumMainActivity.class, pageUri.getParamHaveURLDecoder("uid"), org);
        } else if ("cloudalbum_album_page".equals(page)) {
            intent = ownerIntent(context, CloudalbumlPhotoListActivity.class, pageUri.getParamHaveURLDecoder("u"), org);
            // The Album carries only album_id and catalog_id from the URI; its other fields keep
            // their defaults.
            intent.putExtra("album", album(pageUri));
        } else if ("cloudalbum_photo_page".equals(page)) {
            intent = ownerIntent(context, CloudalbumScanPhotoActivity.class, pageUri.getParamHaveURLDecoder("u"), org);
            intent.putExtra("bundlekey_album", album(pageUri));
            intent.putExtra("bundlekey_photo_id", pageUri.getParamHaveURLDecoder("photo_id"));
        } else if ("cloudalbum_group_page".equals(page) || "cloudalbum_group_member_page".equals(page)) {
            // Group pages always treat gid as a group owner and ignore the _org suffix; the member
            // page differs only by the extra page flag.
            intent = ownerIntent(context, CloudalbumGroupPageActivity.class, "g:" + pageUri.getParamHaveURLDecoder("gid"), false);
            if ("cloudalbum_group_member_page".equals(page)) {
                intent.putExtra("page", CloudalbumGroupPageActivity.PAGE_MEMBERS);
            }
        } else if ("cloudalbum_business_page".equals(page)) {
            // An absent oid becomes "o:", and ownerIntent replaces that empty id with the
            // signed-in user's organisation id.
            intent = ownerIntent(context, CloudalbumBusinessActivity.class, "o:" + nonNull(pageUri.getParamHaveURLDecoder("oid")), true);
            // owner_id and owner are read back from the intent, so they use the id ownerIntent
            // resolved rather than the raw oid.
            intent.putExtra("owner_id", intent.getStringExtra("cloudalbum_key_owner_uri"));
            intent.putExtra("owner", AlbumOwner.build(intent.getStringExtra("cloudalbum_key_owner_uri"), AlbumOwner.OWNER_TYPE_ORG));
        } else {
            return null;
        }
        // The wrapper is named after the target activity, taken from the component that new
        // Intent(context, class) set.
        PageWrapper wrapper = new PageWrapper(intent.getComponent().getClassName());
        wrapper.setIntent(intent);
        wrapper.setParamMap(pageUri.getParam());
        return wrapper;
    }

    private static Album album(PageUri pageUri) {
        Album album = new Album();
        album.setAlbumId(pageUri.getParamHaveURLDecoder("album_id"));
        album.setCatalogId(pageUri.getParamHaveURLDecoder("catalog_id"));
        return album;
    }

    /**
     * The owner named by "u:&lt;uid&gt;", "g:&lt;gid&gt;" or "o:&lt;org&gt;" (a bare id is a user; an
     * _org page is an organisation's, the signed-in user's own when it names none).
     */
    private static Intent ownerIntent(Context context, Class<?> page, String owner, boolean org) {
        String value = nonNull(owner);
        String type = org ? AlbumOwner.OWNER_TYPE_ORG : AlbumOwner.OWNER_TYPE_USER;
        // Only the first colon splits, so "g:a:b" yields group owner "a:b"; a value without a
        // colon keeps the page's default type.
        int colon = value.indexOf(':');
        if (colon >= 0) {
            // The prefix check ignores case, so "G:7" is a group. Any prefix other than g or o
            // keeps the default type, so "u:5" on an _org page stays an organisation owner.
            String prefix = value.substring(0, colon).toLowerCase();
            value = value.substring(colon + 1);
            type = "g".equals(prefix) ? AlbumOwner.OWNER_TYPE_GROUP : "o".equals(prefix) ? AlbumOwner.OWNER_TYPE_ORG : type;
        }
        // An empty id falls back to the signed-in user: the organisation id for organisation
        // owners and the user id otherwise. With nobody signed in, it stays empty.
        if (TextUtils.isEmpty(value)) {
            CurrentUser user = UCManager.getInstance().getCurrentUser();
            if (user != null) {
                value = AlbumOwner.OWNER_TYPE_ORG.equals(type)
                        ? String.valueOf(user.getUser().getOrganization().getOrgId())
                        : String.valueOf(user.getUser().getUid());
            }
        }
        Intent intent = new Intent(context, page);
        intent.putExtra("cloudalbum_key_owner_uri", value);
        intent.putExtra("cloudalbum_key_owner_type", type);
        return intent;
    }

    private static String nonNull(String value) {
        // Lets callers prefix or parse a missing parameter without a null check.
        return value == null ? "" : value;
    }
}
