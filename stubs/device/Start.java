/*
 * The game's start on this machine, not part of the game: Robolectric stands for Android and runs
 * MainActivity through the stand-ins beside this file, lets the game's own render thread draw for a
 * few seconds, and saves what the screen shows to target/screen.png.
 * Run it with: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
package device;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import jp.ac.prilevik.gamesoft.t_kodani17.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
        Thread.sleep(3000);
        game.pause();
        ViewGroup content = game.get().findViewById(android.R.id.content);
        DeviceDisplay display = Shadow.extract(content.getChildAt(0));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            display.screen().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        game.stop().destroy();
    }
}
