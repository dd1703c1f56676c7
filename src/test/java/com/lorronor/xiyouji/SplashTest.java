/*
 * Drives the Splash activity through Robolectric. It shows an image, waits out the splash time,
 * copies shipped data into files/.xiyoudata while showing progress, then starts the xiyouji game
 * activity and finishes. launchAndCopy treats Splash finishing as the sign that the copy ended.
 * The back-button tests replace the AsyncTask executor with a list, so the copy task is held and
 * is run, or left unrun, by the test itself.
 */
package com.lorronor.xiyouji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorronor.xiyouji.uc.xiyouji;
import com.lorronor.xiyouji.x.XGameSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import renvolia.example.uc.R;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private static void passSplashTime() {
        // idleFor moves the paused main looper's clock forward and runs every task due within
        // those 2000 ms, which the tests take as the whole splash time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
    }

    /** Starts Splash as the launcher does and lets the splash time pass and the copy finish. */
    private static Splash launchAndCopy() throws InterruptedException {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Before the splash time passes, the first content child must be the picture, not the copy
        // screen.
        assertTrue(((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0) instanceof ImageView);
        passSplashTime();
        TestHost.waitFor(splash::isFinishing);
        return splash;
    }

    @Test
    public void launchShowsSplashThenCopiesWithProgressThenOpensTheGame() throws Exception {
        Splash splash = launchAndCopy();

        TextView label = splash.findViewById(R.id.label);
        ProgressBar bar = splash.findViewById(R.id.ProgressBar);
        // Only the end state is pinned: the tip text followed by " (2/2)", and a bar value of 2.
        assertEquals(splash.getString(R.string.move_res_tip) + " (2/2)", label.getText().toString());
        assertEquals(2, bar.getProgress());
        File data = new File(splash.getFilesDir(), ".xiyoudata");
        for (String copied : new String[] {"config.xml", "fileindexfile.xml", "lzdata/b.txt", "lzdata/ui/c.txt"}) {
            assertTrue(copied, new File(data, copied).isFile());
        }
        // The copy is expected to leave seed.xml behind, so not every name is taken over.
        assertFalse(new File(data, "seed.xml").exists());

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertTrue(splash.isFinishing());
        assertEquals(xiyouji.class.getName(), next.getComponent().getClassName());
        // The intent that Splash started is replayed into a real xiyouji build. The user-center
        // answer, read as the last line logged under the game tag, shows that SDK calls reach the
        // game once it is open.
        xiyouji game = Robolectric.buildActivity(xiyouji.class, next).setup().get();
        assertFalse(game.isFinishing());
        XGameSdk.enterUserCenter();
        assertEquals("nativeUserCenterCallback(1, enterUserCenter test...)",
                TestHost.nativeCalls().get(TestHost.nativeCalls().size() - 1));
    }

    @Test
    public void laterStartOfTheSameVersionWithConfigPresentCopiesNothing() throws Exception {
        File leftOut = new File(launchAndCopy().getFilesDir(), ".xiyoudata/lzdata/b.txt");
        // Removing one copied file and launching again tests the skip rule. With the same version
        // and config.xml present, the second launch must not copy, so the file stays missing.
        assertTrue(leftOut.delete());

        Intent next = shadowOf(launchAndCopy()).getNextStartedActivity();

        assertFalse(leftOut.exists());
        assertEquals(xiyouji.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aFailedCopyIsDoneAgainOnTheNextStart() throws Exception {
        File blocked = new File(RuntimeEnvironment.getApplication().getFilesDir(), ".xiyoudata/lzdata/b.txt");
        // A directory standing at lzdata/b.txt makes writing that file fail during the first
        // launch. The delete below succeeding shows the directory survived that launch.
        assertTrue(new File(blocked, "in-the-way").mkdirs());
        launchAndCopy();
        assertTrue(new File(blocked, "in-the-way").delete() && blocked.delete());

        // With the obstacle gone, this launch must copy again, which it would not do if the failed
        // copy had been recorded as done.
        launchAndCopy();

        assertTrue(blocked.isFile());
        assertTrue(new File(blocked.getParentFile(), "ui/c.txt").isFile());
    }

    @Test
    public void backTwiceDuringTheSplashTimeClosesWithoutCopying() {
        List<Runnable> copies = new ArrayList<>();
        // Tasks handed to AsyncTask are only collected, never run, so an empty list proves no copy
        // was started.
        ShadowPausedAsyncTask.overrideExecutor(copies::add);
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Two presses inside the splash time close Splash; passing the rest of the time afterwards
        // must still queue no copy.
        splash.onBackPressed();
        splash.onBackPressed();
        passSplashTime();

        assertTrue(splash.isFinishing());
        assertTrue(copies.isEmpty());
    }

    @Test
    public void backOnceWarnsAndBackTwiceCancelsTheCopyAndCloses() {
        List<Runnable> copies = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(copies::add);
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        passSplashTime();
        // After the splash time, exactly one copy task is queued but not yet run.
        assertEquals(1, copies.size());

        splash.onBackPressed();
        // The first press only shows the exit tip and leaves Splash open.
        assertEquals(splash.getString(R.string.splash_exit_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(splash.isFinishing());

        splash.onBackPressed();
        assertTrue(splash.isFinishing());
        // The held copy is run only after the second press. It must then neither start the game
        // nor write config.xml, so the cancel takes effect even on a task that runs later.
        copies.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(new File(splash.getFilesDir(), ".xiyoudata/config.xml").exists());
    }
}
