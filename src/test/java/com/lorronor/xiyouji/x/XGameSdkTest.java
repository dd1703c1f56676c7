/*
 * Checks how XGameSdk turns UCGameSDK answers into calls to the native game, read back through
 * TestHost.nativeCalls. Before each test the static sid, uid and nickname are cleared, and the
 * shared SDK instance is reset to no session and unpaid, since all of these outlive a single test.
 * A uid is also stored in ServiceInfo, as after activation. SDK answers are posted to the main
 * looper, so lastNativeCall idles the looper before reading the last logged call.
 */
package com.lorronor.xiyouji.x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lorronor.xiyouji.TestHost;
import com.lorronor.xiyouji.uc.xiyouji;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import cn.uc.gamesdk.UCGameSDK;
import com.fl.gamehelper.base.info.base.ServiceInfo;

@RunWith(RobolectricTestRunner.class)
public class XGameSdkTest {

    private xiyouji game;

    @Before
    public void openGame() {
        XGameSdk.sid = null;
        XGameSdk.uid = null;
        XGameSdk.nickname = null;
        UCGameSDK.defaultSDK().exitSDK();
        UCGameSDK.defaultSDK().setPaidForTest(false);
        game = Robolectric.buildActivity(xiyouji.class).setup().get();
        ServiceInfo.setUid(game, "activated");
        XGameSdk.setCurrentActivity(game);
    }

    private static String lastNativeCall() {
        // Idling first lets answers the SDK posted reach the native side. The method gives null
        // when nothing has been logged.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> calls = TestHost.nativeCalls();
        return calls.isEmpty() ? null : calls.get(calls.size() - 1);
    }

    private static String login() {
        XGameSdk.login();
        // The answer is run before the SDK's sid is read, so the returned sid is the one the login
        // callback carried.
        lastNativeCall();
        return UCGameSDK.defaultSDK().getSid();
    }

    @Test
    public void initShowsProgressThenReportsSuccess() {
        XGameSdk.initSDK(false, 0, 0, 1);
        // The progress dialog is already showing before the posted answer runs; after idling, the
        // success call arrives and the dialog is closed.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertEquals("正在初始化", shadowOf(progress).getMessage().toString());

        assertEquals("nativeInitResultCallback(0, initSDK success!)", lastNativeCall());
        assertFalse(progress.isShowing());
    }

    @Test
    public void initWithoutANetworkReportsTheFailure() {
        shadowOf(game.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // With no active network the SDK answers -100, and that code reaches the game unchanged
        // with the failure text.
        XGameSdk.initSDK(false, 0, 0, 1);
        assertEquals("nativeInitResultCallback(-100, initSDK fail!)", lastNativeCall());
    }

    @Test
    public void onDestroyLeavesTheSdk() {
        assertNotNull(login());
        XGameSdk.onDestroy();
        assertNull(UCGameSDK.defaultSDK().getSid());
    }

    @Test
    public void loginSendsTheSessionShowsTheFloatButtonAndKeepsAccountValues() {
        // Before any login, all three getters answer the word notlogin rather than null.
        assertEquals("notlogin", XGameSdk.getSid());
        assertEquals("notlogin", XGameSdk.getUid());
        assertEquals("notlogin", XGameSdk.getNickName());

        String sid = login();
        // Code 4 carrying the SDK's sid is the login-success call.
        assertEquals("nativeLoginResultCallback(4, " + sid + ")", lastNativeCall());
        assertEquals(sid, XGameSdk.getSid());
        ViewGroup content = game.findViewById(android.R.id.content);
        // The float button is taken as the last child added to the content view, placed at 100,50
        // and visible after login.
        Button floatButton = (Button) content.getChildAt(content.getChildCount() - 1);
        assertEquals("UC", floatButton.getText().toString());
        assertEquals(View.VISIBLE, floatButton.getVisibility());
        assertEquals(100f, floatButton.getX(), 0f);
        assertEquals(50f, floatButton.getY(), 0f);
        XGameSdk.setKeyValue("uid", "10086");
        XGameSdk.setKeyValue("nickname", "悟空");
        assertEquals("10086", XGameSdk.getUid());
        assertEquals("悟空", XGameSdk.getNickName());
    }

    @Test
    public void loginExAndFailedLogins() {
        XGameSdk.loginEX();
        String sid = UCGameSDK.defaultSDK().getSid();
        assertEquals("nativeLoginResultCallback(4, " + sid + ")", lastNativeCall());
        // A second loginEX while a session exists only reports code 1 and does not log in again.
        XGameSdk.loginEX();
        assertEquals("nativeLoginResultCallback(1, loginEX success...)", lastNativeCall());
        // With a session open, a -600 answer to login produces no native call at all.
        int calls = TestHost.nativeCalls().size();
        UCGameSDK.defaultSDK().setNextLoginCodeForTest(-600);
        login();
        assertEquals(calls, TestHost.nativeCalls().size());

        // Once exitSDK has cleared the session, a failed answer such as -10 is reported as code 6.
        UCGameSDK.defaultSDK().exitSDK();
        UCGameSDK.defaultSDK().setNextLoginCodeForTest(-10);
        login();
        assertEquals("nativeLoginResultCallback(6, login fail!)", lastNativeCall());
        calls = TestHost.nativeCalls().size();
        // Without a session, -600 is reported as a failure too, one call more, unlike the case
        // with a session above.
        UCGameSDK.defaultSDK().setNextLoginCodeForTest(-600);
        login();
        assertEquals(calls + 1, TestHost.nativeCalls().size());
        assertEquals("nativeLoginResultCallback(6, login fail!)", lastNativeCall());
    }

    @Test
    public void logoutEndsTheSessionAndTellsTheGame() {
        login();
        XGameSdk.logout();
        assertEquals("nativeLogoutCallback(3, logout test...)", lastNativeCall());
        assertNull(UCGameSDK.defaultSDK().getSid());
    }

    @Test
    public void logoutNoticeLogsInAgainOrLogsOut() {
        XGameSdk.initSDK(false, 0, 0, 1);
        String first = login();
        // Logout notices with code -11 or 0 make XGameSdk log in again. Each round must give a new
        // sid, reported with code 4, and that sid becomes the one to compare against next.
        for (int code : new int[] {-11, 0}) {
            UCGameSDK.defaultSDK().notifyLogoutForTest(code, "account left");
            String call = lastNativeCall();
            String again = UCGameSDK.defaultSDK().getSid();
            assertNotEquals(first, again);
            assertEquals("nativeLoginResultCallback(4, " + again + ")", call);
            first = again;
        }
        // Code -2 ends in the logout callback instead of a new login.
        UCGameSDK.defaultSDK().notifyLogoutForTest(-2, "account left");
        assertEquals("nativeLogoutCallback(3, logout test...)", lastNativeCall());
    }

    @Test
    public void unpaidPaymentReportsFailure() {
        XGameSdk.pay("gold60", "60 gold", 6f, "60 gold", "order 1", 1, 10, "cp");
        String call = lastNativeCall();
        // An unpaid order is reported with code 11 twice, once first and once near the end, with
        // the game's order text last. The fields between gold60 and receiptData are not pinned.
        assertTrue(call, call.startsWith("nativePayCallback(11, ordereId, gold60, "));
        assertTrue(call, call.endsWith(", receiptData, 11, order 1)"));
    }

    @Test
    public void paidPaymentSavesTheOrderAndReportsSuccessAlsoWhenTheScreenCloses() {
        UCGameSDK.defaultSDK().setPaidForTest(true);
        int before = TestHost.nativeCalls().size();
        XGameSdk.pay("gold60", "60 gold", 6f, "60 gold", "order 1", 1, 10, "cp");
        lastNativeCall();
        // Only the calls made by this payment are kept, by slicing from the count taken before it.
        List<String> calls = TestHost.nativeCalls().subList(before, TestHost.nativeCalls().size());

        assertEquals(3, calls.size());
        // When paid, the first call saves the order id for backup. The regex pulls the id out of
        // it, and the assertFalse shows it matched, since replaceAll returns the text unchanged on
        // no match.
        String orderId = calls.get(0).replaceAll("^nativeSaveTransactionIdentifierToLogForBackup\\((.+)\\)$", "$1");
        assertFalse(orderId.equals(calls.get(0)));
        // Both later calls are pay callbacks with code 10 that carry that same id.
        for (String paid : calls.subList(1, 3)) {
            assertTrue(paid, paid.startsWith("nativePayCallback(10, " + orderId + ", gold60, "));
        }
    }
}
