/*
 * Base for search screens. preCreate fills mClientApi from the shared search component, so
 * getClientApi returns null if called before preCreate. Subclasses must call super.preCreate to
 * get the field set.
 */
package com.nd.hy.ele.android.search.view.base;

import android.os.Bundle;

import com.nd.hy.android.hermes.frame.view.AbsRxHermesActivity;
import com.nd.hy.ele.android.search.request.ClientApi;
import com.nd.hy.ele.android.search.request.depend.EleSearchManagerComponent;

import javax.inject.Inject;

/**
 * 搜索页面基类：注入搜索服务接口
 */
public abstract class BaseActivity extends AbsRxHermesActivity {

    @Inject
    ClientApi mClientApi;

    @Override
    protected void preCreate(Bundle savedInstanceState) {
        EleSearchManagerComponent.Instance.get().inject(this);
    }

    protected ClientApi getClientApi() {
        return mClientApi;
    }
}
