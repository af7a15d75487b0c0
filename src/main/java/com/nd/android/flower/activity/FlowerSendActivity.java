/*
 * Shows a dialog-styled screen for choosing how many flowers to send to one user, then sends them
 * and reports the outcome through setResult. onCreate reads the intent extras and closes at once
 * when the uid is not positive. Otherwise it builds quick-pick count buttons and a number wheel,
 * then asks FlowerService for the valid count, whose answer rebuilds the wheel through
 * updateSendFlowerState. The field flowerLeft is shared by setFlower, sendFlower and
 * setSelectedTextBg: it is the wheel's top value and the gate for sending and highlighting.
 * mValidCount gates the quick-pick buttons.
 */
package com.nd.android.flower.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.backpacksystem.sdk.bean.FlowerValidCountInfo;
import com.nd.android.backpacksystem.sdk.contants.GlobalSetting;
import com.nd.android.flower.FlowerComponent;
import com.nd.android.flower.R;
import com.nd.android.flower.common.ErrMsgHelper;
import com.nd.android.flower.service.FlowerService;
import com.nd.android.flower.utils.FlowerSendManager;
import com.nd.android.flower.utils.NetWorkUtils;
import com.nd.android.flower.utils.ToastUtils;
import com.nd.android.flower.view.FlowerTypeView;
import com.nd.commonResource.activity.SocialBaseCompatActivity;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social.wheelview.wheel.FlowerLoopView.LoopView;
import com.nd.social.wheelview.wheel.FlowerLoopView.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Wheel items are the strings "1".."N", so a wheel index is always the flower count minus one;
 * onClick, the wheel listener and the quick-pick buttons all rely on this.
 */
public class FlowerSendActivity extends SocialBaseCompatActivity implements View.OnClickListener {

    public static final String FLOWER_UID = "flower_uid";
    public static final String FLOWER_NICK_NAME = "flower_nick_name";
    public static final String FLOWER_COUNT = "flower_count";
    public static final String FLOWER_EXTEND = "flower_extend";
    public static final String ITEM_TYPE_EXTRA = "item_type";
    public static final String IS_SHOW_SUCCESSTIP = "showSuccessTip";

    private long uid;
    private String nickName;
    private int itemType;
    private int flowerLeft;
    private int mValidCount;
    private boolean mIsShowTip;
    private FlowerSendManager mManager;
    private Map<Integer, FlowerTypeView> mTypeViewsMap;

    private TextView mTvCancel;
    private TextView mTvConfirm;
    private TextView mTvSendName;
    private TextView mTvLeft;
    private TextView mTvLimitText;
    private LoopView mLoopView;
    private LinearLayout mLlLoopLayout;
    private LinearLayout mLlFlowerTypeGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFinishOnTouchOutside(true);
        getIntentData();
        boolean isInitSuccess = afterInit();
        if (isInitSuccess) {
            setContentView(R.layout.flower_send_activity);
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.dimAmount = 0.4f;
            getWindow().setAttributes(params);
            initView();
            initListener();
            initData();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touches whose x falls inside the side margin close the dialog as cancelled. For example,
        // with a 20px margin on a 720px-wide display, x below 20 or above 700 finishes it. The
        // event is still passed on to super either way.
        float margin = getResources().getDimension(R.dimen.flower_send_dialog_margin);
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = windowManager.getDefaultDisplay().getWidth();

        if (ev.getX() < (margin) || ev.getX() > (width - margin)) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void initTheme() {
        setTheme(R.style.DialogTransparent);
    }

    private void initView() {
        mLlFlowerTypeGroup = (LinearLayout) findViewById(R.id.ll_send_type_group);
        mLoopView = (LoopView) findViewById(R.id.loopview_flower_send);
        mTvCancel = (TextView) findViewById(R.id.tv_send_flower_cancel);
        mTvConfirm = (TextView) findViewById(R.id.tv_send_flower_confirm);
        mTvSendName = (TextView) findViewById(R.id.tv_user_name_send_flower);
        mTvLeft = (TextView) findViewById(R.id.tv_left_count_send_flower);
        mTvLimitText = (TextView) findViewById(R.id.tv_flower_send_limit);
        mLlLoopLayout = (LinearLayout) findViewById(R.id.ll_loopview_layout);
        mTvSendName.setSingleLine();
        // The cast relies on the configured map keeping insertion order, which sets the
        // left-to-right order of the buttons. Every key must be a decimal count, because it is
        // parsed with Integer.parseInt below.
        LinkedHashMap<String, String> fSendTypes = (LinkedHashMap<String, String>) FlowerComponent.getFlowerSendTypes();
        // With nothing configured, five default counts are used. Their values are drawable ids
        // written as digit strings, which the isDigitsOnly check below passes straight through.
        if (fSendTypes.size() <= 0) {
            fSendTypes.put(String.valueOf(3), String.valueOf(R.drawable.chat_chatinterface_flowerpopups_icon_three_normal));
            fSendTypes.put(String.valueOf(7), String.valueOf(R.drawable.chat_chatinterface_flowerpopups_icon_seven_normal));
            fSendTypes.put(String.valueOf(11), String.valueOf(R.drawable.chat_chatinterface_flowerpopups_icon_eleven_normal));
            fSendTypes.put(String.valueOf(33), String.valueOf(R.drawable.chat_chatinterface_flowerpopups_icon_thirtythree_normal));
            fSendTypes.put(String.valueOf(99), String.valueOf(R.drawable.chat_chatinterface_flowerpopups_icon_ninetynine_normal));
        }
        mTypeViewsMap = new HashMap<>();
        for (final Map.Entry<String, String> entry : fSendTypes.entrySet()) {
            final FlowerTypeView typeView = new FlowerTypeView(this);
            // configured types name their drawable, the defaults above give its id
            int imgId = TextUtils.isDigitsOnly(entry.getValue()) ? Integer.parseInt(entry.getValue()) : ProtocolUtils.getDrawableId(this, entry.getValue());
            typeView.setImageBg(imgId);
            typeView.setFlowerCount(entry.getKey());
            typeView.setOnSendFlowerListener(new FlowerTypeView.OnSendFlowerListener() {
                @Override
                public void quickSendFlower() {
                    // mValidCount stays 0 until the valid-count request answers, so any quick pick
                    // made before then shows the not-enough toast.
                    int selectAmount = Integer.parseInt(entry.getKey());
                    if (selectAmount > mValidCount) {
                        ToastUtils.display(FlowerSendActivity.this, R.string.flower_send_count_is_not_enough);
                    } else {
                        setSelectedTextBg(selectAmount);
                        // A count of 7 moves the wheel to index 6, the item "7".
                        mLoopView.setTargetItem(selectAmount - 1);
                    }
                }
            });
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1f;
            mLlFlowerTypeGroup.addView(typeView, layoutParams);
            // The map is keyed by count so that setFlower and setSelectedTextBg can find a button
            // from a wheel value.
            mTypeViewsMap.put(Integer.parseInt(entry.getKey()), typeView);
        }

        mLoopView.initScale(1);
        mLoopView.setTextColor(this, R.color.flower_send_dialog_select_text,
                R.color.flower_send_dialog_out_select_text, R.color.flower_send_dialog_select_line);
        mLoopView.setCoordination(new LoopView.LoopViewCoordination() {
            @Override
            public void setItemsAlpha(int rollItem, Paint paintOuterText) {
                // With seven visible rows, the outermost rows 0 and 6 get alpha 50, rows 1 and 5
                // get 150, and the middle three are opaque, so text fades toward the edges. This
                // depends on setItemsVisible(7) below.
                switch (rollItem) {
                    case 0:
                        paintOuterText.setAlpha(50);
                        break;
                    case 6:
                        paintOuterText.setAlpha(50);
                        break;
                    case 1:
                        paintOuterText.setAlpha(150);
                        break;
                    case 5:
                        paintOuterText.setAlpha(150);
                        break;
                    default:
                        paintOuterText.setAlpha(255);
                        break;
                }
            }
        });

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Both limits must hold: for example, a 480x800 screen takes the small-text branch, while
        // 480x854 does not.
        if (metrics.widthPixels <= 480 && metrics.heightPixels <= 800) {
            //分辨率低时loop字体缩小和修改padding
            mLoopView.setTextSize(this, R.dimen.flower_send_low_resolution);
            mLlFlowerTypeGroup.setPadding(0,
                    getResources().getDimensionPixelSize(R.dimen.flower_send_dialog_view_group_padding), 0, 0);
            mLlLoopLayout.setPadding(0,
                    getResources().getDimensionPixelSize(R.dimen.flower_send_dialog_loop_padding_top), 0,
                    getResources().getDimensionPixelSize(R.dimen.flower_send_dialog_loop_padding_bottom));
        } else {
            mLoopView.setTextSize(this, R.dimen.flower_send_dialog_loop_text);
        }
        mLoopView.setItemsVisible(7);
        mLoopView.setNotLoop();
    }

    private void initData() {
        // A missing or zero FLOWER_COUNT extra falls back to the count cached by the last
        // updateSendFlowerState, which may itself be stale or zero.
        if (flowerLeft <= 0) {
            flowerLeft = GlobalSetting.flowerLeft;
        }
        setFlower(flowerLeft);//默认选择数量为1
        if (flowerLeft > 0) {
            mTvConfirm.setEnabled(true);
        } else {
            mTvConfirm.setEnabled(false);
        }
        // The answer arrives later and may replace the wheel, the confirm state and the limit text
        // set just above. A null result only shows the error message, leaving the provisional
        // state in place.
        FlowerService.getFlowerValidCount(this, itemType, uid, new FlowerService.OnFlowerValidCountResultListener() {
            @Override
            public void onResult(FlowerValidCountInfo validCountInfo, DaoException e) {
                if (validCountInfo != null) {
                    updateSendFlowerState(validCountInfo.getmFlowerCount(), validCountInfo.getmDayReceiveLimit(),
                            validCountInfo.getmValidCount(), validCountInfo.getmSendedCount(), validCountInfo.ismBirth());
                } else {
                    ToastUtils.display(FlowerSendActivity.this, ErrMsgHelper.getDaoExceptionErrMsg(FlowerSendActivity.this, e));
                }
            }
        });
        // The nickname is fetched only when the caller did not pass one; the label is filled when
        // the callback returns.
        if (TextUtils.isEmpty(nickName)) {
            FlowerService.getNickName(uid, new FlowerService.OnNickNameCallBack() {
                @Override
                public void onResult(String nickname) {
                    nickName = nickname;
                    mTvSendName.setText(getString(R.string.flower_send_dialog_nick_name, nickName));
                }
            });
        } else {
            mTvSendName.setText(getString(R.string.flower_send_dialog_nick_name, nickName));
        }
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // A missing uid defaults to 0, which afterInit rejects. A missing success-tip flag
        // defaults to true.
        uid = intent.getLongExtra(FLOWER_UID, 0);
        nickName = intent.getStringExtra(FLOWER_NICK_NAME);
        flowerLeft = intent.getIntExtra(FLOWER_COUNT, 0);
        itemType = intent.getIntExtra(ITEM_TYPE_EXTRA, 0);
        mIsShowTip = intent.getBooleanExtra(IS_SHOW_SUCCESSTIP, true);
        mManager = new FlowerSendManager(this);
    }

    private void initListener() {
        mTvCancel.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
        // The wheel reports an index; adding one turns it back into the count to highlight.
        mLoopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                setSelectedTextBg(index + 1);
            }
        });
    }

    /**
     * Returns false after showing a toast and finishing when uid is not positive. onCreate then
     * skips setContentView and all the setup, so no view field is ever assigned.
     */
    private boolean afterInit() {
        boolean result = false;
        if (uid <= 0) {
            ToastUtils.display(this, R.string.flower_send_dialog_uid_null);
            setResult(Activity.RESULT_CANCELED);
            finish();
        } else {
            result = true;
        }
        return result;
    }

    /**
     * 设置鲜花数量选项
     *
     * @param flowerCount 可用鲜花数
     */
    private void setFlower(int flowerCount) {
        // Overwrites flowerLeft with the given count and clamps negatives to 0. For a count of 3
        // the wheel gets "1","2","3"; for 0 or less it gets a single "0" item. The wheel is then
        // reset to its first item.
        List<String> flowerList = new ArrayList<>();
        flowerLeft = flowerCount;
        if (flowerLeft <= 0) {
            flowerLeft = 0;
            flowerList.add("0");
        } else {
            for (int i = 1; i <= flowerLeft; i++) {
                flowerList.add(i + "");
            }
        }

        mLoopView.setItems(flowerList);
        mLoopView.setInitPosition(0);
        // Only a button keyed 1 matches the reset position. The defaults (3, 7, 11, 33, 99) have
        // no such key, so with them nothing is highlighted here.
        if (mTypeViewsMap.containsKey(1)) {
            FlowerTypeView typeView = mTypeViewsMap.get(1);
            if (flowerLeft > 0) {
                typeView.setAnimTimes(true);
                typeView.setTextSelectedBg(true);
                typeView.setAnimTimes(false);
            } else {
                typeView.setTextSelectedBg(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_send_flower_cancel) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        } else if (id == R.id.tv_send_flower_confirm) {//送花
            // With the single "0" item the index is 0 and this asks for 1 flower, but sendFlower
            // stops first because flowerLeft is 0.
            sendFlower(mLoopView.getSelectedItem() + 1);
        }
    }

    /**
     * The flowerLeft parameter shadows the field; the field changes only through setFlower. A
     * positive receiveLimit caps the wheel at validCount. A receiveLimit of 0 means no daily
     * limit, so the wheel runs up to the whole stock.
     */
    private void updateSendFlowerState(int flowerLeft, int receiveLimit, int validCount, int sendedCount, boolean isBirth) {
        // Cached so that a later opening of this or FlowerTaskActivity can start from this count.
        GlobalSetting.flowerLeft = flowerLeft;
        mValidCount = validCount;
        mTvLeft.setText(String.format(Locale.US, getString(R.string.flower_left_and_you_can_send), flowerLeft, validCount));
        //0表示没有送花限制
        if (receiveLimit > 0) {
            if (validCount <= 0) {
                mTvConfirm.setEnabled(false);
                setFlower(0);
                // The limit message appears only when the daily limit is actually used up. For
                // example, with a limit of 10 and 10 already sent, validCount is 0, confirm is
                // disabled, the wheel shows "0" and the text states 10. If validCount is 0 for
                // some other reason, the text is left as it was.
                if (sendedCount >= receiveLimit) {
                    mTvLimitText.setVisibility(View.VISIBLE);
                    mTvLimitText.setTextColor(getResources().getColor(R.color.flower_send_dialog_limit));
                    mTvLimitText.setText(String.format(Locale.US,
                            getResources().getString(R.string.flower_you_can_send_max), receiveLimit));
                }
            } else {
                mTvConfirm.setEnabled(true);
                setFlower(validCount);
                mTvLimitText.setVisibility(View.GONE);
            }
        } else {
            // The birthday note is only shown on the unlimited path.
            if (isBirth) {
                mTvLimitText.setVisibility(View.VISIBLE);
                mTvLimitText.setTextColor(getResources().getColor(R.color.flower_send_dialog_limit_birth));
                mTvLimitText.setText(R.string.flower_target_user_is_birth_msg);
            } else {
                mTvLimitText.setVisibility(View.GONE);
            }
            setFlower(flowerLeft);
            if (flowerLeft <= 0) {
                mTvConfirm.setEnabled(false);
            } else {
                mTvConfirm.setEnabled(true);
            }
        }
    }

    private void sendFlower(final int sendCount) {
        if (flowerLeft <= 0) {
            ToastUtils.display(this, R.string.flower_send_dialog_num_empty);
            return;
        }
        if (!NetWorkUtils.JudgeNetWorkStatus(this)) {
            ToastUtils.display(this, R.string.flower_network_error);
        } else {
            mManager.showDialog();
            // The caller's FLOWER_EXTEND extra, possibly null, is passed through to the send
            // request as custom data.
            String customData = getIntent().getStringExtra(FLOWER_EXTEND);
            FlowerService.sendFlower(this, itemType, uid, sendCount, customData, new FlowerService
                    .OnSendFlowerResultListener() {
                @Override
                public void onResult(final FlowerService.SendFlowerResult result, DaoException e) {
                    if (result != null) {
                        // The birthday flag is cleared before dealFlowerResult handles the result.
                        result.isBirth = false;
                    }
                    mManager.dealFlowerResult(result, sendCount, e, uid, mIsShowTip);

                    // A null result or a status of -1 counts as failure. Any other status returns
                    // RESULT_OK with "uid" and "flowercount" extras. The dialog finishes in every
                    // case.
                    if (result == null || result.status == -1) {
                        FlowerSendActivity.this.setResult(Activity.RESULT_CANCELED);
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("uid", uid);
                        intent.putExtra("flowercount", sendCount);
                        FlowerSendActivity.this.setResult(Activity.RESULT_OK, intent);
                    }
                    finish();
                }
            });
        }
    }

    /**
     * Highlights exactly the button whose count equals selectValue and clears all the others. A
     * value with no button clears them all. It does nothing while there are no flowers to send, so
     * highlights from earlier calls stay as they were.
     */
    private void setSelectedTextBg(int selectValue) {
        if (mTypeViewsMap == null || mTypeViewsMap.size() == 0) {
            return;
        }
        if (flowerLeft <= 0) {
            return;
        }

        for (Map.Entry<Integer, FlowerTypeView> typeViewEntry : mTypeViewsMap.entrySet()) {
            if (selectValue == typeViewEntry.getKey()) {
                typeViewEntry.getValue().setTextSelectedBg(true);
            } else {
                typeViewEntry.getValue().setTextSelectedBg(false);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(Activity.RESULT_CANCELED);
        finish();
    }
}
