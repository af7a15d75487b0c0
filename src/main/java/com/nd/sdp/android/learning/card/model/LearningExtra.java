package com.nd.sdp.android.learning.card.model;

import android.content.Context;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.sdp.android.view.template.vm.TempViewModel;

/**
 * 额外数据的抽象类
 */

public abstract class LearningExtra<T1, T2> implements ILearningExtra<T1, T2> {

    protected T1 mFirstData;

    protected T2 mSecondData;

    /**
     * 第一个扩展字段
     */
    protected String mFirstJson;

    /**
     * 第二个扩展字段
     */
    protected String mSecondJson;

    protected TempViewModel mViewModel;

    private int mViewType = LearningUnit.VIEW_TYPE_UNKNOWN;

    /**
     * Shared by all subclasses. Unknown JSON properties are ignored, so server fields with no
     * matching Java field do not make parsing fail.
     */
    protected static final ObjectMapper OBJECT_MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    /**
     * 使用JSON字符串扩展字段构造对象
     * @param first    第一个扩展字段
     * @param second   第二个扩展字段
     */
    public LearningExtra(String first, String... second) {
        // Only the first of the second-JSON arguments is kept. Any further ones are dropped, and
        // with none mSecondJson stays null.
        mFirstJson = first;
        if (second != null && second.length != 0) {
            mSecondJson = second[0];
        }
    }

    /**
     * 使用对象构造对象
     * @param first    第一个扩展字段
     * @param second   第二个扩展字段
     */
    public LearningExtra(T1 first, T2... second) {
        mFirstData = first;
        if (second != null && second.length > 0) {
            mSecondData = second[0];
        } else {
            mSecondData = null;
        }
    }

    @Override
    public int getViewType() {
        // Computed once and cached. If genViewType returns VIEW_TYPE_UNKNOWN, the sentinel is
        // never replaced and genViewType runs on every call.
        if (mViewType == LearningUnit.VIEW_TYPE_UNKNOWN) {
            mViewType = genViewType();
        }
        return mViewType;
    }

    @Override
    public TempViewModel getViewModel(Context context, LearningUnit learningUnit) {
        // Built once per extra and then reused, even when a later call passes a different context
        // or unit. While an extra string that was given does not parse, no model is built and null
        // is returned, as for a unit with no extra.
        if (mViewModel == null && getData() != null && (mSecondJson == null || getSecondData() != null)) {
            mViewModel = genViewModel(context, learningUnit);
        }
        return mViewModel;
    }

    /**
     * 生成当前单元的 view type ，默认为 LearningUnit.VIEW_TYPE_UNKNOWN
     *
     * @return {@link LearningUnit#VIEW_TYPE_UNKNOWN}
     */
    protected int genViewType() {
        return LearningUnit.VIEW_TYPE_UNKNOWN;
    }

    protected abstract TempViewModel genViewModel(Context context, LearningUnit learningUnit);


    /**
     * 返回子类需要的数据
     */
    public T1 getData() {
        // A null parse result is not cached, so JSON that fails to parse is parsed again on each
        // call.
        if (mFirstData == null) {
            mFirstData = parseExtraData(mFirstJson, 0);
        }
        return mFirstData;
    }

    /**
     * Same rule as getData. With no second argument mSecondData is null, so every call parses
     * mSecondJson again.
     */
    public T2 getSecondData() {
        if (mSecondData == null) {
            mSecondData = parseExtraData(mSecondJson, 1);
        }
        return mSecondData;
    }

    protected abstract <T> T parseExtraData(String jsonString, int index);

    public boolean isEmpty(String s) {
        // Whitespace-only strings count as empty, as does null.
        return s == null
                || s.trim().length() == 0;
    }
}
