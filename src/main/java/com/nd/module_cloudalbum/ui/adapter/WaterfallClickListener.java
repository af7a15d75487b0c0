/*
 * Forwards each click on the view it is attached to to the adapter's clickCallback, passing that
 * view unchanged.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.view.View;

class WaterfallClickListener
    implements android.view.View.OnClickListener
{

    final BusinessWorksAdapter_waterfall adapter;

    WaterfallClickListener(BusinessWorksAdapter_waterfall adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view)
    {
        adapter.clickCallback.onViewClick(view);
    }
}
