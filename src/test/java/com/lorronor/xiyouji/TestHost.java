/*
 * Shared by all the tests. waitFor polls every 10 ms and runs the main looper's queued tasks
 * between polls, so results posted back from background threads are processed while it waits.
 * nativeCalls rebuilds its list from ShadowLog on each call, so callers read size and items from a
 * fresh snapshot.
 */
package com.lorronor.xiyouji;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/** What the tests share: waiting for background work, and what the native game stand-in received. */
public final class TestHost {

    /** The settings that LZCross reads, each through its get method. */
    public static final String[] SETTINGS = {"Url", "Url2", "AppSDKDebugModel", "DevelopmentPhase", "AuthAppKey",
            "AuthAppId", "AuthChannel", "AuthCompanyId", "PayAppKey", "PayAppId", "PayChannel", "PayCompanyId",
            "SrcAppId", "SrcChannel", "SrcChannelName", "SubCoopId"};

    /** Runs the main looper until done holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Sleeping comes before idling, so tasks posted during the sleep run before done is tested
        // again. The check after the loop makes a timeout fail through assertTrue rather than pass
        // silently.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The calls that the native game stand-in logged, in order. */
    public static List<String> nativeCalls() {
        // Only messages logged with the tag game are kept, in the order they were logged.
        return ShadowLog.getLogsForTag("game").stream().map(item -> item.msg).collect(Collectors.toList());
    }
}
