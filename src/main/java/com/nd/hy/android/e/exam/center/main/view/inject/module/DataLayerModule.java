/*
 * Supplies the exam center service, an ExamCenterManager, and a DataLayer built around it.
 */
package com.nd.hy.android.e.exam.center.main.view.inject.module;

import com.nd.hy.android.e.exam.center.data.service.DataLayer;
import com.nd.hy.android.e.exam.center.data.service.manager.ExamCenterManager;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * The assessment service and the data layer around it.
 */
@Module
public class DataLayerModule {

    @Provides
    @Singleton
    DataLayer.ExamCenterService provideExamCenterService() {
        return new ExamCenterManager();
    }

    @Provides
    @Singleton
    DataLayer provideDataLayer(DataLayer.ExamCenterService examCenterService) {
        return new DataLayer(examCenterService);
    }
}
