package com.nd.hy.android.e.exam.center.main.view.inject.component;

import com.nd.hy.android.e.exam.center.main.view.inject.module.DataLayerModule;

import javax.inject.Singleton;

import dagger.Component;

/**
 * The exam center's component, of the data layer module.
 */
@Singleton
@Component(modules = DataLayerModule.class)
public interface ProAppComponent extends AppComponent {
}
