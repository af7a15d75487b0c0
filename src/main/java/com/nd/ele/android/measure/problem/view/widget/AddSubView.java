/*
 * Numeric input with a text field, + and − buttons and an optional unit field; it keeps a current
 * value inside min/max bounds and reports to an AddSubViewListener. The buttons parse the field,
 * step it by one, and either report the bound or go through updateNum, which formats the value and
 * writes it back. Typed text goes through AddSubTextWatcher, which accepts it or restores the last
 * accepted value. Before each programmatic setText, mIsInitNum is set so the watcher does not
 * report that text as a change. The decimal places stay 0 until initNum is called.
 */
package com.nd.ele.android.measure.problem.view.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.ele.android.measure.problem.R;
import com.nd.ele.android.measure.problem.utils.NumberUtil;

/**
 * 增加减少视图
 */
public class AddSubView extends LinearLayout {

    private EditText mEtInput;
    private EditText mEtInputUnit;
    private TextView mTvAdd;
    private TextView mTvSub;

    /**
     * These default to the int range, so until the setters are called only parse failures and the
     * length limit reject input.
     */
    private float mMaxNum = Integer.MAX_VALUE;
    private float mMinNum = Integer.MIN_VALUE;

    /**
     * Longest typed text accepted; longer text passes only if it equals the last formatted value.
     */
    private int mNumCount = 5;

    /**
     * 当前数字,默认为0
     */
    private float mCurNum;

    /**
     * 当前数字的字符串形式
     */
    private String mCurNumStr;
    /**
     * afterTextChanged runs inside setText, so this flag makes it skip changeNum for that one
     * write, and an accepted write then clears it.
     */
    private boolean mIsInitNum;
    private AddSubViewListener mAddSubViewListener;
    private int mDecimalNum;

    public AddSubView(Context context) {
        super(context);
        init(context);
    }

    public AddSubView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AddSubView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.hyee_add_sub_view, this);
        mEtInput = (EditText) rootView.findViewById(R.id.et_input);
        mEtInputUnit = (EditText) rootView.findViewById(R.id.et_input_unit);
        mTvAdd = (TextView) rootView.findViewById(R.id.tv_add);
        mTvSub = (TextView) rootView.findViewById(R.id.tv_sub);
        mEtInput.addTextChangedListener(new AddSubTextWatcher());
        mEtInputUnit.setVisibility(View.GONE);

        mTvAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // An empty or non-numeric field throws and counts as invalid input. With max
                    // 4, "3.5" steps to 4.5, so only inputOverMaxNum is sent and the field is left
                    // alone.
                    float inputNum = Float.parseFloat(mEtInput.getText().toString()) + 1;
                    if (inputNum > mMaxNum) {
                        if (mAddSubViewListener != null) {
                            mAddSubViewListener.inputOverMaxNum();
                        }
                    } else {
                        updateNum(inputNum);
                    }
                } catch (NumberFormatException e) {
                    inputTypeInvalid();
                }
            }
        });

        mTvSub.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // With min 0, a field of "0" steps to -1, so only inputOverMinNum is sent.
                    float inputNum = Float.parseFloat(mEtInput.getText().toString()) - 1;
                    if (inputNum < mMinNum) {
                        if (mAddSubViewListener != null) {
                            mAddSubViewListener.inputOverMinNum();
                        }
                    } else {
                        updateNum(inputNum);
                    }
                } catch (NumberFormatException e) {
                    inputTypeInvalid();
                }
            }
        });
    }

    /**
     * The listener is told only when the value actually differs. The setText below re-enters
     * afterTextChanged with the formatted text, which then tells the listener nothing.
     */
    private void updateNum(float inputNum) {
        if (inputNum != mCurNum && mAddSubViewListener != null) {
            mAddSubViewListener.changeNum(inputNum);
        }
        mCurNum = inputNum;
        // The watcher's length check compares typed text against this formatted string.
        mCurNumStr = transformNum(inputNum);
        mIsInitNum = true;
        mEtInput.setText(mCurNumStr);
        // Keeps the cursor at the end after the text is replaced.
        mEtInput.setSelection(mEtInput.length());
    }

    private void inputTypeInvalid() {
        // Writing back the last accepted value sends no changeNum, as it equals mCurNum; the
        // listener then receives the restored text, not the rejected one.
        updateNum(mCurNum);
        if (null != mAddSubViewListener) {
            mAddSubViewListener.inputTypeInvalid(mEtInput.getText().toString());
        }
    }

    public void setAddSubViewListener(AddSubViewListener addSubViewListener) {
        this.mAddSubViewListener = addSubViewListener;
    }

    public interface AddSubViewListener {
        /**
         * 输入的值大于最大值
         */
        void inputOverMaxNum();

        /**
         * 输入的值小于最小值
         */
        void inputOverMinNum();

        /**
         * 输入类型非法,无法转为数字
         */
        void inputTypeInvalid(String inputContent);

        /**
         * 输入的内容合法
         */
        void changeNum(float newNum);
    }

    protected class AddSubTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // A cleared field counts as 0 without any callback; pressing + or − then fails to
            // parse and writes the formatted 0 back.
            if (s.length() <= 0) {
                mCurNum = 0;
                mCurNumStr = "";
            } else if (s.toString().contains("d") || s.toString().contains("f")) {
                inputTypeInvalid();
            } else {
                try {
                    float inputNum = Float.parseFloat(mEtInput.getText().toString());
                    // Out-of-range text is replaced by the last accepted value before the listener
                    // hears of it; with max 100, typing "150" restores the previous value.
                    if (inputNum > mMaxNum) {
                        updateNum(mCurNum);
                        if (mAddSubViewListener != null) {
                            mAddSubViewListener.inputOverMaxNum();
                        }
                    } else if (inputNum < mMinNum) {
                        updateNum(mCurNum);
                        if (mAddSubViewListener != null) {
                            mAddSubViewListener.inputOverMinNum();
                        }
                    } else if (s.length() > mNumCount && !s.toString().equals(mCurNumStr)) {
                        inputTypeInvalid();
                    } else {
                        mCurNum = inputNum;
                        // Typed text is kept unformatted, exactly as entered.
                        mCurNumStr = s.toString();
                        // Only typed input reaches changeNum; a programmatic write clears the flag
                        // here on its way through.
                        if (mAddSubViewListener != null && !mIsInitNum) {
                            mAddSubViewListener.changeNum(inputNum);
                        }
                        mIsInitNum = false;
                    }
                } catch (NumberFormatException e) {
                    inputTypeInvalid();
                }
            }
        }
    }

    private String transformNum(float num) {
        return NumberUtil.decimalFormatScore(num, mDecimalNum);
    }

    public void setUnit(int unitId) {
        // Resolves the string resource and shows it through setUnit(String).
        setUnit(mEtInputUnit.getContext().getString(unitId));
    }

    /**
     * 设置是否能够操作
     */
    public void setEnableAddSub(boolean isEnable) {
        // Only disabling is handled; passing true leaves the view unchanged. INVISIBLE keeps the
        // buttons' space, so the layout does not shift.
        if (!isEnable) {
            mTvAdd.setVisibility(View.INVISIBLE);
            mTvSub.setVisibility(View.INVISIBLE);
            mEtInput.setEnabled(false);
            mEtInput.setBackgroundResource(0);
        }
    }


    /**
     * 设置输入内容颜色
     *
     * @param color
     */
    public void setNumColor(int color) {
        mEtInput.setTextColor(color);
    }

    /**
     * 设置输入内容的单位颜色
     *
     * @param color
     */
    public void setNumUnitColor(int color) {
        mEtInputUnit.setTextColor(color);
    }

    /**
     * 设置单位
     */
    public void setUnit(String unit) {
        // An empty or null unit leaves the unit field as it was, which is hidden by default.
        if (!TextUtils.isEmpty(unit)) {
            mEtInputUnit.setText(unit);
            mEtInputUnit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置输入字符个数
     */
    public void setNumCount(int count) {
        this.mNumCount = count;
    }

    /**
     * 设置初始值
     *
     * @param defaultNum 默认值
     */
    public void initNum(float defaultNum, int decimalNum) {
        mCurNum = defaultNum;
        mDecimalNum = decimalNum;
        mIsInitNum = true;
        // mCurNumStr is not set here; the watcher records the formatted text when it accepts it.
        mEtInput.setText(transformNum(mCurNum));
    }

    /**
     * 设置最大值
     *
     * @param maxNum 最大值
     */
    public void setMaxNum(float maxNum) {
        this.mMaxNum = maxNum;
    }

    /**
     * 设置最小值
     *
     * @param minNum 最小值
     */
    public void setMinNum(float minNum) {
        this.mMinNum = minNum;
    }
}
