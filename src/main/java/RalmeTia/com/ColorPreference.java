/*
 * Shows five fixed colours and saves the picked hex string as a packed ARGB int, then turns that
 * int back into the hex string when the list reads it.
 */
package RalmeTia.com;

import android.content.Context;
import android.graphics.Color;
import android.preference.ListPreference;
import android.util.AttributeSet;

/**
 * A list of colours that stores the chosen one as an int, which preferences reads with getInt("color").
 */
public class ColorPreference extends ListPreference {

	public ColorPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		setEntries(new CharSequence[] { "Black", "White", "Blue", "Green", "Red" });
		setEntryValues(new CharSequence[] { "#000000", "#FFFFFF", "#0000FF", "#008000", "#FF0000" });
	}

	@Override
	protected boolean persistString(String value) {
		return persistInt(Color.parseColor(value));
	}

	@Override
	protected String getPersistedString(String defaultReturnValue) {
		if (!shouldPersist() || !getSharedPreferences().contains(getKey())) {
			return defaultReturnValue;
		}
		// Masking drops the alpha that Color.parseColor added, so 0xFF0000FF becomes "#0000FF" and
		// matches an entry value again.
		return String.format("#%06X", getPersistedInt(0) & 0xFFFFFF);
	}
}
