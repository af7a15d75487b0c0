/*
 * Holds one shared component that fills the field injections of answering presenters. Its members
 * injector uses a provider that asks the exam data layer helper for its problem service each time
 * a presenter is injected.
 */
package com.nd.ele.android.measure.problem.inject.component;

import com.nd.ele.android.measure.problem.base.BasePbmPresenterInstance;
import com.nd.ele.android.measure.problem.base.BasePbmPresenterInstance_MembersInjector;
import com.nd.ele.android.measure.problem.inject.ExamDataLayerHelper;
import com.nd.hy.android.ele.exam.data.service.DataLayer;

import javax.inject.Provider;

/**
 * Gives the answering presenters the exam data layer's problem service.
 */
public interface AppComponent {

    void inject(BasePbmPresenterInstance presenter);

    final class Instance {

        /**
         * Built once when Instance is first loaded; get always returns this same object.
         */
        private static final AppComponent COMPONENT = new AppComponent() {
            private final dagger.MembersInjector<BasePbmPresenterInstance> mInjector =
                    BasePbmPresenterInstance_MembersInjector.create(new Provider<DataLayer.ProblemService>() {
                        @Override
                        public DataLayer.ProblemService get() {
                            return ExamDataLayerHelper.INSTANCE.getProblemService();
                        }
                    });

            @Override
            public void inject(BasePbmPresenterInstance presenter) {
                // Sets the presenter's injected problem service; a presenter that is never passed
                // here keeps it unset.
                mInjector.injectMembers(presenter);
            }
        };

        private Instance() {
        }

        public static AppComponent get() {
            return COMPONENT;
        }
    }
}
