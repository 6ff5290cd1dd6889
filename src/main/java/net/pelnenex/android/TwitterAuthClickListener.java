/*
 * Opens the Twitter authorization page in a browser, passing the platform and the device's Android
 * ID as query parameters, then finishes the front activity.
 */
package net.pelnenex.android;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

class TwitterAuthClickListener implements View.OnClickListener {
    final FrontActivity activity;

    TwitterAuthClickListener(FrontActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("HardCodedStringLiteral")
    @Override
    public void onClick(View view) {
        Intent in = new Intent(
            Intent.ACTION_VIEW,
            Uri.parse(
                "https://feeds.example/twitter-authorize?Platform=android&AndroidId=" +
                Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID)
            )
        );

        activity.startActivity(in);

        // Finishing takes the front activity off the back stack, so leaving the browser does not
        // return to it.
        activity.finish();
    }
}
