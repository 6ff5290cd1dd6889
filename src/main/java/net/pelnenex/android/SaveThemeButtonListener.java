package net.pelnenex.android;

import android.view.View;

/**
 * Handles the user clicking the button to save a theme.
 */
class SaveThemeButtonListener implements View.OnClickListener
{
	final SavedThemesFragment fragment;

	/**
	 * Creates the save button click handler to prompt for the theme name and save the theme.
	 *
	 * @param fragment the fragment where the button was clicked
	 */
	SaveThemeButtonListener(SavedThemesFragment fragment)
	{
		this.fragment = fragment;
	}

	/**
	 * Pops up the dialog to ask for the theme name.
	 */
	@Override
	public void onClick(View view)
	{
		// The same dialog is reused, so its text field keeps the last name entered.
		fragment.saveDialog.show();
	}
}
