/*
 * Drives the launch button with a game package faked as installed, then builds the overlay service
 * from the intent it started. It checks the word bar, the reopen button and the close button. The
 * word bar must be among the window manager's views and must show only the typed word.
 */
package RalmeTia.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The overlay that the launch button starts. */
@RunWith(RobolectricTestRunner.class)
public class HUDTest {

	@Test
	public void overlayShowsTheWordReopensAndCloses() throws Exception {
		MainTest.install("com.zynga.words", "com.zynga.words.Main");
		Activity main = Start.launch();
		((EditText) main.findViewById(R.id.edit)).setText("quiz");
		main.findViewById(R.id.LaunchWWF).performClick();
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		app.getNextStoppedService(); // the launch button's restart of a running overlay
		HUD hud = Robolectric.buildService(HUD.class, app.getNextStartedService()).create().get();

		ShadowWindowManagerImpl overlay = Shadow.extract(hud.getSystemService(WindowManager.class));
		assertTrue(overlay.getViews().contains(HUD.mText));
		assertEquals("quiz", HUD.mText.getText().toString());

		// The overlay's launch button must bring the main screen back.
		HUD.btnLaunch.performClick();
		Intent reopen = app.getNextStartedActivity();
		assertEquals(RalmeTia_2.class.getName(), reopen.getComponent().getClassName());

		// The view is held first because closing sets HUD.mText to null, and the window check
		// needs that same view.
		View bar = HUD.mText;
		HUD.btnClose.performClick();
		assertFalse(overlay.getViews().contains(bar));
		assertNull(HUD.mText);
		// Closing also stops the service itself.
		assertEquals(HUD.class.getName(), app.getNextStoppedService().getComponent().getClassName());
	}
}
