/*
 * RxJava OnSubscribe that parses a comment's author as a long id, looks that user up through
 * UCManager and emits the User to the subscriber.
 */
package com.nd.module_cloudalbum.ui.adapter;

import com.nd.module_cloudalbum.sdk.bean.Comment;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;

import rx.Observable;
import rx.Subscriber;

class CommentUserLoader implements Observable.OnSubscribe {
	final CommentAdapter adapter;
	final Comment comment;

	CommentUserLoader(CommentAdapter adapter, Comment comment) {
		this.adapter = adapter;
		this.comment = comment;
	}

	@Override
	public void call(Object subscriber) {
		loadAuthor((Subscriber) subscriber);
	}

	public void loadAuthor(Subscriber<? super User> subscriber1) {

		try {
			final Long author = Long.valueOf(comment.getAuthor());
			final User[] arrayOfUser = new User[1];
			arrayOfUser[0] = null;

			final User user = UCManager.getInstance().getUserById(author, null);
			arrayOfUser[0] = user;

			// A null lookup result is turned into onError, so onNext is only ever called with a
			// non-null User.
			if (arrayOfUser[0] == null) {
				subscriber1.onError(new Throwable(""));
			} else {
				subscriber1.onNext(arrayOfUser[0]);
			}
		} catch (Exception e) {
			e.printStackTrace();
			subscriber1.onError(e);
		} finally {
			// Because onCompleted sits in finally, it is signalled after whichever of onNext or
			// onError ran.
			subscriber1.onCompleted();
		}
	}
}
