package com.nd.hy.ele.android.search.request.depend;

import javax.inject.Singleton;

import dagger.Component;

/**
 * 搜索组件的依赖图
 */
@Singleton
@Component(modules = EleSearchDataModule.class)
public interface ProEleSearchComponent extends EleSearchManagerComponent {
}
