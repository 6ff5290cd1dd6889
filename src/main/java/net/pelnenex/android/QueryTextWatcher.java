/*
 * Text watcher for the tweets screen's query field: it records in the activity whether the field
 * holds any text, then refreshes the play button.
 */
package net.pelnenex.android;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Tracks whether the query text field holds any text.
 */
class QueryTextWatcher implements TextWatcher {
    final TweetsActivity activity;

    QueryTextWatcher(TweetsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Example: deleting the last character gives length 0 and sets the flag false.
        activity.hasQueryText = s.length() > 0;
        activity.updatePlayButton();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
