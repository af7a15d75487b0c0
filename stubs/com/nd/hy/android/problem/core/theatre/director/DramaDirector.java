// Stand-in for the ND quiz-player library com.nd.hy.android.problem: the director of an answering flow. Each event is handed to onEvent, whose result is the
// next event to play (or null when the flow waits).
package com.nd.hy.android.problem.core.theatre.director;

import android.os.Bundle;

import com.nd.hy.android.problem.core.event.IEvent;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

import rx.Observable;

public abstract class DramaDirector {

    public void launch(Bundle data) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public abstract Observable<IEvent> onEvent(ProblemContext problemContext, IEvent event);
}
