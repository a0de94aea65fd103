/*
 * Stand-in for the device's display, not part of the game: Robolectric's own SurfaceView holder has
 * no Surface, canvas or frame, so the game's render thread could never draw. This shadow gives every
 * SurfaceView a valid surface the size of a landscape phone screen, and each frame's canvas draws
 * into one bitmap that shows what the screen holds.
 */
package device;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(SurfaceView.class)
public class DeviceDisplay extends ShadowSurfaceView {
    public static final int WIDTH = 960, HEIGHT = 640;

    private final Bitmap screen = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
    private final Surface surface = new Surface() {
        @Override
        public boolean isValid() {
            return true;
        }
    };
    private final SurfaceHolder holder = new FakeSurfaceHolder() {
        @Override
        public Surface getSurface() {
            return surface;
        }

        @Override
        public Canvas lockCanvas() {
            return new Canvas(screen);
        }

        @Override
        public Rect getSurfaceFrame() {
            return new Rect(0, 0, WIDTH, HEIGHT);
        }
    };

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }

    /** What the screen shows now. */
    public Bitmap screen() {
        return screen;
    }
}
