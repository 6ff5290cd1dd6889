/*
 * Click handler whose onClick does nothing when its view is clicked.
 */
package net.pelnenex.android;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final AboutActivity activity;

    NoOpClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view)
    {

    }
}
