/*
 * Rx error callback tied to a waterfall view holder: call casts the emitted value to Throwable and
 * forwards it to onError.
 */
package com.nd.module_cloudalbum.ui.adapter;

import rx.functions.Action1;

class ErrorAction
    implements Action1
{

    final BusinessWorksAdapter_waterfall.WaterfallViewHolder holder;

    ErrorAction(BusinessWorksAdapter_waterfall.WaterfallViewHolder holder)
    {
        this.holder = holder;
    }

    @Override
    public void call(Object throwable)
    {
        onError((Throwable)throwable);
    }

    public void onError(Throwable throwable)
    {
    }
}
