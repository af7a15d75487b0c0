/*
 * Injection contract for the search module, plus a static holder through which code reaches the
 * registered component.
 */
package com.nd.hy.ele.android.search.request.depend;

import com.nd.hy.ele.android.search.request.EleSearchServiceManager;
import com.nd.hy.ele.android.search.view.base.BaseActivity;
import com.nd.hy.ele.android.search.view.base.BaseFragment;

import org.jetbrains.annotations.NotNull;

public interface EleSearchManagerComponent {

    void inject(EleSearchServiceManager eleSearchManager);

    void inject(BaseActivity baseActivity);

    void inject(BaseFragment baseFragment);

    class Instance {
        static EleSearchManagerComponent sEleCourseManager;

        public static void init(@NotNull EleSearchManagerComponent component) {
            sEleCourseManager = component;
        }

        /**
         * Returns null until init has run, so constructing EleSearchServiceManager before then
         * throws a NullPointerException.
         */
        public static EleSearchManagerComponent get() {
            return sEleCourseManager;
        }
    }

}
