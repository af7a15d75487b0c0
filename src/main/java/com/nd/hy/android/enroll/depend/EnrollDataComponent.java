package com.nd.hy.android.enroll.depend;

import javax.inject.Singleton;

import dagger.Component;

/**
 * 报名的依赖图
 */
@Singleton
@Component(modules = EnrollDataModule.class)
public interface EnrollDataComponent extends EnrollDataManagerComponent {
}
