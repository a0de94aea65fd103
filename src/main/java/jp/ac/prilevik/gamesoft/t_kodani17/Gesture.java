/*
 * A SurfaceView that passes touch events to a GestureDetector and writes one debug log line for
 * each gesture callback; onDraw shows three fixed lines of text. Its touch entry point takes extra
 * x and y arguments, so it is not the View onTouchEvent override, and the caller must supply the
 * event and coordinates. Every boolean callback returns false, and none of them changes any state.
 */
package jp.ac.prilevik.gamesoft.t_kodani17;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceView;

public class Gesture extends SurfaceView implements
GestureDetector.OnGestureListener,GestureDetector.OnDoubleTapListener{
    //GestureDetector.OnGestureListenerとGestureDetector.OnDoubleTapListenerの双方のコールバックを受け取るには上記の「implements」が必要です
    private Paint paint = null;
    private GestureDetector gestureDetector = null;//ジェスチャ検出用オブジェクト
    public Gesture(Context context){
        super(context);
        // The detector reports gestures back to this object, which implements both listener
        // interfaces.
        gestureDetector = new GestureDetector(context, this);
        setFocusable(true);
        setBackgroundColor(Color.WHITE);
        paint = new Paint();//塗る宣言
        paint.setTextSize(24);//サイズ24
        paint.setColor(Color.BLACK);//黒
    }
    private void log(String message){
        // The tag is built by concatenation, and every call here logs under that one tag at debug
        // level.
        Log.d("**Sample_Ge"+"sture"+"のログ**",message);
    }
    //タッチイベントをジェスチャ検出に渡し、座標をログに出す
    public boolean onTouchEvent(MotionEvent event,float x,float y){
        log("onTouchEvent");
        // The detector's result is ignored, the method always returns true, and x and y are used
        // only in the log.
        gestureDetector.onTouchEvent(event);//ジェスチャ検出実行
        log("X座標"+"="+x+","+"Y座標"+"="+y);
        return true;
    }
    @Override
    public boolean onDown(MotionEvent e){
        log("onDown");
        return false;
    }
    @Override
    public boolean onFling(MotionEvent e1,MotionEvent e2,float velocityX,float velocityY){
        log("onFling");
        return false;
    }
    @Override
    public void onLongPress(MotionEvent e){
        log("onLongPress");
    }
    @Override
    public boolean onScroll(MotionEvent e1,MotionEvent e2,float distanceX,float distanceY){
        log("onScroll");
        return false;
    }
    @Override
    public void onShowPress(MotionEvent e){
        log("onShowPress");
    }
    @Override
    public boolean onSingleTapUp(MotionEvent e){
        log("onSingleTapUp");
        return false;
    }
    @Override
    public boolean onDoubleTap(MotionEvent e){
        log("onDoubleTap");
        return false;
    }
    @Override
    public boolean onDoubleTapEvent(MotionEvent e){
        log("onDoubleTapEvent");
        return false;
    }
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e){
        log("onSingleTapConfirmed");
        return false;
    }
    public void View(){
        log("起動");
    }
    @Override
    protected void onDraw(Canvas canvas){//onDraw→描画をする
        // Three fixed black lines of 24 px text at x 50, spaced 50 px apart.
        super.onDraw(canvas);
        canvas.drawText("Sample_Gestureを実行中",50f,50f,paint);
        canvas.drawText("画面のタッチ操作を",50f,100f,paint);
        canvas.drawText("Android Monitorで確認できます",50f,150f,paint);

    }
}
