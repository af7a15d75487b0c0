/*
 * Maps each RetrofitError to one of the module's own exception types, chosen by error kind and,
 * for HTTP 500, by the body; the constructor also makes sure RxJava has a global error handler.
 */
package com.nd.hy.ele.android.search.request.common;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.ele.android.search.R;
import com.nd.hy.ele.android.search.request.exception.BizException;
import com.nd.hy.ele.android.search.request.exception.NetErrorException;
import com.nd.hy.ele.android.search.request.exception.SysException;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

import rx.plugins.RxJavaErrorHandler;
import rx.plugins.RxJavaPlugins;

public class RetrofitErrorHandler implements ErrorHandler {

    public RetrofitErrorHandler() {

        // A handler is registered only when none is reported, and the one added ignores every
        // error it receives.
        if (RxJavaPlugins.getInstance().getErrorHandler() == null) {
            RxJavaPlugins.getInstance().registerErrorHandler(new RxJavaErrorHandler() {
                @Override
                public void handleError(Throwable e) {

                }
            });
        }
    }

    @Override
    public Throwable handleError(RetrofitError err) {
        Throwable re = null;
        // NETWORK gets a localized tip, HTTP yields a SysException unless a 500 carries an
        // ErrorEntry, and other kinds read the body directly.
        switch (err.getKind()) {
            case NETWORK:
                String netErrorInfo = AppContextUtil.getContext().getResources().getString(R.string.ele_mysearch_net_error_tips);
                re = new NetErrorException(netErrorInfo, err);
                break;
            case HTTP:
                // Any failure here, such as a missing response or an unreadable body, is printed
                // and falls through to the generic SysException below.
                try {
                    if (err.getResponse().getStatus() == 500) {
                        ErrorEntry error = (ErrorEntry) err.getBodyAs(ErrorEntry.class);
                        if (error != null) {
                            // On a 500 with a readable ErrorEntry body, the server's message is
                            // the error.
                            re = new BizException(error.getMessage());
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Reached for non-500 statuses, for a 500 whose body parses to null, or after an
                // exception above; a 404, for example, becomes a SysException with Retrofit's own
                // message.
                re = new SysException(err.getMessage());
                break;
            default:
                // A parsed ErrorEntry gives a BizException with the server's message; a null body
                // falls back to the localized data-error text.
                ErrorEntry error = (ErrorEntry) err.getBodyAs(ErrorEntry.class);
                if (error != null)
                    re = new BizException(error.getMessage());
                else {
                    String sysErrorInfo = AppContextUtil.getContext().getResources().getString(R.string.ele_mysearch_data_error_tips);
                    re = new SysException(sysErrorInfo);
                }
                break;
        }
        return re;
    }
}
