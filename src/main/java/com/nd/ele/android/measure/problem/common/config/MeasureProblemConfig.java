/*
 * Holds the settings for one measure session as a Serializable object: exam, session and paper
 * ids, paper parts, problem and measure types, timing, upload flag, video settings and result-page
 * settings. The nested Builder fills it: callers chain setters, and build creates a new config and
 * copies every builder field into it through applyConfig. The outer class has only getters. List
 * and object fields are shared by reference with whatever was passed to the builder, not copied.
 * Serializing a config also serializes the paper parts, QTI paper, video config and user exam it
 * holds.
 */
package com.nd.ele.android.measure.problem.common.config;

import com.nd.ele.android.measure.problem.common.type.MeasureProblemType;
import com.nd.ele.android.measure.problem.common.type.MeasureType;
import com.nd.ele.android.measure.problem.common.type.PaperType;
import com.nd.ele.android.measure.problem.video.config.VideoProblemConfig;
import com.nd.hy.android.ele.exam.data.model.Paper;
import com.nd.hy.android.ele.exam.data.model.QtiPaper;
import com.nd.hy.android.ele.exam.data.model.UserExam;

import java.io.Serializable;
import java.util.List;

/**
 * 测量配置
 */
public class MeasureProblemConfig implements Serializable {

    /**
     * 考试 id
     */
    private String mExamId;
    /**
     * 考试会话id
     */
    private String mSessionId;
    /**
     * 试卷 id
     */
    private String mPaperId;
    /**
     * 试卷部分
     */
    private List<Paper.PaperPart> mPaperParts;
    /**
     * 问题数据类型
     */
    private MeasureProblemType mMeasureProblemType;
    /**
     * 答题类型
     */
    private MeasureType mMeasureType;
    /**
     * 用户完成考试的时间
     */
    private long mUserFinishTime;
    /**
     * 考试时长 考试时限（单位：秒）
     */
    private long mExamDurationSecond;
    /**
     * 是否禁止上传
     */
    private boolean mForbidUpload;
    /**
     * 视频配置信息
     */
    private VideoProblemConfig mVideoProblemConfig;
    /**
     * qti Paper
     */
    private QtiPaper mQtiPaper;
    /**
     * 自定义数据
     */
    private String mCustomData;
    /**
     * 结果页基础cmp
     */
    private String mResultPageBaseCmp;

    /**
     * A Class object rather than an instance; it is null unless setMeasureResultActivityClass is
     * called.
     */
    private Class<?> mMeasureResultActivityClass;

    private PaperType mPaperType;

    /**
     * False unless setNeedGetPrepareInfo(true) is called.
     */
    private boolean mIsNeedGetPrepareInfo;

    private String mExamName;

    /**
     * False unless setReceiverProgress(true) is called.
     */
    private boolean mIsReceiverProgress;

    /**
     * Null unless setUserExam is called; it holds the same object that was passed in.
     */
    private UserExam mUserExam;

    public String getExamId() {
        return mExamId;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public String getPaperId() {
        return mPaperId;
    }

    /**
     * Returns the list the builder received, so later changes to that list show up here.
     */
    public List<Paper.PaperPart> getPaperParts() {
        return mPaperParts;
    }

    public MeasureProblemType getMeasureProblemType() {
        return mMeasureProblemType;
    }

    /**
     * Defaults to MeasureType.EXAM when the builder never set it; it can be null only if
     * setMeasureType(null) was called.
     */
    public MeasureType getMeasureType() {
        return mMeasureType;
    }

    /**
     * Holds exactly the value passed to setUserFinishTime, or 0 if that setter was never called;
     * this class attaches no unit to it.
     */
    public long getUserFinishTime() {
        return mUserFinishTime;
    }

    /**
     * In seconds, as the field comment states; 0 when not set, so a caller that divides by it must
     * handle zero.
     */
    public long getExamDurationSecond() {
        return mExamDurationSecond;
    }

    public boolean isForbidUpload() {
        return mForbidUpload;
    }

    public VideoProblemConfig getVideoProblemConfig() {
        return mVideoProblemConfig;
    }

    public String getCustomData() {
        return mCustomData;
    }

    public String getResultPageBaseCmp() {
        return mResultPageBaseCmp;
    }

    public Class<?> getMeasureResultActivityClass() {
        return mMeasureResultActivityClass;
    }

    public PaperType getPaperType() {
        return mPaperType;
    }

    public QtiPaper getQtiPaper() {
        return mQtiPaper;
    }

    public boolean isNeedGetPrepareInfo() {
        return mIsNeedGetPrepareInfo;
    }

    public String getExamName() {
        return mExamName;
    }

    public boolean isReceiverProgress() {
        return mIsReceiverProgress;
    }

    public UserExam getUserExam() {
        return mUserExam;
    }

    /**
     * Setters do no checks and return this for chaining; calling one twice keeps the last value,
     * and null simply overwrites. A builder can be reused, and each build call gives a new config
     * holding the builder's current values. Example: new Builder().setExamId("a").build() gives
     * exam id "a", measure type EXAM, and every other field null, false or 0.
     */
    public static class Builder {
        private String mExamId;
        private String mSessionId;
        private String mPaperId;
        private List<Paper.PaperPart> mPaperParts;
        private MeasureProblemType mMeasureProblemType;
        /**
         * This is the only builder field with a non-default start value; all the others start as
         * null, false or 0.
         */
        private MeasureType mMeasureType = MeasureType.EXAM;
        private long mUserFinishTime;
        private long mExamDurationSecond;
        private boolean mForbidUpload;
        private VideoProblemConfig mVideoProblemConfig;
        private String mCustomData;
        private String mResultPageBaseCmp;
        private Class<?> mMeasureResultActivityClass;
        private PaperType mPaperType;
        private boolean mIsNeedGetPrepareInfo;
        private QtiPaper mQtiPaper;
        private String mExamName;
        private boolean mIsReceiverProgress;
        private UserExam mUserExam;

        /**
         * Copies all nineteen builder fields onto config. A field added to both classes must also
         * be copied here, or it stays at its default in every built config.
         */
        private void applyConfig(MeasureProblemConfig config) {
            config.mExamId                    = this.mExamId;
            config.mSessionId                 = this.mSessionId;
            config.mPaperId                   = this.mPaperId;
            config.mPaperParts                = this.mPaperParts;
            config.mMeasureProblemType        = this.mMeasureProblemType;
            config.mMeasureType               = this.mMeasureType;
            config.mUserFinishTime            = this.mUserFinishTime;
            config.mExamDurationSecond        = this.mExamDurationSecond;
            config.mForbidUpload              = this.mForbidUpload;
            config.mVideoProblemConfig        = this.mVideoProblemConfig;
            config.mCustomData                = this.mCustomData;
            config.mResultPageBaseCmp         = this.mResultPageBaseCmp;
            config.mMeasureResultActivityClass = this.mMeasureResultActivityClass;
            config.mPaperType                 = this.mPaperType;
            config.mQtiPaper                  = this.mQtiPaper;
            config.mIsNeedGetPrepareInfo      = this.mIsNeedGetPrepareInfo;
            config.mExamName                  = this.mExamName;
            config.mIsReceiverProgress        = this.mIsReceiverProgress;
            config.mUserExam                  = this.mUserExam;
        }

        public Builder setExamId(String examId) {
            mExamId = examId;
            return this;
        }

        public Builder setSessionId(String sessionId) {
            mSessionId = sessionId;
            return this;
        }

        public Builder setPaperId(String paperId) {
            mPaperId = paperId;
            return this;
        }

        public Builder setPaperParts(List<Paper.PaperPart> paperParts) {
            mPaperParts = paperParts;
            return this;
        }

        public Builder setMeasureProblemType(MeasureProblemType measureProblemType) {
            mMeasureProblemType = measureProblemType;
            return this;
        }

        /**
         * Passing null replaces the EXAM default with null.
         */
        public Builder setMeasureType(MeasureType measureType) {
            mMeasureType = measureType;
            return this;
        }

        public Builder setUserFinishTime(long duration) {
            mUserFinishTime = duration;
            return this;
        }

        /**
         * Stored as given, in seconds, with no range check; negative values pass through.
         */
        public Builder setExamDurationSecond(long examDurationSecond) {
            this.mExamDurationSecond = examDurationSecond;
            return this;
        }

        public Builder setForbidUpload(boolean forbidUpload) {
            this.mForbidUpload = forbidUpload;
            return this;
        }

        public Builder setVideoProblemConfig(VideoProblemConfig videoProblemConfig) {
            this.mVideoProblemConfig = videoProblemConfig;
            return this;
        }

        public Builder setCustomData(String customData) {
            this.mCustomData = customData;
            return this;
        }

        public Builder setResultPageBaseCmp(String resultPageBaseCmp) {
            this.mResultPageBaseCmp = resultPageBaseCmp;
            return this;
        }

        public Builder setMeasureResultActivityClass(Class<?> measureResultActivityClass) {
            this.mMeasureResultActivityClass = measureResultActivityClass;
            return this;
        }

        public Builder setPaperType(PaperType paperType){
            this.mPaperType=paperType;
            return this;
        }

        public Builder setQtiPaper(QtiPaper qtiPaper){
            this.mQtiPaper=qtiPaper;
            return this;
        }

        public Builder setNeedGetPrepareInfo(boolean isNeedGetPrepareInfo){
            this.mIsNeedGetPrepareInfo=isNeedGetPrepareInfo;
            return this;
        }

        public Builder setExamName(String examName){
            this.mExamName = examName;
            return this;
        }

        public Builder setReceiverProgress(boolean isReceiverProgress){
            this.mIsReceiverProgress = isReceiverProgress;
            return this;
        }

        public Builder setUserExam(UserExam userExam){
            this.mUserExam = userExam;
            return this;
        }

        /**
         * Configs built one after another from the same builder are separate objects, but they
         * share the same list and object references.
         */
        public MeasureProblemConfig build() {
            MeasureProblemConfig config = new MeasureProblemConfig();
            applyConfig(config);
            return config;
        }
    }
}
