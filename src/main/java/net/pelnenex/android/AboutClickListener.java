/*
 * Counts taps in the activity's pressCount and, on the tenth tap, turns on debug logging and
 * reveals the hidden debug text view.
 */
package net.pelnenex.android;

import android.view.View;
import android.widget.TextView;

class AboutClickListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.pressCount++;
        // Only the tenth tap matches; later taps just keep counting.
        if (activity.pressCount == 10) {
            DebugLog.enable();
            TextView tv = (TextView) activity.findViewById(R.id.textDebug);
            tv.setVisibility(View.VISIBLE);
        }
    }
}
