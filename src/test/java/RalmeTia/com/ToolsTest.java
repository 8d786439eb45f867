/*
 * Checks the static helpers of Tools under Robolectric: unlock and restore flags kept in shared
 * preferences, folder and file writing, a digit parser, the connection check, debug-only logging
 * and the joined market key.
 */
package RalmeTia.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

	Context context = RuntimeEnvironment.getApplication();

	@Test
	public void unlockStatePersistsOnlyThroughItsCalls() {
		// The flags are set true first, to show that the Check calls overwrite them from storage
		// instead of only raising them.
		Tools.bUnlocked = true;
		Tools.bTransactionsRestored = true;
		Tools.CheckIfUnlocked(context);
		Tools.CheckIfTransactionsRestored(context);
		assertFalse(Tools.bUnlocked);
		assertFalse(Tools.bTransactionsRestored);

		Tools.SavePurchaseXML(context);
		Tools.CheckIfUnlocked(context);
		assertTrue(Tools.bUnlocked);
		// Saving the purchase must not mark transactions restored; that takes its own call.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("bTransactionsRestored", false));
		Tools.TransactionsRestored(context);
		Tools.CheckIfTransactionsRestored(context);
		assertTrue(Tools.bTransactionsRestored);
	}

	@Test
	public void filesAreMadeWrittenAndDeleted() throws Exception {
		assertTrue(Tools.CreateDataFolders());
		File images = new File(Tools.strExternalDataDir, "Android/data/droidbean.hologramlwplite/cache/images");
		assertTrue(images.isDirectory());

		String dir = images.getPath();
		Tools.WriteToSDNew(dir, "a.txt", "old");
		// a.txt is written twice to show that WriteToSDNew replaces the file, and b.txt shows that
		// WriteToSDAppend puts each write on its own line.
		Tools.WriteToSDNew(dir, "a.txt", "new");
		assertEquals("new", new String(Files.readAllBytes(new File(images, "a.txt").toPath())));
		Tools.WriteToSDAppend(dir, "b.txt", "one");
		Tools.WriteToSDAppend(dir, "b.txt", "two");
		assertEquals(java.util.Arrays.asList("one", "two"), Files.readAllLines(new File(images, "b.txt").toPath()));

		File data = images.getParentFile().getParentFile();
		// Deleting two levels up must remove every folder and file beneath.
		Tools.DeleteRecursive(data);
		assertFalse(data.exists());
	}

	@Test
	public void byteArrayToIntReadsDigitsUpToZero() {
		// Digits are read from the offset up to a zero byte, so the '7' after it is ignored; an
		// empty array gives 0.
		assertEquals(42, Tools.byteArrayToInt(new byte[] { '4', '2', 0, '7' }, 0));
		assertEquals(0, Tools.byteArrayToInt(new byte[0], 0));
	}

	static NetworkInfo network(int type, String name, boolean connected) {
		// The type name is set by reflection because newInstance takes no name.
		NetworkInfo info = ShadowNetworkInfo.newInstance(null, type, 0, true, connected);
		ReflectionHelpers.setField(info, "mTypeName", name);
		return info;
	}

	@Test
	public void connectedOnlyThroughWifiOrMobile() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, "WIFI", false));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, "MOBILE", false));
		// A connected Ethernet network alone must not count, while a connected mobile network
		// does.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_ETHERNET, network(ConnectivityManager.TYPE_ETHERNET, "ETHERNET", true));
		assertFalse(Tools.IsConnected(context));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, "MOBILE", true));
		assertTrue(Tools.IsConnected(context));
	}

	@Test
	public void statLogsOnlyWhileDebugging() {
		// Only the message logged while DEBUGGING is true may appear under the tag.
		Tools.stat("T", "quiet");
		Tools.DEBUGGING = true;
		Tools.stat("T", "loud");
		// DEBUGGING is put back so that later tests log quietly.
		Tools.DEBUGGING = false;
		assertEquals(1, ShadowLog.getLogsForTag("T").size());
		assertEquals("loud", ShadowLog.getLogsForTag("T").get(0).msg);
	}

	@Test
	public void marketKeyIsJoinedInItsOrder() {
		// The key parts must appear in order, with their joining pieces between them.
		assertEquals("YOUR_MARKET_KEY_PART1x6YOUR_MARKET_KEY_PART2Y0UYOUR_MARKET_KEY_PART3", Tools.GetMarketKey());
	}
}
