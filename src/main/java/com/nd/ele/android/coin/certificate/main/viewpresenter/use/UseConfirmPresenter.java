/*
 * Sends a request to use a coin certificate for the object described in the config, then reports
 * the result three ways: to an optional callback looked up from the config, to an app-wide
 * AppFactory event, and to the view. The constructor registers this presenter with the view and
 * creates the subscription container. useCoinCertificate does the remote work on the IO scheduler
 * and handles the result on the Android main thread. unSubscribe cancels any request still
 * pending, so its result no longer reaches the view.
 */
package com.nd.ele.android.coin.certificate.main.viewpresenter.use;

import com.nd.ele.android.coin.certificate.data.model.body.UseCoinCertificateBody;
import com.nd.ele.android.coin.certificate.main.config.CoinCertificateConfig;
import com.nd.ele.android.coin.certificate.main.helper.CoinCertificateCallbackHelper;
import com.nd.ele.android.coin.certificate.main.provider.UseCoinCertificateCallback;
import com.nd.ele.android.coin.certificate.main.viewpresenter.base.BasePresenterInstance;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class UseConfirmPresenter extends BasePresenterInstance implements UseConfirmContract.Presenter {

    private final UseConfirmContract.View mView;
    private CoinCertificateConfig mCoinCertificateConfig;
    /**
     * Collects every request subscription so unSubscribe can cancel them all at once; clear leaves
     * the container usable for later requests.
     */
    private CompositeSubscription      mSubscriptions;
    /**
     * May be null, so both result branches check it before calling it.
     */
    private UseCoinCertificateCallback mUseCoinCertificateCallback;

    public UseConfirmPresenter(UseConfirmContract.View view, CoinCertificateConfig coinCertificateConfig) {
        mView = view;
        this.mCoinCertificateConfig = coinCertificateConfig;

        mSubscriptions = new CompositeSubscription();
        // Registers this presenter with the view, so the view can call back into it.
        mView.setPresenter(this);
        mUseCoinCertificateCallback = CoinCertificateCallbackHelper.getUseCoinCertificateCallback(mCoinCertificateConfig);
    }

    /**
     * Does nothing; requests start only when useCoinCertificate is called.
     */
    @Override
    public void start() {

    }

    @Override
    public void unSubscribe() {
        // Unsubscribes all pending requests, so their success or error actions do not run if the
        // response arrives later.
        mSubscriptions.clear();
    }

    @Override
    public void useCoinCertificate(String coinCertificateId) {

        // The body carries the object's name, id and type from the config; the certificate id is
        // passed separately as the first argument.
        UseCoinCertificateBody useCoinCertificateBody = new UseCoinCertificateBody(mCoinCertificateConfig.getObjectName(), mCoinCertificateConfig.getObjectId(), mCoinCertificateConfig.getObjectType());

        // The request runs on the IO scheduler and both actions run on the main thread, where the
        // view may be touched.
        Subscription subscription = getRemoteDataSource().useCoinCertificateStatus(coinCertificateId, useCoinCertificateBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        // Order on success: the external callback first, then the broadcast event,
                        // then the dialog is dismissed.
                        if (mUseCoinCertificateCallback != null) {
                            mUseCoinCertificateCallback.onSuccess(mCoinCertificateConfig);
                        }
                        triggerUseSuccessEvent();
                        mView.dismissDialog();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (mUseCoinCertificateCallback != null) {
                            mUseCoinCertificateCallback.onError(throwable);
                        }
                        triggerUseErrorEvent(throwable);
                        // getMessage may be null for a throwable created without a message, and
                        // that null is passed to the view as is.
                        mView.showErrorIndicator(throwable.getMessage());
                        mView.dismissDialog();
                    }
                });
        // Added after subscribe returns, so unSubscribe can still cancel it while the request is
        // in flight.
        mSubscriptions.add(subscription);
    }


    /**
     * Broadcasts success through AppFactory with the object type under a fixed key, so listeners
     * need no reference to this presenter.
     */
    private void triggerUseSuccessEvent() {
        MapScriptable mapScriptable = new MapScriptable();
        mapScriptable.put("ele.coin.certificate.KEY_USE_COIN_CERTIFICATE_OBJECT_TYPE", mCoinCertificateConfig.getObjectType());
        AppFactory.instance().triggerEvent(AppContextUtil.getContext(), "ele.coin.certificate.EVENT_USE_COIN_CERTIFICATE_SUCCESS", mapScriptable);
    }

    /**
     * Broadcasts failure with the Throwable object itself in the payload.
     */
    private void triggerUseErrorEvent(Throwable throwable) {
        MapScriptable mapScriptable = new MapScriptable();
        mapScriptable.put("ele.coin.certificate.KEY_USE_ERROR_THROW", throwable);
        AppFactory.instance().triggerEvent(AppContextUtil.getContext(), "ele.coin.certificate.EVENT_USE_COIN_CERTIFICATE_ERROR", mapScriptable);
    }

}
