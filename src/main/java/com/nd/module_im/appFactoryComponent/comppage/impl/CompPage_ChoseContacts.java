/*
 * Handles multi-contact selection for a result. It reads the preselected user ids, an optional
 * limit, the virtual-organisation flag and a title from the URI, then opens the member selection
 * screen. SelectUserAction checks the final selection against the limit and returns the chosen ids
 * to the caller as the uids extra.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.app.Activity;
import android.content.Intent;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.group.activity.SelectMemberActivity;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

/**
 * 组件服接口
 */
public class CompPage_ChoseContacts extends CompPage_Base {

    /**
     * 多选(联系人) Uri
     */
    private static final String PAGE_CHOOSE_USERS = "contact_choose_multi";

    /**
     * 已勾选用户
     */
    private static final String PARAM_CHECKS = "selUids";
    
    
    /*
     * 标题
     */
    private static final String PARAM_TITLE = "title";

    /**
     * 请求结果
     */
    private static final String RESULT_UIDS = "uids";

    /**
     * 人数限制
     */
    private static final String PARAM_LIMIT_SIZE = "limitSize";

    @Override
    public String getPageName() {
        return PAGE_CHOOSE_USERS;
    }

    @Override
    public void goPageForResult(PageUri uri, ICallBackListener compCallAPI) {
        // selUids is a comma-separated list of user ids. For example, "101,102" becomes the list
        // [101, 102], which is shown as already checked.
        Map<String, String> params = uri.getParam();
        ArrayList<String> checks = null;
        int limit = 0;
        boolean showVOrg = true;
        String title = null;
        if (params != null) {
            if (params.containsKey(PARAM_CHECKS)) {
                String[] users = params.get(PARAM_CHECKS).split(",");
                checks = new ArrayList<>(Arrays.asList(users));
            }
            if (params.containsKey(PARAM_LIMIT_SIZE)) {
                limit = CommonUtils.getInt(params.get(PARAM_LIMIT_SIZE));
            }
            String showVOrgString = params.get(CompPage_ChoseContact.PARAM_SHOW_VORG);
            if (CompPage_ChoseContact.VORG_GONE.equals(showVOrgString)) {
                showVOrg = false;
            }
            if (params.containsKey(PARAM_TITLE)){
                title = params.get(PARAM_TITLE);
            }
        }
        // An empty list replaces null, so checks.size() below is always valid and the selection
        // screen always gets a list.
        if (checks == null) {
            checks = new ArrayList<>();
        }
        // The limit and the number of preselected users go to the action, which checks them when
        // the user confirms.
        SelectMemberActivity.startForResult(compCallAPI.getActivityContext(), compCallAPI.getRequestCode(), checks,
                new SelectUserAction(limit, checks.size()), showVOrg, title);
    }


    /**
     * 处理结果
     */
    public static class SelectUserAction implements SelectMemberActivity.Action {
        /**
         * 限制人数
         */
        private int mLimit;

        /**
         * 已经选择人数
         */
        private int mSelected;

        /**
         * 限制人数
         *
         * @param limit 限制人数
         * @param select 已经选择人数
         */
        public SelectUserAction(int limit, int select) {
            mLimit = limit;
            mSelected = select;
        }

        /**
         * 组件化页面的选择
         *
         * @param uris 选择对象
         * @param requestCode 请求id
         */
        @Override
        public void select(Activity context, ArrayList<String> uris, int requestCode) {
            // A limit of 0, whether missing or parsed as 0, means no limit. Otherwise the result
            // is accepted only if the count is at most mLimit. For example, with mLimit 5,
            // selecting 5 users finishes the screen but selecting 6 shows a toast and keeps the
            // screen open.
            if (mLimit != 0) {
                if (uris.size() <= mLimit) {
                    Intent data = new Intent();
                    // The whole list of selected ids goes back under the uids key with RESULT_OK.
                    // The soft keyboard is hidden before the screen finishes.
                    data.putExtra(RESULT_UIDS, uris);
                    context.setResult(Activity.RESULT_OK, data);
                    ActivityUtil.hideSoftInput(context);
                    context.finish();
                } else {
                    // The number shown in the toast is mLimit plus mSelected. For example, a limit
                    // of 5 with 2 preselected users shows 7.
                    String tip = String.format(context.getString(R.string.im_chat_exceed_selected_user_limit), (mLimit
                            + mSelected));
                    ToastUtils.display(context, tip);
                }
            } else {
                Intent data = new Intent();
                data.putExtra(RESULT_UIDS, uris);
                context.setResult(Activity.RESULT_OK, data);
                ActivityUtil.hideSoftInput(context);
                context.finish();
            }
        }
    }
}
