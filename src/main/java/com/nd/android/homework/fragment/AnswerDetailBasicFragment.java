/*
 * Shows one student's answer detail for basic material: the student name and evaluation text in
 * two TextViews, and the answer page in a WebStormWebView. newInstance stores four strings as
 * arguments. onCreateView reads them once, inflates the layout once, binds a WebStormBridge to the
 * web view, then either loads the detail URL or restores the web state kept by onPause. onStop and
 * onDestroy forward to the bridge, so onCreateView must have run before them.
 */
package com.nd.android.homework.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.nd.android.homework.R;
import com.nd.android.homework.utils.UrlUtils;
import com.nd.sdp.android.webstorm.WebStormBridge;
import com.nd.sdp.android.webstorm.widget.WebStormWebView;

/**
 * 基本资料答案详情Fragment
 */
public class AnswerDetailBasicFragment extends Fragment {
    private TextView mStudentNameTv;
    private TextView mEvaluateTv;
    private WebStormWebView mQuestionWv;
    /**
     * Copies of the newInstance arguments, filled on the first onCreateView only.
     */
    private String stuName;
    private String evaluateStr;
    private String stuHomeworkDetailId;
    private String stuHomeworkId;

    private static final String STUDENT_NAME_TAG = "student_name";
    private static final String EVALUATE_TAG = "evaluate_tag";
    private static final String STU_HOMEWORK_DETAIL_ID_TAG = "stu_homework_detail_id";
    private static final String STU_HOMEWORK_ID = "stu_homework_id";

    //WebStorm桥
    private WebStormBridge mWebStormBridge;
    /**
     * Web view state saved in onPause; while non-null, onCreateView restores from it instead of
     * loading the URL again. It lives in this fragment object, not in savedInstanceState, so a
     * recreated fragment starts with null and reloads.
     */
    private Bundle webViewBundle;
    /**
     * Inflated once and returned again from later onCreateView calls, so the same views and web
     * view are reused.
     */
    private View rootView;
    /**
     * Stays null until the arguments have been read, which limits that read to once per fragment
     * object.
     */
    private Bundle args;

    private final String TAG = "ADBasicFragment";
    public static AnswerDetailBasicFragment newInstance(String stuName, String evaluateStr, String stuHomeworkDetailId, String stuHomeworkId) {
        AnswerDetailBasicFragment newFragment = new AnswerDetailBasicFragment();
        Bundle bundle = new Bundle();
        bundle.putString(STUDENT_NAME_TAG, stuName);
        bundle.putString(EVALUATE_TAG, evaluateStr);
        bundle.putString(STU_HOMEWORK_DETAIL_ID_TAG, stuHomeworkDetailId);
        bundle.putString(STU_HOMEWORK_ID, stuHomeworkId);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.d(TAG, "----onAttach");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "-----onCreate");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "-----onCreateView");
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.hkc_fragment_answer_detail_wv, container, false);
            initView(rootView);
        }
        // getArguments() is filled only by newInstance, so the fragment has to be created through
        // it for these reads to work.
        if (args == null) {
            args = getArguments();
            stuName = args.getString(STUDENT_NAME_TAG);
            evaluateStr = args.getString(EVALUATE_TAG);
            stuHomeworkDetailId = args.getString(STU_HOMEWORK_DETAIL_ID_TAG);
            stuHomeworkId = args.getString(STU_HOMEWORK_ID);
        }
        // The client only logs the start and finish times of each page load and changes no URL
        // handling.
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.d(TAG, "Web-onPageStarted:" + System.currentTimeMillis());
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.d(TAG, "Web-onPageFinished:" + System.currentTimeMillis());
            }
        };
        mQuestionWv.setWebViewClient(webViewClient);

        // The bridge is fetched and initialised on every view creation, after the client is set
        // and before any URL loads.
        mWebStormBridge = WebStormBridge.getInstance(getActivity(), mQuestionWv);
        mWebStormBridge.init();

        if (null == webViewBundle) {
            // With an empty or null detail id nothing is loaded and the web view stays blank; the
            // homework id is passed into the URL as given.
            if(!TextUtils.isEmpty(stuHomeworkDetailId)) {
                mQuestionWv.loadUrl(UrlUtils.wrapUrlWithLanguage(getActivity(),(UrlUtils
                        .getAnswerDetailUrlFromBasic(stuHomeworkDetailId, stuHomeworkId))));
            }
        } else {
            //恢复Webview
            mQuestionWv.restoreState(webViewBundle);
        }

        // Both texts are set only when both are non-empty; otherwise the two TextViews keep their
        // layout text.
        if(!TextUtils.isEmpty(stuName) && !TextUtils.isEmpty(evaluateStr)) {
            mStudentNameTv.setText(stuName);
            mEvaluateTv.setText(evaluateStr);
        }
        return rootView;
    }

    private void initView(View v) {
        mQuestionWv = (WebStormWebView) v.findViewById(R.id.wv_answer_detail);
        mStudentNameTv = (TextView) v.findViewById(R.id.tv_answer_detail_student_name);
        mEvaluateTv = (TextView) v.findViewById(R.id.tv_answer_detail_evaluate);
    }

    @Override
    public void onPause() {
        super.onPause();
        // A new bundle each pause replaces the old one, so a later restore uses the most recent
        // page state.
        webViewBundle = new Bundle();
        mQuestionWv.saveState(webViewBundle);
    }

    @Override
    public void onStop() {
        super.onStop();
        mWebStormBridge.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mWebStormBridge.onDestroy();
    }
}
