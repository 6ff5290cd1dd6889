package net.pelnenex.android;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import net.pelnenex.android.settings.EnumSettingValue;
import net.pelnenex.android.settings.Setting;
import net.pelnenex.android.settings.SettingsLoader;
import net.pelnenex.android.settings.Theme;

import java.util.List;

/**
 * Lists all the standard Themes that are included with the application, letting the user select the
 * current one.
 */
public class StandardThemesAdapter extends BaseAdapter
{
	private final PelneNexApp app;
	private final LayoutInflater inflater;
	private final List themes;
	private final Setting visualizationSetting;

	/**
	 * Create the list of themes based on the current catalog.
	 * 
	 * @param context the context to look up information within
	 */
	public StandardThemesAdapter(Context context)
	{
		// The application context outlives the screen, so the adapter never holds on to an
		// activity.
		this.app = (PelneNexApp)context.getApplicationContext();
		this.inflater = LayoutInflater.from(app);
		// The stock theme list is fetched once, so later catalog changes don't reach this adapter.
		this.themes = SettingsLoader.getThemes().getStockThemes();
		// Looked up once and reused for every row. Each theme's value for it must be an
		// EnumSettingValue.
		this.visualizationSetting = SettingsLoader.getSettings().getSetting("visualization");
	}

	/**
	 * Gets how many items are in the adapter.
	 */
	@Override
	public int getCount()
	{
		// We have one item for each standard theme
		return themes.size();
	}

	/**
	 * Gets the item at a position in the list.
	 */
	@Override
	public Object getItem(int position)
	{
		return themes.get(position);
	}

	/**
	 * Gets the ID of an item at the specified position within the list.
	 */
	@Override
	public long getItemId(int position)
	{
		// Our item IDs line up with their position in the list
		return position;
	}

	/**
	 * Renders a row within the list for display to the user.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Get the text view used by this row and set it up
		View row = convertView;
		if (row == null)
			row = inflater.inflate(R.layout.theme_standard_item, parent, false);
		TextView name = (TextView)row.findViewById(R.id.theme_item_name);
		TextView vis = (TextView)row.findViewById(R.id.theme_item_vis);
		TextView upgrade = (TextView)row.findViewById(R.id.theme_item_upgrade);
		ImageView sample = (ImageView)row.findViewById(R.id.theme_item_sample);

		Theme theme = (Theme)themes.get(position);
		name.setText(theme.getName());
		// The name is placed inside HTML tags, so markup characters in it are parsed as markup.
		vis.setText(Html.fromHtml(
			"<b>"+((EnumSettingValue)theme.getValue(visualizationSetting)).getName()+"</b> visualization"));
		theme.loadPreview(sample);
		// This relies on the declaration order of the SubscriptionPlan constants. For example,
		// plan ordinal 0 with requirement 1 shows the badge. Reordering the constants changes
		// which themes are locked.
		if (app.getPlan().ordinal() < theme.getRequirement().ordinal())
			upgrade.setVisibility(View.VISIBLE);
		else
			upgrade.setVisibility(View.GONE);

		// Return the view for the item in the list
		return row;
	}

	/**
	 * Determines if an item in the list is enabled, disabled items can't be selected by the user.
	 */
	@Override
	public boolean isEnabled(int position)
	{
		boolean enabled = true;
		Theme theme = (Theme)themes.get(position);
		// Uses the same test as the upgrade badge, so every badged row is disabled and cannot be
		// selected.
		if (app.getPlan().ordinal() < theme.getRequirement().ordinal())
			return false;
		return enabled;
	}
}
