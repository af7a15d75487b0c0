/*
 * RxJava OnSubscribe that applies a praise action to one photo through PraiseService and emits the
 * Boolean result. The album owner it uses comes from the waterfall holder's business adapter.
 */
package com.nd.module_cloudalbum.ui.adapter;

import com.nd.module_cloudalbum.sdk.bean.PraiseAction;
import com.nd.module_cloudalbum.sdk.service.PraiseService;
import com.nd.smartcan.core.restful.ResourceException;

import rx.Observable;
import rx.Subscriber;

class PraiseCallSubscribe implements Observable.OnSubscribe {
	final BusinessWorksAdapter_waterfall.WaterfallViewHolder adapter;
	final String photoId;
	final PraiseAction action;

	PraiseCallSubscribe(BusinessWorksAdapter_waterfall.WaterfallViewHolder adapter, String photoId, PraiseAction action) {
		this.adapter = adapter;
		this.photoId = photoId;
		this.action = action;
	}

	@Override
	public void call(Object sub) {
		doPraise((Subscriber)sub);
	}

	public void doPraise(Subscriber<? super Boolean> subscriber1) {
		try {
			final Boolean result = PraiseService.applyPraiseAction(this.photoId, this.action, adapter.businessAdapter.owner);
			subscriber1.onNext(result);
		} catch (ResourceException e) {
			e.printStackTrace();
			subscriber1.onError(e);
		}
		// onCompleted follows both a successful onNext and a caught ResourceException.
		subscriber1.onCompleted();
	}
}
