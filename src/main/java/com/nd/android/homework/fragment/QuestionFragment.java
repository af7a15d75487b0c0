/*
 * Shows the homework's directive questions in a vertical list with the current question passed to
 * the adapter, and reports the tapped question to a registered callback. newInstance places the
 * current question id and the list in the arguments. onCreateView reads the id first, then
 * initView builds an empty adapter that holds it, and setQuestionList hands the adapter the real
 * list. Tapping the outer layout acts like the back key.
 */
package com.nd.android.homework.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nd.android.homework.R;
import com.nd.android.homework.base.BaseMvpFragment;
import com.nd.android.homework.contract.QuestionFragmentView;
import com.nd.android.homework.di.AppComponent;
import com.nd.android.homework.di.component.DaggerHomeworkComponent;
import com.nd.android.homework.di.component.HomeworkComponent;
import com.nd.android.homework.model.dto.DirectivesQuestionWrapper;
import com.nd.android.homework.presenter.QuestionFragmentPresenter;
import com.nd.android.homework.view.adapter.HomeworkQuestionAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QuestionFragment extends BaseMvpFragment<QuestionFragmentView, QuestionFragmentPresenter> implements
        QuestionFragmentView {

    private RecyclerView mQuestionRv;

    private LinearLayout mQuestionLl;

    private HomeworkQuestionAdapter mHomeworkQuestionAdapter;

    private OnQuestionChangeCallback mOnQuestionChangeCallback;

    private static final String HOMEWORK_CURRENT_QUESTION_TAG = "homework_current_question";

    private static final String HOMEWORK_QUESTION_LIST_TAG = "homework_current_question_list";

    /**
     * Read from the arguments before initView runs, because initView hands it to the adapter's
     * constructor.
     */
    String mCurrentQuestionId;

    @Override
    public void inject(AppComponent appComponent) {
        HomeworkComponent component = DaggerHomeworkComponent.builder().appComponent(appComponent).build();
        component.inject(this);
    }

    /**
     * A null currentQuestionId marks no question as current. The list is cast to
     * Serializable, so its implementation must be serializable (an ArrayList is), or the cast
     * throws ClassCastException. A null list passes the cast.
     */
    public static QuestionFragment newInstance(String currentQuestionId, List<DirectivesQuestionWrapper>
            directivesQuestionList) {

        QuestionFragment newFragment = new QuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putString(HOMEWORK_CURRENT_QUESTION_TAG, currentQuestionId);
        bundle.putSerializable(HOMEWORK_QUESTION_LIST_TAG, (Serializable) directivesQuestionList);
        newFragment.setArguments(bundle);

        return newFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        View rootView = inflater.inflate(R.layout.hkc_fragment_question, container, false);
        Log.e("QuestionFragment", (savedInstanceState == null) + "");
        // Assumes arguments exist, which newInstance always provides; getString returns null when
        // no current id was given.
        mCurrentQuestionId = args.getString(HOMEWORK_CURRENT_QUESTION_TAG);
        // Unchecked cast back to the list stored by newInstance; a null list comes back as null.
        List<DirectivesQuestionWrapper> directivesQuestionList = (List<DirectivesQuestionWrapper>)
                args.getSerializable(HOMEWORK_QUESTION_LIST_TAG);

        // initView has to come first, because it creates the adapter that setQuestionList fills.
        initView(rootView);
        setQuestionList(directivesQuestionList);

        return rootView;
    }

    private void initView(View v) {
        mQuestionRv = (RecyclerView) v.findViewById(R.id.rv_question);

        mQuestionLl = (LinearLayout) v.findViewById(R.id.ll_question_main);

        // A tap on the main layout goes through the activity's back handling, which dismisses this
        // page when the activity handles it that way.
        mQuestionLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mQuestionRv.setLayoutManager(layoutManager);

        // The adapter starts with an empty list; the real data arrives through setQuestionList.
        mHomeworkQuestionAdapter = new HomeworkQuestionAdapter(getActivity(), new ArrayList<>(), mCurrentQuestionId);
        mQuestionRv.setAdapter(mHomeworkQuestionAdapter);

        mHomeworkQuestionAdapter.setOnItemClickListener(new HomeworkQuestionAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, DirectivesQuestionWrapper directivesQuestion) {
                // The callback is optional; taps before one is registered are dropped.
                if (mOnQuestionChangeCallback != null) {
                    mOnQuestionChangeCallback.onQuestionChange(directivesQuestion);
                }
            }
        });
    }

    @Override
    public void setQuestionList(List<DirectivesQuestionWrapper> directivesQuestionList) {
        // Also part of the QuestionFragmentView contract, so a presenter may call it, but it works
        // only once initView has created the adapter.
        mHomeworkQuestionAdapter.setDataList(directivesQuestionList);
    }

    @Override
    public void getQuestionListFailed(Exception e) {

    }

    /**
     * Holds one callback at a time; a later call replaces the earlier one, and passing null stops
     * notifications.
     */
    public void setOnQuestionChangeCallback(OnQuestionChangeCallback onQuestionChangeCallback) {
        mOnQuestionChangeCallback = onQuestionChangeCallback;
    }

    /**
     * Receives the question the user tapped in the list.
     */
    public interface OnQuestionChangeCallback {
        void onQuestionChange(DirectivesQuestionWrapper directivesQuestion);
    }
}
