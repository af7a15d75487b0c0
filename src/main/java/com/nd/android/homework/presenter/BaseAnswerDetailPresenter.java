/*
 * Presenter for the parent and student answer detail screen that holds only a HomeworkRepository.
 * The repository is set by the injected constructor and set again by field injection.
 */
package com.nd.android.homework.presenter;

import com.nd.android.homework.base.BasePresenter;
import com.nd.android.homework.contract.BaseAnswerDetailView;
import com.nd.android.homework.model.HomeworkRepository;

import javax.inject.Inject;

/**
 * 父母/学生答案详情功能
 */

public class BaseAnswerDetailPresenter extends BasePresenter<BaseAnswerDetailView> {

	private final String TAG = "BaseADPresenter";
	@Inject
	HomeworkRepository mHomeworkRepository;

	@Inject
	public BaseAnswerDetailPresenter(HomeworkRepository homeworkRepository) {
		mHomeworkRepository = homeworkRepository;
	}
}
