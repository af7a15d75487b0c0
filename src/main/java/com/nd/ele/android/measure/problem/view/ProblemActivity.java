/*
 * Drives one answering or analysis session. start packs the config and mode into the intent;
 * afterCreate binds the views, builds a ProblemContext and a director for the mode and paper type,
 * and fires the create event. The page then reacts to the director's events: a prepared quiz is
 * drawn with its content, answer controls and, in analysis or brush, the analysis text. Answer
 * edits set a changed flag, which commitAnswer turns into a done event before moving, submitting
 * or leaving. Done events drive periodic saves, and a countdown to the user's finish time submits
 * automatically at zero.
 */
package com.nd.ele.android.measure.problem.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.ele.android.measure.problem.R;
import com.nd.ele.android.measure.problem.base.BasePbmActivity;
import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.common.type.MeasureProblemType;
import com.nd.ele.android.measure.problem.common.type.PaperType;
import com.nd.ele.android.measure.problem.manager.ExamResultManager;
import com.nd.ele.android.measure.problem.manager.director.ExamAnalyseDramaDirector;
import com.nd.ele.android.measure.problem.manager.director.ExamResponseDramaDirector;
import com.nd.ele.android.measure.problem.qti.data.director.QtiDramaAnalyseDirector;
import com.nd.ele.android.measure.problem.qti.data.director.QtiDramaResponseDirector;
import com.nd.ele.android.measure.problem.qti.vp.container.submit.AutoSubmitDialogFragment;
import com.nd.ele.android.measure.problem.qti.vp.container.submit.ManualSubmitDialogFragment;
import com.nd.ele.android.measure.problem.qti.vp.container.submit.NoConfirmSubmitDialogFragment;
import com.nd.ele.android.measure.problem.video.director.VideoDramaDirector;
import com.nd.ele.android.measure.problem.view.quiz.content.ExamRichTextDisplay;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.ele.exam.data.config.ExamPlatform;
import com.nd.hy.android.ele.exam.data.model.UserExam;
import com.nd.hy.android.ele.exam.media.view.VideoContentView;
import com.nd.hy.android.ele.exam.media.view.VideoViewConfig;
import com.nd.hy.android.problem.core.event.FlowEvent;
import com.nd.hy.android.problem.core.event.IEvent;
import com.nd.hy.android.problem.core.event.QuizEvent;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.model.quiz.QuizTypeKey;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.core.theatre.director.DramaDirector;
import com.nd.hy.android.problem.core.util.Arguments;
import com.nd.hy.android.problem.extras.timer.CountDownTimer;
import com.nd.hy.android.problem.extras.timer.TimerChange;
import com.nd.sdp.android.ele.timer.core.ServerTimeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The answering page: it plays the answering flow of its director (QTI or e-learning paper, or a
 * video exercise), shows one quiz at a time with its options or answer field, keeps each answer,
 * and submits; in analysis it shows each quiz with the standard answer, the user's and the
 * analysis.
 */
public class ProblemActivity extends BasePbmActivity implements ProblemContext.OnEventListener, TimerChange {

    /**
     * Response answers an exam, analyse shows the marked answers read-only, and video runs a video
     * exercise.
     */
    public static final String EXTRA_MODE = "PROBLEM_MODE";
    public static final int MODE_RESPONSE = 0;
    public static final int MODE_ANALYSE = 1;
    public static final int MODE_VIDEO = 2;

    /**
     * The keys match the extras that start writes.
     */
    @Restore("MEASURE_PROBLEM_CONFIG")
    private MeasureProblemConfig mConfig;
    @Restore(EXTRA_MODE)
    private int mMode;

    private ProblemContext mProblemContext;
    /**
     * Position of the quiz on screen; it stays -1 until a quiz is shown, which keeps commitAnswer
     * from firing.
     */
    private int mPosition = -1;
    /**
     * Set by any edit of the shown quiz's answer and cleared when commitAnswer fires the done
     * event.
     */
    private boolean mAnswerChanged;
    /**
     * Done events counted since the last periodic save.
     */
    private int mDoneSinceSave;
    /**
     * Created at most once by startCountDown and stopped in onDestroy.
     */
    private CountDownTimer mCountDownTimer;

    private TextView mTvTitle;
    private TextView mTvTimer;
    private FrameLayout mFlContent;
    private LinearLayout mLlOptions;
    private TextView mTvAnalysis;
    private TextView mTvPrev;
    private TextView mTvNext;
    private TextView mTvSubmit;

    public static void start(Context context, MeasureProblemConfig config, int mode) {
        Intent intent = new Intent(context, ProblemActivity.class);
        Bundle extras = new Bundle();
        extras.putSerializable("MEASURE_PROBLEM_CONFIG", config);
        extras.putInt(EXTRA_MODE, mode);
        intent.putExtras(extras);
        // Starting an activity from a context that is not an activity needs the new-task flag.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hyee_activity_problem;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        mTvTitle = findView(R.id.tv_problem_title);
        mTvTimer = findView(R.id.tv_problem_timer);
        mFlContent = findView(R.id.fl_quiz_content);
        mLlOptions = findView(R.id.ll_quiz_options);
        mTvAnalysis = findView(R.id.tv_quiz_analysis);
        mTvPrev = findView(R.id.tv_quiz_prev);
        mTvNext = findView(R.id.tv_quiz_next);
        mTvSubmit = findView(R.id.tv_problem_submit);
        mTvPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goQuiz(mPosition - 1);
            }
        });
        mTvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goQuiz(mPosition + 1);
            }
        });
        // Analysis has no submit button.
        mTvSubmit.setVisibility(mMode == MODE_ANALYSE ? View.GONE : View.VISIBLE);
        mTvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit(false);
            }
        });
        // Response and video modes both use the response context type; only analysis uses the
        // all-analysis type.
        mProblemContext = new ProblemContext(mMode == MODE_ANALYSE ? ProblemContext.TYPE_ALL_ANALYSE : ProblemContext.TYPE_RESPONSE);
        // The director is set first so that it can handle the create event that starts loading.
        mProblemContext.setDirector(createDirector(savedInstanceState), this);
        mProblemContext.triggerEvent(FlowEvent.create("problem.core.ON_CREATE"));
    }

    /**
     * Video mode takes precedence over paper type. QTI directors get the saved state directly,
     * while e-learning directors get it through launch with the config added under the same key
     * start uses. Example: analyse mode with an E_LEARNING paper gives ExamAnalyseDramaDirector.
     */
    private DramaDirector createDirector(Bundle savedInstanceState) {
        if (mMode == MODE_VIDEO) {
            return new VideoDramaDirector(this, mConfig);
        }
        if (isQti()) {
            return mMode == MODE_ANALYSE ? new QtiDramaAnalyseDirector(mConfig, savedInstanceState)
                    : new QtiDramaResponseDirector(mConfig, savedInstanceState);
        }
        DramaDirector director = mMode == MODE_ANALYSE ? new ExamAnalyseDramaDirector() : new ExamResponseDramaDirector();
        // A fresh bundle is used on first creation so that the config can still be passed.
        Bundle data = savedInstanceState == null ? new Bundle() : savedInstanceState;
        data.putSerializable("MEASURE_PROBLEM_CONFIG", mConfig);
        director.launch(data);
        return director;
    }

    private boolean isQti() {
        // Any paper type other than E_LEARNING, null included, counts as QTI.
        return mConfig.getPaperType() != PaperType.E_LEARNING;
    }

    @Override
    public void onEvent(IEvent event) {
        Bundle data = event.getData();
        switch (event.getName()) {
            case "problem.core.ON_START":
            case "problem.core.ON_PREPARE_QUIZ_READY":
                // A config carried by the event replaces the page's own and starts the countdown
                // from it; startCountDown starts only once.
                MeasureProblemConfig config = (MeasureProblemConfig) data.getSerializable("MEASURE_PROBLEM_CONFIG");
                if (config != null) {
                    mConfig = config;
                    startCountDown();
                }
                if (event.getName().equals("problem.core.ON_PREPARE_QUIZ_READY")) {
                    // Only the ready event shows a quiz, at position 0 when the bundle has none.
                    showQuiz(data.getInt("problem.core.QUIZ_POSITION", 0));
                }
                break;
            case "problem.core.ON_QUIZ_DONE_READY":
                // Each completed done event counts toward the periodic save.
                saveByCount();
                break;
            case "ele.exam.ON_SUBMIT_READY":
                // The result page gets the session returned with the submit, then this page
                // closes.
                ExamResultManager.gotoResult(this, mProblemContext, mConfig, (UserExam) data.getSerializable("USER_EXAM"));
                finish();
                break;
            case "problem.ON_EXIT":
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(IEvent event, Throwable throwable) {
        // A failed event is only shown as a short toast; nothing else is done here.
        Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
    }

    private void goQuiz(int position) {
        // Out-of-range positions are ignored, so prev on the first quiz and next on the last do
        // nothing.
        if (position < 0 || position >= mProblemContext.getCurrentQuizCount()) {
            return;
        }
        // The shown answer is committed before the move so that it is kept under the old position.
        commitAnswer();
        mProblemContext.triggerEvent(QuizEvent.create("problem.core.ON_PREPARE_QUIZ", position));
    }

    /** Keeps the shown quiz's answer when it changed. */
    private void commitAnswer() {
        // Example: editing quiz 3 and pressing next fires one done event for position 3; pressing
        // next again without edits fires none.
        if (mAnswerChanged && mPosition >= 0) {
            mAnswerChanged = false;
            mProblemContext.triggerEvent(QuizEvent.create("problem.core.ON_QUIZ_DONE", mPosition));
        }
    }

    /** Sends the kept answers every so many answered quizzes. */
    private void saveByCount() {
        ExamPlatform platform = ExamPlatform.getInstance();
        // Because of the short-circuit order, the counter only advances in response mode with a
        // platform set. Example: an interval of 5 saves on every fifth done event and resets the
        // count to 0.
        if (mMode == MODE_RESPONSE && platform != null && ++mDoneSinceSave >= platform.getSubmitAnswerIntervalSubjects()) {
            mDoneSinceSave = 0;
            // The QTI and e-learning flows listen for different save event names.
            mProblemContext.triggerEvent(FlowEvent.create(isQti() ? "qti.problem.ON_SAVE_ANSWER_BY_TIME" : "ele.exam.ON_SAVE_ANSWER_BY_TIME"));
        }
    }

    private void submit(boolean isAuto) {
        // The shown answer is committed first so that it is part of the submit.
        commitAnswer();
        if (mMode == MODE_VIDEO) {
            // Video exercises skip the dialogs and send their answers at once through the
            // director.
            mProblemContext.triggerEvent(FlowEvent.create(VideoDramaDirector.ON_SUBMIT));
        } else if (isQti()) {
            // For QTI, an automatic submit uses the auto dialog, a pass-barrier exam the
            // no-confirm dialog, and any other case the manual dialog.
            if (isAuto) {
                AutoSubmitDialogFragment.newInstance(mProblemContext, mConfig).show(getSupportFragmentManager(), AutoSubmitDialogFragment.TAG);
            } else if (mConfig.getMeasureProblemType() == MeasureProblemType.PASS_BARRIER) {
                NoConfirmSubmitDialogFragment.newInstance(mProblemContext, mConfig).show(getSupportFragmentManager(), NoConfirmSubmitDialogFragment.TAG);
            } else {
                ManualSubmitDialogFragment.newInstance(mProblemContext, mConfig).show(getSupportFragmentManager(), ManualSubmitDialogFragment.TAG);
            }
        } else {
            // E-learning submits through a save event flagged with whether the submit was
            // automatic.
            Bundle data = new Bundle();
            data.putBoolean("IS_AUTO_SUBMIT", isAuto);
            mProblemContext.triggerEvent(FlowEvent.create("ele.exam.ON_SAVE_ANSWER_BY_SUBMIT", data));
        }
    }

    private void startCountDown() {
        long now = ServerTimeUtils.getServerTimeMillis();
        // No countdown starts outside response mode, when one is already running, without a finish
        // time, or before the server time is known.
        if (mMode != MODE_RESPONSE || mCountDownTimer != null || mConfig.getUserFinishTime() <= 0 || now <= 0) {
            return;
        }
        mCountDownTimer = new CountDownTimer(this);
        // Remaining seconds are the finish time minus the server time, floored at 0. Example:
        // 90500 ms left gives 90 seconds, and a finish time already past gives 0.
        mCountDownTimer.start(Math.max(0, (mConfig.getUserFinishTime() - now) / 1000), 0);
    }

    @Override
    public void timeout(long sec, String timeText) {
        mTvTimer.setText(timeText);
        // Zero or fewer seconds left triggers an automatic submit.
        if (sec <= 0) {
            submit(true);
        }
    }

    @Override
    public void onBackPressed() {
        // An e-learning response hands leaving to its director, together with the shown position,
        // instead of closing here; other modes close at once, a QTI response saving first.
        commitAnswer();
        if (mMode == MODE_RESPONSE && !isQti()) {
            mProblemContext.triggerEvent(FlowEvent.create("ele.exam.ON_SAVE_ANSWER_BY_EXIT",
                    Arguments.create().putInt("problem.core.QUIZ_POSITION", mPosition).get()));
        } else {
            if (mMode == MODE_RESPONSE) {
                mProblemContext.triggerEvent(FlowEvent.create("qti.problem.ON_SAVE_ANSWER_BY_TIME"));
            }
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The timer exists only when a countdown was started.
        if (mCountDownTimer != null) {
            mCountDownTimer.stop();
        }
        super.onDestroy();
    }

    private void showQuiz(int position) {
        Quiz quiz = mProblemContext.getQuiz(position);
        // A quiz that is not loaded yet leaves the page as it was, position included.
        if (quiz == null) {
            return;
        }
        mPosition = position;
        // The title shows a 1-based position: position 4 of 10 quizzes gives 5 and 10.
        mTvTitle.setText(getString(R.string.hyee_problem_position, position + 1, mProblemContext.getCurrentQuizCount()));
        mTvPrev.setEnabled(position > 0);
        mTvNext.setEnabled(position < mProblemContext.getCurrentQuizCount() - 1);
        mFlContent.removeAllViews();
        mFlContent.addView(VideoContentView.create(new VideoViewConfig.Builder()
                .setFragmentActivity(this)
                .setContent(quiz.getContent())
                .setRichTextDisplay(new ExamRichTextDisplay(quiz.getQuizType().getName(),
                        getString(R.string.hyee_problem_score, String.valueOf(quiz.getScore()))))
                .build()));
        Answer answer = mProblemContext.getUserAnswer(position);
        // An empty answer of the quiz's type is created and stored, so the controls have an answer
        // object to write into.
        if (answer == null) {
            answer = new Answer(quiz.getQuizType());
            mProblemContext.setUserAnswer(position, answer);
        }
        // Old controls are removed before the new quiz's controls are added.
        mLlOptions.removeAllViews();
        addAnswerViews(quiz, answer);
        showAnalysis(quiz, answer);
    }

    private void addAnswerViews(Quiz quiz, Answer answer) {
        // Group quizzes recurse into each sub-quiz and add a sub-answer wherever the answer has
        // fewer than the sub-quizzes; sub-answers are matched to sub-quizzes by index.
        if (quiz.isGroup()) {
            for (int i = 0; i < quiz.getSubQuestionCount(); i++) {
                Quiz sub = quiz.getSubQuestion(i);
                if (answer.getSubAnswerCount() <= i) {
                    answer.getSubAnswers().add(new Answer(sub.getQuizType()));
                }
                TextView title = new TextView(this);
                title.setText(sub.getContent() == null ? "" : android.text.Html.fromHtml(sub.getContent()));
                mLlOptions.addView(title);
                addAnswerViews(sub, answer.getSubAnswers().get(i));
            }
            return;
        }
        QuizTypeKey key = quiz.getQuizType().getTypeKey();
        // Blank and brief types get a text field; every other type gets choices, which are
        // single-choice unless the type is MULTIPLE.
        if (key == QuizTypeKey.BLANK || key == QuizTypeKey.BRIEF) {
            addTextAnswer(answer);
        } else {
            addChoices(quiz, answer, key != QuizTypeKey.MULTIPLE);
        }
    }

    private void addChoices(Quiz quiz, final Answer answer, final boolean single) {
        final List<CheckBox> boxes = new ArrayList<>();
        // The stored answer is read as a string of option letters.
        String chosen = answer.getContentStr();
        for (int i = 0; i < quiz.getOptions().size(); i++) {
            // Letters follow option order: the third option is C.
            final String letter = String.valueOf((char) ('A' + i));
            CheckBox box = new CheckBox(this);
            box.setText(letter + ". " + quiz.getOptions().get(i));
            // The box is checked before its listener is set, so restoring a choice does not mark
            // the answer changed.
            box.setChecked(chosen.contains(letter));
            // Read-only in analysis.
            box.setEnabled(mMode != MODE_ANALYSE);
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean checked) {
                    // Single choice unticks the other boxes; each untick calls this listener again
                    // and rewrites the answer, which ends with only the new box.
                    if (single && checked) {
                        for (CheckBox other : boxes) {
                            if (other != button && other.isChecked()) {
                                other.setChecked(false);
                            }
                        }
                    }
                    // The answer is rebuilt from all boxes in order. Example: ticking A and then C
                    // in a multiple quiz stores "AC".
                    StringBuilder letters = new StringBuilder();
                    for (int j = 0; j < boxes.size(); j++) {
                        if (boxes.get(j).isChecked()) {
                            letters.append((char) ('A' + j));
                        }
                    }
                    // Stored as a single-element list that holds the joined letters.
                    answer.setContents(new ArrayList<>(Arrays.asList(letters.toString())));
                    mAnswerChanged = true;
                }
            });
            boxes.add(box);
            mLlOptions.addView(box);
        }
    }

    private void addTextAnswer(final Answer answer) {
        EditText input = new EditText(this);
        // The text is set before the watcher is added, so filling the field does not mark the
        // answer changed.
        input.setText(answer.getContentStr());
        input.setEnabled(mMode != MODE_ANALYSE);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit replaces the answer with the whole text and marks it changed.
                answer.setContents(new ArrayList<>(Arrays.asList(s.toString())));
                mAnswerChanged = true;
            }
        });
        mLlOptions.addView(input);
    }

    private void showAnalysis(Quiz quiz, Answer answer) {
        // The analysis text shows in analysis mode and in brush answering, and is hidden
        // otherwise.
        if (mMode != MODE_ANALYSE && mConfig.getMeasureProblemType() != MeasureProblemType.BRUSH) {
            mTvAnalysis.setVisibility(View.GONE);
            return;
        }
        mTvAnalysis.setVisibility(View.VISIBLE);
        // The right or wrong text is empty when the answer has no right flag, as for an unmarked
        // answer.
        String result = answer.getRight() == null ? "" : getString(answer.getRight() ? R.string.hyee_problem_right : R.string.hyee_problem_wrong);
        // Standard answers are joined with spaces, and a missing analysis shows as empty.
        mTvAnalysis.setText(getString(R.string.hyee_problem_analysis, TextUtils.join(" ", quiz.getStandardAnswers()),
                answer.getContentStr(), result, quiz.getAnalysis() == null ? "" : quiz.getAnalysis()));
    }
}
