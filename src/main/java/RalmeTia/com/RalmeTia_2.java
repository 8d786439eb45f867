/*
 * Runs the main screen. On create it reads the saved settings into static fields and views, and
 * its launch button opens the chosen game and starts an overlay service. The static methods let
 * other screens change the live screen, so setBg, wordGame and setVisibility work only after
 * onCreate has set mainLayout and LaunchWWF. The text watcher reads CHKkbSound and CHKkbHaptic on
 * every change, so a change to them takes effect on the next keystroke.
 */
package RalmeTia.com;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

/**
 * Main screen: a word field and a button that takes the word to the chosen game. Its state is static
 * so that preferences and HUD can change it.
 */
public class RalmeTia_2 extends Activity {

	static String selectWord;
	static boolean CHKkbHaptic = false;
	static boolean CHKkbSound = false;
	static View mainLayout;
	static ImageButton LaunchWWF;
	static Context cont;
	/**
	 * Indexes R.array.games and picks the package: 1 asks getCompName for the installed edition,
	 * and any other value uses the first game's package.
	 */
	static int iGame = 0;

	EditText edit;
	SoundManager mSoundManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		cont = getApplicationContext();
		mainLayout = findViewById(R.id.mainLayout);
		LaunchWWF = findViewById(R.id.LaunchWWF);
		edit = findViewById(R.id.edit);

		mSoundManager = new SoundManager();
		mSoundManager.initSounds(this);
		mSoundManager.addSound(1, R.raw.tock);

		// The saved settings, with the defaults that preferences reads them with.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		CHKkbHaptic = prefs.getBoolean("kbHaptic", false);
		CHKkbSound = prefs.getBoolean("kbSound", false);
		// Transparent wins over the colour box, and the picture is the fallback when neither box
		// is set; a fresh install gets transparent.
		if (prefs.getBoolean("chktrans", true)) {
			setBg(0,0);
		} else if (prefs.getBoolean("chkcolor", false)) {
			setBg(2, prefs.getInt("color", 0));
		} else {
			setBg(1,0);
		}
		// gamePref is stored as a string, as a ListPreference stores its values, so it is parsed
		// here.
		wordGame(Integer.parseInt(prefs.getString("gamePref", "0")));
		setVisibility(prefs.getBoolean("chkLaunch", true) ? View.VISIBLE : View.GONE);

		edit.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (CHKkbSound) {
					mSoundManager.playSound(1);
				}
				if (CHKkbHaptic) {
					((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(30);
				}
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			public void afterTextChanged(Editable s) {
			}
		});

		LaunchWWF.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String pkg = iGame == 1 ? getCompName() : "com.zynga.words";
				Intent game = getPackageManager().getLaunchIntentForPackage(pkg);
				// getLaunchIntentForPackage returns null when the package has no launcher
				// activity, so the toast names the game from R.array.games by iGame and nothing is
				// started.
				if (game == null) {
					Toast.makeText(RalmeTia_2.this, getResources().getStringArray(R.array.games)[iGame] + " is not installed", Toast.LENGTH_LONG).show();
					return;
				}
				// HUD shows selectWord from its 15th character on.
				selectWord = "Selected word:" + edit.getText().toString();
				Intent hud = new Intent(RalmeTia_2.this, HUD.class);
				// Stopping before starting makes an overlay that is already running be created
				// again, with the new selectWord.
				stopService(hud);
				startService(hud);
				startActivity(game);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.Prefs) {
			startActivity(new Intent(this, preferences.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Mode 0 is transparent, 1 the picture background, 2 the given color.
	 */
	public static void setBg(int mode, int color) {
		if (mode == 0) {
			mainLayout.setBackgroundColor(Color.TRANSPARENT);
		} else if (mode == 1) {
			mainLayout.setBackgroundResource(R.drawable.background);
		} else {
			mainLayout.setBackgroundColor(color);
		}
	}

	/**
	 * 0 is Words With Friends, 1 Wordfeud.
	 */
	public static void wordGame(int game) {
		iGame = game;
		LaunchWWF.setImageResource(game == 1 ? R.drawable.iconwordfeud : R.drawable.iconwwf);
	}

	/**
	 * The Wordfeud edition that is installed: the full one if it is, else the free one.
	 */
	public static String getCompName() {
		// getPackageInfo throws NameNotFoundException when the full edition is absent, and the
		// free name is then returned even if that edition is missing too.
		try {
			cont.getPackageManager().getPackageInfo("com.hbwares.wordfeud.full", 0);
			return "com.hbwares.wordfeud.full";
		} catch (PackageManager.NameNotFoundException e) {
			return "com.hbwares.wordfeud.free";
		}
	}

	public static void setVisibility(int v) {
		LaunchWWF.setVisibility(v);
	}
}
