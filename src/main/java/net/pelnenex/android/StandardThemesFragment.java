package net.pelnenex.android;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

/**
 * Shows the list of themes that come with the app and lets the user select one.
 */
public class StandardThemesFragment extends Fragment
{
	/**
	 * Sets up the view to show the list of themes.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle saved)
	{
		// Inflate the view and wire up the bits
		View root = inflater.inflate(R.layout.themes_standard, parent, false);
		// Selecting a standard theme goes through the same saveTheme path as saved themes.
		AbsListView list = (AbsListView)root.findViewById(R.id.listThemes);

		// Show the list of standard themes
		list.setAdapter(new StandardThemesAdapter(parent.getContext()));
		// Single choice mode keeps at most one theme marked as selected.
		list.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		list.setOnItemClickListener(new StandardThemeItemClickListener(this, list));

		// Return the inflated view
		return root;
	}
}
