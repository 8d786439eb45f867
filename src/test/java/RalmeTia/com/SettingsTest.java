/*
 * Opens settings from the main screen's menu and checks that each setting acts on the
 * still-running main screen and on the posted notifications. openSettings goes through the real
 * menu and builds the settings activity from the intent that the main screen sent. click taps a
 * preference as the list would. Notifications 1 and 2 are the app and game shortcuts, and their
 * targets are read back through their content intents.
 */
package RalmeTia.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowNotificationManager;

/** The settings screen, opened from the main screen's menu, and what each setting changes. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	Activity main;
	preferences settings;
	ShadowNotificationManager notifications;

	static preferences openSettings(Activity main) {
		Menu menu = new RoboMenu(main);
		// The menu must be inflated before findItem can return the Prefs item.
		main.onCreateOptionsMenu(menu);
		main.onOptionsItemSelected(menu.findItem(R.id.Prefs));
		Intent intent = shadowOf(main).getNextStartedActivity();
		// setup runs the full lifecycle, so the preference screen is built before tests look up
		// keys.
		return (preferences) Robolectric.buildActivity(preferences.class, intent).setup().get();
	}

	/** A tap on a box, as the settings list gives it. */
	static void click(preferences settings, String key) {
		settings.findPreference(key).performClick(settings.getPreferenceScreen());
	}

	static boolean checked(preferences settings, String key) {
		return ((CheckBoxPreference) settings.findPreference(key)).isChecked();
	}

	@Before
	public void open() throws Exception {
		main = Start.launch();
		settings = openSettings(main);
		notifications = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	int background() {
		return ((ColorDrawable) main.findViewById(R.id.mainLayout).getBackground()).getColor();
	}

	String target(int id) {
		// Unwraps the PendingIntent to its saved intent and returns the component as
		// "package/class".
		return shadowOf(notifications.getNotification(id).contentIntent).getSavedIntent().getComponent().flattenToString();
	}

	@Test
	public void backgroundBoxesActAsOneChoice() {
		// The three background boxes act as radio buttons: checking one clears the other two and
		// applies that background at once.
		click(settings, "chkpicbg");
		assertTrue(checked(settings, "chkpicbg"));
		assertFalse(checked(settings, "chkcolor"));
		assertFalse(checked(settings, "chktrans"));
		assertEquals(R.drawable.background, shadowOf(main.findViewById(R.id.mainLayout).getBackground()).getCreatedFromResId());

		click(settings, "chkcolor");
		assertFalse(checked(settings, "chkpicbg"));
		((ListPreference) settings.findPreference("color")).setValue("#0000FF");
		assertEquals(0xFF0000FF, PreferenceManager.getDefaultSharedPreferences(main).getInt("color", 0));
		assertEquals(0xFF0000FF, background());

		click(settings, "chktrans");
		assertTrue(checked(settings, "chktrans"));
		assertFalse(checked(settings, "chkcolor"));
		assertEquals(0, background());
	}

	@Test
	public void colourChoiceStaysShownOnReopening() {
		((ListPreference) settings.findPreference("color")).setValue("#FF0000");
		preferences again = openSettings(main);
		assertEquals("Red", ((ListPreference) again.findPreference("color")).getEntry());
	}

	@Test
	public void modeBoxesActAsOneChoice() {
		click(settings, "chkAdvanced");
		click(settings, "chkSingle");
		assertFalse(checked(settings, "chkAdvanced"));
		click(settings, "chkNormal");
		assertTrue(checked(settings, "chkNormal"));
		assertFalse(checked(settings, "chkSingle"));
	}

	@Test
	public void gameChoiceSwitchesLaunchButtonAndShortcut() {
		((ListPreference) settings.findPreference("gamePref")).setValue("1");
		assertEquals(R.drawable.iconwordfeud, MainTest.iconOf(main));
		// Game 1 changes the button and notification 2 together. No edition is installed here, and
		// the target is the free edition's activity.
		assertEquals(R.drawable.iconwordfeud, notifications.getNotification(2).icon);
		assertEquals("com.hbwares.wordfeud.free/com.hbwares.wordfeud.lib.WordFeudActivity", target(2));

		((ListPreference) settings.findPreference("gamePref")).setValue("0");
		assertEquals(R.drawable.iconwwf, MainTest.iconOf(main));
		assertEquals("com.zynga.words/com.zynga.wfframework.ui.launch.MainActivity", target(2));
	}

	@Test
	public void appShortcutIsPostedOrCancelled() {
		// chk1 starts checked, so the first click cancels notification 1. The second click posts
		// it again, with the app icon and the main screen as its target.
		click(settings, "chk1");
		assertNull(notifications.getNotification(1));
		click(settings, "chk1");
		assertEquals(R.drawable.icon, notifications.getNotification(1).icon);
		assertEquals(new ComponentName(main, RalmeTia_2.class).flattenToString(), target(1));
	}

	@Test
	public void gameShortcutIsPostedOrCancelled() {
		// gamePref is set directly, so only the stored value decides the reposted target. A size
		// of 1 shows that re-checking chk2 posts just the game shortcut.
		PreferenceManager.getDefaultSharedPreferences(main).edit().putString("gamePref", "1").commit();
		click(settings, "chk2");
		assertNull(notifications.getNotification(2));
		click(settings, "chk2");
		assertEquals("com.hbwares.wordfeud.free/com.hbwares.wordfeud.lib.WordFeudActivity", target(2));
		assertEquals(1, notifications.size());
	}

	@Test
	public void launchButtonIsShownOrHidden() {
		click(settings, "chkLaunch");
		assertEquals(View.GONE, main.findViewById(R.id.LaunchWWF).getVisibility());
		click(settings, "chkLaunch");
		assertEquals(View.VISIBLE, main.findViewById(R.id.LaunchWWF).getVisibility());
	}
}
