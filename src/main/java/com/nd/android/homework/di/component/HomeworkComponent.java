/*
 * Declares which homework activities and fragments can be filled from a component that depends on
 * AppComponent. Each inject method takes one screen instance and sets its members in place.
 */
package com.nd.android.homework.di.component;

import com.nd.android.homework.activity.AnswerDetailActivity;
import com.nd.android.homework.activity.CorrectActivity;
import com.nd.android.homework.activity.CorrectSwitchActivity;
import com.nd.android.homework.activity.DateReportActivity;
import com.nd.android.homework.activity.TodayReportActivity;
import com.nd.android.homework.di.AppComponent;
import com.nd.android.homework.di.scope.ActivityScope;
import com.nd.android.homework.fragment.CorrectFinishFragment;
import com.nd.android.homework.fragment.DirectiveAnswerFragment;
import com.nd.android.homework.fragment.DirectiveHandWriteDetailFragment;
import com.nd.android.homework.fragment.QuestionFragment;

import dagger.Component;

/**
 * With AppComponent as a dependency, only objects that AppComponent exposes can be drawn from
 * outside this component.
 */
@ActivityScope
@Component(
  dependencies = AppComponent.class
)
public interface HomeworkComponent {

    void inject(CorrectActivity correctActivity);

    void inject(CorrectSwitchActivity correctSwitchActivity);

    void inject(QuestionFragment questionFragment);

    void inject(DirectiveAnswerFragment DirectiveAnswerFragment);

    void inject(AnswerDetailActivity answerDetailActivity);

    void inject(CorrectFinishFragment correctFinishFragment);

    /**
     * The parameter type decides which injector runs for this fragment.
     */
    void inject(DirectiveHandWriteDetailFragment DirectiveHandwriteDetailFragment);

    void inject(DateReportActivity dateReportActivity);

    void inject(TodayReportActivity todayReportActivity);

}
