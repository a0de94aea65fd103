package jp.ac.prilevik.gamesoft.t_kodani17;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.IntPredicate;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the game from MainActivity for each test, as Android does, and lets its render thread run. */
@RunWith(RobolectricTestRunner.class)
public abstract class Launched {
    ActivityController<MainActivity> controller;
    MainActivity activity;
    DpiView view;
    /** The sound effects the game asked for, by SeLoad index. */
    final List<Integer> played = new ArrayList<>();
    final Bitmap frame = Bitmap.createBitmap(DpiView.TARGETX, DpiView.TARGETY, Bitmap.Config.ARGB_8888);
    final Canvas canvas = new Canvas(frame);

    @Before
    public void launch() {
        // The game keeps its state in static fields; a new start on a device begins with them unset.
        DpiView.mode = 0;
        DpiView.initflg = false;
        DpiView.Touchflg = false;
        DpiView.arrowDragflg = false;
        Game.arrowflg = false;
        Game.doubleflg = false;
        Bear.appleflg = false;
        Apple.flg = false;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        view = activity.DpiView;
        Game.seload = new SeLoad(activity) {
            @Override
            public void playSe(int i) {
                played.add(i);
                super.playSe(i);
            }
        };
        waitFor(() -> view.deviceRect != null && DpiView.initflg);
    }

    @After
    public void finish() {
        stop();
        controller.stop().destroy();
    }

    /** Ends the render thread, so that a test can run the game's frames itself. */
    void stop() {
        if (view.running) {
            controller.pause();
        }
    }

    void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            sleep(10);
        }
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** A touch at a point of the 960x640 screen. */
    void touch(int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.onTouchEvent(event);
        event.recycle();
    }

    /** A short tap, held for a few frames as a finger is. */
    void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        sleep(150);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /** Runs n frames of the game, as the render thread does in mode 1. */
    void frames(int n) {
        for (int i = 0; i < n; i++) {
            view.game.Update();
            view.game.Render(canvas);
        }
    }

    /** Taps the title and waits until the round has begun. */
    void enterGame() {
        tap(100, 100);
        waitFor(() -> DpiView.mode == 1 && DpiView.initflg);
    }

    /** Starts a round and stops the render thread, leaving the game in mode 1. */
    void startRound() {
        enterGame();
        stop();
    }

    static boolean anyPixel(Bitmap bitmap, int x, int y, int w, int h, IntPredicate test) {
        for (int i = x; i < x + w; i++) {
            for (int j = y; j < y + h; j++) {
                if (test.test(bitmap.getPixel(i, j))) {
                    return true;
                }
            }
        }
        return false;
    }

    static boolean darkIn(Bitmap bitmap, int x, int y, int w, int h) {
        return anyPixel(bitmap, x, y, w, h, pixel -> Color.red(pixel) < 60);
    }

    static Object get(Object owner, String name) {
        try {
            Field field = (owner instanceof Class ? (Class<?>) owner : owner.getClass()).getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner instanceof Class ? null : owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void set(Object owner, String name, Object value) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            field.set(owner, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Puts a flying arrow at a point of the 480x320 game. */
    static void arrowAt(float x, float y) {
        Game.arrowflg = true;
        Game.arrow_sx = 0;
        Game.arrow_sy = 0;
        DpiView.arrowx = x;
        DpiView.arrowy = y;
    }
}
