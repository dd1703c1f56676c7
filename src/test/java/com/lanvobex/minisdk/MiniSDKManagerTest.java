/*
 * Checks the requests that reach StatisticsServer when the game activity is first set as current
 * and when a player logs in. Before each test the server is started, its received list is emptied
 * and a fresh xiyouji activity is built, so index 0 holds that test's first request. activate()
 * sets the current activity, then runs the main looper until ServiceInfo holds a uid, which the
 * tests take as the end of activation.
 */
package com.lanvobex.minisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fl.gamehelper.base.info.base.ServiceInfo;
import com.lorronor.xiyouji.TestHost;
import com.lorronor.xiyouji.uc.xiyouji;
import com.lorronor.xiyouji.x.XGameSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import statserver.StatisticsServer;

@RunWith(RobolectricTestRunner.class)
public class MiniSDKManagerTest {

    private xiyouji game;

    @Before
    public void openGame() throws Exception {
        StatisticsServer.start();
        StatisticsServer.received.clear();
        game = Robolectric.buildActivity(xiyouji.class).setup().get();
    }

    private void activate() throws InterruptedException {
        XGameSdk.setCurrentActivity(game);
        TestHost.waitFor(() -> ServiceInfo.getUid(game) != null);
    }

    @Test
    public void activationIsSentOncePerInstall() throws Exception {
        activate();
        Map<String, String> activation = StatisticsServer.received.get(0);
        assertEquals("active", activation.get("cmd"));
        assertEquals("com.lorronor.xiyouji.uc", activation.get("package"));
        assertEquals("1.0", activation.get("version"));

        // Setting the activity a second time must send nothing more. When nothing should happen
        // there is no event to wait for, so a fixed 300 ms sleep gives any extra request time to
        // arrive before the count is checked.
        XGameSdk.setCurrentActivity(game);
        Thread.sleep(300);
        assertEquals(1, StatisticsServer.received.size());
    }

    @Test
    public void playerLoginSendsItsValuesWithTheUid() throws Exception {
        activate();
        XGameSdk.startUserLogin("guid-1", 7, 30, "悟空", 2);
        // Two requests means the activation plus this login, so the login is the entry at index 1.
        TestHost.waitFor(() -> StatisticsServer.received.size() == 2);

        Map<String, String> login = StatisticsServer.received.get(1);
        assertEquals("login", login.get("cmd"));
        assertEquals(ServiceInfo.getUid(game), login.get("uid"));
        assertEquals("guid-1", login.get("guid"));
        assertEquals("7", login.get("playerid"));
        assertEquals("30", login.get("level"));
        assertEquals("悟空", login.get("nickname"));
        assertEquals("2", login.get("serverid"));
    }

    @Test
    public void unreachableServerKeepsNoUidAndTheNextStartAsksAgain() throws Exception {
        StatisticsServer.stop();
        XGameSdk.setCurrentActivity(game);
        // With the server stopped, this waits up to ten seconds (1000 rounds of 10 ms) for the
        // background request to post its outcome to the main looper. idle() then runs that outcome
        // before the uid is checked.
        for (int i = 0; i < 1000 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ServiceInfo.getUid(game));

        StatisticsServer.start();
        activate();
        // One request after the restart shows that the failed attempt did not count as activated
        // and that the next start asked again.
        assertEquals(1, StatisticsServer.received.size());
    }
}
