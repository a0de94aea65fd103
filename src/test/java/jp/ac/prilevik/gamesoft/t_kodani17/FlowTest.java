/*
 * Drives the launched game through its screens and checks each change. Setup in Launched starts
 * MainActivity and waits until the render thread has set up the title. The game moves between
 * screens on its own thread through the static mode and initflg fields, so most steps poll with
 * waitFor. Where a test must call Update or Render itself, stop() ends that thread first so the
 * two do not race.
 */
package jp.ac.prilevik.gamesoft.t_kodani17;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;

import java.lang.reflect.Field;

import device.DeviceDisplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The screens in turn: launch, title, end of a round, result, and pause and resume. */
public class FlowTest extends Launched {

    @Test
    public void launchShowsTheTitleWithEveryImageAndSoundLoaded() throws Exception {
        Window window = activity.getWindow();
        assertTrue(window.hasFeature(Window.FEATURE_NO_TITLE));
        assertTrue((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(view, content.getChildAt(0));
        assertNotNull(activity.Gesture);

        for (Object screen : new Object[] {view.game, view.title, view.result}) {
            for (Field field : screen.getClass().getDeclaredFields()) {
                // Every Bitmap field of the game, title and result screens must be loaded after
                // launch, except the field named arm.
                if (field.getType() == Bitmap.class && !field.getName().equals("arm")) {
                    field.setAccessible(true);
                    assertNotNull(field.getName(), field.get(screen));
                }
            }
        }
        // The loaded images must keep their asset sizes.
        assertEquals(350, Game.count.getWidth());
        assertEquals(70, Game.count.getHeight());
        assertEquals(900, Game.bearbmp.getWidth());
        assertEquals(800, Game.redbirdupbmp.getWidth());
        assertEquals(300, Game.birdbmp.getHeight());
        assertEquals(400, Game.hiteffect.getWidth());
        assertEquals(4, view.seload.soundId.size());
        assertNotNull(Game.gameBGM);
        assertNotNull(Result.resultBGM);
        // Title music is already playing once launch has finished.
        assertTrue(Title.titleBGM.isPlaying());

        // The 480x320 game image is scaled onto the whole 960x640 screen.
        DeviceDisplay display = Shadow.extract(view);
        // Waiting until a point of the screen matches the title background shows the render thread
        // has drawn a frame. The second check at (900, 20) shows the image reaches the right edge.
        waitFor(() -> display.screen().getPixel(100, 100) == view.title.titleBack.getPixel(0, 0));
        assertEquals(view.title.titleBack.getPixel(0, 0), display.screen().getPixel(900, 20));

        // A touch that comes before the screen is ready is no crash.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0);
        // This activity is only created, so its surface has never been set up. A touch must still
        // be accepted and return true.
        assertTrue(Robolectric.buildActivity(MainActivity.class).create().get().DpiView.onTouchEvent(down));
    }

    @Test
    public void titleBlinksAndATouchStartsTheGame() {
        enterGame();
        assertFalse(Title.titleBGM.isPlaying());
        assertTrue(Game.gameBGM.isPlaying());
        stop();

        // The flag from the earlier tap is cleared, so the title's Update, run here by hand, sees
        // no touch.
        DpiView.Touchflg = false;
        view.title.Init();
        int lowest = 255, highest = 0;
        for (int i = 0; i < 100; i++) {
            view.title.Update();
            int alpha = (int) get(view.title, "alpha");
            lowest = Math.min(lowest, alpha);
            highest = Math.max(highest, alpha);
        }
        // Over 100 updates the title's alpha must swing down to 45 and back up to the full 255.
        assertEquals(45, lowest);
        assertEquals(255, highest);
    }

    @Test
    public void lifeZeroDropsTheBannerAndATouchGoesToTheResult() {
        enterGame();
        DpiView.Touchflg = false;
        Game.life = 0;
        // clearY reaching 110 marks the banner at its resting place.
        waitFor(() -> (int) get(view.game, "clearY") == 110);
        tap(100, 100);
        waitFor(() -> DpiView.mode == 2);
        assertFalse(Game.gameBGM.isPlaying());
        waitFor(() -> Result.resultBGM.isPlaying());
    }

    @Test
    public void resultShowsTheScoreAndATouchStartsAFreshRound() {
        startRound();
        // The score is set to 4250 before switching to the result screen. It is below 50000, so
        // the rating drawn is hyouka3.
        Game.Cnt = 4250;
        DpiView.mode = 2;
        // With initflg cleared, the resumed thread sets up the result screen itself, as a real
        // switch would.
        DpiView.initflg = false;
        DpiView.Touchflg = false;
        controller.resume();
        waitFor(Result.resultBGM::isPlaying);
        stop();
        view.result.Render(canvas);
        // The rating image is drawn with its corner at (245, 180).
        assertEquals(view.result.hyouka3.getPixel(0, 0), frame.getPixel(245, 180));
        // The digits 4, 2, 5, 0 stand right to left in 25 px cells ending at x 300.
        for (int i = 0; i < 4; i++) {
            assertTrue(darkIn(frame, 300 - (i + 1) * 25, 120, 25, 25));
        }
        // The fifth cell stays empty, so no leading zero is drawn.
        assertFalse(darkIn(frame, 300 - 5 * 25, 120, 25, 25));

        controller.resume();
        tap(100, 100);
        waitFor(() -> DpiView.mode == 0 && DpiView.initflg);
        assertFalse(Result.resultBGM.isPlaying());
        assertTrue(Title.titleBGM.isPlaying());
        // Life is lowered first, so the fresh round must be seen to bring it back to 5 and the
        // score back to 0.
        Game.life = 3;
        enterGame();
        assertEquals(0, Game.Cnt);
        assertEquals(5, Game.life);
    }

    @Test
    public void pauseStopsTheMusicAndTheThreadAndResumeStartsThemAgain() {
        // The old thread is kept to show that pause ends it and resume starts a different one.
        Thread first = view.renderThread;
        controller.pause();
        assertFalse(first.isAlive());
        assertFalse(Title.titleBGM.isPlaying());
        controller.resume();
        assertTrue(Title.titleBGM.isPlaying());
        assertTrue(view.renderThread.isAlive());
        assertTrue(view.renderThread != first);
    }
}
