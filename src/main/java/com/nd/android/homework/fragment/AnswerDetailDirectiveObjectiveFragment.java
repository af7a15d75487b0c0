/*
 * Shows a student's answer detail for a directive or objective question: the name and evaluation
 * text in TextViews, and the answer page in a WebStormWebView. The arguments are read once and the
 * layout is inflated once. A WebStormBridge is bound on each view creation, then the view either
 * loads a URL or restores the state saved in onPause. A page is always loaded when no state is
 * saved, because a missing card id falls back to an empty one. onStop and onDestroy pass through
 * to the bridge.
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
 * 指示语、客观题答案详情Fragment
 */
public class AnswerDetailDirectiveObjectiveFragment extends Fragment {
    private TextView mStudentNameTv;
    private TextView mEvaluateTv;
    private WebStormWebView mQuestionWv;
    private String stuName;
    private String evaluateStr;
    /**
     * Either id may be null or empty; both feed the URL built by
     * UrlUtils.getAnswerDetailUrlFromDirective.
     */
    private String subCardDetailId;
    private String subTemplateDetailId;

    private static final String STUDENT_NAME_TAG = "student_name";
    private static final String EVALUATE_TAG = "evaluate_tag";
    private static final String SUB_CARD_DETAIL_ID_TAG = "sub_card_detail_id";
    private static final String SUB_TEMPLATE_DETAIL_ID_TAG = "sub_template_detail_id";

    private WebStormBridge mWebStormBridge;
    /**
     * Null until the arguments are first read, so they are read once per fragment object.
     */
    private Bundle args;
    /**
     * Filled in onPause; a non-null value makes onCreateView restore the page instead of reloading
     * it. Kept only in this fragment object.
     */
    private Bundle webViewBundle;
    /**
     * Reused across view recreations so the views and web view are inflated only once.
     */
    private View rootView;

    private final String TAG = "ADDOFragment";

    /**
     * Stores the four values under their keys; onCreateView reads them without checking for
     * missing arguments, so this factory is the way to create the fragment.
     */
    public static AnswerDetailDirectiveObjectiveFragment newInstance(String stuName, String evaluateStr, String subCardDetailId, String subTemplateDetailId) {
        AnswerDetailDirectiveObjectiveFragment newFragment = new AnswerDetailDirectiveObjectiveFragment();
        Bundle bundle = new Bundle();
        bundle.putString(STUDENT_NAME_TAG, stuName);
        bundle.putString(EVALUATE_TAG, evaluateStr);
        bundle.putString(SUB_CARD_DETAIL_ID_TAG, subCardDetailId);
        bundle.putString(SUB_TEMPLATE_DETAIL_ID_TAG, subTemplateDetailId);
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
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.hkc_fragment_answer_detail_wv, container, false);
            initView(rootView);
        }

        // Built before the arguments are read but attached only afterwards; it just logs page
        // start and finish times.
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

        if (args == null) {
            args = getArguments();
            stuName = args.getString(STUDENT_NAME_TAG);
            evaluateStr = args.getString(EVALUATE_TAG);
            subCardDetailId = args.getString(SUB_CARD_DETAIL_ID_TAG);
            subTemplateDetailId = args.getString(SUB_TEMPLATE_DETAIL_ID_TAG);
        }

        mQuestionWv.setWebViewClient(webViewClient);

        // The bridge is rebound to the web view on every onCreateView and initialised before the
        // page loads.
        mWebStormBridge = WebStormBridge.getInstance(getActivity(), mQuestionWv);
        mWebStormBridge.init();
        if (null == webViewBundle) {
            // Null and empty card ids both reach the else branch and become "", so a page is
            // requested whenever no saved state exists.
            if(!TextUtils.isEmpty(subCardDetailId)) {
                mQuestionWv.loadUrl(UrlUtils.wrapUrlWithLanguage(getActivity(), (UrlUtils.getAnswerDetailUrlFromDirective(
                        subCardDetailId, subTemplateDetailId))));
            } else {
                // 没有subCardDetailId时只传subTemplateDetailId
                mQuestionWv.loadUrl(UrlUtils.wrapUrlWithLanguage(getActivity(), (UrlUtils.getAnswerDetailUrlFromDirective(
                        "", subTemplateDetailId))));
            }
        } else {
            //恢复Webview
            mQuestionWv.restoreState(webViewBundle);
        }

        // Both labels update only when both strings are non-empty.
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
        // Each pause replaces the saved state with a fresh bundle holding the latest page.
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
