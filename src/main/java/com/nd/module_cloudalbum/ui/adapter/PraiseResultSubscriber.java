/*
 * Subscriber for one photo's praise request in the waterfall adapter. A true result posts an
 * "action_ispraise_photolist" event whose flag says whether photoKey matches listKey. An error
 * shows a toast, flips the liked flag and like count on the photo's interaction back the other
 * way, and refreshes that photo's row.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.text.TextUtils;

import com.nd.android.commons.bus.EventBus;
import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.PraiseAction;
import com.nd.module_cloudalbum.ui.util.ErrorMessages;
import com.nd.module_cloudalbum.ui.util.ToastUtil;

import rx.Subscriber;

class PraiseResultSubscriber extends Subscriber {
	final BusinessWorksAdapter_waterfall.WaterfallViewHolder holder;
	final PraiseAction action;
	final PhotoExt photo;
	final String photoKey;
	final String listKey;

	PraiseResultSubscriber(BusinessWorksAdapter_waterfall.WaterfallViewHolder holder, PraiseAction action, PhotoExt photo,
						  String photoKey, String listKey) {
		this.holder = holder;
		this.action = action;
		this.photo = photo;
		this.photoKey = photoKey;
		this.listKey = listKey;
	}

	@Override
	public void onCompleted() {

	}

	@Override
	public void onError(Throwable throwable) {
		String tips = ErrorMessages.getMessage(throwable, R.string.cloudalbum_praise_failed);
		ToastUtil.show(this.holder.businessAdapter.context, tips);
		// reset to original state if exceptions incurred
		if (1 == this.action.getAction()) {
			this.photo.getInteraction().setLiked(0);
			this.photo.getInteraction().setLike(this.photo.getInteraction().getLike() - 1);
		} else {
			this.photo.getInteraction().setLiked(1);
			this.photo.getInteraction().setLike(this.photo.getInteraction().getLike() + 1);
		}
		int position = this.holder.businessAdapter.photos.indexOf(this.photo);
		// The row index is taken as one past the photo's index in photos. A photo missing from the
		// list gives indexOf -1, so row 0 is refreshed.
		this.holder.businessAdapter.notifyItemChanged(position + 1);
	}

	@Override
	public void onNext(Object result) {
		this.postPraiseEvent((Boolean) result);
	}

	public void postPraiseEvent(Boolean result) {
		// A false result posts nothing.
		if (result.booleanValue() != false) {
			// The flag is false when photoKey is null, empty or different from listKey, and true
			// only when the two keys are equal.
			if ((TextUtils.isEmpty(this.photoKey)) || (!this.photoKey.equals(this.listKey))) {
				EventBus.postEvent("action_ispraise_photolist", false);
			} else {
				EventBus.postEvent("action_ispraise_photolist", true);
			}

		}
	}
}
