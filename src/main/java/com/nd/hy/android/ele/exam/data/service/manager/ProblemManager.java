/*
 * ProblemManager serves exam data to the rest of the app through DataLayer.ProblemService. Most
 * methods pass their arguments straight to the remote API from getApi(). Several also log start
 * and finish marks through LaunchTimeUtils around the call. The rest store answers and answer-card
 * marks in a local DBFlow SQLite database. Every local query is limited to the signed-in user from
 * UcManager and is wrapped in Observable.defer, so nothing touches the database until someone
 * subscribes. Saves delete any earlier row with the same key first and then write the new one,
 * which replaces the old record.
 */
package com.nd.hy.android.ele.exam.data.service.manager;

import com.nd.hy.android.ele.exam.data.R;
import com.nd.hy.android.ele.exam.data.exception.EleExamException;
import com.nd.hy.android.ele.exam.data.model.AnalyseDetail;
import com.nd.hy.android.ele.exam.data.model.AnswerInfo;
import com.nd.hy.android.ele.exam.data.model.AnswerInfo_Table;
import com.nd.hy.android.ele.exam.data.model.AnswerMarkInfo;
import com.nd.hy.android.ele.exam.data.model.AnswerMarkInfo_Table;
import com.nd.hy.android.ele.exam.data.model.AnswerResultInfo;
import com.nd.hy.android.ele.exam.data.model.CorrectQuestion;
import com.nd.hy.android.ele.exam.data.model.ExamDetail;
import com.nd.hy.android.ele.exam.data.model.ModuleSettings;
import com.nd.hy.android.ele.exam.data.model.ProjectInfo;
import com.nd.hy.android.ele.exam.data.model.QtiAnalyseDetail;
import com.nd.hy.android.ele.exam.data.model.Question;
import com.nd.hy.android.ele.exam.data.model.ServerDate;
import com.nd.hy.android.ele.exam.data.model.UploadInfo;
import com.nd.hy.android.ele.exam.data.model.UserExam;
import com.nd.hy.android.ele.exam.data.model.body.PrepareExamBody;
import com.nd.hy.android.ele.exam.data.service.DataLayer;
import com.nd.hy.android.ele.exam.data.service.uc.UcManager;
import com.nd.hy.android.ele.exam.data.utils.DateUtil;
import com.nd.hy.android.ele.exam.data.utils.LaunchTimeUtils;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;

public class ProblemManager extends BaseManager implements DataLayer.ProblemService {

	@Override
	public long getServerDate() {
		// This call is synchronous. It parses the server's date string into a long with
		// DateUtil.formatLong. A null response becomes an EleExamException with a localized
		// message instead of a default value.
		ServerDate serverDate = getApi().getServerDate();
		if (serverDate != null) {
			return DateUtil.formatLong(serverDate.getDate());
		} else {
			throw new EleExamException(AppContextUtil.getString(R.string.hyee_server_time_error));
		}
	}
	
	@Override
	public Observable<ExamDetail> getExamDetail(String examId) {
		// The start mark is logged when the Observable is built, not when it is subscribed. The
		// finish mark fires in doOnNext for each emitted item, so a stream that errors or
		// completes empty logs no finish mark.
		LaunchTimeUtils.printStartCostTime("getExamDetail");
		return getApi().getExamDetail(examId).doOnNext(new Action1<ExamDetail>() {
			@Override
			public void call(ExamDetail examDetail) {
				LaunchTimeUtils.printFinishCostTime("getExamDetail");
			}
		});
	}

	@Override
	public Observable<UserExam> getUserExam(String examId, String sessionId) {
		// This is a plain pass-through with no timing, like the answer, result and analysis
		// queries below.
		return getApi().getUserExam(examId, sessionId);
	}

	@Override
	public Observable<UserExam> prepareExam(String examId, PrepareExamBody prepareExamBody) {
		LaunchTimeUtils.printStartCostTime("prepareExam");
		return getApi().prepareExam(examId, prepareExamBody).doOnNext(new Action1<UserExam>() {
			@Override
			public void call(UserExam userExam) {
				LaunchTimeUtils.printFinishCostTime("prepareExam");
			}
		});
	}

	@Override
	public Observable<UserExam> starExam(String examId, String sessionId) {
		LaunchTimeUtils.printStartCostTime("starExam");
		return getApi().starExam(examId, sessionId).doOnNext(new Action1<UserExam>() {
			@Override
			public void call(UserExam userExam) {
				LaunchTimeUtils.printFinishCostTime("starExam");
			}
		});
	}

	@Override
	public Observable<UploadInfo> getUploadInfo(String examId, String sessionId) {
		LaunchTimeUtils.printStartCostTime("getUploadInfo");
		return getApi().getUploadInfo(examId, sessionId).doOnNext(new Action1<UploadInfo>() {
			@Override
			public void call(UploadInfo uploadInfo) {
				LaunchTimeUtils.printFinishCostTime("getUploadInfo");
			}
		});
	}


	@Override
	public Observable<List<Question>> getPaperQuestions(String examId, String paperId, List<String> questionIds) {
		LaunchTimeUtils.printStartCostTime("getPaperQuestions");
		return getApi().getPaperQuestions(examId, paperId, questionIds).doOnNext(new Action1<List<Question>>() {
			@Override
			public void call(List<Question> questions) {
				LaunchTimeUtils.printFinishCostTime("getPaperQuestions");
			}
		});
	}

	@Override
	public Observable<String> saveAnswerInfoListToRemote(String examId, String sessionId, List<AnswerInfo> answerInfoList) {
		// The V1 and V2 variants here and below have identical signatures and differ only in which
		// API method they call.
		return getApi().submitUserResult(examId, sessionId, answerInfoList);
	}

	@Override
	public Observable<String> saveAnswerInfoListToRemoteV2(String examId, String sessionId, List<AnswerInfo> answerInfoList) {
		return getApi().submitUserResultV2(examId, sessionId, answerInfoList);
	}
	
	@Override
	public Observable<List<AnswerInfo>> getRemoteAnswerInfoList(String examId, String sessionId, List<String> questionIds) {
		return getApi().getRemoteUserAnswer(examId, sessionId, questionIds);
	}
	
	@Override
	public Observable<List<AnswerInfo>> getRemoteAnswerInfoListV2(String examId, String sessionId, List<String> questionIds) {
		return getApi().getRemoteUserAnswerV2(examId, sessionId, questionIds);
	}

	
	@Override
	public Observable<UserExam> submitExam(String examId, String sessionId, boolean isAutoSubmit) {
		// Only submitExam calls initStartTime before its start mark, so its timing is measured
		// from a fresh base rather than from an earlier one.
		LaunchTimeUtils.initStartTime();
		LaunchTimeUtils.printStartCostTime("submitExam");
		return getApi().submitExam(examId, sessionId, isAutoSubmit).doOnNext(new Action1<UserExam>() {
			@Override
			public void call(UserExam userExam) {
				LaunchTimeUtils.printFinishCostTime("submitExam");
			}
		});
	}

	@Override
	public Observable<List<AnswerResultInfo>> getAnswerResultList(String examId, String sessionId,
			List<String> questionIds) {
		return getApi().getAnswerResultList(examId, sessionId, questionIds);
	}
	
	@Override
	public Observable<List<AnswerResultInfo>> getAnswerResultListV2(String examId, String sessionId,
	                                                              List<String> questionIds) {
		return getApi().getAnswerResultListV2(examId, sessionId, questionIds);
	}

	@Override
	public Observable<List<AnalyseDetail>> getAnalyseDetailList(String examId, String sessionId,
			List<String> questionIds) {
		return getApi().getAnalyseDetailList(examId, sessionId, questionIds);
	}
	
	@Override
	public Observable<List<QtiAnalyseDetail>> getAnalyseDetailListV2(String examId, String sessionId,
	                                                             List<String> questionIds) {
		return getApi().getAnalyseDetailListV2(examId, sessionId, questionIds);
	}

	@Override
	public Observable<List<AnalyseDetail>> getQuestionAndAnswers(String examId, String sessionId,
			List<String> questionIds) {
		return getApi().getQuestionAndAnswers(examId, sessionId, questionIds);
	}

	@Override
	public Observable<List<QtiAnalyseDetail>> getQuestionAndAnswersV2(String examId, String sessionId,
			List<String> questionIds) {
		return getApi().getQuestionAndAnswersV2(examId, sessionId, questionIds);
	}

	@Override
	public Observable<String> correctQuestion(String examId, List<CorrectQuestion> correctQuestionList) {
		return getApi().correctQuestion(examId, correctQuestionList);
	}

	@Override
	public Observable<ProjectInfo> getProjectId(String projectId) {
		return getApi().getProjectId(projectId);
	}

	@Override
	public Observable<ModuleSettings> getModuleSettings(int projectId) {
		return getApi().getModuleSettings(projectId);
	}

	/**
	 * 保存answerInfo到数据库，替换同一用户同一题目的旧记录
	 *
	 * @param answerInfo 要保存的作答信息
	 */
	@Override
	public Observable<Boolean> saveAnswerInfoToDb(final AnswerInfo answerInfo) {
		// Because of defer, the delete and save run again on every subscription, on the
		// subscriber's thread or scheduler. A null answerInfo emits true and writes nothing.
		return Observable.defer(new Func0<Observable<Boolean>>() {
			@Override
			public Observable<Boolean> call() {
				if (answerInfo == null) {
					return Observable.just(true);
				}
				//存储到db
				answerInfo.setUserId(UcManager.getUserId());
				// Any error from the delete is printed and swallowed, and the save still runs.
				try{
					SQLite.delete(AnswerInfo.class)
							.where(AnswerInfo_Table.userId.is(answerInfo.getUserId()))
							.and(AnswerInfo_Table.examId.is(answerInfo.getExamId()))
							.and(AnswerInfo_Table.sessionId.is(answerInfo.getSessionId()))
							.and(AnswerInfo_Table.questionId.is(answerInfo.getQuestionId()))
							.query();
				}catch (Exception e){
					e.printStackTrace();
				}

				// An exception thrown by save inside defer reaches the subscriber as onError
				// rather than being caught.
				answerInfo.save();
				return Observable.just(true);
			}
		});
	}

	@Override
	public Observable<List<AnswerInfo>> getDbAnswerInfoList(final String examId, final String sessionId) {
		return Observable.defer(new Func0<Observable<List<AnswerInfo>>>() {
			@Override
			public Observable<List<AnswerInfo>> call() {
				// Rows are filtered by current user, exam and session. The list is emitted as the
				// query returns it and may be empty.
				List<AnswerInfo> answerInfos = SQLite.select().from(AnswerInfo.class)
						.where(AnswerInfo_Table.userId.is(UcManager.getUserId()))
						.and(AnswerInfo_Table.examId.is(examId))
						.and(AnswerInfo_Table.sessionId.is(sessionId))
						.queryList();
				return Observable.just(answerInfos);
			}
		});
	}

	@Override
	public Observable<Boolean> deleteDbAnswerInfo(final String examId, final String sessionId, final List<String> questionIds) {
		return Observable.defer(new Func0<Observable<Boolean>>() {
			@Override
			public Observable<Boolean> call() {
				// A null or empty id list emits true at once, so no IN clause without values is
				// ever built.
				if (questionIds == null || questionIds.isEmpty()){
					return Observable.just(true);
				}

				// Delete failures are printed and swallowed, so the true emitted afterwards does
				// not confirm that any rows were removed.
				try{
					SQLite.delete(AnswerInfo.class)
							.where(AnswerInfo_Table.userId.is(UcManager.getUserId()))
							.and(AnswerInfo_Table.examId.is(examId))
							.and(AnswerInfo_Table.sessionId.is(sessionId))
							.and(AnswerInfo_Table.questionId.in(questionIds))
							.query();
				}catch (Exception e){
					e.printStackTrace();
				}

				return Observable.just(true);
			}
		});
	}

	//-- 答题卡标记相关 ----------------------------------------

	@Override
	public Observable<Boolean> saveLocalUserMark(final AnswerMarkInfo markInfo) {
		// Marks are keyed by examId, sessionId, current user and questionIndex, not by question
		// id. A null markInfo emits true and writes nothing.
		return Observable.defer(new Func0<Observable<Boolean>>() {
			@Override
			public Observable<Boolean> call() {
				if (markInfo == null) {
					return Observable.just(true);
				}

				// Unlike the answer delete, this one is not wrapped in try. A failure reaches the
				// subscriber as onError, and save is skipped.
				SQLite.delete(AnswerMarkInfo.class)
						.where(AnswerMarkInfo_Table.examId.is(markInfo.getExamId()))
						.and(AnswerMarkInfo_Table.sessionId.is(markInfo.getSessionId()))
						.and(AnswerMarkInfo_Table.userId.is(UcManager.getUserId()))
						.and(AnswerMarkInfo_Table.questionIndex.is(markInfo.getQuestionIndex()))
						.query();
				markInfo.save();
				return Observable.just(true);
			}
		});
	}

	@Override
	public Observable<Boolean> clearLocalUserMark(final String examId) {
		return Observable.defer(new Func0<Observable<Boolean>>() {
			@Override
			public Observable<Boolean> call() {
				// The match is on exam and user only, so marks from every session of this exam are
				// cleared.
				SQLite.delete(AnswerMarkInfo.class)
						.where(AnswerMarkInfo_Table.examId.is(examId))
						.and(AnswerMarkInfo_Table.userId.is(UcManager.getUserId()))
						.query();
				return Observable.just(true);
			}
		});
	}

	@Override
	public Observable<List<AnswerMarkInfo>> getLocalUserMark(final String examId, final String sessionId) {
		return Observable.defer(new Func0<Observable<List<AnswerMarkInfo>>>() {
			@Override
			public Observable<List<AnswerMarkInfo>> call() {

				// Unlike clearLocalUserMark, this read is limited to one session. It emits the
				// list as queried, possibly empty.
				List<AnswerMarkInfo> markInfoList = SQLite.select().from(AnswerMarkInfo.class)
						.where(AnswerMarkInfo_Table.examId.is(examId))
						.and(AnswerMarkInfo_Table.userId.is(UcManager.getUserId()))
						.and(AnswerMarkInfo_Table.sessionId.is(sessionId))
						.queryList();
				return Observable.just(markInfoList);
			}
		});
	}


}
