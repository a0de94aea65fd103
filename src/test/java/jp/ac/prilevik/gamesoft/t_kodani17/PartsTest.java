/*
 * Checks the smaller pieces of the launched game. Each of the four sound effects plays. The
 * gesture listener logs the touches DpiView passes to it and draws three lines of text. The game
 * screen draws its debug text in red into its target image. Touches go through DpiView, so
 * coordinates arrive halved from the 960x640 screen.
 */
package jp.ac.prilevik.gamesoft.t_kodani17;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The sound effects, the Gesture logger and the debug text. */
public class PartsTest extends Launched {

    @Test
    public void eachSoundEffectLoadsFromItsAssetAndPlays() {
        assertEquals(4, view.seload.soundId.size());
        for (int i = 0; i < 4; i++) {
            view.seload.playSe(i);
        }
    }

    @Test
    public void gestureLogsTheTouchesDpiViewHandsOnAndDrawsItsText() {
        ShadowLog.clear();
        // The tap at (100, 60) on screen reaches the logger as (50.0, 30.0) in game coordinates.
        tap(100, 60);
        List<String> logs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("**Sample_Gestureのログ**")) {
            logs.add(item.msg);
        }
        assertTrue(logs.toString(), logs.contains("onTouchEvent"));
        assertTrue(logs.toString(), logs.contains("X座標=50.0,Y座標=30.0"));
        assertTrue(logs.toString(), logs.contains("onDown"));
        assertTrue(logs.toString(), logs.contains("onSingleTapUp"));

        Bitmap page = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.WHITE);
        activity.Gesture.onDraw(new Canvas(page));
        // Three text lines start at y 30, 50 px apart, and each band must hold a dark pixel.
        for (int line = 0; line < 3; line++) {
            assertTrue(darkIn(page, 50, 30 + 50 * line, 150, 25));
        }
    }

    @Test
    public void theGameScreenShowsTheDebugText() {
        enterGame();
        // Polls until the render thread has drawn a strongly red pixel inside 10–200 by 40–205 of
        // the 480x320 image.
        waitFor(() -> anyPixel(view.targetImage, 10, 40, 190, 165,
                pixel -> Color.red(pixel) > 200 && Color.green(pixel) < 80 && Color.blue(pixel) < 80));
    }
}
