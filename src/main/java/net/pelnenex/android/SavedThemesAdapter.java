package net.pelnenex.android;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import net.pelnenex.android.settings.SettingsLoader;
import net.pelnenex.android.settings.Theme;
import net.pelnenex.android.settings.ThemeRegistry;

import java.util.List;

/**
 * Lists all the saved Themes in the application, letting the user select the current one.
 */
public class SavedThemesAdapter extends BaseAdapter
{
	final Context context;
	private final LayoutInflater inflater;
	final ThemeRegistry themeCatalog;

	/**
	 * Create the list of themes based on the current catalog.
	 * 
	 * @param context the context to look up information within
	 */
	public SavedThemesAdapter(Context context)
	{
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.themeCatalog = SettingsLoader.getThemes();
	}

	/**
	 * Determines if any of the themes has this name.
	 * 
	 * @param name the name of the theme to look for
	 * @return true if there is already a theme with this name, otherwise false
	 */
	boolean hasThemeNamed(String name)
	{
		// Look through the list of themes for the name
		for (Theme theme: (List<Theme>)themeCatalog.getSavedThemes())
		{
			if (theme.getName().equals(name))
				return true;
		}

		// Couldn't find a theme with that name
		return false;
	}

	/**
	 * Gets how many items are in the adapter.
	 */
	@Override
	public int getCount()
	{
		// We have one item for each saved theme
		return themeCatalog.getSavedThemes().size();
	}

	/**
	 * Gets the item at a position in the list.
	 */
	@Override
	public Object getItem(int position)
	{
		return themeCatalog.getSavedThemes().get(position);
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
			row = inflater.inflate(R.layout.theme_saved_item, parent, false);

		((TextView)row.findViewById(R.id.theme_item_name))
			.setText(((Theme)themeCatalog.getSavedThemes().get(position)).getName());

		TextView desktopIcon = (TextView)row.findViewById(R.id.theme_item_icon);	
		desktopIcon.setTypeface(PelneNexApp.instance.getIconFont());
		desktopIcon.setText(R.string.fa_desktop);

		TextView delete = (TextView)row.findViewById(R.id.theme_delete_item_icon);
		delete.setTypeface(PelneNexApp.instance.getIconFont());
		delete.setText(R.string.fa_times);
	    // The listener is replaced on every bind, so its position matches the row it is currently
	    // showing.
	    delete.setOnClickListener(new DeleteThemeClickListener(this, position));
		
		// Return the view for the item in the list
		return row;
	}
}
