/*
 * RxJava error action for the comment adapter. call casts its argument to Throwable, and
 * handleError does nothing with it.
 */
package com.nd.module_cloudalbum.ui.adapter;

import rx.functions.Action1;

class CommentErrorAction implements Action1 {
	final CommentAdapter adapter;

	CommentErrorAction(CommentAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void call(Object throwable) {
		handleError((Throwable)throwable);
	}

	public void handleError(Throwable throwable){

	}
}
