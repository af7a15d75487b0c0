package com.nd.hy.android.e.exam.center.main.view.inject.component;

import com.nd.hy.android.e.exam.center.main.view.base.BaseActivity;
import com.nd.hy.android.e.exam.center.main.view.base.BaseDialogFragment;
import com.nd.hy.android.e.exam.center.main.view.base.BaseFragment;
import com.nd.hy.android.e.exam.center.main.vp.base.BasePresenterInstance;

/**
 * Gives the exam center's pages the data layer and its presenters the assessment service.
 */
public interface AppComponent {

    void inject(BaseFragment fragment);

    void inject(BaseDialogFragment dialogFragment);

    void inject(BaseActivity activity);

    void inject(BasePresenterInstance basePresenterInstance);

    /** The component the exam center was set up with. */
    final class Instance {

        private static AppComponent sComponent;

        private Instance() {
        }

        public static void init(AppComponent component) {
            sComponent = component;
        }

        public static AppComponent get() {
            return sComponent;
        }
    }
}
