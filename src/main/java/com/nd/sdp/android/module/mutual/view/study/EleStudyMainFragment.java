/*
 * Builds a study home screen: reads tab and menu settings from the e-learning component, lays out
 * up to three radio buttons, and swaps child fragments in one container as the checked button
 * changes. Startup runs afterCreate (tabs, listeners, initShow); if the project id is still zero,
 * initShow fetches a colon-separated key, parses it into Config, then calls initShow again. That
 * second pass configures the old e-learning helper and fires the channel target id, float icon,
 * user check and channel requests. Only a non-empty channel reply shows the page and attaches the
 * checked tab's fragment. The static Config fields, radioButtonMap (button id to button tagged
 * with its EleHomeTab) and lastShowFragmentTag tie these steps together.
 */
package com.nd.sdp.android.module.mutual.view.study;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.hy.ele.android.search.view.EleKeywordSearchActivity;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.sdp.android.module.mutual.R;
import com.nd.sdp.android.module.mutual.base.Config;
import com.nd.sdp.android.module.mutual.common.ChannelFactory;
import com.nd.sdp.android.module.mutual.common.ChannelInfo;
import com.nd.sdp.android.module.mutual.common.Constants;
import com.nd.sdp.android.module.mutual.common.IChannelHelper;
import com.nd.sdp.android.module.mutual.common.IELComponent;
import com.nd.sdp.android.module.mutual.common.OldElearningIChannelHelper;
import com.nd.sdp.android.module.mutual.manager.BaseManager;
import com.nd.sdp.android.module.mutual.model.EleFloatIconInfo;
import com.nd.sdp.android.module.mutual.model.EleHomeTab;
import com.nd.sdp.android.module.mutual.model.ProjectStudyTypes;
import com.nd.sdp.android.module.mutual.util.LoginValidateUtil;
import com.nd.sdp.android.module.mutual.view.base.BaseStudyFragment;
import com.nd.sdp.android.module.mutual.view.widget.HomeFloatingView;
import com.nd.sdp.android.module.mutual.view.widget.PopWindow.EleHeaderMenuItem;
import com.nd.sdp.android.module.mutual.view.widget.PopWindow.EleHeaderMenuPopWindows;
import com.nd.sdp.android.mutual.frame.view.utils.UCManagerUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func0;

public class EleStudyMainFragment extends BaseStudyFragment implements
        View.OnClickListener, RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener, IFloatIconInfo {

    /**
     * Bundle key for the checked button id, written in onSaveInstanceState and read back in
     * onActivityCreated.
     */
    private static final String KEY_COMP_CHECKED_RADIO_BUTTON_ID = "comp_checked_radio_button_id";

    private View mLoadingView; // 加载中
    private TextView tvStaticTip; // 静态提示
    private View llMain; // 数据页

    private RelativeLayout mHeaderRL; // 头部
    private HomeFloatingView mFloatView; // 悬浮icon

    private ImageView mMenuIV;// 菜单
    private RadioGroup mRadioGroup; // 单选按钮
    private EleHeaderMenuPopWindows mMenuSpinner; // popupwindow
    MenuSpinnerDismissListener mMenuSpinnerDismissListener;
    private View mMenuMaskView; // popup 蒙版

    /**
     * Set true only after the channel list loads with at least one item; initShow checks it so a
     * later login or init event does not redo the setup, while a failed load leaves it false so
     * the next trigger retries.
     */
    private boolean isInitShow; // 是否显示成功过了

    /**
     * Id of the user for whom the user-check request was last sent; requestUserCheck sends again
     * only when the logged-in id differs from it.
     */
    private String mUserId;
    /**
     * Filled in the order of the ele_tab config entries; each tab's position decides which button
     * layout it gets.
     */
    private List<EleHomeTab> homeTabList = new ArrayList<>(); // Tab配置集合:EleHomeTab
    /**
     * Keyed by the view id of each inflated button; lookups by checked id return null for any id
     * not added here.
     */
    private Map<Integer, RadioButton> radioButtonMap = new HashMap<>(); // Tab对应关系
    /**
     * Stays -1 when no tab carries ALLSTUDY_FRAGMENT_TAG, which disables every
     * fall-back-to-all-courses path.
     */
    private int studyAllButtonId = -1; // 全部选中的按钮ID

    /**
     * These strings are both the ele_tab entries matched in createFragment and the tags under
     * which child fragments are added and found again.
     */
    private static  final  String ALLSTUDY_FRAGMENT_TAG="studymain,default";
    private static  final  String MYSTUDY_FRAGMENT_TAG="mystudy2,default";
    private static  final  String FORCESTUDY_FRAGMENT_TAG="forcestudy2,default";

    @Override
    protected int getLayoutId() {
        return R.layout.ele_mf_fragment_study_main;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Keeps this fragment instance when the activity is recreated, so the tab list and maps
        // built below survive.
        setRetainInstance(true);
        initRadioTab();
        // Listeners are attached after the tabs are built, so the initial check() in initRadioTab
        // fires no switch; the first fragment appears only through showTabBody once channels load.
        initListener();
        initShow();
    }



    // 初始化Tab单选框
    private void initRadioTab() {
        // Relies on mRadioGroup having been bound by initView, because buttons are added to it
        // below.
        String[] mTabList = null;
        int firstTabId = 0;
        final ComponentBase componentBase = AppFactory.instance().getComponent("com.nd.hy.elearning");
        if (null != componentBase) {
            // The value is pipe-separated, e.g. "studymain,default|mystudy2,default" splits into
            // two tab entries.
            String tabStr = componentBase.getComponentConfigBean().getProperty("ele_tab", "");
            if(!TextUtils.isEmpty(tabStr)){
                mTabList = tabStr.split("\\|");
            }
        }

        // Fewer than two configured tabs, or no e-learning component, falls back to the "all" and
        // "my study" defaults.
        if(mTabList == null || mTabList.length <2){
            mTabList = new String[]{ALLSTUDY_FRAGMENT_TAG, MYSTUDY_FRAGMENT_TAG};
        }

        for(int i=0; i<mTabList.length; i++){
            homeTabList.add(new EleHomeTab(mTabList[i], getActivity()));
        }
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Position picks the layout: index 0 gets the left layout, index 1 the center layout when
        // there are three tabs or the right one when there are two, index 2 the right layout. With
        // four or more entries index 1 and every index from 3 on get no button and are skipped,
        // e.g. four entries yield buttons only for indexes 0 and 2.
        for (int i = 0; i < homeTabList.size(); i++) {
            RadioButton button = null;
            EleHomeTab homeTab = homeTabList.get(i);
            if (i == 0) { // 第一个
                button = (RadioButton) inflater.inflate(R.layout.ele_mf_rb_left, null);
                // Button ids come from the layout files, so the checked id later maps back to a
                // position-specific layout.
                firstTabId=button.getId();
            }else if(i == 1){  // 第二个
                if(mTabList.length == 3){ // 第二个的时候，总数是3，就表示是中间节点，2显示不显示都是它。
                    button = (RadioButton) inflater.inflate(R.layout.ele_mf_rb_center, null);
                }else if(mTabList.length == 2){ // 总数是2，就表示显示最右边那个
                    button = (RadioButton) inflater.inflate(R.layout.ele_mf_rb_right, null);
                }
            }else if(i == 2){ // 第三个就是显示最右边的
                button = (RadioButton) inflater.inflate(R.layout.ele_mf_rb_right, null);
            }

            if(button == null || homeTab == null){
                continue;
            }

            // Remembers which button opens the all-courses tab, used for the logged-out default
            // and for login fallbacks.
            if(homeTab.getTab().contentEquals(ALLSTUDY_FRAGMENT_TAG)){
                studyAllButtonId = button.getId();
            }

            radioButtonMap.put(button.getId(), button);
            button.setTag(homeTab);
            // Label precedence: the configured tab name, else the display name in the ChannelInfo
            // argument of a channel page built just to read it, else the text in the layout.
            if(!TextUtils.isEmpty(homeTab.getTabName())){
                button.setText(homeTab.getTabName());
            }else {
                IChannelHelper channel=ChannelFactory.getChannel(homeTab.getTabType());
                if (null!=channel&&channel instanceof IELComponent) {
                    IELComponent component = (IELComponent) channel;
                    Fragment fragment=component.getChannelPage(homeTab.getTabType(),homeTab.getTabParam());
                    if(null !=fragment
                            &&null !=fragment.getArguments()
                            &&null!=fragment.getArguments().getSerializable(Constants.CHANNEL_INFO)){
                        ChannelInfo channelInfo = (ChannelInfo)fragment.getArguments().getSerializable(Constants.CHANNEL_INFO);
                        if(!TextUtils.isEmpty(channelInfo.getDisplayName())){
                            button.setText(channelInfo.getDisplayName());
                        }
                    }
                }
            }
            mRadioGroup.addView(button);
        }
        // Logged-out users start on the all-courses tab when one exists; otherwise the first
        // button is checked. For "mystudy2,default|studymain,default" while logged out, the right
        // button is checked.
        if (mRadioGroup != null && (!UCManagerUtil.isUserLogin()) && studyAllButtonId != -1) {
            mRadioGroup.check(studyAllButtonId);
        }else{
            mRadioGroup.check(firstTabId);
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(mRadioGroup!=null)
            outState.putInt(KEY_COMP_CHECKED_RADIO_BUTTON_ID, mRadioGroup.getCheckedRadioButtonId());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A missing key reads as 0 from the bundle; otherwise the saved button is checked again.
        if(savedInstanceState != null){
            int compCheckedButtonId= savedInstanceState.getInt(KEY_COMP_CHECKED_RADIO_BUTTON_ID);
            if (mRadioGroup != null)
                mRadioGroup.check(compCheckedButtonId);
        }
    }


    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        // Runs on every ready-resume: the float icon is refreshed, and the user check re-sends
        // only if the logged-in user changed.
        requestFloatIconInfo();
        requestUserCheck();
    }

    @Override
    protected void initView() {
        mLoadingView = getViewById(R.id.ele_mf_rl_loader);
        tvStaticTip = getViewById(R.id.ele_mf_tv_static_tip);
        llMain = getViewById(R.id.ele_mf_rl_main);
        mFloatView = getViewById(R.id.ele_mf_float_view);
        mHeaderRL = getViewById(R.id.ele_mf_rl_header);

        mRadioGroup = getViewById(R.id.ele_mf_rg_study);

        mMenuIV = getViewById(R.id.ele_mf_iv_extension);
        mMenuIV.setImageDrawable(CommonSkinUtils.getDrawable(getActivity(), R.drawable.general_top_icon_more));

        // Created here so initCompMenuSpinner, called just below, and initListener can use it.
        mMenuSpinner = new EleHeaderMenuPopWindows(getActivity());
        mMenuMaskView = getViewById(R.id.ele_mf_mask_view);

        initCompMenuSpinner();
    }

    private void initListener() {
        if (mRadioGroup != null) mRadioGroup.setOnCheckedChangeListener(this);
        // Shows the mask first, then the popup anchored under the header;
        // MenuSpinnerDismissListener hides the mask again.
        if (mMenuIV != null) mMenuIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 菜单
                if (mMenuMaskView != null) mMenuMaskView.setVisibility(View.VISIBLE); // 显示蒙版
                if (mMenuSpinner != null && mHeaderRL != null)
                    mMenuSpinner.showPopupWindow(mHeaderRL);
            }
        });
        // 关闭菜单
        mMenuSpinnerDismissListener = new MenuSpinnerDismissListener();
        if (mMenuSpinner != null) mMenuSpinner.setOnDismissListener(mMenuSpinnerDismissListener);

        // Tapping the error tip retries the project key fetch, which leads back into initShow on
        // success.
        if (tvStaticTip != null) tvStaticTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                requestUcOrganizations();
            }
        });
    }

    // 自定义选择性功能
    private void initCompMenuSpinner() {
        // Stays empty when the component is missing, giving the popup no items while the menu icon
        // stays visible.
        String[] menuKeys = new String[]{};
        final ComponentBase componentBase = AppFactory.instance().getComponent("com.nd.hy.elearning");
        if (null != componentBase) {
            // The second argument is the fallback used when the property is absent; an explicitly
            // empty value hides the menu icon and skips building the popup.
            String menu = componentBase.getComponentConfigBean().getProperty("ele_menu", "search,qa,download,faq");
            if(TextUtils.isEmpty(menu)){
                mMenuIV.setVisibility(View.GONE);//不显示菜单按钮。
                return;
            }else {
                menuKeys = menu.split(",");
            }
        }

        List<EleHeaderMenuItem> items = new ArrayList<>();
        // Item order follows the config; unknown keys are dropped. The numeric types given here
        // are the cases matched in onItemClick.
        for(int i=0 ; i<menuKeys.length; i++){
            if(menuKeys[i].contentEquals("search")){//搜素
                items.add(new EleHeaderMenuItem( R.drawable.ele_mf_general_top_ic_search_normal,
                        getString(R.string.ele_mf_compulsory_dropdown_search), 4));
            }else if(menuKeys[i].contentEquals("qa")){//问答
                items.add(new EleHeaderMenuItem(R.drawable.ele_mf_general_top_ic_chat_normal,
                        getString(R.string.ele_mf_compulsory_dropdown_problem), 5));
            }else if(menuKeys[i].contentEquals("download")){//下载
                items.add(new EleHeaderMenuItem( R.drawable.ele_mf_general_top_ic_download_normal,
                        getString(R.string.ele_mf_compulsory_dropdown_download), 6));
            }else if(menuKeys[i].contentEquals("faq")){//F&Q
                items.add(new EleHeaderMenuItem(R.drawable.ele_mutual_menu_faq,
                        getString(R.string.ele_mf_compulsory_dropdown_faq), 8));
            }
        }

        if (mMenuSpinner != null) mMenuSpinner.initCompPop(items, this, 0);

    }

    // spinner 触发
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Dismissing also runs MenuSpinnerDismissListener, which hides the mask.
        if(mMenuSpinner != null) mMenuSpinner.dismiss();
        List<EleHeaderMenuItem> menuItems = mMenuSpinner.getDataList();
        if(menuItems != null){
            // Position indexes the same list handed to initCompPop, so it lines up with the built
            // items.
            EleHeaderMenuItem item = menuItems.get(position);
            switch (item.getType()){
                case 4: // 搜索
                    // Config.isMyStudy2 chooses the new keyword search screen; otherwise the old
                    // helper opens search with the user and project ids.
                    if(Config.isMyStudy2){// 新搜索
                        EleKeywordSearchActivity.start(getActivity());
                    }else {// 旧搜索
                        OldElearningIChannelHelper oldElearningIChannelHelper = ChannelFactory.getOldElearningChannelHelper();
                        if (null != oldElearningIChannelHelper)
                            oldElearningIChannelHelper.startSearchActivity(getActivity(), UCManagerUtil.getUserId(),
                                    String.valueOf(Config.sProjectId));
                    }
                    break;
                case 5: // 问答
                    // The new page is used only when the emylearn channel exists and
                    // Config.isMyStudy2 is set; otherwise the old helper handles it.
                    if (ChannelFactory.isContainChannel("emylearn") && Config.isMyStudy2){// 新问答
                        AppFactory.instance().goPage(getActivity(), "cmp://com.nd.hy.elearning/emylearn?type=myqa&policy=mutual");
                    }else {// 旧问答
                        OldElearningIChannelHelper oldElearningIChannelHelper = ChannelFactory.getOldElearningChannelHelper();
                        if (null != oldElearningIChannelHelper) oldElearningIChannelHelper.startQaActivity(getActivity());
                    }
                    break;
                case 6: // 下载
                    if (ChannelFactory.isContainChannel("emylearn") && Config.isMyStudy2){// 新下载
                        AppFactory.instance().goPage(getActivity(), "cmp://com.nd.hy.elearning/emylearn?type=download&policy=mutual");
                    }else {//旧下载
                        OldElearningIChannelHelper oldElearningIChannelHelper = ChannelFactory.getOldElearningChannelHelper();
                        if (null != oldElearningIChannelHelper) oldElearningIChannelHelper.startDownloadActivity(getActivity(), UCManagerUtil.getUserId());
                    }
                    break;
                case 8: //F&Q
                    AppFactory.instance().goPage(getActivity(), "cmp://com.nd.sdp.component.elearning-act/select_course_intro");
                    break;

            }
        }
    }

    /**
     * 初始化
     */
    private void initShow() {
        // A zero project id means the key has not been parsed yet: show loading and fetch it; on
        // success requestUcOrganizations calls back here with a non-zero id.
        if (Config.sProjectId == 0L) {
            showLoading();
            requestUcOrganizations();
        } else {
            if(!isInitShow){ // 避免重复显示刷新
                // 设置 OldElearningIChannelHelper data
                setElearningData();
                showResult(); // 显示结果
            }
        }
    }

    /**
     * 显示结果
     */
    private void showResult() {
        // 设置ChannelTargetId
        requestChannelTargetId();
        // 浮动图标
        requestFloatIconInfo();
        // 地区对比
        requestAreaInfo();
        // 用户审核
        requestUserCheck();
        // 查询频道
        requestChannels();
    }

    // 查询频道
    private void requestChannels() {
        // A null reply or an empty item list is treated the same as a network error.
        bind(BaseManager.getBizApi().getChannels(Config.sProjectId)).subscribe(new Action1<ProjectStudyTypes>() {
            @Override
            public void call(ProjectStudyTypes projectStudyTypes) {
                if (projectStudyTypes == null
                        || projectStudyTypes.getItems() == null
                        || projectStudyTypes.getItems().size() == 0) {
                    showStaticTip(R.string.ele_listview_loadfail);
                    return;
                }
                //成功展示Tab内容
                Config.ChannelConfig(projectStudyTypes.getItems());
                showPageContent();
                isInitShow = true;
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                showStaticTip(R.string.ele_listview_loadfail);
                showSnackBar(throwable);
            }
        });
    }

    // 请求频道编号
    private void requestChannelTargetId() {
        setElearningData();
        OldElearningIChannelHelper oldElearningIChannelHelper = ChannelFactory.getOldElearningChannelHelper();
        if (null != oldElearningIChannelHelper) oldElearningIChannelHelper.initChannelTargetId();
    }

    //得到projectId,clientId,appKey
    private Observable<String> getProjectInfo() {
        // Deferred so the sync key is read when subscribed, not when this Observable is built;
        // each retry reads the current value.
        return Observable.defer(new Func0<Observable<String>>() {
            @Override
            public Observable<String> call() {
                return Observable.just(ElearningConfigs.getSyncSrcKey());
            }
        });
    }

    //解析projectId,clientId,appKey
    private void analysisKey(final String srcKey) {
        // Expects "project:client:appKey", e.g. "12:34:abc" gives sProjectId 12, sClientId 34,
        // sAppKey "abc"; an empty id part becomes 0, and fewer than three parts leave Config
        // unchanged.
        String[] ids = srcKey.split(":");
        if(ids!=null&&ids.length>=3){
            Config.sProjectId = TextUtils.isEmpty(ids[0])?0L:Long.valueOf(ids[0]);
            Config.sClientId = TextUtils.isEmpty(ids[1])?0L:Long.valueOf(ids[1]);
            Config.sAppKey = ids[2];
        }
    }

    /**
     * 获取并解析projectId,clientId,appKey，成功后初始化显示
     */
    private void requestUcOrganizations() {
        bind(getProjectInfo()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                showStaticTip(R.string.ele_get_ucorganizations_fail);
            }

            @Override
            public void onNext(String srcKey) {
                analysisKey(srcKey);
                // Still zero after parsing means the key had no usable project id, so the failure
                // tip is shown instead of looping back into initShow.
                if (Config.sProjectId==0) {
                    showStaticTip(R.string.ele_get_ucorganizations_fail);
                } else {
                    initShow();
                }
            }
        });
    }

    // OldElearningIChannelHelper data
    private void setElearningData() {
        OldElearningIChannelHelper oldElearningIChannelHelper = ChannelFactory.getOldElearningChannelHelper();
        if (null != oldElearningIChannelHelper)
            oldElearningIChannelHelper.setProjceId(String.valueOf(Config.sProjectId), (int) Config.sClientId);
    }

    // 悬浮图标
    @Override
    public void requestFloatIconInfo() {
        // Skipped until the project id is known. A null reply hides the floating view, and any
        // exception from updateIcon hides it too.
        if (Config.sProjectId != 0L) {
            bind(BaseManager.getOldApi().getFloatIconInfo(Config.sProjectId))
                    .subscribe(new Action1<EleFloatIconInfo>() {
                        @Override
                        public void call(EleFloatIconInfo info) {
                            try {
                                if (info != null) {
                                    mFloatView.updateIcon(info);
                                } else {
                                    mFloatView.setVisibility(View.GONE);
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                                mFloatView.setVisibility(View.GONE);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
        }
    }

    // 地区对比
    private void requestAreaInfo() {
    }

    // 用户审核
    private void requestUserCheck() {
        // mUserId is updated only when a request is actually sent, so a call made while the
        // project id is zero retries on the next resume. The reply and any error are ignored.
        if (UCManagerUtil.isUserLogin()) {
            String changeUserId = UCManagerUtil.getUserId();
            if (mUserId == null || !mUserId.equals(changeUserId)) {
                if (Config.sProjectId != 0) {
                    mUserId = changeUserId;
                    bind(BaseManager.getOldApi().userCheck(Config.sProjectId, 4))
                            .subscribe(new Action1<String>() {
                                @Override
                                public void call(String stringOldBaseEntry) {

                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {

                                }
                            });
                }
            }
        }
    }

    // ==========ProjectId获取成功后的展示===========
    // 显示页面内容
    private void showPageContent() {
        // Loading, static tip and main content are shown one at a time; each of these three
        // methods hides the other two.
        if (null != mLoadingView) mLoadingView.setVisibility(View.GONE);
        if (null != tvStaticTip) tvStaticTip.setVisibility(View.GONE);
        if (null != llMain) llMain.setVisibility(View.VISIBLE);
        showHeader();
        showBody();
    }

    // 显示加载中
    private void showLoading() {
        if (null != llMain) llMain.setVisibility(View.GONE);
        if (null != tvStaticTip) tvStaticTip.setVisibility(View.GONE);
        if (null != mLoadingView) mLoadingView.setVisibility(View.VISIBLE);
    }

    // 显示静态提示
    private void showStaticTip(int tipResId) {
        if (null != llMain) llMain.setVisibility(View.GONE);
        if (null != mLoadingView) mLoadingView.setVisibility(View.GONE);
        if (null != tvStaticTip) {
            tvStaticTip.setVisibility(View.VISIBLE);
            tvStaticTip.setText(tipResId);
        }
    }

    // 显示头部
    private void showHeader() {
        //头部显示
        showCompModeHeader();
    }


    // 显示底部
    private void showBody() {
        //显示TAB
        showTabBody();
    }


    // 显示Header切换
    private void showCompModeHeader() {
        if (null != mHeaderRL)
            mHeaderRL.setVisibility(View.VISIBLE);
    }

    // 显示Tab切换
    private void showTabBody() {
        if (null != mRadioGroup) {
            int radioButtonId = mRadioGroup.getCheckedRadioButtonId();
            // Uses the button checked during initRadioTab or restored from saved state and
            // switches to its tab.
            switchFragment((EleHomeTab) radioButtonMap.get(radioButtonId).getTag());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ele_mf_iv_extension) { // 搜索
            OldElearningIChannelHelper oldElearningIChannelHelper = ChannelFactory.getOldElearningChannelHelper();
            if (null != oldElearningIChannelHelper)
                oldElearningIChannelHelper.startSearchActivity(getActivity(), UCManagerUtil.getUserId(), String.valueOf(Config.sProjectId));
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int resId) {
        // 单选按钮切换
        onCompRadioButtonCheckChange(resId);
    }

    // 改变单选的时候，做一些事情
    private void onCompRadioButtonCheckChange(int resId) {
        // Ids not in the map, such as -1 when the group is cleared, are ignored.
        RadioButton radioButton = radioButtonMap.get(resId);
        if (radioButton == null) {
            return;
        }
        EleHomeTab tab = (EleHomeTab) radioButton.getTag();
        // 点击全部课程按钮
        if (resId == studyAllButtonId && radioButton != null) {
            switchFragment(tab);
        } else { // 点击我的学习按钮
            if (LoginValidateUtil.loginValidate(getActivity().getSupportFragmentManager())) { // 登录成功
                switchFragment(tab);
            } else {
                if (studyAllButtonId != -1) // 登录失败，选中全部
                    mRadioGroup.check(studyAllButtonId);
            }
        }
    }

    private String lastShowFragmentTag;

    /**
     * Shows the new tab first, then hides the previous one only if its tag differs, so
     * re-selecting the same tab leaves it visible.
     */
    private void switchFragment(EleHomeTab tab) {
        showFragment(tab);
        if (lastShowFragmentTag != null && !lastShowFragmentTag.contentEquals(tab.getTab())) {
            hideFragment(lastShowFragmentTag);
        }
        lastShowFragmentTag = tab.getTab();
    }

    // ==================登录事件===============>>>>>>>>>>>>>>>>>
    @ReceiveEvents(name = "mfAucUserLoginSuccess")
    private void onUserLoginSuccess() {
        initShow();
        // After the re-init, the sticky login event is cleared once it has been handled.
        EventBus.clearStickyEvents("mfAucUserLoginSuccess");
    }

    // ==================云班牌相关事件<<<<=======<<<<<<<<<<<
    @ReceiveEvents(name = "afterIndustryEduAppInit")
    private void afterIndustryEduAppInit() {
        initShow();
    }

    // ==================提供给外部操作的方法=====>>>>>>>>>>>>>>>>>>>>>>>

    @ReceiveEvents(name = "ele_f_go_to_all_courses")
    private void shiftToDiscoverCoursePage() {
        // Ignored when the group is not bound or no all-courses tab was configured.
        if (mRadioGroup == null || studyAllButtonId == -1)
            return;
        mRadioGroup.check(studyAllButtonId);
    }

    private void hideFragment(String tag) {
        FragmentManager fm = getChildFragmentManager();
        Fragment fragment = fm.findFragmentByTag(tag);
        // Hides only an attached, visible fragment. executePendingTransactions applies it at once,
        // and commitAllowingStateLoss lets the commit go through even after state has been saved.
        if (fragment != null && !fragment.isHidden()) {
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.hide(fragment);
            transaction.commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
    }

    private void showFragment(EleHomeTab tab) {
        FragmentManager fm = getChildFragmentManager();
        // Reuses the child found by tag; a fragment is created and added only the first time. If
        // no fragment can be made for the tag, the method returns without committing.
        Fragment fragment = fm.findFragmentByTag(tab.getTab());
        FragmentTransaction transaction = fm.beginTransaction();
        if (fragment == null) {
            fragment = createFragment(tab);
            if (fragment == null) {
                return;
            }
            transaction.add(R.id.ele_mf_fl_study_tab, fragment, tab.getTab());
        }

        // A reused fragment that was hidden by an earlier switch is shown again.
        if (fragment != null && fragment.isHidden())
            transaction.show(fragment);
        transaction.commitAllowingStateLoss();
        fm.executePendingTransactions();

    }

    /**
     * Recognises only the three known tags; any other tag yields null, so that tab shows no
     * content.
     */
    private Fragment createFragment(EleHomeTab homeTab) {
        Fragment fragment = null;
        if (homeTab.getTab().equals(ALLSTUDY_FRAGMENT_TAG)) {
            fragment = getStudyTabFragment();
        }else if (homeTab.getTab().equals(FORCESTUDY_FRAGMENT_TAG)) {
            fragment = getForceStudyFragment(homeTab);
        }else if (homeTab.getTab().equals(MYSTUDY_FRAGMENT_TAG)) {
            fragment = getStudyMineFragment(homeTab);
        }
        return fragment;
    }

    /**
     * Fallback chain: the channel page for the tab's type, then the eforcelearn channel fragment
     * (both only when Config.isForceStudy2), then the old helper's "forcestudy" fragment.
     */
    public Fragment getForceStudyFragment( EleHomeTab homeTab) {
        Fragment fragment = null;
        if (Config.isForceStudy2) {// 在有这个频道的情况下
            IChannelHelper channel = ChannelFactory.getChannel(homeTab.getTabType());
            if (null != channel && channel instanceof IELComponent) {
                IELComponent component = (IELComponent) channel;
                fragment = component.getChannelPage(homeTab.getTabType(), homeTab.getTabParam());
            }
            if (null == fragment) {
                if (ChannelFactory.isContainChannel("eforcelearn")) {
                    fragment = ChannelFactory.getChannel("eforcelearn").getChannelFragment("eforcelearn");
                }
            }
        }
        if (null == fragment) { // 找新版本频道失败的的情况下，去拿旧版的
            OldElearningIChannelHelper helper = ChannelFactory.getOldElearningChannelHelper();
            if (null != helper) {
                fragment = helper.getChannelFragment("forcestudy");
            }
        }
        return fragment;
    }

    /**
     * Same fallback chain as the forced-study tab: the channel page, then the emylearn fragment
     * (both only when Config.isMyStudy2), then the old helper's "mystudy" fragment.
     */
    public Fragment getStudyMineFragment(EleHomeTab homeTab) {
        Fragment fragment = null;
        if (Config.isMyStudy2) {// 在有这个频道的情况下
            IChannelHelper channel = ChannelFactory.getChannel(homeTab.getTabType());
            if (null != channel && channel instanceof IELComponent) {
                IELComponent component = (IELComponent) channel;
                fragment = component.getChannelPage(homeTab.getTabType(), homeTab.getTabParam());
            }
            if (null == fragment) { // 容错：改用emylearn频道
                if (ChannelFactory.isContainChannel("emylearn")) {
                    fragment = ChannelFactory.getChannel("emylearn").getChannelFragment("emylearn");
                }
            }
        }
        if (null == fragment) { // 找新版本频道失败的的情况下，去拿旧版的
            OldElearningIChannelHelper oldElearningIChannelHelper = ChannelFactory.getOldElearningChannelHelper();
            if (null != oldElearningIChannelHelper) {
                fragment = oldElearningIChannelHelper.getChannelFragment("mystudy");
            }
        }
        return fragment;
    }

    /**
     * Returns a new instance each call; showFragment calls it only when no fragment with the
     * all-courses tag exists yet.
     */
    public Fragment getStudyTabFragment() {
        return new EleSubTabFragment();
    }

    /**
     * Runs however the popup closes, whether by item click or outside touch, so the mask never
     * outlives the menu.
     */
    private class MenuSpinnerDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            if (mMenuMaskView != null)
                mMenuMaskView.setVisibility(View.GONE); // 关闭蒙版
        }
    }
}
