/*
 * Shows a level-up dialog that reads the previous and new level from the launching intent and
 * first displays the previous one. After 600 ms it plays a shrink, grow and settle scale animation
 * on the level text, swapping in the new level at the smallest point, while a Lift drops petals
 * over the animation container. When the petal thread reports it is over, the animation layout is
 * taken out of the activity frame on the UI thread. The close text and the background finish the
 * activity, the detail text first opens a configured page, and the dialog body swallows its own
 * taps.
 */
package com.nd.android.flower.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.flower.FlowerComponent;
import com.nd.android.flower.R;
import com.nd.android.flower.lift.Lift;
import com.nd.android.flower.lift.PetalInfoFactory;
import com.nd.android.flower.lift.PetalView;
import com.nd.commonResource.activity.SocialBaseCompatActivity;
import com.nd.smartcan.appfactory.AppFactory;

/**
 * 等级更新
 */
public class LevelUpdateActivity extends SocialBaseCompatActivity implements View.OnClickListener {
    /**
     * Intent extra keys read in getIntentData; a missing extra leaves the level at 0.
     */
    public static final String CURRENT_LEVEL = "current_level";
    public static final String LAST_LEVEL = "last_level";
    private int mLastLv;
    private int mCurrentLv;
    private TextView mCloseTv;
    private TextView mDetailTv;
    private TextView mDialogLevelTv;
    private FrameLayout mFrameLayoutActivity;
    private RelativeLayout mRelativeLayoutAnimation;
    private Lift mLift;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flower_level_up_activity);
        getWindow().setBackgroundDrawableResource(R.color.flower_level_up_activity_bg);
        // Must run before initView, which displays mLastLv straight away.
        getIntentData();
        initView();
        initListener();
    }

    private void initListener() {
        mCloseTv.setOnClickListener(this);
        mDetailTv.setOnClickListener(this);
        mFrameLayoutActivity.setOnClickListener(this);
        // Giving the dialog its own listener makes it consume taps, so they never reach the
        // fl_activity background that would finish the activity.
        findViewById(R.id.ll_dialog).setOnClickListener(this);
    }

    private void getIntentData() {
        mLastLv = getIntent().getIntExtra(LAST_LEVEL, 0);
        mCurrentLv = getIntent().getIntExtra(CURRENT_LEVEL, 0);
    }

    private void initView() {
        mCloseTv = (TextView) findViewById(R.id.tv_level_up_close);
        mDetailTv = (TextView) findViewById(R.id.tv_level_up_detail);
        mDialogLevelTv = (TextView) findViewById(R.id.tv_flower_level);
        mFrameLayoutActivity = (FrameLayout) findViewById(R.id.fl_activity);
        mRelativeLayoutAnimation = (RelativeLayout) findViewById(R.id.rl_animation);
        // The old level is shown first; setLevelUpAnim later replaces it with mCurrentLv.
        setLevelTextSize(mLastLv);

        mLift = new Lift(this, mRelativeLayoutAnimation);
        // The Lift invokes this from the petal thread, not the UI thread, so the view removal is
        // posted with runOnUiThread.
        mLift.setOnPetalThread(new PetalView.OnPetalThread() {
            @Override
            public void onThreadOver(PetalView.PetalThread thread) {
                LevelUpdateActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mFrameLayoutActivity.removeView(mRelativeLayoutAnimation);
                    }
                });
            }
        });

        // Posting through the view runs this on the UI thread 600 ms later; if the container has
        // not been measured by then, fallLift retries once after a further 100 ms.
        mDialogLevelTv.postDelayed(new Runnable() {
            @Override
            public void run() {
                setLevelUpAnim();
                mLift.fallLift(LevelUpdateActivity.this, PetalInfoFactory.instance.getTriggerPetalInfo());
            }
        }, 600);
    }

    /**
     * 设置对话框等级文字大小
     *
     * @param level 等级
     */
    private void setLevelTextSize(int level) {
        // Text size is picked by digit count, for example 7 uses the less-than-ten size, 42 the
        // less-than-hundred size and 150 the more-than-hundred size; negative levels fall into the
        // first branch.
        if (level < 10) {
            mDialogLevelTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.flower_level_less_than_ten));
        } else if (level < 100) {
            mDialogLevelTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.flower_level_less_than_hundred));
        } else {
            mDialogLevelTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.flower_level_more_than_hundred));
        }

        mDialogLevelTv.setText(String.valueOf(level));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_level_up_close) {
            finish();
        } else if (id == R.id.tv_level_up_detail) {
            // The activity finishes whether or not a detail page is configured; an empty or null
            // page just skips navigation.
            String detailPage = FlowerComponent.getUpdateDetaiPage();
            if (!TextUtils.isEmpty(detailPage)) {
                AppFactory.instance().goPage(this, detailPage);
            }
            finish();
        } else if (id == R.id.fl_activity) {
            finish();
        } else if (id == R.id.ll_dialog) {
            // 点击对话框本身不关闭
        }
    }

    /**
     * 设置等级升级动画
     */
    private void setLevelUpAnim() {
        // Three chained steps, each pivoting on the view's centre: shrink to 6% in 250 ms, grow to
        // 110% in 250 ms, then settle back to 100% in 50 ms, 550 ms in total.
        Animation smallerAnim = new ScaleAnimation(1.0f, 0.06f, 1.0f, 0.06f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        smallerAnim.setDuration(250);

        final Animation LargerAnim = new ScaleAnimation(0.06f, 1.1f, 0.06f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LargerAnim.setDuration(250);

        final Animation scale = new ScaleAnimation(1.1f, 1.0f, 1.1f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(50);

        smallerAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Swapping the number while the text is at 6% size keeps the change from being
                // visible.
                setLevelTextSize(mCurrentLv);
                mDialogLevelTv.startAnimation(LargerAnim);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        LargerAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mDialogLevelTv.startAnimation(scale);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mDialogLevelTv.startAnimation(smallerAnim);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only cancels the Lift's pending stop runnable; the petal threads are stopped when the
        // petal view's surface is destroyed.
        mLift.destroy();
    }
}
