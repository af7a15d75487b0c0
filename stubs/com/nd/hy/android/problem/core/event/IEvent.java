// Stand-in for the ND quiz-player library com.nd.hy.android.problem: an event of the answering flow, a name and its data.
package com.nd.hy.android.problem.core.event;

import android.os.Bundle;

public interface IEvent {
    String getName();

    Bundle getData();
}
