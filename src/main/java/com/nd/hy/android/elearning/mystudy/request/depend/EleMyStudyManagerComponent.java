/*
 * Declares one inject entry point each for the service manager and the three base view types. The
 * nested Instance holder shares the built component across the app. Instance.init must run before
 * any EleMyStudyServiceManager is constructed, because its constructor fetches the component
 * through get.
 */
package com.nd.hy.android.elearning.mystudy.request.depend;

import com.nd.hy.android.elearning.mystudy.request.EleMyStudyServiceManager;
import com.nd.hy.android.elearning.mystudy.view.base.BaseActivity;
import com.nd.hy.android.elearning.mystudy.view.base.BaseDialogFragment;
import com.nd.hy.android.elearning.mystudy.view.base.BaseFragment;

import org.jetbrains.annotations.NotNull;

public interface EleMyStudyManagerComponent {

    /**
     * 初始化EleMyStudyServiceManager所需的所有注入
     *
     * @param courseServiceManager
     */
    void inject(EleMyStudyServiceManager courseServiceManager);

    /**
     * 初始化BaseActivity所需的所有注入
     *
     * @param baseActivity
     */
    void inject(BaseActivity baseActivity);

    /**
     * 初始化BaseFragment所需的所有注入
     *
     * @param baseFragment
     */
    void inject(BaseFragment baseFragment);

    /**
     * 初始化BaseDialogFragment所需的所有注入
     *
     * @param baseDialogFragment
     */
    void inject(BaseDialogFragment baseDialogFragment);

    class Instance {
        /**
         * Plain static field with no synchronization: init replaces any earlier component, and get
         * returns null until init has been called.
         */
        static EleMyStudyManagerComponent sEleCourseManager;

        /**
         * 初始化参数
         *
         * @param component
         */
        public static void init(@NotNull EleMyStudyManagerComponent component) {
            sEleCourseManager = component;
        }

        public static EleMyStudyManagerComponent get() {
            return sEleCourseManager;
        }

    }
}
