/*
 * Base fragment that injects mClientApi right after super.onCreate. The field is therefore still
 * null in code that runs before onCreate, such as onAttach.
 */
package com.nd.hy.ele.android.search.view.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.nd.hy.ele.android.search.request.ClientApi;
import com.nd.hy.ele.android.search.request.depend.EleSearchManagerComponent;

import javax.inject.Inject;

/**
 * 搜索片段基类：注入搜索服务接口
 */
public abstract class BaseFragment extends Fragment {

    @Inject
    ClientApi mClientApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EleSearchManagerComponent.Instance.get().inject(this);
    }
}
