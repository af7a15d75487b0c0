/*
 * Opens a multi-select screen that can pick both people and groups, with items already selected
 * from the URI. User ids become person results. Group ids become group results only for groups
 * found in the local group list, and the rest are dropped. The title, limit and
 * virtual-organisation flag are passed through, and the chosen items go back to the caller's
 * activity under its request code.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.text.TextUtils;

import com.nd.module_im.search_v2.activity.MultiSelectContactActivityForOtherModule;
import com.nd.module_im.search_v2.pojo.GroupResult;
import com.nd.module_im.search_v2.pojo.PersonResult;
import com.nd.module_im.search_v2.pojo.SearchResult;
import com.nd.module_im.search_v2.type.GroupType;
import com.nd.module_im.search_v2.type.ISearchType;
import com.nd.module_im.search_v2.type.PersonType;
import com.nd.module_im.search_v2.utils.MatchTypes;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;

import java.util.ArrayList;
import java.util.Map;

import nd.sdp.android.im.core.utils.StringUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;

/**
 * 组件服接口
 */
public class CompPage_ChosePersonGroups extends CompPage_Base {

    /**
     * 选择联系人和群 Uri
     */
    private static final String PAGE_CONTACTS_CHOOSE = "chose_person_groups";

    public static final String PARAM_SHOW_VORG = "showVOrg";

    public static final String VORG_GONE = "0";
    public static final String VORG_SHOW = "1";

    /**
     * 已选择用户列表
     */
    private static final String PARAM_SEL_UIDS = "seluids";
    /**
     * 已经选择群列表
     */
    private static final String PARAM_SEL_GIDS = "selGids";
    /*
    标题
    */
    private static final String PARAM_TITLE = "title";
    /**
     * 人数限制
     */
    private static final String PARAM_LIMIT_SIZE = "limitSize";

    @Override
    public String getPageName() {
        return PAGE_CONTACTS_CHOOSE;
    }

    @Override
    public void goPageForResult(PageUri uri, ICallBackListener compCallAPI) {
        Map<String, String> params = uri.getParam();
        String title = null;
        int limitSize = 0;
        boolean showVOrg = true;
        // Starts empty, so the screen gets an empty list when the URI has no parameters.
        ArrayList<SearchResult> selectedContacts = new ArrayList<>();
        if (params != null && !params.isEmpty()){
            String showVOrgString = params.get(PARAM_SHOW_VORG);
            if (VORG_GONE.equals(showVOrgString)) {
                showVOrg = false;
            }
            title = params.get(PARAM_TITLE);
            // The user key here is all lowercase, "seluids", while the group key is "selGids". Map
            // lookups are case-sensitive, so the parameter names must match exactly.
            String selUids = params.get(PARAM_SEL_UIDS);
            String selGids = params.get(PARAM_SEL_GIDS);
            if (params.containsKey(PARAM_LIMIT_SIZE)) {
                limitSize = StringUtils.getInt(params.get(PARAM_LIMIT_SIZE));
            }
            // 选择用户。
            if (!TextUtils.isEmpty(selUids)) {
                String[] uids = selUids.split(",");
                for (String uid : uids) {
                    // Each comma-separated uid is parsed with Long.parseLong. A non-numeric entry
                    // throws NumberFormatException out of this method before the screen opens.
                    PersonResult personResult = PersonResult.fromUid(Long.parseLong(uid));
                    selectedContacts.add(personResult);
                }
            }
            // 选择组。
            if (!TextUtils.isEmpty(selGids)) {
                String[] gids = selGids.split(",");
                for (String gid : gids) {
                    // Only groups already in the local group list are added, with their
                    // conversation id and name. For example, "5,9" where only group 5 is known
                    // preselects just group 5.
                    Group group = _IMManager.instance.getMyGroups().getLocalGroupByGid(Long.parseLong(gid));
                    if (group != null) {
                        GroupResult groupResult = GroupResult.newInstance(gid, group.getConvid(), group.getGroupName(), MatchTypes.START);
                        selectedContacts.add(groupResult);
                    }
                }
            }
        }
        // 设置选择类型。人 + 群。
        ArrayList<ISearchType> searchTypes = new ArrayList<>();
        // Person search is the primary type and group search is the extra type, so both people and
        // groups can be selected.
        searchTypes.add(new GroupType(null));
        MultiSelectContactActivityForOtherModule.start(compCallAPI.getActivityContext(),
                new PersonType(null), searchTypes, selectedContacts, title, limitSize, showVOrg, compCallAPI.getRequestCode());
    }

}
