/*
 * Starts the main screen through the launcher intent. It checks what the screen shows on a fresh
 * install, how saved settings change it, the key feedback, and what the launch button does with
 * and without the game installed. install and iconOf are shared helpers that other tests use to
 * fake a game as installed and to read which drawable the launch button shows.
 */
package RalmeTia.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.media.SoundPool;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The main screen RalmeTia_2, started as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

	/**
	 * Registers the activity with a MAIN/LAUNCHER filter in Robolectric's package manager, which
	 * getLaunchIntentForPackage needs before it returns an intent for pkg.
	 */
	static void install(String pkg, String activity) throws Exception {
		ComponentName game = new ComponentName(pkg, activity);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		pm.addActivityIfNotPresent(game);
		pm.addIntentFilterForActivity(game, filter);
	}

	static int iconOf(Activity main) {
		ImageButton launch = main.findViewById(R.id.LaunchWWF);
		// Returns the resource id the button's drawable was loaded from, so tests compare
		// R.drawable ids rather than images.
		return shadowOf(launch.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void startShowsWordFieldAndLaunchButton() throws Exception {
		Activity main = Start.launch();
		assertTrue(main instanceof RalmeTia_2);
		assertTrue(main.findViewById(R.id.edit) instanceof EditText);
		assertEquals(View.VISIBLE, main.findViewById(R.id.LaunchWWF).getVisibility());
		assertEquals(R.drawable.iconwwf, iconOf(main));
		// Colour 0 is Color.TRANSPARENT, which chktrans selects; chktrans is true by default.
		assertEquals(0, ((ColorDrawable) main.findViewById(R.id.mainLayout).getBackground()).getColor());
	}

	@Test
	public void startAppliesSavedSettings() throws Exception {
		// These are committed before launch so that onCreate reads them. chktrans is turned off
		// because it would otherwise win over chkcolor.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
			.putBoolean("chktrans", false).putBoolean("chkcolor", true).putInt("color", 0xFF0000FF)
			.putString("gamePref", "1").putBoolean("chkLaunch", false).commit();
		Activity main = Start.launch();
		assertEquals(0xFF0000FF, ((ColorDrawable) main.findViewById(R.id.mainLayout).getBackground()).getColor());
		assertEquals(R.drawable.iconwordfeud, iconOf(main));
		assertEquals(View.GONE, main.findViewById(R.id.LaunchWWF).getVisibility());

		// With chktrans and chkcolor both false, onCreate falls back to the picture background.
		PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("chkcolor", false).commit();
		main = Start.launch();
		assertEquals(R.drawable.background, shadowOf(main.findViewById(R.id.mainLayout).getBackground()).getCreatedFromResId());
	}

	@Test
	public void menuOpensSettings() throws Exception {
		preferences settings = SettingsTest.openSettings(Start.launch());
		assertTrue(settings.findPreference("gamePref") != null);
	}

	@Test
	public void typingGivesTheChosenKeyFeedback() throws Exception {
		RalmeTia_2 main = (RalmeTia_2) Start.launch();
		// The pool is read from SoundManager's mSoundPool field by reflection, so the test can ask
		// whether the tock resource played.
		SoundPool pool = ReflectionHelpers.getField(main.mSoundManager, "mSoundPool");
		Vibrator vibrator = (Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE);
		// Both feedback settings start off, so the first keystroke must give neither sound nor
		// vibration.
		main.edit.append("a");
		assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.tock));
		assertFalse(shadowOf(vibrator).isVibrating());

		// The clicks must reach the running screen's static flags, since main is not recreated
		// before the next keystroke.
		preferences settings = SettingsTest.openSettings(main);
		SettingsTest.click(settings, "kbSound");
		SettingsTest.click(settings, "kbHaptic");
		main.edit.append("b");
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.tock));
		assertTrue(shadowOf(vibrator).isVibrating());
	}

	@Test
	public void launchTakesTheWordToTheGame() throws Exception {
		install("com.zynga.words", "com.zynga.words.Main");
		Activity main = Start.launch();
		((EditText) main.findViewById(R.id.edit)).setText("quiz");
		main.findViewById(R.id.LaunchWWF).performClick();

		// A length of 14 prefix characters plus 4 for "quiz" checks that nothing else is added
		// around the word.
		assertEquals("Selected word:".length() + 4, RalmeTia_2.selectWord.length());
		assertTrue(RalmeTia_2.selectWord.endsWith("quiz"));
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		assertEquals(HUD.class.getName(), app.getNextStoppedService().getComponent().getClassName());
		assertEquals(HUD.class.getName(), app.getNextStartedService().getComponent().getClassName());
		assertEquals("com.zynga.words", shadowOf(main).getNextStartedActivity().getComponent().getPackageName());
	}

	@Test
	public void launchTellsOfAGameNotInstalled() throws Exception {
		// No game is installed here, so the click must show only the toast and start neither the
		// overlay nor the game.
		Activity main = Start.launch();
		main.findViewById(R.id.LaunchWWF).performClick();
		assertEquals("Words With Friends is not installed", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void wordfeudIsTheInstalledEdition() throws Exception {
		// Only the free edition is installed at first, so getCompName returns it. Installing the
		// full edition afterwards switches the answer without a relaunch.
		install("com.hbwares.wordfeud.free", "com.hbwares.wordfeud.Free");
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
			.putString("gamePref", "1").commit();
		Activity main = Start.launch();
		assertEquals("com.hbwares.wordfeud.free", RalmeTia_2.getCompName());
		main.findViewById(R.id.LaunchWWF).performClick();
		assertEquals("com.hbwares.wordfeud.free", shadowOf(main).getNextStartedActivity().getComponent().getPackageName());

		install("com.hbwares.wordfeud.full", "com.hbwares.wordfeud.Full");
		assertEquals("com.hbwares.wordfeud.full", RalmeTia_2.getCompName());
	}
}
