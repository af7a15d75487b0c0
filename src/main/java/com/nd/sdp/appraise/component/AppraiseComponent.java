/*
 * Registers the appraise component with the app framework, sends page requests to the list or
 * summary screen, and keeps the signed-in user's id, org ids, role and guardian children in static
 * fields that other code reads through static getters. onInit gives the framework's service config
 * bean to the four DAOs. afterInit and the login event raise initGlobalConfig, which reloads those
 * fields from the account client and the org and user services. The weekly notification check
 * reads per-user flags from shared preferences, keyed by the current uid, and compares the last
 * shown date with the server's date.
 */
package com.nd.sdp.appraise.component;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.appraise.activity.AppraiseListActivity;
import com.nd.sdp.appraise.activity.AppraiseSummaryActivity;
import com.nd.sdp.appraise.constant.RoleType;
import com.nd.sdp.appraise.dao.AppraiseDao;
import com.nd.sdp.appraise.dao.SchoolInfoDao;
import com.nd.sdp.appraise.dao.UCDao;
import com.nd.sdp.appraise.dao.VOrgDao;
import com.nd.sdp.appraise.entity.NodeInfoEntity;
import com.nd.sdp.appraise.entity.ServerTimeEntity;
import com.nd.sdp.appraise.util.AppraiseACache;
import com.nd.sdp.appraise.util.JsonUtil;
import com.nd.sdp.appraise.util.SharedPreferenceUtil;
import com.nd.sdp.appraise.util.StringUtil;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.frame.exception.DaoException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 评价组件
 */
public class AppraiseComponent extends ComponentBase {
    /**
     * 缓存key------评价数量
     */
    public static final String APPRAISE_COUNT_CACHE_KEY = "appraise_count_cache";
    public static final String NODE_TYPE = "node_type";
    public static final String NICK_NAME = "nick_name";
    public static final String USER_ID_KEY = "user_id";
    public static final String NODE_ID_KEY = "node_id";
    public static final String ITEMS = "items";
    public static final String GUARDIANSHIP = "guardianship";
    /**
     * Set from the account client in initGlobalConfig, but goPage overwrites it with the id
     * parameter of a summary page request; later reads, including the notification preference
     * keys, then use that id.
     */
    private static long UID;
    private static CurrentUser LOGIN_USER;
    /**
     * Node type of the user's org node, read in initGlobalConfig and compared with RoleType
     * values; reset to empty when the org lookup or the id parse fails.
     */
    private static String ROLE = "";
    private static final String ROLE_KEY = "user_role";
    private static long NODE_ID;
    private static long ORG_ID;
    private static final String ORG_ID_KEY = "org_id";
    private static final String REALM = "rrt.nd";
    private static long V_ORG_ID;
    private static final String V_ORG_ID_KEY = "v_org_id";
    /**
     * Filled only for guardians; each entry is a map holding user_id and nick_name from the batch
     * user lookup.
     */
    private static List<Map> CHILD_USER = new LinkedList<Map>();
    private final static String TAG = "AppraiseComponent";
    public static String sSharedPrefenceName = "pop_notify_cache";
    /**
     * Both preference keys are suffixed with "_" and the uid, so uid 1001 reads hasNotify_1001 and
     * lastNotifyDate_1001 and each user keeps separate flags.
     */
    private static String HAS_NOTIFY_KEY = "hasNotify";
    private static String LAST_NOTIFY_DATE_KEY = "lastNotifyDate";
    /**
     * Date string last fetched from the server in hasNotifyThieWeek; it stays empty until a check
     * runs while the stored flag is true.
     */
    public static String sCurrentServerTime = "";
    private static boolean sHasNotifyThisWeek;
    private static Date sLastNotifyDate;
    private static final String SUMMARY_PAGE_NAME = "summary";
    /**
     * The value equals the name of the handler onLogOut, just as INIT_GLOVAL_CONFIG equals
     * initGlobalConfig; afterInit registers both.
     */
    private static final String ON_LOGOUT = "onLogOut";

    @Override
    public void onInit() {
        // AppraiseDao and SchoolInfoDao receive the same bean looked up by this component's id,
        // and each reads its own host key from it; with no config manager nothing is set.
        IConfigManager configManager = AppFactory.instance().getConfigManager();
        if (configManager != null) {
            IConfigBean configBean = configManager.getServiceBean(this.getId());
            AppraiseDao.getInstance().setServiceHostConfig(configBean);
            SchoolInfoDao.getInstance().setServiceHostConfig(configBean);
            UCDao.getInstance().setServiceHostConfig(configBean);
            VOrgDao.getInstance().setServiceHostConfig(configBean);
        }
    }

    @Override
    public void afterInit() {
        // loginInEvent, logOutEvent and the trigger below raise these events rather than calling
        // the handler methods directly.
        AppFactory.instance().registerEvent(getContext(), INIT_GLOVAL_CONFIG,
                getId(), INIT_GLOVAL_CONFIG, false);
        AppFactory.instance().registerEvent(getContext(), ON_LOGOUT, getId(), ON_LOGOUT, false);
        // 启动时已登录的用户没有登录事件: 在此读取其角色等(没有用户时 initGlobalConfig 不做什么)
        triggerEventAsync(getContext(), INIT_GLOVAL_CONFIG, null);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        Intent intent;
        // Only a page named summary that has parameters takes this branch; a summary request
        // without parameters falls through to the role check.
        if (pageUri.getPageName() != null && pageUri.getPageName().equals(SUMMARY_PAGE_NAME) && pageUri.getParam() != null) {
            intent = new Intent(context, AppraiseSummaryActivity.class);
            Map<String, String> map = pageUri.getParam();
            if (map.containsKey("id")) {
                // Long.valueOf throws NumberFormatException on a non-numeric id, and nothing here
                // catches it.
                UID = Long.valueOf(map.get("id"));
            }
        } else if (!getRole().equals("student") && !getRole().equals("guardian")) {
            intent = new Intent(context, AppraiseListActivity.class);
        } else {
            intent = new Intent(context, AppraiseSummaryActivity.class);
        }
        context.startActivity(intent);
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        // Always reports the list activity, whatever the page name or role, unlike goPage.
        return new PageWrapper(AppraiseListActivity.class.getName());
    }

    @Override
    public void goPageForResult(PageUri uri, ICallBackListener listener) {

    }

    @Override
    public void loginInEvent(MapScriptable mapParam) {
        triggerEventAsync(getContext(), INIT_GLOVAL_CONFIG, null);
    }

    @Override
    public void logOutEvent(MapScriptable mapParam) {
        // Only the cache is cleared here; the static user fields keep their values until the next
        // initGlobalConfig.
        triggerEventAsync(getContext(), ON_LOGOUT, null);

        /**
         * 清空缓存
         */
        AppraiseACache cache = AppraiseACache.get(getContext());
        if (cache != null) {
            cache.clear();
        }
    }

    public MapScriptable onLogOut(MapScriptable mapScriptable) {
        return null;
    }

    private static final String INIT_GLOVAL_CONFIG = "initGlobalConfig";

    /**
     * 初始化一些全局的配置，如获取用户特征等
     */
    public MapScriptable initGlobalConfig(MapScriptable mapScriptable) {
        // Returns null in every case; the work is done on the static fields. With no signed-in
        // user nothing changes, including the notification flag.
        LOGIN_USER = UCManager.getInstance().getCurrentUser();
        if (null != LOGIN_USER) {
            try {
                // The fields are set one by one. If a later step throws, the earlier ones keep
                // their new values and the rest keep the previous user's, except role and
                // children, which the catches below clear. A missing v_org_id becomes the string
                // "null", and its NumberFormatException is caught below.
                UID = LOGIN_USER.getUserInfo().getUid();
                // 虚拟组织id
                V_ORG_ID = Long.parseLong("" + LOGIN_USER.getUserInfo().getOrgExInfo().get(V_ORG_ID_KEY));
                ORG_ID = LOGIN_USER.getUserInfo().getOrgNode().getOrgId();
                NODE_ID = LOGIN_USER.getUserInfo().getOrgNode().getNodeId();
                // The org, node and virtual org ids go to getNodeInfo; its node ext info carries
                // the node_type used as the role.
                Map<String, Object> params = new HashMap<>();
                params.put(ORG_ID_KEY, ORG_ID);
                params.put(NODE_ID_KEY, NODE_ID);
                params.put(V_ORG_ID_KEY, V_ORG_ID);

                NodeInfoEntity nodeInfoEntity = VOrgDao.getInstance().getNodeInfo(params);
                ROLE = (String) nodeInfoEntity.getmNodeExinfo().get(NODE_TYPE);
                // 监护人
                if (RoleType.GUARDIAN.equals(ROLE)) {
                    // On success the list is cleared only on the guardian path, right before
                    // refilling, so repeated logins do not add the same children twice.
                    CHILD_USER.clear();
                    // The guardianship entry is a JSON array string; getChildrenInfo copies each
                    // element's user_id key.
                    String childStr = (String) LOGIN_USER.getUserInfo().getOrgExInfo().get(GUARDIANSHIP);
                    List<Map> childUserList = JsonUtil.convertToList(childStr, Map.class);
                    getChildrenInfo(childUserList);
                }
            } catch (AccountException e) {
                Log.e(TAG, e.getMessage());
            } catch (JSONException e) {
                Log.e(TAG, e.getMessage());
            } catch (DaoException | NumberFormatException e) {
                e.printStackTrace();
                ROLE = "";
                CHILD_USER.clear();
            }

            // 首次使用时初始化通知标记
            String date = SharedPreferenceUtil.read(getContext(), HAS_NOTIFY_KEY + "_" + getUid(), "");
            if (StringUtil.isNullOrEmpty(date)) {
                SharedPreferenceUtil.write(getContext(), HAS_NOTIFY_KEY + "_" + getUid(), "false");
            }
        }
        return null;
    }

    /**
     * Builds one user_id map per guardianship entry, sends them with the realm to
     * batchGetUserInfo, and appends the user_id and nick_name of each returned item to CHILD_USER.
     * It adds nothing on empty input, a failed or empty response, or a response without items.
     */
    private void getChildrenInfo(List<Map> childUserList) {
        if (childUserList == null || childUserList.isEmpty()) {
            return;
        }
        List<Map> children = new ArrayList<Map>();
        for (int i = 0; i < childUserList.size(); i++) {
            // get(i) works because the list grows by one on each pass, so index i is the map just
            // added.
            children.add(new HashMap<String, Object>());
            children.get(i).put(USER_ID_KEY, childUserList.get(i).get(USER_ID_KEY));
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("realm", getRealm());
        String itemStr = null;
        try {
            itemStr = UCDao.getInstance().batchGetUserInfo(children, params);
        } catch (DaoException e) {
            Log.e(TAG, e.getMessage());
        }
        // A DaoException above is only logged; the null itemStr then ends the method here.
        if (itemStr == null || "".equals(itemStr)) {
            return;
        }

        Map map = JsonUtil.convertToObj(itemStr, Map.class);

        List<Map> childInfos = (List<Map>) map.get(ITEMS);
        if (childInfos == null || childInfos.isEmpty()) {
            return;
        }

        for (int i = 0; i < childInfos.size(); i++) {
            Map<String, Object> child = new HashMap<String, Object>();
            child.put(USER_ID_KEY, childInfos.get(i).get(USER_ID_KEY));
            child.put(NICK_NAME, childInfos.get(i).get(NICK_NAME));
            CHILD_USER.add(child);
        }
    }

    /**
     * 判断本周是否已经弹出过通知，上次弹出所在周已过则视为未弹出
     */
    public static boolean hasNotifyThieWeek(Context context) throws DaoException, ParseException {
        // An unset flag reads as false. Only a stored true leads to the server time request, so a
        // false result needs no network call.
        sHasNotifyThisWeek = Boolean.parseBoolean(SharedPreferenceUtil.read(context, HAS_NOTIFY_KEY + "_" + getUid(), "false"));
        if (sHasNotifyThisWeek) {
            // 以服务器时间为准
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // A DaoException from this call goes to the caller.
            ServerTimeEntity serverTimeEntity = AppraiseDao.getInstance().getServerTime();
            sCurrentServerTime = serverTimeEntity.getmServerTime();
            String lastPopDate = SharedPreferenceUtil.read(context, LAST_NOTIFY_DATE_KEY + "_" + getUid(), "");
            if (!StringUtil.isNullOrEmpty(lastPopDate)) {
                // Example: after a popup on a Wednesday, this is the Sunday that ends that week. A
                // server date on the following Monday is after it, so the flag turns false; on
                // that Sunday itself both are at midnight, before() is false, and the flag stays
                // true.
                Calendar lastPopSunday = getSundayOfLastPop(lastPopDate);
                Calendar current = Calendar.getInstance();
                // DateFormat.parse reads only the leading yyyy-MM-dd part, so trailing time text
                // is ignored and the time of day is dropped.
                current.setTime(sdf.parse(sCurrentServerTime));
                // 比较有无超过
                if (lastPopSunday.before(current)) {
                    // 时间超过要弹出一次
                    sHasNotifyThisWeek = false;
                }
            }
        }
        return sHasNotifyThisWeek;
    }

    /**
     * Only a true value is stored. Passing false changes the static field but leaves the stored
     * flag and date as they were, so the next hasNotifyThieWeek call reads the old stored value.
     * lastPopDate must be yyyy-MM-dd, because getSundayOfLastPop parses it with that pattern.
     */
    public static void setsHasNotifyThisWeek(Context context, boolean hasNotify, String lastPopDate) {
        sHasNotifyThisWeek = hasNotify;
        if (sHasNotifyThisWeek) {
            SharedPreferenceUtil.write(context, HAS_NOTIFY_KEY + "_" + getUid(), sHasNotifyThisWeek + "");
            // 写入上次通知日期
            SharedPreferenceUtil.write(context, LAST_NOTIFY_DATE_KEY + "_" + getUid(), lastPopDate);
        }
    }

    /**
     * 获取上次弹出日期所在周的周日
     *
     * @throws ParseException
     */
    private static Calendar getSundayOfLastPop(String lastPopDate) throws ParseException {
        // 传入的时间参数
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        Date time = sdf.parse(lastPopDate);
        cal.setTime(time);
        // 如果是周日，要提前一天
        int dayWeek = cal.get(Calendar.DAY_OF_WEEK);
        // The step back is needed because DAY_OF_WEEK still numbers Sunday 1 to Saturday 7: Sunday
        // would give 2 - 1 = +1 below and land on the next week's Sunday, while Saturday gives 2 -
        // 7 = -5 and lands on this week's Sunday.
        if (Calendar.SUNDAY == dayWeek) {
            cal.add(Calendar.DAY_OF_MONTH, -1);
        }
        // 如果是周日也算在一周内
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        int day = cal.get(Calendar.DAY_OF_WEEK);
        // getFirstDayOfWeek now returns MONDAY (2). For a Wednesday (4), 2 - 4 = -2 moves back to
        // Monday, and the +6 below lands on Sunday, still at midnight.
        cal.add(Calendar.DATE, cal.getFirstDayOfWeek() - day);
        cal.add(Calendar.DATE, 6);
        return cal;
    }

    public static long getUid() {
        return UID;
    }

    public static String getRole() {
        // A missing node_type leaves ROLE null; it is turned into "" so callers can call equals on
        // the result.
        if (TextUtils.isEmpty(ROLE)) {
            ROLE = "";
        }
        return ROLE;
    }

    public static String getRealm() {
        return REALM;
    }

    public static long getNodeId() {
        return NODE_ID;
    }

    public static long getOrgId() {
        return ORG_ID;
    }

    public static CurrentUser getLoginUser() {
        return LOGIN_USER;
    }

    /**
     * Returns the live list rather than a copy; initGlobalConfig clears and refills it for
     * guardians.
     */
    public static List<Map> getChildUser() {
        return CHILD_USER;
    }

    public static long getvOrgId() {
        return V_ORG_ID;
    }

    public static void setvOrgId(long vOrgId) {
        V_ORG_ID = vOrgId;
    }

}
