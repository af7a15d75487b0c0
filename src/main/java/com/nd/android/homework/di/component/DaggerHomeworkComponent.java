/*
 * Builds the object graph for the homework screens on top of an AppComponent. The builder takes
 * that component, the constructor wires every provider and injector once in initialize, and each
 * inject method then fills one activity or fragment. Two root providers read HomeworkRepository
 * and ObjectMapperUtils from the AppComponent, and the presenter factories are built on top of
 * them. Each screen's injector delegates to a BaseMvpActivity or BaseMvpFragment members injector
 * that holds the provider for that screen's presenter. The fields are written only during
 * construction and then only read by the inject methods.
 */
package com.nd.android.homework.di.component;

import com.nd.android.homework.activity.AnswerDetailActivity;
import com.nd.android.homework.activity.CorrectActivity;
import com.nd.android.homework.activity.CorrectSwitchActivity;
import com.nd.android.homework.activity.DateReportActivity;
import com.nd.android.homework.activity.TodayReportActivity;
import com.nd.android.homework.base.BaseMvpActivity;
import com.nd.android.homework.base.BaseMvpActivity_MembersInjector;
import com.nd.android.homework.base.BaseMvpFragment;
import com.nd.android.homework.base.BaseMvpFragment_MembersInjector;
import com.nd.android.homework.contract.CorrectFinishFragmentView;
import com.nd.android.homework.contract.CorrectSwitchView;
import com.nd.android.homework.contract.CorrectView;
import com.nd.android.homework.contract.DateReportView;
import com.nd.android.homework.contract.DirectiveAnswerView;
import com.nd.android.homework.contract.QuestionDetailView;
import com.nd.android.homework.contract.QuestionFragmentView;
import com.nd.android.homework.contract.TodayReportView;
import com.nd.android.homework.di.AppComponent;
import com.nd.android.homework.fragment.CorrectFinishFragment;
import com.nd.android.homework.fragment.DirectiveAnswerFragment;
import com.nd.android.homework.fragment.DirectiveHandWriteDetailFragment;
import com.nd.android.homework.fragment.QuestionFragment;
import com.nd.android.homework.model.HomeworkRepository;
import com.nd.android.homework.presenter.CorrectFinishFragmentPresenter;
import com.nd.android.homework.presenter.CorrectFinishFragmentPresenter_Factory;
import com.nd.android.homework.presenter.CorrectFinishFragmentPresenter_MembersInjector;
import com.nd.android.homework.presenter.CorrectPresenter;
import com.nd.android.homework.presenter.CorrectPresenter_Factory;
import com.nd.android.homework.presenter.CorrectSwitchPresenter;
import com.nd.android.homework.presenter.CorrectSwitchPresenter_Factory;
import com.nd.android.homework.presenter.DateReportPresenter;
import com.nd.android.homework.presenter.DateReportPresenter_Factory;
import com.nd.android.homework.presenter.DateReportPresenter_MembersInjector;
import com.nd.android.homework.presenter.DirectiveAnswerPresenter;
import com.nd.android.homework.presenter.DirectiveAnswerPresenter_Factory;
import com.nd.android.homework.presenter.QuestionDetailPresenter;
import com.nd.android.homework.presenter.QuestionDetailPresenter_Factory;
import com.nd.android.homework.presenter.QuestionDetailPresenter_MembersInjector;
import com.nd.android.homework.presenter.QuestionFragmentPresenter;
import com.nd.android.homework.presenter.QuestionFragmentPresenter_Factory;
import com.nd.android.homework.presenter.QuestionFragmentPresenter_MembersInjector;
import com.nd.android.homework.presenter.TodayReportPresenter;
import com.nd.android.homework.presenter.TodayReportPresenter_Factory;
import com.nd.android.homework.presenter.TodayReportPresenter_MembersInjector;
import com.nd.android.homework.utils.CorrectUtils;
import com.nd.android.homework.utils.CorrectUtils_Factory;
import com.nd.sdp.android.webstorm.utils.ObjectMapperUtils;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * Each field is assigned once in initialize and read afterwards. The numeric suffixes tell apart
 * injectors of the same base class that take different view and presenter type arguments.
 */
public final class DaggerHomeworkComponent implements HomeworkComponent {
  /**
   * Root provider used by every presenter factory and presenter members injector below. Each get
   * reads through to the AppComponent again, with no caching here.
   */
  private Provider<HomeworkRepository> homeworkRepositoryProvider;

  private Provider<ObjectMapperUtils> objectMapperUtilsProvider;

  /**
   * Its only consumer is the CorrectPresenter factory, so only that presenter depends on
   * ObjectMapperUtils.
   */
  private Provider<CorrectUtils> correctUtilsProvider;

  private Provider<CorrectPresenter> correctPresenterProvider;

  private MembersInjector<BaseMvpActivity<CorrectView, CorrectPresenter>> baseMvpActivityMembersInjector;

  private MembersInjector<CorrectActivity> correctActivityMembersInjector;

  private Provider<CorrectSwitchPresenter> correctSwitchPresenterProvider;

  private MembersInjector<BaseMvpActivity<CorrectSwitchView, CorrectSwitchPresenter>>
      baseMvpActivityMembersInjector1;

  private MembersInjector<CorrectSwitchActivity> correctSwitchActivityMembersInjector;

  private MembersInjector<QuestionFragmentPresenter> questionFragmentPresenterMembersInjector;

  private Provider<QuestionFragmentPresenter> questionFragmentPresenterProvider;

  private MembersInjector<BaseMvpFragment<QuestionFragmentView, QuestionFragmentPresenter>>
      baseMvpFragmentMembersInjector;

  private MembersInjector<QuestionFragment> questionFragmentMembersInjector;

  private Provider<DirectiveAnswerPresenter> directiveAnswerPresenterProvider;

  private MembersInjector<BaseMvpFragment<DirectiveAnswerView, DirectiveAnswerPresenter>>
      baseMvpFragmentMembersInjector1;

  private MembersInjector<DirectiveAnswerFragment> directiveAnswerFragmentMembersInjector;

  private MembersInjector<QuestionDetailPresenter> questionDetailPresenterMembersInjector;

  private Provider<QuestionDetailPresenter> questionDetailPresenterProvider;

  private MembersInjector<BaseMvpActivity<QuestionDetailView, QuestionDetailPresenter>>
      baseMvpActivityMembersInjector2;

  private MembersInjector<AnswerDetailActivity> answerDetailActivityMembersInjector;

  private MembersInjector<CorrectFinishFragmentPresenter> correctFinishFragmentPresenterMembersInjector;

  private Provider<CorrectFinishFragmentPresenter> correctFinishFragmentPresenterProvider;

  private MembersInjector<BaseMvpFragment<CorrectFinishFragmentView, CorrectFinishFragmentPresenter>>
      baseMvpFragmentMembersInjector2;

  private MembersInjector<CorrectFinishFragment> correctFinishFragmentMembersInjector;

  private MembersInjector<DirectiveHandWriteDetailFragment>
      directiveHandWriteDetailFragmentMembersInjector;

  private MembersInjector<DateReportPresenter> dateReportPresenterMembersInjector;

  private Provider<DateReportPresenter> dateReportPresenterProvider;

  private MembersInjector<BaseMvpActivity<DateReportView, DateReportPresenter>>
      baseMvpActivityMembersInjector3;

  private MembersInjector<DateReportActivity> dateReportActivityMembersInjector;

  private MembersInjector<TodayReportPresenter> todayReportPresenterMembersInjector;

  private Provider<TodayReportPresenter> todayReportPresenterProvider;

  private MembersInjector<BaseMvpActivity<TodayReportView, TodayReportPresenter>>
      baseMvpActivityMembersInjector4;

  private MembersInjector<TodayReportActivity> todayReportActivityMembersInjector;

  /**
   * This constructor is private, so only Builder.build reaches it, and build has already rejected
   * a missing appComponent. The assert runs only when JVM assertions are enabled.
   */
  private DaggerHomeworkComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  /**
   * This is the entry point. appComponent must be set on the returned builder before build, or
   * build throws.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here because each create or delegatingTo call receives the current value of a
   * field. Moving a line above the line that assigns its provider or injector would pass null into
   * the wiring.
   */
  private void initialize(final Builder builder) {

    this.homeworkRepositoryProvider =
        new Factory<HomeworkRepository>() {
          // The AppComponent is copied from the builder when this factory is created, so changing
          // the builder afterwards does not reach this provider.
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public HomeworkRepository get() {
            // The call is deferred until get, so an AppComponent that returns null fails when a
            // presenter is first built, not when the component is built.
            HomeworkRepository provided = appComponent.homeworkRepository();
            if (provided == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };

    this.objectMapperUtilsProvider =
        new Factory<ObjectMapperUtils>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public ObjectMapperUtils get() {
            ObjectMapperUtils provided = appComponent.objectMapperUtils();
            if (provided == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };

    // CorrectUtils is built from the ObjectMapperUtils provider, so every CorrectUtils instance
    // draws that object from the AppComponent.
    this.correctUtilsProvider = CorrectUtils_Factory.create(objectMapperUtilsProvider);

    // The no-op members injector means nothing is injected into CorrectPresenter after
    // construction. Its repository and CorrectUtils come only through the two providers given to
    // the factory.
    this.correctPresenterProvider =
        CorrectPresenter_Factory.create(
            MembersInjectors.noOp(), homeworkRepositoryProvider, correctUtilsProvider);

    // This injector gives a CorrectView screen its CorrectPresenter provider. Its own no-op
    // supertype injector means no further superclass members are injected.
    this.baseMvpActivityMembersInjector =
        BaseMvpActivity_MembersInjector.create(MembersInjectors.noOp(), correctPresenterProvider);

    // CorrectActivity adds no injected members of its own, so its injection is exactly the base
    // activity injection for the CorrectView and CorrectPresenter pair.
    this.correctActivityMembersInjector =
        MembersInjectors.delegatingTo(baseMvpActivityMembersInjector);

    this.correctSwitchPresenterProvider =
        CorrectSwitchPresenter_Factory.create(MembersInjectors.noOp(), homeworkRepositoryProvider);

    this.baseMvpActivityMembersInjector1 =
        BaseMvpActivity_MembersInjector.create(
            MembersInjectors.noOp(), correctSwitchPresenterProvider);

    this.correctSwitchActivityMembersInjector =
        MembersInjectors.delegatingTo(baseMvpActivityMembersInjector1);

    // Unlike CorrectPresenter, QuestionFragmentPresenter also has a members injector fed by the
    // repository provider. That injector is handed to the factory so that presenters it creates
    // get their members injected too.
    this.questionFragmentPresenterMembersInjector =
        QuestionFragmentPresenter_MembersInjector.create(
            MembersInjectors.noOp(), homeworkRepositoryProvider);

    this.questionFragmentPresenterProvider =
        QuestionFragmentPresenter_Factory.create(
            questionFragmentPresenterMembersInjector, homeworkRepositoryProvider);

    // A fragment counterpart of the activity wiring. The QuestionFragment is served by the base
    // fragment injector typed to QuestionFragmentView and QuestionFragmentPresenter.
    this.baseMvpFragmentMembersInjector =
        BaseMvpFragment_MembersInjector.create(
            MembersInjectors.noOp(), questionFragmentPresenterProvider);

    this.questionFragmentMembersInjector =
        MembersInjectors.delegatingTo(baseMvpFragmentMembersInjector);

    // Like CorrectPresenter and CorrectSwitchPresenter, this presenter takes a no-op members
    // injector, so the repository reaches it only through the factory.
    this.directiveAnswerPresenterProvider =
        DirectiveAnswerPresenter_Factory.create(MembersInjectors.noOp(), homeworkRepositoryProvider);

    // This injector serves two fragment types, DirectiveAnswerFragment and
    // DirectiveHandWriteDetailFragment, so both receive DirectiveAnswerPresenter instances from
    // the same provider.
    this.baseMvpFragmentMembersInjector1 =
        BaseMvpFragment_MembersInjector.create(
            MembersInjectors.noOp(), directiveAnswerPresenterProvider);

    this.directiveAnswerFragmentMembersInjector =
        MembersInjectors.delegatingTo(baseMvpFragmentMembersInjector1);

    // The detail presenter follows the same pattern as QuestionFragmentPresenter: a repository
    // members injector is passed into its factory.
    this.questionDetailPresenterMembersInjector =
        QuestionDetailPresenter_MembersInjector.create(
            MembersInjectors.noOp(), homeworkRepositoryProvider);

    this.questionDetailPresenterProvider =
        QuestionDetailPresenter_Factory.create(
            questionDetailPresenterMembersInjector, homeworkRepositoryProvider);

    // AnswerDetailActivity is wired through the QuestionDetailView and QuestionDetailPresenter
    // pair, not through a presenter named after the activity.
    this.baseMvpActivityMembersInjector2 =
        BaseMvpActivity_MembersInjector.create(
            MembersInjectors.noOp(), questionDetailPresenterProvider);

    this.answerDetailActivityMembersInjector =
        MembersInjectors.delegatingTo(baseMvpActivityMembersInjector2);

    this.correctFinishFragmentPresenterMembersInjector =
        CorrectFinishFragmentPresenter_MembersInjector.create(
            MembersInjectors.noOp(), homeworkRepositoryProvider);

    this.correctFinishFragmentPresenterProvider =
        CorrectFinishFragmentPresenter_Factory.create(
            correctFinishFragmentPresenterMembersInjector, homeworkRepositoryProvider);

    this.baseMvpFragmentMembersInjector2 =
        BaseMvpFragment_MembersInjector.create(
            MembersInjectors.noOp(), correctFinishFragmentPresenterProvider);

    this.correctFinishFragmentMembersInjector =
        MembersInjectors.delegatingTo(baseMvpFragmentMembersInjector2);

    // Shares the directive answer presenter injector
    this.directiveHandWriteDetailFragmentMembersInjector =
        MembersInjectors.delegatingTo(baseMvpFragmentMembersInjector1);

    // The report presenters repeat the members injector plus factory pattern with the repository
    // as their only dependency.
    this.dateReportPresenterMembersInjector =
        DateReportPresenter_MembersInjector.create(
            MembersInjectors.noOp(), homeworkRepositoryProvider);

    this.dateReportPresenterProvider =
        DateReportPresenter_Factory.create(
            dateReportPresenterMembersInjector, homeworkRepositoryProvider);

    this.baseMvpActivityMembersInjector3 =
        BaseMvpActivity_MembersInjector.create(MembersInjectors.noOp(), dateReportPresenterProvider);

    this.dateReportActivityMembersInjector =
        MembersInjectors.delegatingTo(baseMvpActivityMembersInjector3);

    this.todayReportPresenterMembersInjector =
        TodayReportPresenter_MembersInjector.create(
            MembersInjectors.noOp(), homeworkRepositoryProvider);

    this.todayReportPresenterProvider =
        TodayReportPresenter_Factory.create(
            todayReportPresenterMembersInjector, homeworkRepositoryProvider);

    this.baseMvpActivityMembersInjector4 =
        BaseMvpActivity_MembersInjector.create(MembersInjectors.noOp(), todayReportPresenterProvider);

    this.todayReportActivityMembersInjector =
        MembersInjectors.delegatingTo(baseMvpActivityMembersInjector4);
  }

  /**
   * The activity's presenter comes from an unscoped provider, so each inject call asks the factory
   * for a fresh presenter. Injecting the same activity twice replaces whatever the first call set.
   */
  @Override
  public void inject(CorrectActivity correctActivity) {
    correctActivityMembersInjector.injectMembers(correctActivity);
  }

  @Override
  public void inject(CorrectSwitchActivity correctSwitchActivity) {
    correctSwitchActivityMembersInjector.injectMembers(correctSwitchActivity);
  }

  @Override
  public void inject(QuestionFragment questionFragment) {
    questionFragmentMembersInjector.injectMembers(questionFragment);
  }

  /**
   * The parameter name differs in case from the type but is only a local name.
   */
  @Override
  public void inject(DirectiveAnswerFragment DirectiveAnswerFragment) {
    directiveAnswerFragmentMembersInjector.injectMembers(DirectiveAnswerFragment);
  }

  @Override
  public void inject(AnswerDetailActivity answerDetailActivity) {
    answerDetailActivityMembersInjector.injectMembers(answerDetailActivity);
  }

  @Override
  public void inject(CorrectFinishFragment correctFinishFragment) {
    correctFinishFragmentMembersInjector.injectMembers(correctFinishFragment);
  }

  /**
   * This goes through the DirectiveAnswerView base injector, so the hand-write detail fragment
   * ends up with a DirectiveAnswerPresenter.
   */
  @Override
  public void inject(DirectiveHandWriteDetailFragment DirectiveHandwriteDetailFragment) {
    directiveHandWriteDetailFragmentMembersInjector.injectMembers(DirectiveHandwriteDetailFragment);
  }

  @Override
  public void inject(DateReportActivity dateReportActivity) {
    dateReportActivityMembersInjector.injectMembers(dateReportActivity);
  }

  @Override
  public void inject(TodayReportActivity todayReportActivity) {
    todayReportActivityMembersInjector.injectMembers(todayReportActivity);
  }

  /**
   * Builder collects the single required dependency. Its field is private but is read directly by
   * the outer class while wiring.
   */
  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {}

    /**
     * A missing appComponent fails here with IllegalStateException. Each call creates a separate
     * component with its own provider instances, and all of them read the same AppComponent.
     */
    public HomeworkComponent build() {
      if (appComponent == null) {
        throw new IllegalStateException("appComponent must be set");
      }
      return new DaggerHomeworkComponent(this);
    }

    /**
     * A null argument is rejected at once with NullPointerException, so the check in build only
     * catches a setter that was never called. Calling this twice keeps the last value, and it
     * returns the builder for chaining.
     */
    public Builder appComponent(AppComponent appComponent) {
      if (appComponent == null) {
        throw new NullPointerException("appComponent");
      }
      this.appComponent = appComponent;
      return this;
    }
  }
}
