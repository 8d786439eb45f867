package RalmeTia.com;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

/**
 * Service that puts overlay windows above other apps: a text bar with the selected word, an "X"
 * that closes it and an icon button that opens RalmeTia_2. The views are static so the static
 * destroyHUD() can remove them.
 */
public class HUD extends Service {
	
	Context cont;
	static WindowManager winMan;
	static Button btnLaunch;
	static TextView mText;
	static TextView btnClose;
	
	private View.OnClickListener cListener = new View.OnClickListener() {
		
		public void onClick ( View v ) {
			// 121 is the id given to btnLaunch in onCreate; any other click, which can only come from
			// btnClose (id 125), closes the overlay.
			if (v.getId() == 121) {
				Intent intent = new Intent ( cont, RalmeTia_2.class );
				intent.setAction(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				// NEW_TASK is needed because the activity is started from the application context
				// rather than from an activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				cont.startActivity( intent );
			} else {
				// Removing the views first nulls the fields, so the onDestroy that follows
				// stopService skips its own removal.
				destroyHUD();
			    Intent service = new Intent( cont, HUD.class );
			    service.setAction( "RalmeTia.com.HUD" );
			    stopService( service ); 
			}
		}
	};
	
	@Override
	public IBinder onBind(Intent arg0) {
		// Started service only; binding is not supported.
		return null;
	}

	@Override
	public void onCreate() {
		cont = getApplicationContext();
		super.onCreate();
		mText = new TextView ( this );
		mText.setTypeface (Typeface.DEFAULT_BOLD );
		mText.setTextColor(Color.WHITE);
		mText.setBackgroundColor( Color.argb (100, 0, 0, 0));		
		try {
			// Shows selectWord without its first 14 characters; a 20-character value shows its
			// last 6. A value shorter than 14 characters, or null, leaves the bar empty.
			mText.setText(RalmeTia_2.selectWord.substring(14));
		} catch (StringIndexOutOfBoundsException e) {
			mText.setText("");
			e.printStackTrace();
		}
		catch (NullPointerException e) {
			mText.setText("");
			e.printStackTrace();
		}

		// Draw the text field
		mText.setTextSize(22);
		mText.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		// Draw the "Launch" button field
		btnLaunch = new Button ( this );
		btnLaunch.setText ( "" );
		btnLaunch.setId ( 121 );
		try {
			btnLaunch.setBackgroundResource( R.drawable.icon );
		} catch (Exception e) {
			e.printStackTrace();
		}
		btnLaunch.setTextSize ( 22 );
		btnLaunch.setOnClickListener ( cListener );
		// Draw the "close" button field
		btnClose = new TextView ( this );
		btnClose.setText ( "X " );
		btnClose.setId ( 125 );
		btnClose.setTypeface (Typeface.DEFAULT_BOLD );
		btnClose.setTextColor(Color.WHITE);
		btnClose.setTextSize ( 22 );
		btnClose.setGravity(Gravity.RIGHT);
		btnClose.setOnClickListener ( cListener );
		// ---LayoutParams can be used by Views to tell their parents
		// how they want to be laid out---
		
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.FILL_PARENT,  // width of TextView
				WindowManager.LayoutParams.WRAP_CONTENT, // height of TextView
			WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,  // overlay window type
				WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, // windows flags
				PixelFormat.TRANSLUCENT); // bitmap format


		// keep the overlay from taking input focus
		params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		// allow the overlay to extend beyond the screen limits
		params.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		//set gravity of HUD to top of screen
		params.gravity = Gravity.TOP;
		WindowManager wm = (WindowManager) 
			getSystemService(Context.WINDOW_SERVICE);


		// Text and "X" share one full-width window spec at the top, so they lie in the same strip
		// and the right gravity puts the "X" at the right end.
		wm.addView(mText, params);
		wm.addView(btnClose, params);
		
		// button only, not fullscreen.
		WindowManager.LayoutParams btnParams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,  // width of View
				WindowManager.LayoutParams.WRAP_CONTENT, // height of View
				WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,  // overlay window type
				WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, // windows flags
				PixelFormat.TRANSLUCENT); // bitmap format

				btnParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
				btnParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
				//set gravity of HUD to top of screen
				btnParams.gravity = Gravity.TOP|Gravity.LEFT;

		// The button gets its own wrap-content spec at the top left so its window covers only the
		// button, not the full width.
		wm.addView(btnLaunch, btnParams);
		// winMan is set only after all views are added; destroyHUD() before this point fails inside
		// its empty catch.
		winMan = (WindowManager) getSystemService(WINDOW_SERVICE);

	}
	/**
	 * One try covers every step: if a removeView throws, the remaining views stay attached and the
	 * fields keep their values.
	 */
	public static void destroyHUD () {
		try {
			winMan.removeView( btnLaunch );
			winMan.removeView( mText );
			winMan.removeView( btnClose );
			mText = null;
			btnLaunch = null;
			btnClose = null;
		} catch ( Exception e ) {
		}
	}
	public void reLoad() {
		Intent intent = new Intent ( this, RalmeTia_2.class );
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		startActivity( intent );
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// A null mText means destroyHUD() already removed the views.
		if (mText != null) {
				((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(mText);
				((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(btnLaunch);
				((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(btnClose);

				mText = null;
				btnLaunch = null;
				btnClose = null;
		}
	}
}
