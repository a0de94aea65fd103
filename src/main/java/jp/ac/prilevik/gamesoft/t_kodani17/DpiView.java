/*
 * Runs a three-screen game on a SurfaceView. resume sets running and starts a render thread that
 * executes run(). run waits for a valid surface, then on each frame stretches a fixed 480x320
 * bitmap onto the device surface and lets the screen object chosen by the static mode (0, 1 or 2)
 * initialize, update and draw into that bitmap. pause clears running, stops the current mode's
 * music and joins the thread, so it relies on resume having created the thread. onTouchEvent
 * scales touches to the target resolution, forwards them to Gesture, and turns the drag between
 * down and up into arrow speeds kept in Game's static fields.
 */
package jp.ac.prilevik.gamesoft.t_kodani17;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.concurrent.TimeUnit;

//メイン処理を担う。
public class DpiView extends SurfaceView implements Runnable{
    //FPS
    private static final long MAX_FPS=30;

    //1秒
    private static final long ONE_SEC_TO_NANO = TimeUnit.SECONDS.toNanos(1);

    //1ミリ秒
    private static final long ONE_MILLI_TO_NANO = TimeUnit.MILLISECONDS.toNanos(1);

    //現在のモード
    public static int mode;

    /**
     * A red paint with 24-pixel text, rebuilt on every frame by run() and read by writing(), which
     * the frame loop calls only after setting it.
     */
    static Paint paint = null;

    //ゲーム開発用解像度
    static final int TARGETX = 480;

    /**
     * Together with TARGETX, this is the size of the off-screen bitmap and the scale that touch
     * coordinates are mapped to.
     */
    static final int TARGETY = 320;

    //矢印動作
    static final int ARROWSP = 30;

    /**
     * True from ACTION_DOWN until ACTION_UP.
     */
    public static boolean Touchflg = false;

    /**
     * While false, the current mode's Init runs before its Update on each frame; run() only reads
     * this flag.
     */
    public static boolean initflg;

    Gesture Gesture = null;

    Thread renderThread = null;
    /**
     * Written on the UI thread in pause/resume and read by the render loop, so it is volatile.
     */
    volatile boolean running = false;
    SurfaceHolder holder = null;
    /**
     * Stays null until the render thread sees a valid surface, and onTouchEvent ignores touches
     * until then.
     */
    Rect deviceRect = null;
    Bitmap targetImage = null;
    Canvas targetCanvas = null;

    Title title;
    Game game;
    Result result;
    SeLoad seload;

    //矢印の位置
    static float arrowx, arrowy;

    //タッチ座標
    static float preDx, preDy;
    //現在のタッチ座標
    static float newDx, newDy;

    public static boolean arrowDragflg;

    public DpiView(Context context){
        super(context);
        holder = getHolder();
        title = new Title(context);
        game = new Game(context);
        result = new Result(context);
        seload = new SeLoad(context);

        setFocusable(true);

    }

    //描画ループ(別スレッドで実行)
    @Override
    public void run(){

        // The surface frame is read only once per start of the thread.
        boolean surfaceFlag = false;

        // 1フレームあたりの処理時間、描画を繰り返す間隔
        long oneCycle = ONE_SEC_TO_NANO / MAX_FPS;

        // ゲーム開発時のサイズを指定
        targetImage = Bitmap.createBitmap(TARGETX, TARGETY, Bitmap.Config.ARGB_8888);
        targetCanvas = new Canvas(targetImage);

        //running == trueの間、繰り返す
        while (running) {
            long startTime = System.nanoTime();
            long elapsedTime = 0;

            if (!surfaceFlag) {
                if (!holder.getSurface().isValid()) {
                    // Loops back without sleeping until the surface becomes valid.
                    continue;
                }
                surfaceFlag = true;
                deviceRect = holder.getSurfaceFrame();
            }

            Canvas canvas = holder.lockCanvas();   //描画の準備

            paint = new Paint();
            paint.setColor(Color.RED);
            paint.setTextSize(24);

            // Rendering into targetCanvas happens after this call, so the screen shows the bitmap
            // as the previous frame left it.
            canvas.drawBitmap(targetImage, null, deviceRect, null);

            //現在のモードをもとに初期化・更新・描画
            switch (mode) {
                //タイトル(mode = 0)
                case 0:
                    if (!initflg) {
                        title.Init();
                    }
                    title.Update();
                    title.Render(targetCanvas);
                    break;
                //ゲーム本体(mode = 1)
                case 1:
                    if (!initflg) {
                        game.Init();
                    }
                    game.Update();
                    game.Render(targetCanvas);
                    // Debug values are overlaid only on the game screen.
                    writing(targetCanvas);
                    break;
                //リザルト(mode = 2)
                case 2:
                    if (!initflg) {
                        result.Init();
                    }
                    result.Update();
                    result.Render(targetCanvas);
                    break;
            }

            holder.unlockCanvasAndPost(canvas);   //描画の終わり処理

            elapsedTime = System.nanoTime() - startTime;

            //処理時間から1秒間に処理できる回数、処理時間から1秒間に処理すべき回数をスリープ時間を設定
            long sleepTime = oneCycle - elapsedTime;

            //そのまま次の点を描画するとそのままリアルループになってしまうので
            //sleepTimeが1ms以下が取得した場合、sleepTimeを1msに上書きする。
            if (sleepTime < ONE_MILLI_TO_NANO) {
                sleepTime = ONE_MILLI_TO_NANO;
            }

            try {
                TimeUnit.NANOSECONDS.sleep(sleepTime);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    //threadを停止、BGMを停止
    public void pause(){
        // The loop exits after finishing its current frame, and the join below waits for that.
        running = false;

        //現在modeをもとに鳴っているBGMをストップ
        switch (mode) {
            //タイトル(0)BGM停止
            case 0:
                Game.bgmLoad.BGM_Stop(Title.titleBGM);
                break;
            //ゲーム本体(1)BGM停止
            case 1:
                Game.bgmLoad.BGM_Stop(Game.gameBGM);
                break;
            //リザルト(2)BGM停止
            case 2:
                Game.bgmLoad.BGM_Stop(Result.resultBGM);
                break;
        }

        // join is retried after each interruption until the render thread has really ended.
        while (true) {
            try {
                renderThread.join();
                break;
            } catch (InterruptedException e) {
                // スレッドが終了するまでリトライ
                e.printStackTrace();
            }
        }

    }

    //threadを再開、BGMを再開
    public void resume(){
        // Set before the thread starts so that the new loop does not exit at once.
        running = true;

        //現在modeをもとにBGM再開
        switch (mode) {
            //タイトル(0)BGM再開
            case 0:
                Title.titleBGM.start();
                break;
            //ゲーム本体(1)BGM再開
            case 1:
                Game.gameBGM.start();
                break;
            //リザルト(2)BGM再開
            case 2:
                Result.resultBGM.start();
                break;
        }
        renderThread = new Thread(this);
        renderThread.start();
    }

    //タッチイベント処理
    @Override
    public boolean onTouchEvent(MotionEvent event){
        // Until the render thread has the surface there is no screen to scale from.
        if (deviceRect == null) return true;
        // With a 1920-pixel-wide surface, a touch at x=960 becomes 960*480/1920 = 240 in game
        // coordinates.
        float touchX = event.getX()*((float) TARGETX/deviceRect.right);
        float touchY = event.getY()*((float) TARGETY/deviceRect.bottom);
        // Raw screen coordinates, truncated to whole pixels, are used to measure the drag
        // distance.
        newDx = (int)event.getRawX();
        newDy = (int)event.getRawY();
        Gesture.onTouchEvent(event, touchX, touchY);

        switch(event.getAction()){
            //タッチダウン
            case MotionEvent.ACTION_DOWN:
                Touchflg = true;    //Touchflgにタッチされていることを格納
                // The arrow is reset to the bottom-left only while Game.arrowflg is false.
                if(!Game.arrowflg){
                    arrowx = 35;    //矢印のx座標を画面の左下に設定
                    arrowy = 265;   //矢印のy座標を画面の左下に設定
                }

                // The drag start is recorded only while Game.doubleflg is set.
                if (Game.doubleflg) {
                    preDx = newDx;
                    preDy = newDy;
                }

                break;
            //指をドラッグ中の処理
            case MotionEvent.ACTION_MOVE:

                arrowDragflg = true;
                break;
            //タッチアップ
            case MotionEvent.ACTION_UP:
                Touchflg = false;
                //arrowの移動量を決める(ドラッグの距離を元に決める)
                if(Game.doubleflg) {
                    // Only a drag to the left and downward gives speed, negated and divided by 15
                    // so the arrow moves opposite to the drag; a drag of -150, +90 gives sx=10,
                    // sy=-6, and any other direction gives zero.
                    if (newDx - preDx < 0 && newDy - preDy > 0) {
                        Game.arrow_sx = -(newDx - preDx) / 15;
                        Game.arrow_sy = -(newDy - preDy) / 15;
                    } else {
                        Game.arrow_sx = 0;
                        Game.arrow_sy = 0;
                    }
                    // Both speeds are clamped to ±ARROWSP; a drag of -600 in x gives 40, which is
                    // cut to 30.
                    if (Game.arrow_sx >= ARROWSP) {
                        Game.arrow_sx = ARROWSP;
                    }
                    if (Game.arrow_sy >= ARROWSP) {
                        Game.arrow_sy = ARROWSP;
                    }

                    if (Game.arrow_sx <= -ARROWSP) {
                        Game.arrow_sx = -ARROWSP;
                    }
                    if (Game.arrow_sy <= -ARROWSP) {
                        Game.arrow_sy = -ARROWSP;
                    }
                }
                // Set on every release, whether or not doubleflg was set.
                Game.arrowflg = true;
                arrowDragflg = false;

                break;
        }
        return true;
    }

    //スマホ画面に説明テキスト出力
    public static void writing(Canvas canvas){
        // Eight debug lines are drawn at x=10, 20 pixels apart, starting at y=60.
        canvas.drawText("arrow_sx=" + Game.arrow_sx, 10, 60 , paint);
        canvas.drawText("arrow_sy=" + Game.arrow_sy, 10, 20 + 60, paint);
        canvas.drawText("cos_Ang=" + Game.cos_Ang, 10, 40 + 60, paint);
        canvas.drawText("arrowAng=" + Game.arrowAng, 10, 60 + 60, paint);
        canvas.drawText("parabolaflg2=" + Game.parabolaflg2, 10, 80 + 60, paint);
        canvas.drawText("cnt=" + Bear.cnt, 10, 100 + 60, paint);
        canvas.drawText("flg=" + Apple.flg, 10, 120 + 60, paint);
        canvas.drawText("Cnt=" + Game.countall, 10, 140 + 60, paint);
    }

}
