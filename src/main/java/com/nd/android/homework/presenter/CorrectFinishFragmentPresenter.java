/*
 * Presenter for the correction finish fragment that forwards two requests to HomeworkRepository
 * and reports each outcome to the view through callbacks. getReviseNumList hands the ReviseSum
 * result to setCorrectNum, and putPublishAnswer wraps its request in a loading dialog.
 */
package com.nd.android.homework.presenter;

import android.util.Log;

import com.nd.android.homework.base.BasePresenter;
import com.nd.android.homework.contract.CorrectFinishFragmentView;
import com.nd.android.homework.model.HomeworkRepository;
import com.nd.android.homework.model.dto.ReviseSum;
import com.nd.smartcan.frame.command.CommandCallback;

import javax.inject.Inject;

public class CorrectFinishFragmentPresenter extends BasePresenter<CorrectFinishFragmentView> {

	private final String TAG = "CFFragmentPresenter";
	@Inject
	HomeworkRepository mHomeworkRepository;

	@Inject
	public CorrectFinishFragmentPresenter(HomeworkRepository homeworkRepository) {
		mHomeworkRepository = homeworkRepository;
	}

	/**
	 * Unlike putPublishAnswer, this shows no loading dialog. The view learns the outcome only
	 * through setCorrectNum or getCorrectNumFailed.
	 */
	public void getReviseNumList(String homeworkId) {

		mHomeworkRepository.getReviseNumList(homeworkId, new CommandCallback<ReviseSum>() {
			@Override
			public void onSuccess(ReviseSum result) {
				Log.d(TAG, result.reviseItemList.toString());
				getView().setCorrectNum(result);
			}

			@Override
			public void onFail(Exception e) {
				e.printStackTrace();
				getView().getCorrectNumFailed();
			}
		});
	}

	/**
	 * isPublishAnswer is passed through unchanged. The dialog shown here is hidden on both the
	 * success path and the failure path before the view is told the outcome, so it never stays
	 * open after the callback.
	 */
	public void putPublishAnswer(String homeworkId, int isPublishAnswer) {
		getView().showLoadingDialog();
		mHomeworkRepository.putPublishAnswer(homeworkId, isPublishAnswer, new CommandCallback<Void>() {
			@Override
			public void onSuccess(Void result) {
				Log.d(TAG, "putPublishAnswer-success");
				getView().hideLoadingDialog();
				getView().putPublishAnswerSuccess();
			}

			@Override
			public void onFail(Exception e) {
				e.printStackTrace();
				getView().hideLoadingDialog();
				getView().putPublishAnswerFailed();
			}
		});
	}

}
