/*
 * Runs the title screen: the constructor loads the background, start button and BGM, Init resets
 * the blink state and starts the BGM, Update handles touch and steps the button's alpha, and
 * Render draws the button with that alpha. A touch sets DpiView.mode to 1, clears DpiView.initflg
 * and stops the BGM.
 */
package jp.ac.prilevik.gamesoft.t_kodani17;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaPlayer;

public class Title{

	//音楽再生のための変数
	static MediaPlayer titleBGM = null;

	//画像のBitMap変数

	Bitmap start =  null;
	Bitmap titleBack =  null;
	ImageLoad imageLoad = new ImageLoad();
	bgmLoad bgmLoad = new bgmLoad();
	private int alphamode;
	private int alpha;

	public Title(Context context){

		titleBack = imageLoad.makeBitmap(context, "家.png");
		start = imageLoad.makeBitmap(context, "スタートボタン.png");
		titleBGM = bgmLoad.loadSound(context, "bgm_maoudamashii_acoustic36.mp3");

	}

	public void Init(){

		alphamode = 0;
		alpha = 255;
		DpiView.initflg = true;
		titleBGM.start();//BGM再生

	}

	public void Update(){
		if(DpiView.Touchflg){
			DpiView.mode = 1;
			DpiView.initflg = false;
			bgmLoad.BGM_Stop(titleBGM);//titleのBGMを停止
		}

		// Alpha falls by 5 per Update from 255 to 45, the first value below 50, which turns it
		// upward. It then rises back to 255, so the button pulses.
		switch (alphamode) {
		case 0:
			alpha -= 5;
			break;
		case 1:
			alpha += 5;
			break;
		}
		if (alpha < 50) alphamode = 1;
		if (alpha >= 255) alphamode = 0;
	}


	public void Render(Canvas targetCanvas){
		Paint paint = new Paint();//アルファ値を動的に変化させる

		paint.setAlpha(alpha);

		Rect titleRect = new Rect();
		titleRect.set(0, 0, DpiView.TARGETX, DpiView.TARGETY);
		targetCanvas.drawBitmap(titleBack, null, titleRect, null);

		Rect StartRect = new Rect();
		StartRect.set(220,200,420,300);
		targetCanvas.drawBitmap(start, null, StartRect, paint);

	}


}
