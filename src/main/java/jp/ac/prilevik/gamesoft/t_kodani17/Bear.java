/*
 * Drives the bear enemy. It enters from the right whenever Game.countall is a nonzero multiple of
 * 10, walks left 2 pixels a frame and takes three arrow hits. Touching the player costs two lives
 * and then skips both hit checks until the next reset. On defeat it adds 600 points and raises the
 * static appleflg for Apple.Update. Bear_Render then plays a tip-over, bounce and fade that also
 * changes bearY, alpha and bearstate. Leaving the screen or finishing the fade puts it in state 2,
 * where Bear_Init holds it at the right edge until the next spawn.
 */
package jp.ac.prilevik.gamesoft.t_kodani17;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

public class Bear  {
    private final int BEARW = 90;
    private final int BEARH = 120;
    private int bearX;
    private int bearY;
    private int bearHP;
    private int bearanimeCnt;
    boolean bearflg;
    /**
     * bearstate is 0 walking, 1 defeated, 2 waiting for respawn.
     */
    private int bearstate;
    private int ptX, ptY;
    private int ptalpha;
    static int bearI = 0;
    private int alpha;
    /**
     * Left x of the 300-wide frame taken from the bear sheet: 0, 300 or 600.
     */
    private int bearECnt = 300;
    /**
     * Direction of bearanimeCnt: true counts up, false counts down.
     */
    private boolean bearEflg = true;
    static int cnt;
    static int bearDeathCnt;
    private int bearAng;
    private int jpCnt;
    private int gravity = 2;
    private boolean bearattackflg;
    static boolean appleflg;
    private int koma2;


    /**
     * Places the bear just past the right edge with full HP and clears the attack flag, jump count
     * and alphas; bearstate, bearAng and koma2 keep their values.
     */
    public void Bear_Init() {
        bearX = DpiView.TARGETX + BEARW;
        bearY = 200;
        bearHP = 3;
        cnt = 0;
        jpCnt = 0;
        bearattackflg = false;
        alpha = 255;
        ptalpha = 255;

    }

    public void Bear_Update() {
        //くまが出る
        if (Game.countall % 10 == 0 && Game.countall != 0 && bearHP > 0) {
            bearflg = true;
            bearstate = 0;
        }

        if(bearEflg) {
            // The counter steps up only when bearX is a multiple of 3 and down only when it is a
            // multiple of 5, bouncing between 0 and 10; Bear_Render maps 0, 5 and 10 to sprite
            // frames.
            if (bearX % 3 == 0) {
                bearanimeCnt++;
            }
            if (bearanimeCnt >= 10) {

                bearEflg = false;
            }
        } else{
            if (bearX % 5 == 0) {
                bearanimeCnt--;
            }if(bearanimeCnt<=0){
                bearEflg = true;
                 }
        }
        if(bearstate==0) {
            bearX -= 2;

            //矢が当たった時
            if (DpiView.arrowx + 15.0f > bearX + 20 && DpiView.arrowx < bearX + BEARW &&
                    DpiView.arrowy + 15.0f > bearY && DpiView.arrowy < bearY + BEARH && !bearattackflg) {
                Game.seload.playSe(0);
                DpiView.arrowx = 0.0f;
                DpiView.arrowy = 290.0f;
                Game.arrowflg = false;
                koma2 = 0;
                Game.power = 0;
                Game.redpower = 0;
                bearX += 20;
                bearHP -= 1;


            }

            // The player's box loses 20 pixels on its right; the flag limits this damage to once
            // per pass.
            if (Game.cx + Game.CHARAW - 20> bearX+20 && Game.cx < bearX + BEARW&&
                    Game.cy + Game.CHARAH> bearY && Game.cy < bearY + BEARH&& !bearattackflg) {
                //残機が減る
                Game.life -= 2;
                Game.seload.playSe(2);
                bearattackflg = true;

            }

            if(Game.power>=65){
                Game.powerbflg=true;
            }else{
                Game.powerbflg=false;
            }

            // Defeat adds the score, tallies deathCnt[2], starts the 600-point popup at the bear
            // and sets appleflg so Apple.Update rolls a spawn.
            if (bearHP <= 0) {

                Game.Cnt += 600;
                cnt = 0;
                bearAng = 0;
                Game.deathCnt[2]++;
                bearDeathCnt = 3;
                ptX = bearX;
                ptY = bearY;
                bearflg = false;
                bearstate = 1;
                appleflg = true;
            }
        }
        if(bearstate==1){


                ptY -= 1;

            if (Game.timeCnt%30==0) {

            }
                if (bearDeathCnt < 0) {
                    bearX = DpiView.TARGETX + BEARW;
                    bearY = 200;
                    bearHP = 3;
                }

        }
        //画面外に出るとき
        if (bearX < -BEARW) {
            bearstate = 2;
        }
        if(bearstate==2){
            Bear_Init();
        }
    }

    /**
     * Draws the bear by state and also advances its sprite frame, hit markers and defeat sequence.
     */
    public void Bear_Render(Canvas targetCanvas) {
        Paint bearpaint = new Paint();
        bearpaint.setAlpha(alpha);
        Paint ptpaint = new Paint();
        ptpaint.setAlpha(ptalpha);
        Rect ptRect = new Rect();
        //アニメーション用
        if (Game.time % 2 == 0) {
        }
        if(bearanimeCnt==0){
            bearECnt = 0;
        }
        if(bearanimeCnt==5){
            bearECnt = 300;
        }
        if(bearanimeCnt==10){
            bearECnt = 600;
        }
        //くまが出る
        //通常バージョン
        Rect BearRect = new Rect();
        Rect BearSrc = new Rect();
        BearRect.set(bearX, bearY, bearX + BEARW, bearY + BEARH);
        //回転
        Matrix arrowMatrix = new Matrix();
        // Each arrow matrix scales the arrow to 15%, tilts it, then moves it onto the bear; one is
        // drawn per lost HP.
        arrowMatrix.postScale(0.15f, 0.15f);
        arrowMatrix.postRotate(25);
        arrowMatrix.postTranslate(bearX + 13, bearY + 15);

        Matrix arrowMatrix2 = new Matrix();
        arrowMatrix2.postScale(0.15f, 0.15f);
        arrowMatrix2.postRotate(-5);
        arrowMatrix2.postTranslate(bearX + 13, bearY + 60);

        Matrix arrowMatrix3 = new Matrix();
        arrowMatrix3.postScale(0.15f, 0.15f);
        arrowMatrix3.postRotate(30);
        arrowMatrix3.postTranslate(bearX + 13, bearY -17);

        Matrix bearMatrix = new Matrix();

        if(bearstate==0) {
            BearSrc.set(bearECnt, 0, bearECnt + 300, 400);
            targetCanvas.drawBitmap(Game.bearbmp, BearSrc, BearRect, null);


            if (bearHP <= 2) {

                targetCanvas.drawBitmap(Game.arrow2, arrowMatrix, DpiView.paint);
                Effect.effect(bearX, bearY, koma2, targetCanvas);
                // koma2 advances on every second timeCnt and stops at 3; at HP 1 both blocks run,
                // so it can step twice in one frame.
                if (Game.timeCnt % 2 == 0) {
                    koma2++;
                    if(koma2>3){
                        koma2 = 3;
                    }
                }
            }
            if (bearHP <= 1) {

                targetCanvas.drawBitmap(Game.arrow2, arrowMatrix2, DpiView.paint);
                Effect.effect(bearX, bearY, koma2, targetCanvas);
                if (Game.timeCnt % 2 == 0) {
                    koma2++;
                    if(koma2>3){
                        koma2 = 3;
                    }
                }
            }
        }
        if(bearstate==1){

            ptalpha -= 5;
            if (ptalpha <= 0) {
                ptalpha = 0;
            }
            ptRect.set(ptX, ptY, ptX + 50, ptY + 50);
            targetCanvas.drawBitmap(Game.point600, null, ptRect, ptpaint);
            // Tilt grows 5 degrees a frame and stops at 90 after 18 frames; only then does the
            // bounce start.
            bearAng += 5;
            if (bearAng >= 90) {
                bearAng = 90;
                // First landing: from y 200 a fall of 2 gives 202, so the bear jumps back to 187
                // and jpCnt becomes 1; after that it falls to 200 and fades 5 per frame, reaching
                // 0 in 51 frames.
                if(jpCnt<1) {
                    bearY += gravity;
                    if (bearY >= 200) {
                        bearY -= 15;
                        jpCnt += 1;
                    }
                }else{
                    bearY += gravity;
                    if (bearY >= 200) {
                        bearY = 200;
                    }
                    alpha -= 5;
                    if (alpha <= 0) {
                        alpha = 0;
                    }
                }
            }
            // Fully faded, the bear moves to state 2 and Bear_Update resets it.
            if(alpha == 0){
                bearstate = 2;
            }
            if (alpha <= 0) {
                alpha = 0;
            }
            // Scales to 30%, rotates about the point (BEARW, BEARH) of the scaled image by
            // shifting it to the origin and back, then places it at the bear.
            bearMatrix.postScale(0.3f, 0.3f);
            bearMatrix.postTranslate(-BEARW, -BEARH);
            bearMatrix.postRotate(bearAng);
            bearMatrix.postTranslate(BEARW, BEARH);
            bearMatrix.postTranslate(bearX, bearY);

            targetCanvas.drawBitmap(Game.bearDeath, bearMatrix, bearpaint);
        }
    }
}
