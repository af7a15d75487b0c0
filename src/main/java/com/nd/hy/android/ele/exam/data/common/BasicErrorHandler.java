/*
 * Turns Retrofit failures into this module's exception types. A network failure becomes
 * NetworkException, and an HTTP error with a readable ErrorEntry body becomes
 * InternalServerException. Any other HTTP error becomes EleExamBizException, and every other kind
 * becomes SysException. Messages come from string resources through AppContextUtil, so the app
 * context has to be initialized before any error is handled.
 */
package com.nd.hy.android.ele.exam.data.common;

import com.nd.hy.android.ele.exam.data.R;
import com.nd.hy.android.ele.exam.data.exception.EleExamBizException;
import com.nd.hy.android.ele.exam.data.exception.InternalServerException;
import com.nd.hy.android.ele.exam.data.exception.NetworkException;
import com.nd.hy.android.ele.exam.data.exception.SysException;
import com.nd.hy.android.ele.exam.data.service.api.ErrorEntry;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.plugins.RxJavaErrorHandler;
import rx.plugins.RxJavaPlugins;

/**
 * 基础模块错误处理器。将HTTP错误进行分类处理
 */
public class BasicErrorHandler implements ErrorHandler {

    public BasicErrorHandler() {
        // RxJavaPlugins accepts only one registerErrorHandler call per process and throws if a
        // handler is already registered. The check therefore adds the stack-trace printer only
        // when getErrorHandler() reports none.
        if (RxJavaPlugins.getInstance().getErrorHandler() == null) {
            RxJavaPlugins.getInstance().registerErrorHandler(new RxJavaErrorHandler() {
                @Override
                public void handleError(Throwable e) {
                    e.printStackTrace();
                }
            });
        }
    }

    /**
     * 错误分发。
     * 其中:
     * <table border="1">
     * <tr><td>{@link EleExamBizException}</td><td>业务异常</td></tr>
     * <tr><td>{@link InternalServerException}</td><td>服务器内部异常(WAF)</td></tr>
     * <tr><td>{@link NetworkException}</td><td>网络异常</td></tr>
     * <tr><td>{@link SysException}</td><td>系统异常</td></tr>
     * </table>
     *
     * @param err 从Retrofit 抛出的异常
     */
    @Override
    public Throwable handleError(RetrofitError err) {
        Throwable throwable;
        switch (err.getKind()) {
            case NETWORK:
                throwable = new NetworkException(AppContextUtil.getString(R.string.hyee_network_error));
                break;
            case HTTP:
                // A missing response skips the body parsing and falls through to the
                // EleExamBizException below.
                Response r = err.getResponse();
                if (r != null) {
                    ErrorEntry entry = null;
                    // A body that cannot be parsed as ErrorEntry is only printed. entry then stays
                    // null, and the result becomes EleExamBizException.
                    try {
                        entry = (ErrorEntry) err.getBodyAs(ErrorEntry.class);
                    } catch (RuntimeException ex) {
                        ex.printStackTrace();
                    }

                    // Any parsed entry, whatever its code, becomes InternalServerException. Only
                    // the WAF internal server error code has its message checked for length.
                    if (entry != null) {
                        if ("WAF/INTERNAL_SERVER_ERROR".equals(entry.getCode())) {
                            String errorMsg = entry.getMessage();
                            // 过长的WAF内部错误信息替换为通用提示
                            if (errorMsg != null && errorMsg.length() > 30) {
                                // For example, a 31-character server message is replaced by the
                                // generic text, while a 30-character one is kept.
                                entry.setMessage(AppContextUtil.getString(R.string.hyee_get_data_error));
                            }
                        }
                        throwable = new InternalServerException(entry);
                        // Leaves the switch, so the fallback assignment below runs only when there
                        // is no response or no parsed entry.
                        break;
                    }
                }
                // Uses Retrofit's own error message because no server error body was available.
                throwable = new EleExamBizException(err.getMessage());
                break;
            default:
                // Covers the remaining Retrofit kinds, conversion and unexpected errors, with a
                // generic data error message.
                throwable = new SysException(AppContextUtil.getString(R.string.hyee_data_error));
                break;
        }
        return throwable;
    }

}
