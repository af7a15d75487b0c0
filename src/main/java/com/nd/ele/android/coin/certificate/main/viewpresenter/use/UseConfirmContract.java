/*
 * Pairs the confirm screen with its presenter: the view shows failures and closes, while the
 * presenter starts, stops and uses the code the user typed.
 */
package com.nd.ele.android.coin.certificate.main.viewpresenter.use;

/**
 * The confirm step of using a coin certificate.
 */
public interface UseConfirmContract {

    interface View {
        void setPresenter(Presenter presenter);

        void dismissDialog();

        void showErrorIndicator(String message);
    }

    interface Presenter {
        void start();

        void unSubscribe();

        void useCoinCertificate(String coinCertificateId);
    }
}
