/*
 * Shows the result screen: the constructor loads the background, rating images and BGM, Init
 * starts the BGM, Update waits for a touch, and Render draws the score. Render reads the score
 * from Game.Cnt, writes its digit count into Game.c_cnt, and takes the digit and unit images from
 * Game. On a touch, Update sets DpiView.mode to 0, clears the touch and init flags, zeroes
 * Game.destroyCnt and stops the BGM.
 */
package jp.ac.prilevik.gamesoft.t_kodani17;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaPlayer;

public class Result{

	//音楽再生のための変数

	static MediaPlayer resultBGM = null;

	//画像のBitMap変数

	Bitmap resultBack =  null;
	Bitmap goukei =  null;
	Bitmap hyouka1 =  null;
	Bitmap hyouka2 =  null;
	Bitmap hyouka3 =  null;

	ImageLoad imageLoad = new ImageLoad();
	bgmLoad bgmLoad = new bgmLoad();

	public Result(Context context){

		resultBack = imageLoad.makeBitmap(context, "リザルト.png");
		goukei = imageLoad.makeBitmap(context, "計.png");
		hyouka1 = imageLoad.makeBitmap(context, "評価1.png");
		hyouka2 = imageLoad.makeBitmap(context, "評価2.png");
		hyouka3 = imageLoad.makeBitmap(context, "評価3.png");
		resultBGM = bgmLoad.loadSound(context, "bgm_maoudamashii_acoustic28.mp3");
	}

	public void Init(){
		resultBGM.start(); //初期化でBGM再生させる
	}

	public void Update(){
		if(DpiView.Touchflg){
			DpiView.mode = 0;
			DpiView.initflg = false;
			DpiView.Touchflg = false;
			Game.destroyCnt = 0;//遷移時にカウントを初期化

			//初期化に戻す。

			bgmLoad.BGM_Stop(resultBGM);
		}
	}

	public void Render(Canvas targetCanvas){
		Rect resultRect = new Rect();
		resultRect.set(0, 0, DpiView.TARGETX, DpiView.TARGETY);
		targetCanvas.drawBitmap(resultBack, null, resultRect , null);

		//スコアの桁数を求める

		if(Game.Cnt >= 10 && Game.Cnt <= 100){
			Game.c_cnt = 2;
		}
		if(Game.Cnt >= 100 && Game.Cnt <= 1000){
			Game.c_cnt = 3;
		}
		if(Game.Cnt >= 1000 && Game.Cnt <= 10000){
			Game.c_cnt = 4;
		}
		if(Game.Cnt >= 10000 && Game.Cnt <= 100000){
			Game.c_cnt = 5;
		}
		if(Game.Cnt >= 100000 && Game.Cnt <= 1000000){
			Game.c_cnt = 6;
		}
		if(Game.Cnt >= 1000000 && Game.Cnt <= 10000000){
			Game.c_cnt = 7;
		}
		if(Game.Cnt >= 10000000 && Game.Cnt <= 100000000){
			Game.c_cnt = 8;
		}
		if(Game.Cnt >= 100000000 && Game.Cnt <= 1000000000){
			Game.c_cnt = 9;
		}
		if(Game.Cnt >= 1000000000){
			Game.c_cnt = 10;
		}

		// Digit i is (Cnt / 10^i) % 10, cut from a 35x70 cell of Game.count and drawn 25 px wide,
		// moving left from x=300. For 352, 2 is drawn at 275–300, 5 at 250–275 and 3 at 225–250.
		for(int i = 0 ; i <  Game.c_cnt ; i++){
			double p = Math.pow(10, i);
			int one = (Game.Cnt / (int)p) % 10;
			Rect src = new Rect(one*35, 0, (one+1)*35, 70);
			//1の位から順に描画する。
			Rect dst = new Rect(300-(i+1)*25, 120, 300 - i*25, 145);
			targetCanvas.drawBitmap(Game.count, src, dst, null);
		}

		Rect PtRect = new Rect();
		PtRect.set(300, 120, 325, 140);
		targetCanvas.drawBitmap(Game.pt, null, PtRect, null);

		// The three ranges cover every score, so exactly one rating image is drawn.
		if(Game.Cnt > 100000){
			Rect hyoukaRect1 = new Rect();
			hyoukaRect1.set(140, 160, 350, 200);
			targetCanvas.drawBitmap(hyouka1, null, hyoukaRect1, null);
		}

		if(Game.Cnt <= 100000 && Game.Cnt >= 50000){
			Rect hyoukaRect2 = new Rect();
			hyoukaRect2.set(140, 160, 350, 200);
			targetCanvas.drawBitmap(hyouka2, null, hyoukaRect2, null);
		}

		if(Game.Cnt < 50000){
			Rect hyoukaRect3 = new Rect();
			hyoukaRect3.set(140, 160, 350, 200);
			targetCanvas.drawBitmap(hyouka3, null, hyoukaRect3, null);
		}

	}



}
