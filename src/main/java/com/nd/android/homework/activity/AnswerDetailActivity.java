/*
 * Shows one student's homework answers in a ViewPager, built from an AnswerDetailRequest passed in
 * the launching intent. onCreate reads the request, initView wires and greys out the bottom bar,
 * and initData asks the presenter for the revise numbers before handing the request and three
 * derived lists to AnswerDetailPagerAdapter. transform2StudentAnswer passes non-handwrite
 * directives through as they are. It flattens each handwrite directive into one StudentAnswer per
 * uploaded item, ordered images, videos, audio, then the rest, and turns handwrite directives with
 * no items into StudentAnswerNull placeholders. publishRevise sets canRevise, which gates the
 * right bottom button, and finish posts a WebContainerEvent on EventBus.
 */
package com.nd.android.homework.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.homework.R;
import com.nd.android.homework.base.BaseMvpActivity;
import com.nd.android.homework.contract.QuestionDetailView;
import com.nd.android.homework.di.AppComponent;
import com.nd.android.homework.di.component.DaggerHomeworkComponent;
import com.nd.android.homework.di.component.HomeworkComponent;
import com.nd.android.homework.model.dto.DirectivesAnswerWrapper;
import com.nd.android.homework.model.dto.StudentAnswer;
import com.nd.android.homework.model.dto.StudentAnswerNull;
import com.nd.android.homework.model.dto.StudentDirectiveAnswer;
import com.nd.android.homework.model.dto.WebContainerEvent;
import com.nd.android.homework.model.remote.request.AnswerDetailRequest;
import com.nd.android.homework.presenter.QuestionDetailPresenter;
import com.nd.android.homework.utils.CorrectUtils;
import com.nd.android.homework.utils.IntentUtils;
import com.nd.android.homework.view.adapter.AnswerDetailPagerAdapter;
import com.nd.sdp.android.webstorm.utils.ObjectMapperUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AnswerDetailActivity extends BaseMvpActivity<QuestionDetailView, QuestionDetailPresenter> implements QuestionDetailView, View.OnClickListener {
    private final String TAG = "AnswerDetailActivity";
    /**
     * Intent extra key for the serialized AnswerDetailRequest; onCreate casts it with no null
     * check and initView reads its status at once, so a launch without this extra fails there.
     */
    public static final String ANSWER_DETAIL_REQUEST_TAG = "answer_detail_request";

    /**
     * Set in onCreate; the three lists below are created anew by every transform2StudentAnswer
     * call and then shared with the pager adapter.
     */
    AnswerDetailRequest mAnswerDetailRequest;
    List<DirectivesAnswerWrapper> mDirectivesObjectiveAnswerWrapperList;
    List<StudentAnswer> mStudentAnswerList;
    List<StudentAnswerNull> mStudentAnswerNullList;

    private AnswerDetailPagerAdapter mAnswerDetailPagerAdapter;
    private CorrectUtils mCorrectUtils;
    /**
     * questionTypeCode value that routes a directive into the flattening branch; calling equals on
     * the constant makes a null code count as non-handwrite.
     */
    private final String HAND_WRITE_TAG = "handwrite";

    private ImageButton mBackBtn;//返回键
    private TextView mTitleTv;
    private ViewPager mAnswerDetailVp;//指令式作业答案
    private final int PAGE_CACHE_NUM = 20;

    //左下角(写评语)
    private TableRow mWriteCommentTr;
    private ImageView mWriteCommentIv;
    private TextView mWriteCommentTv;
    //右下角(发布修改)
    private TableRow mPublishCorrectTr;
    private ImageView mPublishCorrectIv;
    private TextView mPublishCorrectTv;

    //顶部修改记录
    private ImageButton mRightIbt;

    private TextView mPrevPageHintTextView;
    private TextView mNextPageHintTextView;

    public AnswerDetailActivity() {

    }

    /**
     * Builds a HomeworkComponent on top of the app-wide component and lets it inject this
     * activity's dependencies.
     */
    @Override
    public void inject(AppComponent appComponent) {
        HomeworkComponent component = DaggerHomeworkComponent.builder()
                .appComponent(appComponent)
                .build();
        component.inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hkc_activity_answer_detail);
        // The request must be read before initView, which reads its status, and before initData,
        // which reads nearly every other field.
        mAnswerDetailRequest = (AnswerDetailRequest) getIntent().getSerializableExtra(ANSWER_DETAIL_REQUEST_TAG);
        // initView must come first, because initData uses mAnswerDetailVp, which initView looks
        // up.
        initView();
        initData();
    }

    private void initView() {
        //左下角
        mWriteCommentTr = (TableRow) findViewById(R.id.tr_bottom_bar_left);
        mWriteCommentIv = (ImageView) findViewById(R.id.iv_bottom_bar_left_ic);
        mWriteCommentTv = (TextView) findViewById(R.id.tv_bottom_bar_left_text);
        //右下角
        mPublishCorrectTr = (TableRow) findViewById(R.id.tr_bottom_bar_right);
        mPublishCorrectIv = (ImageView) findViewById(R.id.iv_bottom_bar_right_ic);
        mPublishCorrectTv = (TextView) findViewById(R.id.tv_bottom_bar_right_text);
        mRightIbt = (ImageButton) findViewById(R.id.ibtn_revise_record);
        // The revise-record button keeps its space in the top bar but is hidden on this page.
        mRightIbt.setVisibility(View.INVISIBLE);

        mBackBtn = (ImageButton) findViewById(R.id.ibtn_back);
        mTitleTv = (TextView) findViewById(R.id.tv_title);

        mTitleTv.setText(getResources().getString(R.string.hkc_answer_detail));
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        //答案画板
        mAnswerDetailVp = (ViewPager) findViewById(R.id.vp_answer_detail_vp);
        mWriteCommentTr.setOnClickListener(this);
        mWriteCommentIv.setOnClickListener(this);
        mWriteCommentTv.setOnClickListener(this);
        // The publish button always starts in its disabled look; only publishRevise changes it,
        // and only publishRevise attaches the right-side click listeners, so taps on it do nothing
        // before then.
        mPublishCorrectIv.setImageResource(R.drawable.hkc_ic_publish_correct_unable);
        mPublishCorrectTv.setTextColor(getResources().getColor(R.color.hkc_publish_correct_unable));
        // Status 2 is the only state in which a comment may be written, the same test onClick
        // uses. Other statuses only get the greyed look; the listeners stay attached so a tap
        // shows a toast instead.
        if (mAnswerDetailRequest.status != 2) {
            mWriteCommentIv.setImageResource(R.drawable.hkc_ic_write_comment_unable);
            mWriteCommentTv.setTextColor(getResources().getColor(R.color.hkc_publish_correct_unable));
        }
    }

    private void initData() {
        // publishRevise(int) is the method of this view that turns a positive revise count into an
        // enabled publish button.
        mPresenter.getReviseNumList(mAnswerDetailRequest.homeworkId);
        Log.d(TAG, "num:" + mAnswerDetailRequest.num + "   type:" + mAnswerDetailRequest.type);
        // ViewPager treats a limit below 1 as 1, so neighbouring pages are still kept alive.
        mAnswerDetailVp.setOffscreenPageLimit(0);
        // Must run before the adapter is built, since it fills the three lists the adapter
        // receives.
        transform2StudentAnswer(mAnswerDetailRequest);
        Log.d(TAG, "num:" + mAnswerDetailRequest.num + "   type:" + mAnswerDetailRequest.type);
        mAnswerDetailPagerAdapter = new AnswerDetailPagerAdapter(getSupportFragmentManager(), this, mAnswerDetailRequest, mAnswerDetailRequest.items, mDirectivesObjectiveAnswerWrapperList, mStudentAnswerList, mStudentAnswerNullList);
        mAnswerDetailVp.setAdapter(mAnswerDetailPagerAdapter);
    }


    /**
     * 将指令式作业答案结构转为学生答案结构
     *
     * @param answerDetailRequest
     */
    private void transform2StudentAnswer(AnswerDetailRequest answerDetailRequest) {
        // All three output lists are replaced rather than cleared, so an adapter built from an
        // earlier call keeps its own lists.
        mDirectivesObjectiveAnswerWrapperList = new ArrayList<DirectivesAnswerWrapper>();
        mStudentAnswerList = new ArrayList<StudentAnswer>();
        mStudentAnswerNullList = new ArrayList<StudentAnswerNull>();
        mCorrectUtils = new CorrectUtils(new ObjectMapperUtils());

        // Scratch buckets shared across directives; they are cleared before each handwrite
        // directive with answers and copied into mStudentAnswerList at the end.
        List<StudentAnswer> tempAnswers = new ArrayList<StudentAnswer>();
        List<StudentAnswer> imageAnswers = new ArrayList<StudentAnswer>();
        List<StudentAnswer> videoAnswers = new ArrayList<StudentAnswer>();
        List<StudentAnswer> audioAnswers = new ArrayList<StudentAnswer>();
        List<StudentAnswer> attachAnswers = new ArrayList<StudentAnswer>();


        for (int i = 0; i < answerDetailRequest.directives.size(); i++) {
            DirectivesAnswerWrapper student = answerDetailRequest.directives.get(i);
            // A directive whose code is not the handwrite tag is passed through untouched as an
            // objective answer.
            if (!HAND_WRITE_TAG.equals(student.questionTypeCode)) {
                mDirectivesObjectiveAnswerWrapperList.add(student);
            } else {
                if (student != null) {
                    // Called before userAnswer is read below.
                    mCorrectUtils.parseStudentDirectiveAnswer(student);
                    // A null or empty userAnswer sends the directive to the placeholder list
                    // instead.
                    if (student.userAnswer != null && student.userAnswer.size() > 0) {
                        //清空所有的list
                        tempAnswers.clear();
                        imageAnswers.clear();
                        videoAnswers.clear();
                        audioAnswers.clear();
                        attachAnswers.clear();

                        //根据类型分离
                        for (int k = 0; k < student.userAnswer.size(); k++) {
                            StudentDirectiveAnswer answer = student.userAnswer.get(k);

                            // Each StudentAnswer merges directive-level fields (question, student,
                            // statuses, orderNum) with the fields of one uploaded item.
                            StudentAnswer sa = new StudentAnswer();
                            sa.questionId = student.subTemplateDetailId;
                            sa.questionTitle = student.questionTitle;
                            sa.subCardDetailId = student.subCardDetailId;

                            sa.stuHomeworkId = student.stuHomeworkId;
                            sa.userId = student.userId;
                            sa.userName = student.userName;

                            sa.answerTitle = answer.name;
                            sa.answerType = answer.mediaType;
                            sa.answerUrl = answer.url;
                            sa.fileSize = answer.size;
                            sa.mediaDuration = answer.duration;
                            // flowStatus becomes correctStatus and status becomes resultStatus;
                            // the names differ between the two structures.
                            sa.correctStatus = student.flowStatus;
                            sa.resultStatus = student.status;
                            sa.orderNum = student.orderNum;

                            // 0:图片 2:视频 1:音频 其他:附件
                            if (sa.answerType == StudentAnswer.ANSWER_TYPE_IMAGE) {
                                imageAnswers.add(sa);
                            } else if (StudentAnswer.ANSWER_TYPE_VIDEO == sa.answerType) {
                                videoAnswers.add(sa);
                            } else if (StudentAnswer.ANSWER_TYPE_AUDIO == sa.answerType) {
                                audioAnswers.add(sa);
                            } else {
                                attachAnswers.add(sa);
                            }
                        }
                        // Concatenating in this fixed order gives, for that example, [image,
                        // image, audio, file], whatever order the items were uploaded in.
                        tempAnswers.addAll(imageAnswers);
                        tempAnswers.addAll(videoAnswers);
                        tempAnswers.addAll(audioAnswers);
                        tempAnswers.addAll(attachAnswers);

                        //标识最后一个subAnswer
                        tempAnswers.get(tempAnswers.size() - 1).isFinalAnswer = true;
                        //标记每个附件属于第几个子附件以及子附件的总数
                        int totalSubAnswer = tempAnswers.size();
                        for (int subIndex = 0; subIndex < totalSubAnswer; subIndex++) {
                            StudentAnswer tempSa = tempAnswers.get(subIndex);
                            tempSa.subAnswerIndex = subIndex + 1;
                            tempSa.subAnswerTotal = totalSubAnswer;
                        }

                        // Appended across directives, so the list holds every handwrite answer in
                        // directive order, grouped by directive.
                        mStudentAnswerList.addAll(tempAnswers);
                    } else {
                        //空学生答案
                        StudentAnswerNull studentAnswerNull = new StudentAnswerNull();
                        studentAnswerNull.questionId = student.subTemplateDetailId;
                        studentAnswerNull.orderNum = student.orderNum;
                        mStudentAnswerNullList.add(studentAnswerNull);
                    }
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        // The icon, the text and their row all count as the same left button, so a tap anywhere on
        // it behaves alike.
        if (v.getId() == R.id.iv_bottom_bar_left_ic
                || v.getId() == R.id.tv_bottom_bar_left_text
                || v.getId() == R.id.tr_bottom_bar_left) {
            if (mAnswerDetailRequest != null && mAnswerDetailRequest.status == 2) {
                IntentUtils.startCommentPage(this, mAnswerDetailRequest.stuHomeworkId);
            } else {
                Toast.makeText(AnswerDetailActivity.this, getString(R.string.hkc_cannot_write_comment), Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.tr_bottom_bar_right
                || v.getId() == R.id.tv_bottom_bar_right_text
                || v.getId() == R.id.iv_bottom_bar_right_ic) {
            // canRevise stays false until publishRevise receives a positive count.
            if (canRevise) {
                IntentUtils.startRevise(this, mAnswerDetailRequest.homeworkId);
            }else{
                Toast.makeText(this,getString(R.string.hkc_can_not_publish_revise),Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Every path that finishes this activity posts the event first, so subscribers hear about it
     * before the activity closes.
     */
    @Override
    public void finish() {
        //返回通知
        postEvent();

        super.finish();
    }

    private void postEvent() {
        Log.i(TAG, "postEvent:event=FROM_ANSWER_DETAIL_PAGE");
        // The string names the page that posts the event.
        EventBus.getDefault().post(new WebContainerEvent("answer_detail_page"));
    }

    /**
     * Written only by publishRevise and read only by onClick.
     */
    private boolean canRevise = false;

    /**
     * A count above zero enables publishing, and zero or less disables it. Listeners are attached
     * in both cases and repeated calls just set them again.
     */
    @Override
    public void publishRevise(int num) {
        if (num > 0) {
            mPublishCorrectIv.setImageResource(R.drawable.hkc_ic_publish_correct);
            mPublishCorrectTv.setTextColor(getResources().getColor(R.color.hkc_bottom_bar_button_color));
            canRevise = true;
        }else {
            mPublishCorrectIv.setImageResource(R.drawable.hkc_ic_publish_correct_unable);
            mPublishCorrectTv.setTextColor(getResources().getColor(R.color.hkc_publish_correct_unable));
            canRevise = false;
        }
        mPublishCorrectTr.setOnClickListener(this);
        mPublishCorrectIv.setOnClickListener(this);
        mPublishCorrectTv.setOnClickListener(this);

    }



}
