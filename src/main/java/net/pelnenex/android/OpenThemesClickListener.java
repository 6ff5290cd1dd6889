/*
 * Starts the themes activity from the feeds fragment in response to a click.
 */
package net.pelnenex.android;

import android.content.Intent;
import android.view.View;

class OpenThemesClickListener implements View.OnClickListener {
    final CurrentFeedsFragment fragment;

    OpenThemesClickListener(CurrentFeedsFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        Intent in = new Intent(fragment.getActivity(), ThemesActivity.class);
        // An existing themes instance is brought forward in the task rather than launched again.
        in.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        fragment.startActivity(in);
    }
}
