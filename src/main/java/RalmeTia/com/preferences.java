package RalmeTia.com;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.View;

/**
 * Settings screen. Three checkbox groups each act as a single choice, and every preference change
 * is copied into static state on RalmeTia_2.
 */
public class preferences extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener{
	@Override 
	public void onCreate(Bundle savedInstanceState) {
		// Loads the preference screen from R.xml.preferences; the findPreference lookups below
		// only find keys that this resource defines.
		super.onCreate(savedInstanceState);      
        addPreferencesFromResource(R.xml.preferences);
	        
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // Registered here so that edits made on this screen reach RalmeTia_2 immediately through
        // onSharedPreferenceChanged; onDestroy unregisters it.
        prefs.registerOnSharedPreferenceChangeListener(this);	    
	    
	    // If any of these keys is absent from the XML, findPreference returns null and attaching
	    // the click listener throws, so the keys here and in the resource must stay in step.
	    final CheckBoxPreference chkpicbg = (CheckBoxPreference) findPreference("chkpicbg");
	    final CheckBoxPreference chkcolor = (CheckBoxPreference) findPreference("chkcolor");
	    final CheckBoxPreference chktrans = (CheckBoxPreference) findPreference("chktrans");
	    
	    // The framework toggles the clicked box before this listener runs, and the listener only
	    // clears the other two. Clicking an already checked box therefore clears it, so the group
	    // keeps at most one box checked, possibly none.
	    chkpicbg.setOnPreferenceClickListener( new Preference.OnPreferenceClickListener(){
			@Override
			public boolean onPreferenceClick(Preference preference) {
				// setChecked persists the new value, so clearing chktrans here when it was checked
				// also runs onSharedPreferenceChanged with key chktrans, which calls
				// RalmeTia_2.setBg(1,0).
				chkcolor.setChecked(false);
				chktrans.setChecked(false);
		        // Returning true marks the click as handled here, so the activity's own click
		        // handling for this preference is skipped.
		        return true;
			}    
	    });
	    
	    chkcolor.setOnPreferenceClickListener( new Preference.OnPreferenceClickListener(){
			@Override
			public boolean onPreferenceClick(Preference preference) {
				chkpicbg.setChecked(false);
				chktrans.setChecked(false);
		        return true;
			}    
	    });
	    
	    chktrans.setOnPreferenceClickListener( new Preference.OnPreferenceClickListener(){
			@Override
			public boolean onPreferenceClick(Preference preference) {
				chkpicbg.setChecked(false);
				chkcolor.setChecked(false);
		        return true;
			}    
	    });
	    
	    // Second single-choice group, built the same way as the first: each listener clears its
	    // two siblings.
	    final CheckBoxPreference chkAdvanced = (CheckBoxPreference) findPreference("chkAdvanced");
	    final CheckBoxPreference chkNormal = (CheckBoxPreference) findPreference("chkNormal");
	    final CheckBoxPreference chkSingle = (CheckBoxPreference) findPreference("chkSingle");
	    
	    chkAdvanced.setOnPreferenceClickListener( new Preference.OnPreferenceClickListener(){
			@Override
			public boolean onPreferenceClick(Preference preference) {
				chkNormal.setChecked(false);
				chkSingle.setChecked(false);
		        return true;
			}    
	    });
	    
	    chkNormal.setOnPreferenceClickListener( new Preference.OnPreferenceClickListener(){
			@Override
			public boolean onPreferenceClick(Preference preference) {
				chkAdvanced.setChecked(false);
				chkSingle.setChecked(false);
		        return true;
			}    
	    });
	    
	    chkSingle.setOnPreferenceClickListener( new Preference.OnPreferenceClickListener(){
			@Override
			public boolean onPreferenceClick(Preference preference) {
				chkAdvanced.setChecked(false);
				chkNormal.setChecked(false);
		        return true;
			}    
	    });
	    
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate, so preference changes made after this screen is
		// destroyed no longer reach this method.
		PreferenceManager.getDefaultSharedPreferences(getBaseContext()).unregisterOnSharedPreferenceChangeListener(this);
	}
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
	    // The application context is passed to setLatestEventInfo for every notification built
	    // below.
	    Context context = getApplicationContext();	    
	    
	    // Each block tests its own key, so one call runs at most one block. A missing value falls
	    // back to the default given to the getter: false for the keyboard flags, true for
	    // chktrans, chk1, chk2 and chkLaunch, and 0 or "0" for color and gamePref.
	    if (key.equals("kbHaptic")) {
	    	boolean vb = sharedPreferences.getBoolean("kbHaptic", false);
	    	if (vb==true) {
                RalmeTia_2.CHKkbHaptic=true;
	    	}
	    	else {
                RalmeTia_2.CHKkbHaptic=false;	    		
	    	}
	    }

	    if (key.equals("kbSound")) {
	    	boolean vb = sharedPreferences.getBoolean("kbSound", false);
	    	if (vb==true) {
                RalmeTia_2.CHKkbSound=true;
	    	}
	    	else {
                RalmeTia_2.CHKkbSound=false;	    		
	    	}
	    }
	    
	    if (key.equals("color")) {
	    	int i = sharedPreferences.getInt("color", 0);
	    	// The stored color int is passed as the second argument with 2 as the first; when no
	    	// value is stored it is 0.
	    	RalmeTia_2.setBg(2,i);
	    }
	    
	    if (key.equals("chktrans")) {
	    	// Checked calls setBg(0,0) and unchecked calls setBg(1,0). This key also changes when
	    	// another box in its group is clicked.
	    	boolean vb = sharedPreferences.getBoolean("chktrans", true);
	    	if (vb==true) {
	    		RalmeTia_2.setBg(0,0);
	    	}
	    	else {
	    		RalmeTia_2.setBg(1,0);	    		
	    	}
	    }
	    
	    if (key.equals("gamePref")) {
	    	// gamePref is stored as a string and parsed here into the int that wordGame takes.
	    	int i = Integer.parseInt(sharedPreferences.getString("gamePref", "0"));
	    	RalmeTia_2.wordGame(i);

	    	// The game notification is rebuilt only when chk2 is on. gamePref "1" and "0" each
	    	// post notification id 2, and any other value only reaches wordGame.
	    	boolean v = sharedPreferences.getBoolean("chk2", true);
	    	if (v && sharedPreferences.getString("gamePref", "0").equals("1")) {
	    		NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	    		// Cancelling id 2 first clears the notification posted for the previously chosen
	    		// game before the new one is posted under the same id.
	    		mNotificationManager.cancel(2);

	    		CharSequence tickerText = "Loading..";
	    		long when = System.currentTimeMillis();
	    		int icon = R.drawable.iconwordfeud;
	    		Notification notification = new Notification(icon, tickerText, when);
	    		CharSequence contentTitle = "Wordfeud";
	    		CharSequence contentText = "";
	    		Intent notificationIntent = new Intent();
	    		// The Wordfeud package name comes from RalmeTia_2.getCompName(), while the
	    		// activity class name is fixed.
	    		notificationIntent.setComponent(new ComponentName(RalmeTia_2.getCompName(), "com.hbwares.wordfeud.lib.WordFeudActivity"));	    		
	    		// The PendingIntent wraps the explicit component above, so tapping the
	    		// notification opens that game's activity rather than this app.
	    		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
	    		notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
	    		mNotificationManager.notify(2, notification);
	    	}
	    	if (v && sharedPreferences.getString("gamePref", "0").equals("0")) {
	    		NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	    		mNotificationManager.cancel(2);

	    		CharSequence tickerText = "Loading..";
	    		long when = System.currentTimeMillis();
	    		int icon = R.drawable.iconwwf;
	    		Notification notification = new Notification(icon, tickerText, when);
	    		CharSequence contentTitle = "Words With Friends";
	    		CharSequence contentText = "";
	    		Intent notificationIntent = new Intent();
	    		// 3.x releases launch the fragment-based activity
	    		if (Build.VERSION.RELEASE.equals("3.0") || 
	    			Build.VERSION.RELEASE.equals("3.0.1") || 
	    			Build.VERSION.RELEASE.equals("3.1") ||
	    			Build.VERSION.RELEASE.equals("3.2") ||
	    			Build.VERSION.RELEASE.equals("3.2.1")) {
	    			// Release strings are compared exactly, so a release string not in this list
	    			// takes the else branch.
	    			notificationIntent.setComponent(new ComponentName( "com.zynga.words",  "com.zynga.words.fragment.FragActivity"));
	    		}
	    		else {
	    			notificationIntent.setComponent(new ComponentName( "com.zynga.words",  "com.zynga.wfframework.ui.launch.MainActivity"));
	    		}
	    		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
	    		notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
	    		mNotificationManager.notify(2, notification);
	    	}	    	
	    }    
	    
	    // Id 1 is this app's own shortcut, and tapping it reopens RalmeTia_2. Unchecking removes
	    // it, and checking posts it again.
	    if (key.equals("chk1")) {
	    	boolean v = sharedPreferences.getBoolean("chk1", true);
	    	// Only id 1 is touched here, so notification id 2 stays up whatever this box holds.
	    	if (v==false) {
	    		NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	    		mNotificationManager.cancel(1);
	    	}
	    	else {
	    	    NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	    	    final int NOTIFICATION_ID = 1;
	    	    int icon = R.drawable.icon;
	    	    CharSequence tickerText = "Loading..";
	    	    long when = System.currentTimeMillis();

	    	    Notification notification = new Notification(icon, tickerText, when);
	    	    CharSequence contentTitle = "Words Cheat";
	    	    CharSequence contentText = "";
	    	    
	    	    // An explicit intent to RalmeTia_2 inside this app, unlike the id 2 intents, which
	    	    // name another package's component.
	    	    Intent notificationIntent = new Intent(this, RalmeTia_2.class);
	    	    PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

	    	    notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
	    	    mNotificationManager.notify(NOTIFICATION_ID, notification);	    		
	    	}
	    }
	    
	    // Mirrors the gamePref branch but picks the game differently. For example, gamePref "2"
	    // with chk2 checked posts nothing in the gamePref branch, yet here it falls into the else
	    // side and posts the getCompName notification.
	    if (key.equals("chk2")) {
	    	boolean v = sharedPreferences.getBoolean("chk2", true);
	    	if (v==false) {
	    		NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	    		mNotificationManager.cancel(2);
	    	}
	    	else {
		    		NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		    		final int NOTIFICATION_ID = 2;
		    		CharSequence tickerText = "Loading..";
		    		long when = System.currentTimeMillis();
		    		CharSequence contentText = "";
		    		Intent notificationIntent = new Intent();
		    		
		    		CharSequence contentTitle;
		    		int icon;
		    		
		    		// Only "0" selects the first game; every other stored value, including a
		    		// missing one read as "0", is handled by the comparison exactly as written.
		    		if (sharedPreferences.getString("gamePref", "0").equals("0")) {
		    			icon = R.drawable.iconwwf;
		    			contentTitle = "Words With Friends";
			    		if (Build.VERSION.RELEASE.equals("3.0") || 
				    			Build.VERSION.RELEASE.equals("3.0.1") || 
				    			Build.VERSION.RELEASE.equals("3.1") ||
				    			Build.VERSION.RELEASE.equals("3.2") ||
				    			Build.VERSION.RELEASE.equals("3.2.1")) {
				    			notificationIntent.setComponent(new ComponentName( "com.zynga.words",  "com.zynga.words.fragment.FragActivity"));
				    		}
				    		else {
				    			notificationIntent.setComponent(new ComponentName( "com.zynga.words",  "com.zynga.wfframework.ui.launch.MainActivity"));
				    		}		    			
		    		} else {
		    			icon = R.drawable.iconwordfeud;
		    			contentTitle = "Wordfeud";		    			
			    		notificationIntent.setComponent(new ComponentName(RalmeTia_2.getCompName(), "com.hbwares.wordfeud.lib.WordFeudActivity"));		    			
		    		}		    		
		    		// icon and contentTitle are both assigned in each arm of the preceding if, so
		    		// they are set before the notification is built.
		    		Notification notification = new Notification(icon, tickerText, when);
		    		
		    		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
		    		notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
		    		// Posting under id 2 replaces any notification already shown with that id, so
		    		// repeated toggles never stack.
		    		mNotificationManager.notify(NOTIFICATION_ID, notification);
		    }	    	
	    }	    
	    
	    // The checkbox is mapped onto View visibility on RalmeTia_2: unchecked passes GONE and
	    // checked passes VISIBLE.
	    if (key.equals("chkLaunch")) {
	    	boolean v = sharedPreferences.getBoolean("chkLaunch", true);
	    	if (v==false) {
	    		//Hide
	    		RalmeTia_2.setVisibility(View.GONE);	    		
	    	}
	    	else {
	    		//Show
	    		RalmeTia_2.setVisibility(View.VISIBLE);	    		
	    	}
	    }	    
	}    
 }
