/*
 * Click handler on the about screen that turns the current theme into JSON and starts a new
 * SubmitThemeTask with it.
 */
package net.pelnenex.android;

import android.view.View;

import net.pelnenex.android.settings.Theme;

import org.json.JSONObject;

/**
 * Handles the button click on the about screen.
 */
class SubmitThemeClickListener implements View.OnClickListener
{
	/**
	 * SubmitThemeTask reads this through the listener to show its result toast on the about
	 * screen.
	 */
	final AboutActivity activity;

	/**
	 * Creates the click listener for the about screen.
	 * 
	 * @param activity the about screen the click occurred on
	 */
	SubmitThemeClickListener(AboutActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * When the button is clicked, start the background task with the current theme as JSON.
	 * 
	 * @param view the view the click occurred on
	 */
	@Override
	public void onClick(View view)
	{
		// Convert the current look to JSON
		JSONObject json = (new Theme("temp")).toJson();

		// Hand the theme to the background task
		SubmitThemeTask task = new SubmitThemeTask(this, json);
		// An AsyncTask can only run once, so each click creates a new task. The JSON goes in
		// through the constructor, so execute gets an empty array.
		task.execute(new Void[0]);
	}
}
