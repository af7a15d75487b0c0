package com.nd.hy.android.ele.exam.view.sample;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nd.ele.android.measure.problem.utils.CmpUtils;
import com.nd.hy.android.ele.exam.R;
import com.nd.hy.android.ele.exam.data.model.ExamDetail;
import com.nd.hy.android.ele.exam.data.model.body.PrepareExamBody;
import com.nd.hy.android.ele.exam.view.base.BaseFragment;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;

public class SampleExamResponseFragment extends BaseFragment {

    public static final String EXAM_ID = "a943e020-7eb0-427f-bb18-57f6a1818e28";
    public static final String SESSION_ID = "6943aa6a-9183-488a-bbf7-8e07722c3c9e";

    @Override
    protected int getLayoutId() {
        return R.layout.hyee_sample_fragment_exam_response;
    }

    /**
     * Runs the base setup first, then wires each button found by id in the layout.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        TextView examResponseBtn = (TextView) findView(R.id.tv_exam_respond);
        examResponseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoExamResponse();
            }
        });

        TextView examHistoryBtn = (TextView) findView(R.id.tv_exam_history);
        examHistoryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoExamHistory();
            }
        });

        TextView examRankingBtn = (TextView) findView(R.id.tv_exam_ranking);
        examRankingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoExamRanking();
            }
        });
    }

    private void gotoExamResponse() {
        Map<String, String> paramMap = new HashMap<>();

        paramMap.put("exam_id", EXAM_ID);

        // Map values are strings, so the number 2 is sent as "2".
        paramMap.put("paper_location", String.valueOf(2));

        // 设置考试结果页面的CMP
        paramMap.put("result_page_cmp", "cmp://com.nd.hy.e-exam/exam_preparation");

        // All three parameters end up in the single exam_response address.
        String examResponseCmp = CmpUtils.montageCmpParam("cmp://com.nd.hy.e-exam/exam_response", paramMap);
        AppFactory.instance().goPage(getContext(), examResponseCmp);

    }

    /**
     * 获取考试信息
     * 先获取考试的信息
     */
    protected void getExamDetail() {
        // The detail request runs with the schedulers from transformSchedulers. A failure only
        // prints the stack trace, and prepareExam is not called.
        getDataLayer().getProblemService()
                .getExamDetail(EXAM_ID)
                .compose(this.<ExamDetail>transformSchedulers())
                .subscribe(new Action1<ExamDetail>() {
                    @Override
                    public void call(ExamDetail examDetail) {
                        // 状态为4或32时准备考试
                        switch (examDetail.getStatus()) {
                            // Case 4 falls through to case 32, so both statuses prepare the exam.
                            case 4:
                            case 32:
                                prepareExam();
                                break;
                            // Any other status leaves the exam as it is.
                            default:
                                break;
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });

    }

    protected void prepareExam() {
        // The request body is built with a null argument.
        PrepareExamBody prepareExamBody = new PrepareExamBody(null);

        // Both callbacks are empty, so the outcome of the prepare call, success or error, is
        // dropped.
        getDataLayer().getProblemService()
                .prepareExam(EXAM_ID, prepareExamBody)
                .compose(transformSchedulers())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object examPrepare) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    /**
     * Opens the history page with only the exam id.
     */
    private void gotoExamHistory() {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("exam_id", EXAM_ID);
        String examHistoryCmp = CmpUtils.montageCmpParam("cmp://com.nd.hy.e-exam/exam_history", paramMap);
        AppFactory.instance().goPage(getContext(), examHistoryCmp);
    }


    private void gotoExamRanking() {
        Map<String, String> paramMap = new HashMap<>();

        // 设置考试id
        paramMap.put("exam_id", EXAM_ID);

        // 设置 sessionId用来获取考试排名自己的排名情况，
        paramMap.put("session_id", SESSION_ID);

        // Sent as the string "2", like the other numeric parameters.
        paramMap.put("ranking_type", String.valueOf(2));

        String examRankingCmp = CmpUtils.montageCmpParam("cmp://com.nd.hy.e-exam/exam_ranking", paramMap);
        AppFactory.instance().goPage(getContext(), examRankingCmp);
    }

}
