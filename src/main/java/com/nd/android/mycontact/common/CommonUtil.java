package com.nd.android.mycontact.common;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;

import com.nd.android.mycontact.OrgConfig;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;

import java.util.Locale;

/**
 * Names, titles and layout helpers of the contact tree.
 */
public final class CommonUtil {

    private CommonUtil() {
    }

    /** The layout direction of the current language. */
    public static int getLayoutDirection() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault());
    }

    public static void setImageViewDrawable(ImageView imageView, int resId) {
        imageView.setImageResource(resId);
    }

    public static String getUsrName(User user) {
        return UserHelper.getUserDisplayName(user);
    }

    /** The user's organisation, as shown beside the name. */
    public static String getUserOrgId(User user) {
        return String.valueOf(user.getOrganization().getOrgId());
    }

    /** The name of the user's department, or null. */
    public static String getUserNodeName(User user) {
        return user.getOrgNode() == null ? null : user.getOrgNode().getNodeName();
    }

    /** Virtual organisations are in use: property "vorg_available" of the contacts component. */
    public static boolean isVOrgAvaible() {
        IConfigBean bean = AppFactory.instance().getConfigManager().getComponentConfigBean(OrgConfig.COMPONENT_ID);
        return bean != null && bean.getPropertyBool("vorg_available", false);
    }

    /**
     * The name, then in grey the nickname in brackets where it differs, and the extra text (an
     * organisation) where there is one.
     */
    public static CharSequence getMainTitle(Context context, String name, String nickName, String extra) {
        SpannableStringBuilder title = new SpannableStringBuilder(name == null ? "" : name);
        int start = title.length();
        if (!TextUtils.isEmpty(nickName) && !nickName.equals(name)) {
            title.append(" (").append(nickName).append(')');
        }
        if (!TextUtils.isEmpty(extra)) {
            title.append(' ').append(extra);
        }
        if (title.length() > start) {
            title.setSpan(new ForegroundColorSpan(Color.GRAY), start, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return title;
    }
}
