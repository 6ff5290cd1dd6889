/*
 * Spinner listener for the query type. The chosen position becomes a QueryType. That type sets the
 * visibility of the text and language rows, the tag on the activity's query text field and the
 * activity's hasQueryType flag. The play button is then refreshed.
 */
package net.pelnenex.android;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

/**
 * Shows the text and language rows only for query types that take text.
 */
class QueryTypeSelectionListener implements AdapterView.OnItemSelectedListener {
    final TweetsActivity activity;
    final LinearLayout queryLayout;
    final LinearLayout languageLayout;

    QueryTypeSelectionListener(TweetsActivity activity, LinearLayout queryLayout, LinearLayout languageLayout) {
        this.activity = activity;
        this.queryLayout = queryLayout;
        this.languageLayout = languageLayout;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        QueryType type = QueryType.fromPosition(position);
        // GONE rather than INVISIBLE, so the hidden rows take no space.
        int visibility = type.takesText() ? View.VISIBLE : View.GONE;
        queryLayout.setVisibility(visibility);
        languageLayout.setVisibility(visibility);
        // The tag is the lower-case type name, for example "user" for USER.
        activity.queryText.setTag(type.getTagValue());
        // A type that takes no text is a complete query by itself.
        activity.hasQueryType = !type.takesText();
        activity.updatePlayButton();
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }
}
