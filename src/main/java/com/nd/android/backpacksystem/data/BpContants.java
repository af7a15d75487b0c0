/*
 * Gathers the backpack module's shared constants: a log tag, button-visibility and cache-type
 * flags, item group codes, SharedPreferences file and key names, intent extra keys and values, a
 * chat URI prefix, item action keys, and custom event names. The activities here read several of
 * these keys by their literal text instead of through the constants, so a value changed here must
 * also be changed where that text is written out.
 */
package com.nd.android.backpacksystem.data;

/**
 * 描述：常量
 */
public final class BpContants {
    /**
     * The private constructor stops instances from being made, because every member is a static
     * constant.
     */
    private BpContants() {
    }

    /**壳和应用的LogTag*/
    public final static String LOG_TAG = "backpack"; // 壳和应用的LogTag

    /**
     * 按钮可见
     */
    public final static int FLAG_BUTTON_VISIBLE = 1;

    /**
     * 按钮隐藏
     */
    public final static int FLAG_BUTTON_HIDDEN = 2;

    /**
     * 数据库缓存
     */
    public final static int CACHE_TYPE_DB = 1;
    
    /**
     * 图片缓存
     */
    public final static int CACHE_TYPE_IMG = 2;
    
    /**
     * 内存缓存
     */
    public final static int CACHE_TYPE_CACHE = 3;
    
    /**
     * SD卡缓存
     */
    public final static int CACHE_TYPE_SDCARD = 4;
    
    /**
     * 物品分组类型
     */
    public final static class ITEM_GROUP {
        /**
         * 所有
         */
        public final static int ALL = 0;

        /**
         * 彩券
         */
        public final static int LOTTERY_TICKET = 1;

        /**
         * 礼花
         */
        public final static int FLOWER = 2;
        
        /**
         * 礼包
         */
        public final static int GIFT_BAG = 3;

        /**
         * 培育会的花
         */
        public final static int NURTURANCE_FLOWER=4;

        /**
         * 股票
         */
        public final static int STOCK = 5;
        
        /**
         * 礼券
         */
        public final static int GIFT_VOUCHER = 6;
    }
    
//    SharedPreferences
    /**
     * SharedPreferences名
     */
    public final static String SP_BACKPACK_SYSTEM = "im_backpack_system_sp";
    
    /**
     * 业务数据对应的更新时间
     */
    public final static String SP_KEY_SYS_BUSINESS_UPDATETIME = "key_sys_business_updatetime";
    
    /**
     * 物品类型对应的更新时间
     */
    public final static String SP_KEY_ITEM_TYPE_UPDATETIME = "key_item_type_updatetime";
    
    /**
     * 组织id
     */
    public final static String SP_KEY_ORG_ID = "key_org_id";
    
    /**
     * 传递给Activity的参数：是否需要back按钮
     */
    public final static String KEY_NEED_BACK_BUTTON = "key_need_back_button";
    
    /**
     * 需要back按钮对应的value
     */
    public final static String VALUE_NEED_BACK_BUTTON = "needed";
    
    /**
     * 不需要back按钮对应的value
     */
    public final static String VALUE_NONEED_BACK_BUTTON = "noneed";

    /**
     * Params
     */
    public final static String KEY_IS_PRESENT_MODE = "isPresentMode";  // 参数; 是否送礼模式
    /**
     * MybagActivity reads this extra either as a Long or as text parsed to a long, so a caller may
     * pass it either way, and a missing value ends up as -1.
     */
    public final static String KEY_UID = "uid";                        // 参数; 赠送好友的Id
    /**
     * MybagActivity reads extend as a String and hands it unchanged to MybagFragment in present
     * mode only.
     */
    public final static String KEY_EXTEND = "extend";                  // 参数; 扩展字段
    public final static String KEY_IS_LOAD_EXPIRED = "isLoadExpiredData";   // 参数; 是否加载过期数据
    /**
     * Passed as a String. MybagActivity turns the tip off only for the exact text "false".
     */
    public final static String KEY_IS_SHOW_SUCCESS_TIP = "showSuccessTip";  // 参数; 是否显示赠送成功的提示
    public final static String KEY_IS_LOADING_DATA = "isShouldLoadData";    // 参数; 是否要加载数据
    public final static String KEY_AWARD = "award";                         // 结果; 领取的奖品内容

    /**
     * Thanks
     */
    public static final  String URI_CMP_THANKS    = "cmp://com.nd.social.im/chat?id=";

    /**
     * Item Action Type
     */
    public static final String KEY_ITEM_ID = "itemid";
    /**
     * These name item action parameters the same way as KEY_ITEM_ID, whose text "itemid"
     * OpenGiftbagActivity reads as an int extra with -1 as the default.
     */
    public static final String KEY_ITEM_TYPE_ID = "itemtype";
    public static final String KEY_ITEM_COUNT = "itemcount";
    public static final String KEY_ITEM_CODE = "itemcode";


    /**
     * Events
     */
    public static final String EVENT_LOTTERY_RETURN     = "event_lot_lottery_return";           // 彩劵领取页 返回
    /**
     * Each value is used as a literal event name, as when InvalidActivity passes
     * EVENT_GOTO_INVALID to CommUtil.sendCustomEvent, so changing a value changes the event name
     * that gets sent.
     */
    public static final String EVENT_GOTO_GIFT_BOX      = "social_backpack_giftbox";            // 进入礼物盒子
    public static final String EVENT_CLICK_RETURN       = "social_backpack_giftbox_return";     // 礼物盒子 返回
    public static final String EVENT_CLICK_THANK        = "social_backpack_giftbox_thank";      // 礼物盒子 感谢
    public static final String EVENT_PLAY_VOICE         = "social_backpack_giftbox_play_voice"; // 礼物盒子 播放语音留言

    /**
     * My-backpack list events share the social_backpack_item_list prefix, with a suffix for each
     * action.
     */
    public static final String EVENT_GOTO_MY_PACK       = "social_backpack_item_list";                  // 进入我的背包
    public static final String EVENT_CLICK_USE_GOOD     = "social_backpack_item_list_use_item";         // 我的背包 使用
    public static final String EVENT_CLICK_SEND_GOOD    = "social_backpack_item_list_send_item";        // 我的背包 赠送
    public static final String EVENT_CLICK_OPEN_GIFT    = "social_backpack_item_list_open_gift_bag";    // 我的背包 开礼包
    public static final String EVENT_COPY_GIFT          = "social_backpack_item_list_copy_gift_coupon"; // 我的背包 复制虚拟代金券卡号
    public static final String EVENT_CLICK_GOOD         = "social_backpack_item_list_click_item";       // 我的背包 点击商品

    /**
     * The invalid-list names extend the social_backpack_invalid_item_list prefix in the same way.
     */
    public static final String EVENT_GOTO_INVALID           = "social_backpack_invalid_item_list";  // 进入 失效商品列表
    public static final String EVENT_CLICK_INVALID_GOOD     = "social_backpack_invalid_item_list_click_item";   // 失效商品列表 点击商品

    /**
     * Unlike the social_backpack_ names, these two use the event_bp_ prefix.
     */
    public static final String EVENT_GIFT_PACK_OPENED = "event_bp_gift_pack_opened"; // 开启礼包
    public static final String EVENT_GIFT_SENT = "event_bp_gift_sent"; // 赠送礼物

    /**
     * Send-gift dialog events share the social_backpack_sendgift_ prefix.
     */
    public static final String EVENT_DLG_CLICK_SEND     = "social_backpack_sendgift_send";                  // 送礼物 赠送
    public static final String EVENT_DLG_CLICK_VOICE    = "social_backpack_sendgift_insert_voice";          // 送礼物 录音
    public static final String EVENT_DLG_CLICK_FACE     = "social_backpack_sendgift_insert_face";           // 送礼物 添加表情

}
