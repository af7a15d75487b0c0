// Stand-in for the social utilities library (package utils, outside code): the stack of open social screens; each SocialBaseCompatActivity is on it from its creation to its destruction.
package utils;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StackManager {

    private static final List<Activity> ACTIVITIES = new CopyOnWriteArrayList<Activity>();

    private StackManager() {
    }

    public static void push(Activity activity) {
        ACTIVITIES.add(activity);
    }

    public static void pop(Activity activity) {
        ACTIVITIES.remove(activity);
    }

    /** Finishes every open social screen. */
    public static void closeActivities() {
        for (Activity activity : ACTIVITIES) {
            activity.finish();
        }
        ACTIVITIES.clear();
    }
}
