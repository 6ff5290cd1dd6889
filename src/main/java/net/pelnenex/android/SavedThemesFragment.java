package net.pelnenex.android;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import net.pelnenex.android.settings.SettingChangeListener;
import net.pelnenex.android.settings.Setting;
import net.pelnenex.android.settings.SettingsLoader;

/**
 * Renders the view showing the saved themes to the user along with the button for saving a new theme.
 */
public class SavedThemesFragment extends Fragment implements SettingChangeListener
{
	Button saveButton;
	TextView cantSaveText;
	/**
	 * Built once per view in onCreateView, and shown by SaveThemeButtonListener.
	 */
	AlertDialog saveDialog;

	/**
	 * Updates the UI based on whether the user can save the current theme.
	 */
	private void updateSaveState()
	{
		// Check the current theme ID to determine if they can save
		SharedPreferences preferences = ((PelneNexApp)getActivity().getApplication()).getPreferences();
		if (preferences.getString("theme_id", "").length() == 0)
		{
			// The user can save this theme, so make visible
			saveButton.setVisibility(View.VISIBLE);
			cantSaveText.setVisibility(View.GONE);
		}
		else
		{
			// The user can't save this theme, so show the UI for that
			String message = String.format(
				getResources().getString(R.string.cant_save_theme),
				((PelneNexApp)getActivity().getApplication()).getPlaybackController().getThemeName());
			cantSaveText.setText(message);
			saveButton.setVisibility(View.GONE);
			cantSaveText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Updates the UI if the result of being able to save themes or not changes.
	 */
	@Override
	public void onSettingChanged(Setting setting)
	{
		// Changes to other settings leave the save state as it is.
		if (setting.getId().equals("theme_id"))
			updateSaveState();
	}

	/**
	 * Sets up the view to show the list of themes.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle state)
	{
		// Inflate the view and wire up the bits
		View root = inflater.inflate(R.layout.themes_saved, parent, false);
		AbsListView list = (AbsListView)root.findViewById(R.id.listThemes);
		saveButton = (Button)root.findViewById(R.id.buttonSaveTheme);
		cantSaveText = (TextView)root.findViewById(R.id.textCantSave);

		// Show the list of saved themes
		SavedThemesAdapter adapter = new SavedThemesAdapter(parent.getContext());
		list.setAdapter(adapter);
		list.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		list.setOnItemClickListener(new ThemeItemClickListener(this, list));

		// Create the save dialog
		final EditText nameInput = new EditText(getActivity());
// The dialog has no negative button. Because it is cancelable, the back key or an outside tap
// dismisses it without saving.
saveDialog = new AlertDialog.Builder(getActivity())
			.setTitle("Save theme")
			.setMessage("Select a name for the new theme")
			.setCancelable(true)
			.setView(nameInput)
			.setPositiveButton("SAVE", new SaveThemeConfirmListener(this, nameInput, adapter))
			.create();

		// Create the save button
		saveButton.setOnClickListener(new SaveThemeButtonListener(this));

		// Return the inflated view
		return root;
	}

	@Override
	public void onPause()
	{
		DebugLog.log(this, "onPause");
SettingsLoader.getSettings().removeListener(this);
		super.onPause();
	}

	/**
	 * The save state is refreshed before listening, so a theme change made while paused is shown.
	 * Registering here and unregistering in onPause stops callbacks while the fragment is hidden.
	 */
	@Override
	public void onResume()
	{
		// Determine if the user can save a theme
		DebugLog.log(this, "onResume");
updateSaveState();

		// Let the fragment know when the current theme ID changes
		SettingsLoader.getSettings().addListener(this);

		super.onResume();
	}
}
