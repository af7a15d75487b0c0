package com.nd.hy.android.e.exam.center.main.vp.base;

/**
 * Presenter的基类接口
 */
public interface BasePresenter {

    /**
     * 在创建出Presenter实例就主动调用start方法
     */
    void start();

    /**
     * 在需要改变Presenter实例时销毁一些资源
     */
    void unSubscribe();

}
