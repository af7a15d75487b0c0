/*
 * Builds the ProviderCriteria filters used to find stored rows, each one a chain of addEq equality
 * conditions on column names. Every builder starts from createUserCriteria, so each filter is
 * scoped to one user id, and the offline-exam builder extends createExamInfoCriteria. The column
 * names must equal the @Column names on the models, such as rank_type on EleStudyLearnRank or
 * scence on EleTrainingRatingListFromCloud.
 */
package com.nd.hy.android.elearning.data.provider;

import com.nd.hy.android.hermes.frame.loader.ProviderCriteria;

/**
 * The rows each cached answer is kept under: the columns the managers stamp onto the models.
 */
public final class ProviderCriteriaFactory {

    private ProviderCriteriaFactory() {
    }

    public static ProviderCriteria createUserCriteria(String userId) {
        return new ProviderCriteria().addEq("user_id", userId);
    }

    public static ProviderCriteria createStudyMineSearchCriteria(String userId, int group) {
        return createUserCriteria(userId).addEq("ele_group", group);
    }

    public static ProviderCriteria createEleStudyLearnRankLoader(String userId, String rankType) {
        return createUserCriteria(userId).addEq("rank_type", rankType);
    }

    public static ProviderCriteria createQAListFromCloudCriteria(String userId, int quizType, String targetId, String targetType,
                                                                 String courseId, boolean isUserQA) {
        // Six conditions in all. is_user_qa is a boolean key, so the user's own list and the
        // general list stay apart even when every other key is equal.
        return createUserCriteria(userId).addEq("quiz_type", quizType).addEq("target_id", targetId)
                .addEq("target_type", targetType).addEq("course_id", courseId).addEq("is_user_qa", isUserQA);
    }

    public static ProviderCriteria createQAReplyCollectionCriteria(String userId, int quizId) {
        return createUserCriteria(userId).addEq("quiz_id", quizId);
    }

    public static ProviderCriteria createTrainCriteria(String userId, String trainId) {
        return createUserCriteria(userId).addEq("train_id", trainId);
    }

    public static ProviderCriteria createExamInfoCriteria(String userId, String classId) {
        // The class id is matched against the target_id column, the same column the question
        // criteria use for their target.
        return createUserCriteria(userId).addEq("target_id", classId);
    }

    public static ProviderCriteria createOfflineExamInfoCriteria(String userId, String classId, int compId, int examId, int type) {
        // compId fills unit_id and the exam type fills target_exam_id. For example, (u, c, 3, 8,
        // 1) filters user_id=u, target_id=c, unit_id=3, exam_id=8 and target_exam_id=1.
        return createExamInfoCriteria(userId, classId).addEq("unit_id", compId).addEq("exam_id", examId)
                .addEq("target_exam_id", type);
    }

    public static ProviderCriteria createRatingListCriteria(String userId, String channel, String ratingTargetId, int scene) {
        // scene is matched against the column spelled scence.
        return createUserCriteria(userId).addEq("channel", channel).addEq("rate_target_id", ratingTargetId)
                .addEq("scence", scene);
    }
}
