package com.nd.smartcan.appfactory.demo;

import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.appfactory.component.ComponentEntry;

import java.util.List;

/**
 * The application under Robolectric: ContainerApplication with the init call replaced by the test
 * start, which begins behind the native check.
 */
public class TestApplication extends ContainerApplication {

    @Override
    public void onCreate() {
        TestStart.reset();
        super.onCreate();
    }

    @Override
    protected void initAppFactory(AppFactoryConfig config, List<ComponentEntry> entries) {
        TestStart.start(config, entries);
    }
}
