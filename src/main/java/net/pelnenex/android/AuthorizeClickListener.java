/*
 * On click, starts a nested chain of background tasks, each built with the next one inside it:
 * Twitter authorization, Play Store check, config load, then splash, which is given null.
 */
package net.pelnenex.android;

import android.view.View;

class AuthorizeClickListener implements View.OnClickListener {
    final FrontActivity activity;

    AuthorizeClickListener(FrontActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        (new TwitterAuthTask(
            activity,
            new PlayStoreCheckTask(
                activity,
                new ConfigLoadTask(
                    activity,
                    new SplashTask(activity, null)
                )
            )
        )).execute(new Void[0]);
    }
}
