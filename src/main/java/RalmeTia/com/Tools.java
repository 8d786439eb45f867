/*
 * Static helpers shared across the app: debug logging gated by DEBUGGING, folder paths under
 * external storage with folder creation and text-file writes, a network check and a recursive
 * delete. Two preference flags are saved with commit and read back into static booleans.
 */
package RalmeTia.com;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class Tools {
	
    // Parses ASCII decimal digits up to the first zero byte
    public static int byteArrayToInt(byte[] b, int offset) {
        // Before each byte after the first, the running total is multiplied by ten, and then that
        // byte minus '0' is added, so '4','2',0 gives 4 then 42. Parsing stops at the first zero
        // byte or at the end of the array, so an empty array or a leading zero byte gives 0.
        int value = 0;
        for (int i = 0; i < b.length && b[i] != 0; i++) {
                    if (i>= 1) value*= 10;
                    int digit = b[i] - '0';
                    value += digit;
        }
        return value;
    }
    
	protected static int iCancelThreads = 0;
	
	static boolean DEBUGGING = false;
	public static void stat ( String sTag, String sMsg ) {
		// Logs only when DEBUGGING is true; it starts false, so every stat call below is silent by
		// default.
		if ( DEBUGGING )
			Log.e(sTag, sMsg);
	}
	
	public static String strExternalDataDir = Environment.getExternalStorageDirectory().toString();
	
	public static String strHologramDataDir = strExternalDataDir + 
												"/android/data/droidbean.hologramlwplite/";
	
	public static String strImageCacheDir = strHologramDataDir + "cache/images/";
	public static String strCacheDir = strHologramDataDir + "cache/";
	
	public static String strWebVersionFile = "webversion.txt";
	public static String strWebFileList = "webfilelist.txt";

	public static boolean CreateDataFolders()
	{
		File fImageDir = new File(strExternalDataDir +  
				"/Android/data/droidbean.hologramlwplite/cache", "images");
		
		// The result is true when the folder already exists or mkdirs created it, and false when
		// creation failed.
		boolean bPathExists = fImageDir.exists();
		
		if ( !bPathExists )
		{
			bPathExists = fImageDir.mkdirs();
		}
		
		return bPathExists;
	}
   
	public static boolean IsConnected ( Context mContext ) {
	    boolean connected = false;
	    ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
  	  	NetworkInfo[] netInfo = cm.getAllNetworkInfo();
  	  	
  	  	// Only WIFI and MOBILE entries count, and connected or still connecting is enough; one
  	  	// match makes the result true.
  	  	for (NetworkInfo ni : netInfo) 
  	  	{
  	        if ((ni.getTypeName().equalsIgnoreCase("WIFI")) && ni.isConnectedOrConnecting() ) 
  	             connected =  true;
  	        else 
  	        	if ((ni.getTypeName().equalsIgnoreCase("MOBILE")) && ni.isConnectedOrConnecting() )
  	                connected = true;
  	   }
  	   return connected;
	}

	public static void WriteToSDNew(String strDirectory, String strFilename, String strLine)
	{
		try{
			File fTextFile = new File(strDirectory, strFilename);
			
			// Passing false opens the file for overwrite, so earlier content is replaced. The
			// finally block closes the writer even when append or flush throws, and that
			// IOException is then handled below.
			FileWriter writer = new FileWriter(fTextFile, false); 
			try{
				writer.append(strLine);
				writer.flush(); 
			}finally{
				writer.close();  
			}
		}catch(IOException e){     
			stat("WriteToSD", "Error occurred: " + e.getLocalizedMessage().toString());
			
			e.printStackTrace();  
		}				
	}
	
	public static void WriteToSDAppend(String strDirectory, String strFilename, String strLine)
	{
		try{
			File fTextFile = new File(strDirectory, strFilename);
			
			FileWriter writer = new FileWriter(fTextFile, true);
			// Each call adds exactly one line, ending with the platform line separator.
			String s = strLine + System.getProperty("line.separator");
			stat("WriteToSDAppend", s);
			try{
				writer.append(s);
				writer.flush(); 
			}finally{
				writer.close();  
			}
		}catch(IOException e){     
			stat("WriteToSD", "Error occurred: " + e.getLocalizedMessage().toString());
			
			e.printStackTrace();  
		}		
	}

	public static void DeleteRecursive(File fileOrDirectory) {
	    if (fileOrDirectory.isDirectory()) {
	        // Children are deleted first because a directory has to be empty before delete can
	        // remove it.
	        for (File child : fileOrDirectory.listFiles())
	            DeleteRecursive(child);
	        }

	    fileOrDirectory.delete();
	}
  	  	
	public static void CheckIfUnlocked( Context context ) {
		
    	SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    	
    	stat ( "CheckIfUnlocked", "Verifying xml" );
    	// Reads the same "bRotateX" key that SavePurchaseXML sets to true, and gives false when
    	// the key was never saved.
    	bUnlocked = mPrefs.getBoolean("bRotateX", false);
    	
    	stat ( "CheckIfUnlocked", "bUnlock: " + bUnlocked );
   	
	}
	
	public static void CheckIfTransactionsRestored( Context context ) {
    	SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    	
    	stat ( "CheckIfTransRestored", "Verifying xml" );
    	// Reads the flag written by TransactionsRestored, with false as the default.
    	bTransactionsRestored = mPrefs.getBoolean("bTransactionsRestored", false);
    	
    	stat ( "CheckIfTransRestored", "bTransactionsRestored: " + bTransactionsRestored );
	}
	
    // Fragments spliced into the market key
    private static String sMidKey = "x6";
    private static String sKeyMid2  = "Y0U";
    public static  boolean bUnlocked = false;

	public static boolean bTransactionsRestored = false; 
	public static String GetMarketKey () {
		
		// The two static fragments are spliced between the three literals in a fixed order, so
		// changing either fragment changes the returned key.
		String sEncodedMarketKey =
			"YOUR_MARKET_KEY_PART1" +
			sMidKey + "YOUR_MARKET_KEY_PART2" + sKeyMid2 +
			"YOUR_MARKET_KEY_PART3";
		
		return sEncodedMarketKey; 
	}
	
	public static void SavePurchaseXML( Context context ) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("bRotateX", true);

		// commit writes synchronously and returns whether the save succeeded; the result is only
		// passed to stat.
		boolean bEditResult = editor.commit();
		stat ( "Unlock commit", "bEditResult: " + bEditResult );
		
	}
	
	public static void TransactionsRestored( Context context ) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("bTransactionsRestored", true);

		boolean bEditResult = editor.commit();
		stat ( "TransactionsRestored commit", "bEditResult: " + bEditResult );
		
	}
	
}
