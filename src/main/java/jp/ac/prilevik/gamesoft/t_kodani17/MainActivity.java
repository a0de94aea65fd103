/*
 * A full-screen activity whose only content view is a DpiView; it links a Gesture instance to that
 * view and forwards pause and resume to it.
 */
package jp.ac.prilevik.gamesoft.t_kodani17;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class MainActivity extends Activity {
    Gesture Gesture = null;
    DpiView DpiView=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must be called before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //タイトルバーをなくす。フルスクリーンとしたい場合はこちらも記述します
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        DpiView=new DpiView(this);
        // Only DpiView is the content view, so it hands each screen touch on to Gesture.
        Gesture = new Gesture(this);//Gestureソースのインスタンス生成
        DpiView.Gesture = Gesture;
        setContentView(DpiView);//DpiViewソースをContentViewとして設定
        View decor = this.getWindow().getDecorView();//システムバーを隠す
        // Sticky immersive mode hides the status and navigation bars, which reappear briefly on an
        // edge swipe.
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN|View. SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
    @Override
    protected void onPause(){
        super.onPause();
        // DpiView's own pause and resume follow the activity lifecycle.
        DpiView.pause();
    }
    @Override
    protected void onResume(){
        super.onResume();
        DpiView.resume();
    }
}
