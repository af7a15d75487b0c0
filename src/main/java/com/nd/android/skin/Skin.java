/*
 * Tracks the process-wide skin package path and recreates every registered, non-finishing activity
 * when that path changes. Each skin-aware activity gets a Skin from create, which applies its
 * recorded theme and registers it; destroy removes it from the set. changeSkin reports through the
 * listener: onStart first, then onFailed for a missing file or onSuccess otherwise.
 */
package com.nd.android.skin;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AppCompatDelegate;
import android.text.TextUtils;

import com.nd.android.skin.listener.ILoaderListener;
import com.nd.smartcan.appfactory.Config.DynamicSkinConfig;

import java.io.File;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 应用皮肤: 记录当前使用的皮肤包, 没有皮肤包时用应用自带的资源(默认皮肤)
 */
public final class Skin {

    /**
     * null stands for the default skin; volatile makes a change written on one thread visible to
     * readers on others.
     */
    private static volatile String sSkinPath;

    /** The skins of the open skin-aware activities: a skin change recreates them. */
    private static final Set<Skin> sLiveSkins = new CopyOnWriteArraySet<Skin>();

    private final Activity mActivity;

    private Skin(Activity activity) {
        mActivity = activity;
    }

    /**
     * The skin of an activity, made before its super.onCreate: applies the theme that its setTheme
     * recorded (0: the manifest's) through {@link ISkinDelegate#setSysTheme}.
     */
    public static Skin create(Activity activity, AppCompatDelegate delegate, int themeId) {
        // A theme is applied only when the id is non-zero and the activity implements
        // ISkinDelegate; otherwise the manifest theme stays.
        if (themeId != 0 && activity instanceof ISkinDelegate) {
            ((ISkinDelegate) activity).setSysTheme(themeId);
        }
        Skin skin = new Skin(activity);
        sLiveSkins.add(skin);
        return skin;
    }

    public void destroy() {
        sLiveSkins.remove(this);
    }

    /**
     * 启动时加载配置中当前用户的皮肤
     */
    public static void init(Context context, DynamicSkinConfig config, ILoaderListener listener) {
        changeSkin(context, config.getCustomSkinPath(context), listener);
    }

    /**
     * @param skinPath 皮肤包路径, 为空时换回默认皮肤; 文件不存在时失败, 保留当前皮肤
     */
    public static void changeSkin(Context context, String skinPath, ILoaderListener listener) {
        if (listener != null) {
            listener.onStart();
        }
        // A non-empty path that is not an existing file fails before any state changes.
        if (!TextUtils.isEmpty(skinPath) && !new File(skinPath).isFile()) {
            if (listener != null) {
                listener.onFailed();
            }
            return;
        }
        // Empty and null both become null, so going from the default skin to an empty path counts
        // as no change and recreates nothing.
        String path = TextUtils.isEmpty(skinPath) ? null : skinPath;
        boolean changed = !TextUtils.equals(path, sSkinPath);
        sSkinPath = path;
        // The copy-on-write set lets recreated activities add or remove skins during this loop
        // without a ConcurrentModificationException.
        for (Skin skin : sLiveSkins) {
            if (changed && !skin.mActivity.isFinishing()) {
                skin.mActivity.recreate();
            }
        }
        // onSuccess is reported even when the path is unchanged and nothing was recreated.
        if (listener != null) {
            listener.onSuccess();
        }
    }
}
