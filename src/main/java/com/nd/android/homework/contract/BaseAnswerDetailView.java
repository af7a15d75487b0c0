package com.nd.android.homework.contract;

import com.nd.android.homework.base.BaseView;

/**
 * 答题详情页
 */
public interface BaseAnswerDetailView extends BaseView {
}
