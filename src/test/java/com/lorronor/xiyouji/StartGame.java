/*
 * Runs the whole start-up by hand and prints each step instead of asserting. It launches the
 * package's launcher activity and follows the intent it starts into the game activity. It then
 * calls each LZCross query and XGameSdk call in the order the game uses them. report waits until
 * the lines logged under the game tag and the server's received list reach given totals. It prints
 * only the entries added since the last report, using nativeShown and serverShown as cursors into
 * those two growing lists.
 */
package com.lorronor.xiyouji;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.fl.gamehelper.base.info.base.ServiceInfo;
import com.lorronor.xiyouji.x.XGameSdk;

import org.cocos2dx.lib.LZCross;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import renvolia.example.uc.R;
import statserver.StatisticsServer;

/**
 * Starts the game as Android does and plays the native game's part on it, printing what it sees.
 * Not part of the plain test run: mvn -B test -Dtest=StartGame
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

    private int nativeShown;
    private int serverShown;

    /** Waits for the background work, then prints what reached the native game and the server since last time. */
    private void report(int nativeCalls, int requests) throws InterruptedException {
        // The totals are cumulative, not per step. For example, report(4, 1) after initSDK expects
        // one more native call than the 3 before, while the server count stays at 1 from
        // activation.
        TestHost.waitFor(() -> TestHost.nativeCalls().size() >= nativeCalls
                && StatisticsServer.received.size() >= requests);
        for (; nativeShown < TestHost.nativeCalls().size(); nativeShown++) {
            System.out.println("native game received: " + TestHost.nativeCalls().get(nativeShown));
        }
        for (; serverShown < StatisticsServer.received.size(); serverShown++) {
            System.out.println("statistics server received: " + StatisticsServer.received.get(serverShown));
        }
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        // The intent's component names the class to build, so one helper starts Splash from the
        // launcher intent and the game from the intent Splash started.
        Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("screen: " + activity.getSimpleName());
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    private static void value(String name, Object value) {
        System.out.println("value: " + name + " = " + value);
    }

    @Test
    public void run() throws Exception {
        StatisticsServer.start();
        Activity splash = start(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        String shown = "";
        // After the splash time, this pumps the main looper every 10 ms until Splash has started
        // another activity. It prints the label only when its text changes, so each progress step
        // appears once.
        while (shadowOf(splash).peekNextStartedActivity() == null) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            String label = ((TextView) splash.findViewById(R.id.label)).getText().toString();
            if (!label.equals(shown)) {
                System.out.println("screen text: " + label);
                shown = label;
            }
        }
        Activity game = start(shadowOf(splash).getNextStartedActivity());

        LZCross cross = new LZCross(game);
        value("genUUID", cross.genUUID());
        value("getDeviceID", cross.getDeviceID());
        value("checkNetwork", cross.checkNetwork());
        value("getSDCardPath", cross.getSDCardPath());
        value("isSDCardExist", cross.isSDCardExist());
        // The new directory is placed under the path that getSDCardPath returned.
        value("createDirectory", cross.createDirectory(cross.getSDCardPath() + "/save"));
        for (String setting : TestHost.SETTINGS) {
            // Each setting is read by reflection through its get method, named from the SETTINGS
            // entry.
            value("get" + setting, LZCross.class.getMethod("get" + setting).invoke(cross));
        }
        value("moveResToSDCardAsync", cross.moveResToSDCardAsync());
        // The async copy ends with three native calls, two for progress and one for the end as
        // LZCrossTest expects. Waiting for them lets the file count be read after the copy.
        report(3, 0);
        value("getAssetsFilesCnt", cross.getAssetsFilesCnt());

        XGameSdk.setCurrentActivity(game);
        // Activation must finish, shown by a uid in ServiceInfo, before report expects the first
        // server request.
        TestHost.waitFor(() -> ServiceInfo.getUid(game) != null);
        report(3, 1);
        XGameSdk.initSDK(false, 0, 0, 1);
        report(4, 1);
        XGameSdk.login();
        report(5, 1);
        // The account values stored here are the ones the getters below print.
        XGameSdk.setKeyValue("uid", "10086");
        XGameSdk.setKeyValue("nickname", "悟空");
        value("getSid", XGameSdk.getSid());
        value("getUid", XGameSdk.getUid());
        value("getNickName", XGameSdk.getNickName());
        // The player login sends the second server request and no native call, so the native total
        // stays at 5.
        XGameSdk.startUserLogin("guid-10086", 10086, 30, "悟空", 1);
        report(5, 2);
        // Payment and logout each add one native call, giving 6 and then 7.
        XGameSdk.pay("gold60", "60 gold", 6f, "60 gold", "order 1", 1, 10, "cp");
        report(6, 2);
        XGameSdk.logout();
        report(7, 2);
        XGameSdk.onDestroy();
        StatisticsServer.stop();
    }
}
