/*
 * Lets a learning unit's extra data choose the template view type and build the view model for
 * that unit.
 */
package com.nd.sdp.android.learning.card.model;

import android.content.Context;

import com.nd.sdp.android.view.template.vm.TempViewModel;

/**
 * 单元的额外数据：决定单元使用的模板（view type）和 view model
 */
public interface ILearningExtra<T1, T2> {

    int getViewType();

    TempViewModel getViewModel(Context context, LearningUnit learningUnit);
}
