/*
 * Receives errors from the comment-author lookup. handleError takes no action, so a failed lookup
 * leaves the holder's author views as they were.
 */
package com.nd.module_cloudalbum.ui.adapter;

import rx.functions.Action1;

class AuthorLoadErrorCallback implements Action1<Throwable> {

    final StaggeredWorksAdapter.PhotoViewHolder holder;

    public AuthorLoadErrorCallback(StaggeredWorksAdapter.PhotoViewHolder holder){
        this.holder = holder;
    }

    @Override
    public void call(Throwable throwable) {
        handleError(throwable);
    }

    public void handleError(Throwable throwable) {

    }
}
