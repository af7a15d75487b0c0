package com.nd.hy.android.ele.exam.view.sample;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nd.ele.android.measure.problem.utils.CmpUtils;
import com.nd.hy.android.commons.util.IOUtils;
import com.nd.hy.android.ele.exam.R;
import com.nd.hy.android.ele.exam.helper.MeasureChannelHelper;
import com.nd.hy.android.ele.exam.view.base.BaseFragment;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.vm.PageUri;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class SampleCmpFragment extends BaseFragment {

    /**
     * Fixed identifiers that are sent only as parameter values in the page addresses built below.
     */
    public static final String EXAM_ID = "68ce8cce-bdf2-4d09-8377-f7231086057c";
    public static final String EXERCISE_ID = "58a42b7b-d019-4e29-8051-13811e4d0b19";
    public static final String SESSION_ID = "6943aa6a-9183-488a-bbf7-8e07722c3c9e";
    /**
     * Three question ids joined by '#' into one parameter value, passed unchanged as question_ids.
     */
    public static final String VIDEO_QUESTION_IDS = "1fe39178-6505-406d-9443-83f780e96177#fa905f53-e85a-483a-998f-9c9861dfc4cd#fa905f53-e85a-483a-998f-9c9861dfc4c1";
    /**
     * A file name relative to the app's private files directory. saveFile writes it and
     * question_file_path passes it on, so both uses must name the same file.
     */
    public static final String VIDEO_QUESTION_FILE_PATH = "videoQuiz.txt";

    @Override
    protected int getLayoutId() {
        return R.layout.hyee_sample_fragment_cmp;
    }

    /**
     * The base class sets things up first; then each button is looked up by id. The casts assume
     * the layout declares every one of these ids as a TextView.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        TextView textView = (TextView) findView(R.id.tv_exam_prepare);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoExamPrepare();
            }
        });
        TextView textViewByMutual = (TextView) findView(R.id.tv_exam_prepare_by_mutual);
        textViewByMutual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoExamPrepareByMutual();
            }
        });

        TextView examResponseBtn = (TextView) findView(R.id.tv_exercise_prepare);
        examResponseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoExercisePrepare();
            }
        });

        TextView examProgressBtn = (TextView) findView(R.id.tv_exercise_prepare_sync_progress);
        examProgressBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoExercisePrepareSyncProgress();
            }
        });

        TextView videoExerciseBtn = (TextView) findView(R.id.tv_video_exercise);
        videoExerciseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoVideoExercise();
            }
        });

        TextView examResponseSdpBtn = (TextView) findView(R.id.tv_exam_respond);
        examResponseSdpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(),SampleExamResponseActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * This map uses the snake-case key exam_id for the exam_preparation route.
     */
    private void gotoExamPrepare() {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("exam_id", EXAM_ID);
        paramMap.put("custom_data", "custom_data_15_new");
        String examPrepareCmp = CmpUtils.montageCmpParam("cmp://com.nd.hy.e-exam/exam_preparation", paramMap);
        AppFactory.instance().goPage(getContext(), examPrepareCmp);
    }

    /**
     * 使用MeasureChannelHelper打开考试准备页面
     *
     */
    private void gotoExamPrepareByMutual() {
        // This map spells the exam key as examId, not exam_id as gotoExamPrepare does. Keep each
        // key as written for its route.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("examId", EXAM_ID);
        paramMap.put("custom_data", "custom_data_15");
        String examPrepareCmp = CmpUtils.montageCmpParam("cmp://com.nd.hy.e-exam/eexam", paramMap);
        MeasureChannelHelper measureChannelHelper = new MeasureChannelHelper();
        // The address is wrapped in a PageUri and opened with the hosting activity rather than the
        // context.
        measureChannelHelper.goPage(getActivity(), new PageUri(examPrepareCmp));
    }

    private void gotoExercisePrepare() {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("exercise_id", EXERCISE_ID);
        String examPrepareCmp = CmpUtils.montageCmpParam("cmp://com.nd.hy.e-exam/exercise_preparation", paramMap);
        AppFactory.instance().goPage(getContext(), examPrepareCmp);
    }

    /**
     * 同步进度的方式进入
     */
    private void gotoExercisePrepareSyncProgress() {
        // Both events are registered before goPage, so the handlers named by these method strings
        // are in place when the page reports start or submit. Every click registers them again.
        registerSdpEvent("ele.measure.ON_EXERCISE_START", "testOnExerciseStart");
        registerSdpEvent("ele.measure.ON_EXERCISE_SUBMIT", "testOnExerciseSubmit");
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("exercise_id", EXERCISE_ID);
        // The map holds only strings, so the flag 1 is sent as "1".
        paramMap.put("sync_progress", String.valueOf(1));
        paramMap.put("custom_data", "custom_data_exercise_preparation");
        String examPrepareCmp = CmpUtils.montageCmpParam("cmp://com.nd.hy.e-exam/exercise_preparation", paramMap);
        AppFactory.instance().goPage(getContext(), examPrepareCmp);
    }

    private void gotoVideoExercise() {
        // The answer-save handler is registered and the question file is written before
        // navigation. This order means the file already exists when the opened page reads
        // question_file_path.
        registerSdpEvent("ele.measure.ON_SAVE_VIDEO_EXERCISE_ANSWER", "testOnSaveVideoExerciseAnswer");
        saveFile(getContext(), VIDEO_QUESTION_FILE_PATH,
                getQuizJson("mock/elearning/question.json"));
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("question_ids", VIDEO_QUESTION_IDS);
        paramMap.put("question_file_path", VIDEO_QUESTION_FILE_PATH);
        paramMap.put("custom_data", "custom_data_video_exercise");
        String examPrepareCmp = CmpUtils.montageCmpParam("cmp://com.nd.hy.e-exam/video_exercise", paramMap);
        AppFactory.instance().goPage(getContext(), examPrepareCmp);
    }

    /**
     * 获取assets中的题目json
     */
    public String getQuizJson(String assetPath) {
        // Opens the asset through the application context and reads the whole stream into one
        // string. On IOException the trace is printed and null is returned. The return inside
        // catch still runs the finally block, so the stream is closed on both paths.
        String result = null;
        InputStream is = null;
        try {
            is = AppContextUtil.getContext().getAssets().open(assetPath);
            result = IOUtils.readToString(is);

        } catch (IOException e) {
            e.printStackTrace();
            return result;
        } finally {
            IOUtils.silentlyClose(is);
        }
        return result;
    }

    /**
     * MODE_PRIVATE replaces any earlier file of the same name. getBytes uses the platform default
     * charset. Write errors are printed and swallowed, so the caller cannot tell whether the file
     * was written.
     */
    public static void saveFile(Context context, String fileName, String content) {
        FileOutputStream outputStream = null;
        try {
            outputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            outputStream.write(content.getBytes());
            outputStream.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOUtils.silentlyClose(outputStream);
        }
    }

    /**
     * Binds eventName to the handler methodName in the "com.nd.hy.e-exam" component, using the
     * current context.
     */
    private void registerSdpEvent(String eventName, String methodName) {
        AppFactory.instance()
                .registerEvent(getContext(), eventName, "com.nd.hy.e-exam", methodName, false);
    }
}
