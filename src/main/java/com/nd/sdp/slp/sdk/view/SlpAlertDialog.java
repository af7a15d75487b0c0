/*
 * Shows a styled alert dialog assembled by a Builder from a title, message, up to two text
 * buttons, an optional RatingBar and an outside-touch cancel flag. create inflates the layout,
 * sizes the window from the screen orientation, hides each part whose text is empty and wires each
 * button to call its listener and then dismiss. The Builder keeps the message TextView and
 * RatingBar from the last create, so setMessage and getRatingValue act on that live dialog; the
 * other setters only affect a later create.
 */
package com.nd.sdp.slp.sdk.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nd.sdp.slp.sdk.R;

/**
 * SlpAlertDialog
 */

public class SlpAlertDialog extends Dialog {
    public SlpAlertDialog(Context context) {
        super(context);
    }

    /**
     * create uses this constructor with the SlpDialog style.
     */
    public SlpAlertDialog(Context context, int theme) {
        super(context, theme);
    }


    public static class Builder {

        private Context context;
        private String title;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;

        private View contentView;

        /**
         * Set by create and never reset; a second create builds a new dialog and repoints mTvMsg
         * and mSlpRb to it.
         */
        private boolean mIsDialogCreated;

        private OnClickListener positiveButtonClickListener;
        private OnClickListener negativeButtonClickListener;

        public static final int DEFAULT_MAX_RATING_VALUE = 5;
        private int mMaxRatingValue = DEFAULT_MAX_RATING_VALUE;
        /**
         * Clamped to at least 0 by setRatingValue but not capped by mMaxRatingValue.
         */
        private int mRatingValue;
        /**
         * Only governs touches outside the window; left false, create turns outside-touch cancel
         * off.
         */
        private boolean mCancelable;
        private boolean mShowRatingBar;
        private boolean mIsIndicator;

        /**
         * Both views are null until create runs; they are filled from the inflated layout.
         */
        private TextView mTvMsg;
        private RatingBar mSlpRb;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Set the Dialog message from String
         *
         * @return
         */
        public Builder setMessage(String message) {
            // Before create this only stores the text; after it the shown TextView is updated too,
            // but a TextView hidden at create because the message was empty stays hidden.
            this.message = message;
            if (mTvMsg != null) {
                mTvMsg.setText(message);
            }
            return this;
        }

        /**
         * Set the Dialog message from resource
         *
         * @param message
         * @return
         */
        public Builder setMessage(@StringRes int message) {
            this.message = (String) context.getText(message);
            if (mTvMsg != null) {
                // This passes the resource id, so the TextView looks the string up again.
                mTvMsg.setText(message);
            }
            return this;
        }

        /**
         * Set the Dialog title from resource
         *
         * @param title
         * @return
         */
        public Builder setTitle(@StringRes int title) {
            // Titles are only read in create, so setting one afterwards has no effect on an
            // existing dialog.
            this.title = (String) context.getText(title);
            return this;
        }

        /**
         * Set the Dialog title from String
         *
         * @param title
         * @return
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Set a custom content view for the Dialog.
         *
         * @param v
         * @return
         */
        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        /**
         * 开启RatingBar的显示
         * 默认不显示
         *
         * @return
         */
        public Builder showRatingBar() {
            return showRatingBar(true);
        }

        /**
         * 关闭RatingBar的显示
         * 默认不显示
         *
         * @return
         */
        public Builder hideRatingBar() {
            return showRatingBar(false);
        }

        /**
         * 设置RatingBar的显示或隐藏
         * 默认不显示
         *
         * @param showOrHide true:显示 false:隐藏
         * @return
         */
        public Builder showRatingBar(boolean showOrHide) {
            mShowRatingBar = showOrHide;
            return this;
        }

        /**
         * 返回RatingBar的显示/隐藏状态
         *
         * @return true:显示 false:隐藏
         */
        public boolean isRatingBarShown() {
            return mShowRatingBar;
        }

        /**
         * 设置最大评分
         * 如果不设置,则默认为<b>5</b>
         *
         * @param max 负数或小于等于零的数字会被替换为默认值
         * @return
         */
        public Builder setMaxRatingValue(int max) {
            // The value sets both the maximum and the star count; e.g. 0 or -3 gives 5, 10 gives
            // 10.
            mMaxRatingValue = max <= 0 ? DEFAULT_MAX_RATING_VALUE : max;
            return this;
        }

        /**
         * 设置评分是否可以被改变
         *
         * @param isIndicator true:星星不能动 false:星星可以动
         * @return
         */
        public Builder asIndicator(boolean isIndicator) {
            mIsIndicator = isIndicator;
            return this;
        }

        /**
         * 设置评分
         * 不设置或负数 则为<b>0</b>
         *
         * @param rate 负数被替换为0
         * @return
         */
        public Builder setRatingValue(int rate) {
            // e.g. -2 gives 0 and 3 stays 3.
            mRatingValue = rate < 0 ? 0 : rate;
            return this;
        }

        /**
         * 返回评分
         *
         * @return 整型评分结果
         */
        public int getRatingValue() {
            // Returns 0 before create or when the bar is hidden; otherwise the float rating is
            // truncated, e.g. 3.5 gives 3.
            int result = 0;
            if (mSlpRb != null) {
                if (mShowRatingBar) {
                    result = (int) mSlpRb.getRating();
                }
            }

            return result;
        }

        /**
         * Sets whether this dialog is can be cancel when touched outside the window's
         * bounds. If setting to true, the dialog is set to be cancelable if not
         * already set.
         *
         * @param cancelable Whether the dialog should be canceled when touched outside
         *                   the window.
         * @return
         */
        public Builder setCanceledOnTouchOutside(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        /**
         * 判断Dialog是否已创建
         *
         * @return
         */
        public boolean isDialogCreated() {
            return mIsDialogCreated;
        }

        /**
         * Set a listener to be invoked when the positive button of the dialog is pressed.
         *
         * @param positiveButtonText
         * @param listener
         * @return
         */
        public Builder setPositiveButton(@StringRes int positiveButtonText, OnClickListener listener) {
            this.positiveButtonText = (String) context.getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Set a listener to be invoked when the positive button of the dialog is pressed.
         *
         * @param positiveButtonText
         * @param listener
         * @return
         */
        public Builder setPositiveButton(String positiveButtonText, OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Set a listener to be invoked when the negative button of the dialog is pressed.
         *
         * @param negativeButtonText
         * @param listener
         * @return
         */
        public Builder setNegativeButton(@StringRes int negativeButtonText, OnClickListener listener) {
            this.negativeButtonText = (String) context.getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Set a listener to be invoked when the negative button of the dialog is pressed.
         *
         * @param negativeButtonText
         * @return
         */
        public Builder setNegativeButton(String negativeButtonText, OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public SlpAlertDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The window feature is requested before the layout is added, as Android requires it
            // before content is set.
            final SlpAlertDialog dialog = new SlpAlertDialog(context, R.style.SlpDialog);
            View layout = inflater.inflate(R.layout.slp_dialog_layout, null);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // 窗口宽度设置
            Window dialogWindow = dialog.getWindow();
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
            float cardWidthRate;
            // Portrait uses 75% of screen width and landscape 50%; e.g. 1080 px wide portrait
            // gives 810 px, 1920 px wide landscape gives 960 px.
            if (dm.widthPixels < dm.heightPixels) {
                // 竖屏
                cardWidthRate = 0.75f;
            } else {
                // 横屏
                cardWidthRate = 0.5f;
            }
            lp.width = (int) (dm.widthPixels * cardWidthRate);
            dialogWindow.setAttributes(lp);

            View llContentContainer = layout.findViewById(R.id.ll_content);

            // Title
            TextView title_view = (TextView) layout.findViewById(R.id.title);
            // A null or empty title hides the title view and switches the content area to the
            // no-title background.
            if (TextUtils.isEmpty(title)) {
                title_view.setVisibility(View.GONE);
                llContentContainer.setBackgroundResource(R.drawable.slp_bg_dialog_content_notitle);
            } else {
                title_view.setText(title);
                llContentContainer.setBackgroundResource(R.drawable.slp_bg_dialog_content);
            }

            // RatingBar
            mSlpRb = (RatingBar) layout.findViewById(R.id.slp_rb_dialog);
            // The RatingBar is optional in the layout; when absent, getRatingValue always returns
            // 0.
            if (mSlpRb != null) {
                mSlpRb.setVisibility(mShowRatingBar ? View.VISIBLE : View.GONE);
                mSlpRb.setMax(mMaxRatingValue);
                mSlpRb.setNumStars(mMaxRatingValue);
                mSlpRb.setRating(mRatingValue);
                mSlpRb.setIsIndicator(mIsIndicator);
            }

            // Message
            mTvMsg = (TextView) layout.findViewById(R.id.message);
            if (!TextUtils.isEmpty(message)) {
                mTvMsg.setText(message);
            } else {
                mTvMsg.setVisibility(View.GONE);
            }

            // button
            View centerSpacer = layout.findViewById(R.id.centerSpacer);
            TextView positiveBtnTxt = (TextView) layout.findViewById(R.id.positiveButton);
            if (!TextUtils.isEmpty(positiveButtonText)) {
                positiveBtnTxt.setText(positiveButtonText);
                // With a listener the click passes the dialog and BUTTON_POSITIVE, then dismisses;
                // without one the button still dismisses.
                if (this.positiveButtonClickListener != null) {
                    positiveBtnTxt.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                            dialog.dismiss();
                        }
                    });
                } else {
                    positiveBtnTxt.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            } else {
                centerSpacer.setVisibility(View.GONE);
                positiveBtnTxt.setVisibility(View.GONE);
            }
            TextView negativeBtnTxt = (TextView) layout.findViewById(R.id.negativeButton);
            if (!TextUtils.isEmpty(negativeButtonText)) {
                negativeBtnTxt.setText(negativeButtonText);
                // Same wiring as the positive button, with BUTTON_NEGATIVE.
                if (this.negativeButtonClickListener != null) {
                    negativeBtnTxt.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                            dialog.dismiss();
                        }
                    });
                } else {
                    negativeBtnTxt.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            } else {
                centerSpacer.setVisibility(View.GONE);
                negativeBtnTxt.setVisibility(View.GONE);
            }

            dialog.setContentView(layout);
            dialog.setCanceledOnTouchOutside(mCancelable);
            // Marked only after the whole layout is wired, so isDialogCreated stays false if
            // create throws partway.
            mIsDialogCreated = true;
            return dialog;
        }

    }
}
