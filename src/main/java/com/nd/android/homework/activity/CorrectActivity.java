/*
 * Shows student answers for one homework in a ViewPager for grading. onCreate reads the homework
 * and student homework ids from the intent, wires the top and bottom bars, and asks the presenter
 * to load questions and answers. showCorrectList takes those results, builds
 * DirectiveAnswerFragmentAdapter, and keeps mCurrentQuestionId, the title and the prev/next hint
 * ids in step with the selected page. A question picker and a finish overlay are each added over
 * the whole content view on the back stack. Answer fragments report grading through
 * onCorrectSucceed, which records the result, counts it against its question and opens the finish
 * overlay once the whole homework is graded.
 */
package com.nd.android.homework.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.homework.R;
import com.nd.android.homework.base.BaseMvpActivity;
import com.nd.android.homework.contract.CorrectView;
import com.nd.android.homework.di.AppComponent;
import com.nd.android.homework.di.component.DaggerHomeworkComponent;
import com.nd.android.homework.di.component.HomeworkComponent;
import com.nd.android.homework.fragment.CorrectFinishFragment;
import com.nd.android.homework.fragment.DirectiveAnswerFragment;
import com.nd.android.homework.fragment.QuestionFragment;
import com.nd.android.homework.model.dto.DirectivesQuestionWrapper;
import com.nd.android.homework.model.dto.StudentAnswer;
import com.nd.android.homework.model.dto.WebContainerEvent;
import com.nd.android.homework.presenter.CorrectPresenter;
import com.nd.android.homework.utils.IntentUtils;
import com.nd.android.homework.view.adapter.DirectiveAnswerFragmentAdapter;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

/**
 * 批阅作业
 */
public class CorrectActivity extends BaseMvpActivity<CorrectView, CorrectPresenter> implements CorrectView, View.OnClickListener, DirectiveAnswerFragment.OnCorrectSucceedListener {

    private static final String TAG = "CorrectActivity";
    /**
     * Intent extra keys read in onCreate; neither value is checked for null.
     */
    public static final String EXTRA_HOMEWORK_ID = "extra_homework_id";
    public static final String EXTRA_STU_HOMEWORK_ID = "extra_stu_homework_id";

    //fragment的key
    private static final String KEY_SUB_CARD_DETAIL_ID = "KEY_SUB_CARD_DETAIL_ID";

    private TextView mTitleTextView;
    private ImageButton mBackImageButton;
    private ImageButton mReviseRecordButton;
    private ViewPager mAnswerViewPager;
    private TextView mQuestionAnswerTextView;
    private TextView mPostilTextView;
    private TextView mPrevPageHintTextView;
    private TextView mNextPageHintTextView;

    private DirectiveAnswerFragmentAdapter mAnswerAdapter;

    /**
     * Empty until showCorrectList gets questions; it is then passed to the question page and to
     * the picker.
     */
    private String mCurrentQuestionId = "";
    // homeworkId
    private String mHomeworkId;
    private String mStuHomeworkId;
    // fragment-key-是否批阅过
    private HashMap<String, Integer> mCorrectedCache = new HashMap<>();

    private QuestionFragment mQuestionDialogFragment;
    private CorrectFinishFragment mCorrectFinishFragment;
    private List<DirectivesQuestionWrapper> mQuestionList;
    /**
     * String resource ids for the swipe hints; showCorrectList's touch listener treats any value
     * of zero or less as no hint.
     */
    private int mPrevPageHintId;
    private int mNextPageHintId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hkc_activity_correct);
        mHomeworkId = getIntent().getStringExtra(EXTRA_HOMEWORK_ID);
        mStuHomeworkId = getIntent().getStringExtra(EXTRA_STU_HOMEWORK_ID);
        // topbar:
        mTitleTextView = (TextView) this.findViewById(R.id.tv_title);
        mTitleTextView.setOnClickListener(this);

        mBackImageButton = (ImageButton) this.findViewById(R.id.ibtn_back);
        mBackImageButton.setOnClickListener(this);

        mReviseRecordButton = (ImageButton) this.findViewById(R.id.ibtn_revise_record);
        mReviseRecordButton.setVisibility(View.INVISIBLE);

        // body:
        mAnswerViewPager = (ViewPager) this.findViewById(R.id.vp_homework_answer);

        // bottombar:
        mQuestionAnswerTextView = (TextView) this.findViewById(R.id.tv_question_answer);
        mQuestionAnswerTextView.setOnClickListener(this);

        mPostilTextView = (TextView) this.findViewById(R.id.tv_postil);
        mPostilTextView.setOnClickListener(this);

        // hint
        mPrevPageHintTextView = (TextView) this.findViewById(R.id.tv_prev);
        mPrevPageHintTextView.setOnClickListener(this);
        mNextPageHintTextView = (TextView) this.findViewById(R.id.tv_next);
        mNextPageHintTextView.setOnClickListener(this);

        // Loading is started only after all views are found, since the result writes to the title,
        // pager and hint views.
        getPresenter().loadQuestionAnswer(mHomeworkId);
    }

    @Override
    public void inject(AppComponent appComponent) {
        HomeworkComponent component = DaggerHomeworkComponent.builder()
                .appComponent(appComponent)
                .build();
        component.inject(this);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Opens the question-and-answer page for the question of the page shown now, or with an
        // empty id before any questions arrive.
        if (R.id.tv_question_answer == id) {
            // 跳转至题目详情页
            IntentUtils.startQuestionAndAnswerPage(this, mCurrentQuestionId);
        } else if (R.id.tv_title == id) {
            // 选择小题
            showQuestionNavigation();
        } else if (R.id.ibtn_back == id) {
            onBackPressed();
        } else if (R.id.tv_postil == id) {
            // The postil button only shows a message.
            Toast.makeText(this, R.string.str_hkc_dialog_homework_message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Jumps to the first answer page of the chosen question; does nothing before an adapter exists
     * or for a null question.
     */
    public void locateQuestionNavigation(DirectivesQuestionWrapper question) {
        if (null != mAnswerAdapter && null != question) {
            int index = mAnswerAdapter.getFirstAnswerIndexByQuestionId(question.subTemplateDetailId);
            // 切换fragment
            mAnswerViewPager.setCurrentItem(index);
        }
    }

    /**
     * Does nothing until a non-empty question list has arrived, so the title tap is inert before
     * loading.
     */
    public void showQuestionNavigation() {
        if (null != mQuestionList && mQuestionList.size() > 0) {
            mQuestionDialogFragment = QuestionFragment.newInstance(mCurrentQuestionId, mQuestionList);
            QuestionFragment.OnQuestionChangeCallback changeCallback = new QuestionFragment.OnQuestionChangeCallback() {
                @Override
                public void onQuestionChange(DirectivesQuestionWrapper directivesQuestion) {
                    // Closes the picker through the back stack before jumping, so the chosen page
                    // is not left covered.
                    if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                        onBackPressed();
                    }
                    locateQuestionNavigation(directivesQuestion);
                }
            };
            mQuestionDialogFragment.setOnQuestionChangeCallback(changeCallback);
            // Popping first removes any overlay added earlier by this activity (picker or finish
            // screen), so at most one of them is stacked.
            getSupportFragmentManager().popBackStack();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // Added to android.R.id.content so the picker covers the whole activity, not just the
            // pager.
            fragmentTransaction.add(android.R.id.content, mQuestionDialogFragment);
            fragmentTransaction.addToBackStack("add");
            fragmentTransaction.commit();
        }
    }

    /**
     * 展示批改的题目列表
     *
     * @param questions      题目列表
     * @param studentAnswers 学生答案列表
     */
    @Override
    public void showCorrectList(List<DirectivesQuestionWrapper> questions, List<StudentAnswer> studentAnswers) {
        // Questions are only replaced when the new list is non-empty; the down arrow on the title
        // marks it as opening the picker.
        if (null != questions && questions.size() > 0) {
            mQuestionList = questions;
            // 默认显示第一题的内容
            mCurrentQuestionId = questions.get(0).subTemplateDetailId;
            mTitleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hkc_ic_arrow_down, 0);
        }

        if (null != studentAnswers) {
            mCorrectedCache.clear();
            mAnswerAdapter = new DirectiveAnswerFragmentAdapter(this, getSupportFragmentManager(), studentAnswers);
            mAnswerViewPager.setAdapter(mAnswerAdapter);
            // getStudentAnswer may return null, so the title is only set when an answer exists.
            StudentAnswer sa = mAnswerAdapter.getStudentAnswer(0);
            if(null != sa){
                mTitleTextView.setText(sa.userName + "-" + sa.questionTitle);
            }

            // Hints for page 0 are set here because onPageSelected fires only on a page change,
            // not for the first page shown.
            int defaultIndex = 0;
            mPrevPageHintId = mAnswerAdapter.getPrevHint(defaultIndex);
            mNextPageHintId = mAnswerAdapter.getNextHint(defaultIndex);
            mAnswerViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    if (mAnswerAdapter != null) {
                        // Switching pages updates the current question, both hint ids and the
                        // title together, so the picker and question page follow the swipe.
                        mCurrentQuestionId = mAnswerAdapter.getQuestionId(position);
                        mPrevPageHintId = mAnswerAdapter.getPrevHint(position);
                        mNextPageHintId = mAnswerAdapter.getNextHint(position);
                        StudentAnswer sa = mAnswerAdapter.getStudentAnswer(position);
                        if (null != sa) {
                            mTitleTextView.setText(sa.userName + "-" + sa.questionTitle);
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
        // Hints show while a finger is down and hide on release; returning false leaves the event
        // to the ViewPager so swiping still works.
        mAnswerViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (mPrevPageHintId > 0) {
                            mPrevPageHintTextView.setVisibility(View.VISIBLE);
                            mPrevPageHintTextView.setText(mPrevPageHintId);
                        } else {
                            mPrevPageHintTextView.setVisibility(View.GONE);
                        }
                        if (mNextPageHintId > 0) {
                            mNextPageHintTextView.setVisibility(View.VISIBLE);
                            mNextPageHintTextView.setText(mNextPageHintId);
                        } else {
                            mNextPageHintTextView.setVisibility(View.GONE);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        mPrevPageHintTextView.setVisibility(View.GONE);
                        mNextPageHintTextView.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }


    /**
     * Shows the finish overlay for this homework over the whole content view; a tap on its blank
     * area calls onBackPressed, which pops this back-stack entry.
     */
    public void finishCorrect() {
        mCorrectFinishFragment = CorrectFinishFragment.newInstance(mHomeworkId);
        mCorrectFinishFragment.setOnBlankContentClickListener(new CorrectFinishFragment.OnBlankContentClickListener() {
            @Override
            public void onBlankContentClick() {
                onBackPressed();
            }
        });
        // Same pop-then-add sequence as the picker, so the finish overlay replaces an open picker
        // instead of stacking on it.
        getSupportFragmentManager().popBackStack();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(android.R.id.content, mCorrectFinishFragment);
        fragmentTransaction.addToBackStack("add");
        fragmentTransaction.commit();
    }

    /**
     * 作业批阅结果
     *
     * @param sa             sa对象
     * @param resultStatus   批阅结果状态
     * @param isSucceed      是否成功
     * @param isAllCorrected 是否整份作业已批阅完成
     */
    @Override
    public void onCorrectSucceed(StudentAnswer sa, int resultStatus, boolean isSucceed, boolean isAllCorrected) {
        // Only a successful grading updates the adapter and counts; the whole-homework check below
        // runs whatever isSucceed is.
        if (isSucceed) {
            // 批阅一题成功，将这道题目批阅结果绑定到adapter中
            if (null != sa && mAnswerAdapter != null) {
                Log.d(TAG, "--批阅成功，" + "homeworkId = " +mHomeworkId+ "，subCardDetailId = " + sa.subCardDetailId);

                // The adapter finds the answer by subCardDetailId and stores the result status for
                // it.
                mAnswerAdapter.setResultStatus(sa.subCardDetailId, resultStatus);
                mCorrectedCache.put(KEY_SUB_CARD_DETAIL_ID, 2);

                // 批阅的题目数+1
                for (int i = 0; mQuestionList != null && i < mQuestionList.size(); i++) {
                    DirectivesQuestionWrapper dqw = mQuestionList.get(i);
                    if (sa.questionId.equals(dqw.subTemplateDetailId)) {
                        dqw.correctedNum++;
                        break;
                    }
                }
            }
        }
        // When the whole homework is graded the finish overlay opens, even if this last call did
        // not succeed.
        if (isAllCorrected) {
            // 整份作业已经批阅完成
            Log.d(TAG, "--整份作业已经批阅完成,."+"homeworkId = " +mHomeworkId);
            finishCorrect();
        }
    }

    /**
     * Posts the event before closing, so subscribers hear that the correct page is ending.
     */
    @Override
    public void finish() {
        //返回通知
        postEvent();

        super.finish();
    }

    private void postEvent() {
        Log.i(TAG, "postEvent:event=FROM_CORRECT_PAGE");
        // The string names the page that posts the event.
        EventBus.getDefault().post(new WebContainerEvent("correct_page"));
    }
}
