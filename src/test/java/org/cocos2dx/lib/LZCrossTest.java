/*
 * Checks LZCross against Robolectric's device shadows. It covers device id, network type, the data
 * path, settings taken from string resources, and copying shipped assets into files/.xiyoudata.
 * Each test builds a fresh xiyouji activity and LZCross on it. Copy state lives in
 * SharedPreferences: the flag ftoa in version1records and the count afc in version1recordscnt. The
 * tests read these files directly to see what a copy left behind.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.lorronor.xiyouji.TestHost;
import com.lorronor.xiyouji.uc.xiyouji;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.UUID;

import renvolia.example.uc.R;

@RunWith(RobolectricTestRunner.class)
public class LZCrossTest {

    private xiyouji game;
    private LZCross cross;
    private File data;

    @Before
    public void openGame() {
        game = Robolectric.buildActivity(xiyouji.class).setup().get();
        cross = new LZCross(game);
        data = new File(game.getFilesDir(), ".xiyoudata");
    }

    private SharedPreferences records() {
        // The preferences file into which the copy writes its ftoa flag.
        return game.getSharedPreferences("version1records", Context.MODE_PRIVATE);
    }

    @Test
    public void queriesAnswerFromTheDeviceAndTheShippedSettings() throws Exception {
        // Two calls must give two different well-formed UUIDs; fromString throws on a malformed
        // one.
        assertNotEquals(UUID.fromString(cross.genUUID()), UUID.fromString(cross.genUUID()));
        // When the telephony shadow has a device id, that id is what getDeviceID answers.
        shadowOf(game.getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
        assertEquals("860000000000001", cross.getDeviceID());
        // Robolectric's default active network gives 2; networkAndDirectoryRules shows wifi and
        // ethernet giving 1 and no network giving 0.
        assertEquals(2, cross.checkNetwork());
        // The answered path is files/.xiyoudata inside app storage, the same folder the copy
        // fills.
        assertEquals(game.getFilesDir().getPath() + "/.xiyoudata", cross.getSDCardPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(cross.isSDCardExist());
        assertTrue(cross.createDirectory(data.getPath() + "/a/b"));
        assertTrue(new File(data, "a/b").isDirectory());
        for (String name : TestHost.SETTINGS) {
            String value = (String) LZCross.class.getMethod("get" + name).invoke(cross);
            assertFalse(name, value.isEmpty());
            // Each value must match the string resource of the same name, found by reflection on
            // R.string.
            assertEquals(name, game.getString(R.string.class.getField(name).getInt(null)), value);
        }
    }

    @Test
    public void deviceIdFallsBackToAndroidIdThenNull() {
        // Without a telephony id, ANDROID_ID is answered. One particular value is answered as the
        // text null2, and a missing id as the text null.
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        assertEquals("a1b2c3d4e5f60718", cross.getDeviceID());
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        assertEquals("null2", cross.getDeviceID());
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        assertEquals("null", cross.getDeviceID());
    }

    @Test
    public void networkAndDirectoryRules() {
        ShadowConnectivityManager connectivity = shadowOf(game.getSystemService(ConnectivityManager.class));
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        NetworkInfo mobileOff = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED);
        NetworkInfo ethernet = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED);
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        connectivity.setActiveNetworkInfo(wifi);
        assertEquals(1, cross.checkNetwork());
        // Wifi and mobile are both disconnected here while ethernet is the active network, and the
        // answer is still 1. So the answer follows the active network rather than the wifi entry
        // alone.
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, mobileOff);
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobileOff);
        connectivity.setActiveNetworkInfo(ethernet);
        assertEquals(1, cross.checkNetwork());
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        assertEquals(1, cross.checkNetwork());
        // Only when there is no active network at all does the answer become 0.
        connectivity.setActiveNetworkInfo(null);
        assertEquals(0, cross.checkNetwork());

        // An existing directory counts as success, while a path under /proc that cannot be made
        // gives false.
        assertTrue(cross.createDirectory(data.getPath()));
        assertFalse(cross.createDirectory("/proc/no/such"));
    }

    @Test
    public void moveResToSDCardCopiesTheIndexAndLzdataAndClearsFtoa() {
        assertTrue(cross.moveResToSDCard());

        for (String copied : new String[] {"fileindexfile.xml", "lzdata/b.txt", "lzdata/ui/c.txt"}) {
            assertTrue(copied, new File(data, copied).isFile());
        }
        // Reading with a default of true shows the copy actually wrote ftoa as false.
        assertFalse(records().getBoolean("ftoa", true));
    }

    @Test
    public void moveResToSDCardDeletesALeftoverFirstThenOnlyFillsIn() throws Exception {
        File leftover = new File(data, "lzdata/old.txt");
        // A stray file placed under lzdata before the first copy must be gone afterwards, so that
        // copy clears lzdata first.
        assertTrue(leftover.getParentFile().mkdirs() && leftover.createNewFile());
        assertTrue(cross.moveResToSDCard());
        assertFalse(leftover.exists());

        File changed = new File(data, "lzdata/b.txt");
        // A later copy must keep changed content and restore only the missing c.txt, so it fills
        // in gaps without overwriting.
        Files.write(changed.toPath(), "changed".getBytes(StandardCharsets.UTF_8));
        File missing = new File(data, "lzdata/ui/c.txt");
        assertTrue(missing.delete());
        assertTrue(cross.moveResToSDCard());
        assertEquals("changed", new String(Files.readAllBytes(changed.toPath()), StandardCharsets.UTF_8));
        assertTrue(missing.isFile());
    }

    @Test
    public void moveResToSDCardAsyncReportsEachFileThenTheEndToTheNativeGame() throws Exception {
        assertTrue(cross.moveResToSDCardAsync());
        File last = new File(data, "lzdata/ui/c.txt");
        // This waits on the file system alone, without idling the looper. No native call is seen
        // even after the last file exists, so progress is posted to the main looper rather than
        // called from the copy thread.
        for (int i = 0; i < 1000 && !last.exists(); i++) {
            Thread.sleep(10);
        }
        assertTrue(TestHost.nativeCalls().isEmpty());

        TestHost.waitFor(() -> TestHost.nativeCalls().size() == 3);
        // Each step reports (1, n, 0) with n counting up to the total of 2, then the end reports
        // (3, 2, 0).
        assertEquals(Arrays.asList("nativeCallBack(1, 1, 0)", "nativeCallBack(1, 2, 0)", "nativeCallBack(3, 2, 0)"),
                TestHost.nativeCalls());
        assertTrue(new File(data, "lzdata/b.txt").isFile());
        assertFalse(records().getBoolean("ftoa", true));
    }

    @Test
    public void getAssetsFilesCntCountsOnceAndKeepsTheCount() {
        // The first call counts 2 and stores it under afc. After afc is changed to 5 the call
        // answers 5, which shows the stored count is read instead of counting again.
        assertEquals(2, cross.getAssetsFilesCnt());
        SharedPreferences count = game.getSharedPreferences("version1recordscnt", Context.MODE_PRIVATE);
        assertEquals(2, count.getInt("afc", 0));
        count.edit().putInt("afc", 5).commit();
        assertEquals(5, cross.getAssetsFilesCnt());
    }
}
