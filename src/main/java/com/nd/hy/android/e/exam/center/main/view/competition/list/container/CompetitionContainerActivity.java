/*
 * Opens a single-fragment screen holding the competition container with its header shown, and
 * launch starts that screen from any Context.
 */
package com.nd.hy.android.e.exam.center.main.view.competition.list.container;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.hy.android.e.exam.center.main.view.base.BaseSingleFragmentActivity;

public class CompetitionContainerActivity extends BaseSingleFragmentActivity<CompetitionContainerFragment> {

    @Override
    protected CompetitionContainerFragment onCreateFragment() {
        // Passing true makes the container show its own header, which carries the back action.
        return CompetitionContainerFragment.newInstance(true);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, CompetitionContainerActivity.class);
        context.startActivity(intent);
    }
}
