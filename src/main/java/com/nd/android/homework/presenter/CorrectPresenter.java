/*
 * Loads every directive question with its student answers for the teacher's correction page and
 * flattens them into one list of StudentAnswer rows. loadQuestionAnswer shows a loading dialog,
 * requests the CorrectInfoResponse, and in the callback walks questions, then students, then each
 * student's answer files. The dialog is hidden whether the request succeeds or fails.
 */
package com.nd.android.homework.presenter;

import com.nd.android.homework.base.BasePresenter;
import com.nd.android.homework.contract.CorrectView;
import com.nd.android.homework.model.HomeworkRepository;
import com.nd.android.homework.model.dto.DirectivesAnswerWrapper;
import com.nd.android.homework.model.dto.DirectivesQuestionWrapper;
import com.nd.android.homework.model.dto.StudentAnswer;
import com.nd.android.homework.model.dto.StudentDirectiveAnswer;
import com.nd.android.homework.model.remote.response.CorrectInfoResponse;
import com.nd.android.homework.utils.CorrectUtils;
import com.nd.smartcan.frame.command.CommandCallback;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 批阅页面管理类
 */

public class CorrectPresenter extends BasePresenter<CorrectView> {

	private HomeworkRepository mHomeworkRepository;
	private CorrectUtils mCorrectUtils;

	@Inject
	public CorrectPresenter(HomeworkRepository homeworkRepository, CorrectUtils correctUtils) {
		mHomeworkRepository = homeworkRepository;
		mCorrectUtils = correctUtils;
	}

	public void loadQuestionAnswer(String howeworkId) {
		getView().showLoadingDialog();
		// 获取老师订正页面的所有题目和答案
		mHomeworkRepository.getCorrectInfo(howeworkId, new CommandCallback<CorrectInfoResponse>() {
			@Override
			public void onSuccess(CorrectInfoResponse result) {
				// With a null result or no directives list, showCorrectList is never called and
				// only the dialog is hidden.
				if (result != null && result.directives != null) {
					List<StudentAnswer> studentAnswers = new ArrayList<>();
					// These buffers are reused for every student and cleared before each one, so
					// one student's files never leak into the next student's rows.
					List<StudentAnswer> tempAnswers = new ArrayList<>();
					List<StudentAnswer> imageAnswers = new ArrayList<>();
					List<StudentAnswer> videoAnswers = new ArrayList<>();
					List<StudentAnswer> audioAnswers = new ArrayList<>();
					List<StudentAnswer> attachAnswers = new ArrayList<>();

					for (int i = 0; i < result.directives.size(); i++) {
						DirectivesQuestionWrapper question = result.directives.get(i);
						if (question != null && question.answers != null && question.answers.size() > 0) {
							for (int j = 0; j < question.answers.size(); j++) {
								DirectivesAnswerWrapper student = question.answers.get(j);
								if (student != null) {
									// This runs before userAnswer is read, so the checks below see
									// the wrapper as this call leaves it.
									mCorrectUtils.parseStudentDirectiveAnswer(student);
									if (student.userAnswer != null && student.userAnswer.size() > 0) {
										tempAnswers.clear();
										imageAnswers.clear();
										videoAnswers.clear();
										audioAnswers.clear();
										attachAnswers.clear();
										for (int k = 0; k < student.userAnswer.size(); k++) {
											StudentDirectiveAnswer answer = student.userAnswer.get(k);
											// Each file becomes its own row carrying question,
											// student and file fields. The student's flowStatus
											// becomes correctStatus and the student's status
											// becomes resultStatus.
											StudentAnswer sa = new StudentAnswer();
											sa.questionId = question.subTemplateDetailId;
											sa.questionTitle = question.questionTitle;
											sa.subCardDetailId = student.subCardDetailId;
											sa.stuHomeworkId = student.stuHomeworkId;
											sa.userId = student.userId;
											sa.userName = student.userName;
											sa.answerTitle = answer.name;
											sa.answerType = answer.mediaType;
											sa.answerUrl = answer.url;
											sa.fileSize = answer.size;
											sa.mediaDuration = answer.duration;
											sa.correctStatus = student.flowStatus;
											sa.resultStatus = student.status;
											//分类
											if (sa.answerType == StudentAnswer.ANSWER_TYPE_IMAGE) {//图片
												imageAnswers.add(sa);
											} else if (StudentAnswer.ANSWER_TYPE_VIDEO == sa.answerType) {//视频
												videoAnswers.add(sa);
											} else if (StudentAnswer.ANSWER_TYPE_AUDIO == sa.answerType) {//音频
												audioAnswers.add(sa);
											} else {//其他类型
												attachAnswers.add(sa);
											}
										}
										//按图片/视频/音频/其他的顺序，加入列表
										tempAnswers.addAll(imageAnswers);
										tempAnswers.addAll(videoAnswers);
										tempAnswers.addAll(audioAnswers);
										// Every file went into exactly one of the four buckets, so
										// tempAnswers holds at least one row and reading its last
										// element stays in range.
										tempAnswers.addAll(attachAnswers);
										//更新最后一个的isFinalAnswer
										tempAnswers.get(tempAnswers.size() - 1).isFinalAnswer = true;
										// Rows are numbered from 1 within one student. For files
										// audio A, image B, video C and image D, the list is B, D,
										// C, A, so subAnswerIndex runs 1 to 4, subAnswerTotal is
										// 4, and A is the final answer.
										int totalSubAnswer = tempAnswers.size();
										for (int subIndex = 0; subIndex < totalSubAnswer; subIndex++) {
											StudentAnswer tempSa = tempAnswers.get(subIndex);
											tempSa.subAnswerIndex = subIndex + 1;
											tempSa.subAnswerTotal = totalSubAnswer;
										}
										// addAll copies the row references, so clearing the
										// buffers for the next student does not remove rows
										// already added.
										studentAnswers.addAll(tempAnswers);
									}
								}
							}
						}
					}
					// Rows for all students of all questions go to the view in one call, together
					// with the directives list.
					getView().showCorrectList(result.directives, studentAnswers);
				}
				getView().hideLoadingDialog();
			}

			@Override
			public void onFail(Exception e) {
				getView().hideLoadingDialog();
			}
		});
	}

}
