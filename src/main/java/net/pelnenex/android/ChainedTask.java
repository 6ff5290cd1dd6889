/*
 * Runs as an AsyncTask that can start one follow-up task. Since an AsyncTask executes only once,
 * calling runNext a second time throws IllegalStateException.
 */
package net.pelnenex.android;

import android.os.AsyncTask;

public abstract class ChainedTask<Params, Progress, Result> extends AsyncTask<Void, Progress, Integer> {
    AsyncTask nextTask;

    public ChainedTask(AsyncTask nextTask) {
        this.nextTask = nextTask;
    }

    public void runNext() {
        if (nextTask != null) {
            nextTask.execute(new Void[0]);
        }
    }
}
