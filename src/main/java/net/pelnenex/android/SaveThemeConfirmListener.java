package net.pelnenex.android;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import net.pelnenex.android.settings.SettingsLoader;

/**
 * Handles the user pressing the button to confirm saving a theme.
 */
class SaveThemeConfirmListener implements DialogInterface.OnClickListener
{
	final SavedThemesFragment fragment;
	final EditText nameInput;
	final SavedThemesAdapter adapter;

	/**
	 * Creates the confirm handler that saves the theme under the name the user entered.
	 *
	 * @param fragment the fragment where the button was clicked
	 * @param nameInput the edit text field the user used to name the theme
	 * @param adapter the list of themes the has the list of existing saved theme names
	 */
	SaveThemeConfirmListener(SavedThemesFragment fragment, EditText nameInput, SavedThemesAdapter adapter)
	{
		this.fragment = fragment;
		this.nameInput = nameInput;
		this.adapter = adapter;
	}

	/**
	 * Checks the entered theme name and saves the theme if the name is usable.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Get the theme name from the user
		String name = nameInput.getText().toString();

		// Check if the theme name is blank
		if (name.length() == 0)
		{
			Toast.makeText(fragment.getActivity(), "The theme name may not be blank", Toast.LENGTH_LONG)
				.show();
		}

		// Check if the theme name is taken
		else if (adapter.hasThemeNamed(name))
		{
			Toast.makeText(fragment.getActivity(), "That theme name is already used", Toast.LENGTH_LONG)
				.show();
		}

		// The name is good, save the theme
		else
			((ThemesActivity)fragment.getActivity()).saveTheme(SettingsLoader.getThemes().createTheme(name));
	}
}
