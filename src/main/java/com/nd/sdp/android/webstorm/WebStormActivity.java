/*
 * Base activity that hosts a WebStormWebView and wires it to a WebStormBridge. onCreate inflates
 * the layout, finds the view, gets and initialises the bridge, and loads the subclass's URL. It
 * then fetches user roles on a background thread and saves them through the bridge. onStop,
 * onDestroy, activity results and the JS-call helpers are all forwarded to that same bridge, and
 * the back key walks the WebView's history before leaving.
 */
package com.nd.sdp.android.webstorm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.nd.sdp.android.webstorm.constants.IntentRequestCode;
import com.nd.sdp.android.webstorm.utils.WebStormUtils;
import com.nd.sdp.android.webstorm.widget.WebStormWebView;

public abstract class WebStormActivity extends Activity {

    private final String TAG = "WebStormActivity";

    private final static int REQUESTCODE_TAKE_PHOTO = 9001;
    private final static int REQUESTCODE_SELECT_MEDIA = 9003;

    /**
     * The layout from getLayoutId must contain a view under getWebViewId, and that view must be a
     * WebStormWebView for the cast in onCreate to work.
     */
    protected WebStormWebView mWebStormWebView;
    private WebStormBridge mWebStormBridge;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());

        //初始化WebStormWebView
        mWebStormWebView = (WebStormWebView) findViewById(getWebViewId());

        //初始化WebStormBridge
        mWebStormBridge = WebStormBridge.getInstance(this, mWebStormWebView);
        // The bridge is created and initialised before the URL loads and before the roles thread
        // uses it.
        mWebStormBridge.init();

        //加载url
        mWebStormWebView.loadUrl(getWebViewLoadUrl());

        //获取用户权限列表
        new Thread(){
            @Override
            public void run() {
                // Runs off the main thread because the roles are fetched remotely; the result is
                // saved through the bridge and not returned to the activity.
                mWebStormBridge.saveRolesToSp(WebStormUtils.getUserRolesFromRemote());
            }
        }.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mWebStormBridge.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mWebStormBridge.onDestroy();
    }

    //返回键优先在WebView内部后退
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(TAG, "keyCode:"+keyCode);
        // Short-circuiting means back() runs only for a first, non-repeated back press. If it
        // navigated inside the WebView, it returns false and the key is consumed; otherwise the
        // key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && !back()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns false after going back one page and true when there is no history, which onKeyDown
     * reads as a signal to let the default back handling run.
     */
    private boolean back() {
        if (mWebStormWebView.canGoBack()) {
            mWebStormWebView.goBack();
            return false;
        }
        return true;
    }

    protected int getLayoutId() {
        return R.layout.activity_web_engine;
    }

    protected int getWebViewId() {
        return R.id.wv_engine;
    }

    /**
     * @return WebView要加载的url
     */
    protected abstract String getWebViewLoadUrl();


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are dropped, and request codes outside these five are
        // ignored. For a case to match, the request must have been started with that same code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUESTCODE_TAKE_PHOTO:
                    mWebStormBridge.completeTakePhoto(data);
                    break;
                case REQUESTCODE_SELECT_MEDIA:
                    mWebStormBridge.completeSelectMedia(data);
                    break;
                case IntentRequestCode.REQUEST_TO_NETDISK:
                    mWebStormBridge.completeChooseNetdisk(data);
                    break;
                case IntentRequestCode.REQUEST_TO_RECORD:
                    mWebStormBridge.completeRecord(data);
                    break;
                case IntentRequestCode.REQUEST_TO_RECORD_VIDEO:
                    mWebStormBridge.completeRecordVideo(data);
                    break;
            }
        }
    }



    /**
     * 加载js函数
     * @param jsFuncStr js函数
     */
    protected void loadFuncWithoutParams(String jsFuncStr) {
        mWebStormBridge.loadFuncWithoutParams(jsFuncStr);
    }

    /**
     * 加载带参数的js函数
     * @param jsFuncWithParams 如：
     *                         cmdIKnow('实验',["饥饿的","父母"]);
     */
    protected void loadFunc(String jsFuncWithParams) {
        mWebStormBridge.loadFunc(jsFuncWithParams);
    }

}
