/*
 * Registered as the application's lifecycle callbacks, it adds each activity to the app's
 * activities collection when the activity is created and removes it when it is destroyed. The
 * other callbacks do nothing.
 */
package net.pelnenex.android;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Keeps the app's list of live activities, so endSession can finish them.
 */
class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    final PelneNexApp app;

    LifecycleCallbacks(PelneNexApp app) {
        this.app = app;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // An activity is listed from creation on, so one that is only paused or stopped is still
        // in the collection.
        app.activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        app.activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
