/*
 * Controls a small bird that spawns off the right edge at a random height and flies straight left
 * 3 pixels a frame, with no contact damage to the player. An arrow hit scores 100, counts in
 * deathCnt[1], resets the arrow and sends the bird into an accelerating fall to y 270.
 * bird2_Render draws its two-frame flight, or the falling body with an arrow and effect, and fades
 * it on the ground. bird2_Update respawns it once that fade takes alpha below zero, and wraps an
 * unshot bird back to the right when it leaves the left edge.
 */
package jp.ac.prilevik.gamesoft.t_kodani17;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.Random;

public class Bird2 {
    private static final int BIRDW = 50;
    private static final int BIRDH = 50;

    private int BIRD2MAX = 2;
    private int enemyx2;
    private int enemyy2;
    /**
     * 0 flying, 1 shot; set to 2 only right before bird2_Init returns it to 0.
     */
    public int birdstate;
    private int ptX, ptY;
    private int ptalpha;
    private int alpha;
    private int eanimeCnt2;
    private int birdECnt;
    private int birdfall;
    private int koma;

    /**
     * Spawn x is TARGETX plus 0 to 199, y is 50 to 134; eanimeCnt2 and koma carry over.
     */
    public void bird2_Init() {
        enemyx2 = new Random().nextInt(200);
        enemyy2 = new Random().nextInt(85) + 50;
        enemyx2 += DpiView.TARGETX;
        birdstate = 0;
        alpha = 255;
        ptalpha = 255;
    }

    public void bird2_Update() {
        if (enemyx2 % 5 == 0) {
            eanimeCnt2++;
        }if (alpha < 0) {
            birdstate = 2;
            bird2_Init();
        }
        // An unshot bird that leaves the screen wraps to the right with new x and y but keeps its
        // state and alpha.
        if (enemyx2 < -BIRDW) {
            enemyx2 = new Random().nextInt(200);
            enemyx2 += DpiView.TARGETX;
            enemyy2 = new Random().nextInt(85) + 50;
        }

        if (birdstate == 0) {

            enemyx2 -= 3;
            //矢が当たった時
            if (DpiView.arrowx + 15.0f > enemyx2 && DpiView.arrowx < enemyx2 + BIRDW &&
                    DpiView.arrowy + 15.0f > enemyy2 && DpiView.arrowy < enemyy2 + BIRDH) {
                Game.seload.playSe(0);

                ptX = enemyx2;
                ptY = enemyy2;
                birdstate = 1;
                koma = 0;
                birdfall = 2;
                DpiView.arrowx = 0.0f;
                DpiView.arrowy = 290.0f;
                Game.arrowflg = false;
                Game.power = 0;
                Game.redpower = 0;
                Game.destroyCnt += 1;
                Game.Cnt += 100;
                Game.deathCnt[1]++;
                alpha = 255;
            }

        } else {
            // Each state other than 0 falls: speed starts at 2 and grows by one a frame, so the
            // bird drops 3, 4, 5 pixels, clamped at 270, while the popup rises.
            ptY -= 1;
            birdfall += 1;
            enemyy2 += birdfall;
            if (enemyy2 >= 270) {
                enemyy2 = 270;

            }
        }

    }

    /**
     * Draws the bird and also advances ptalpha, alpha and koma, so the ground fade and the respawn
     * depend on this running.
     */
    public void bird2_Render(Canvas targetCanvas) {
        Paint birdpaint = new Paint();
        birdpaint.setAlpha(alpha);
        Paint ptpaint = new Paint();
        ptpaint.setAlpha(ptalpha);
        Rect ptRect = new Rect();

        Rect EnemyRect2 = new Rect();
        Rect EnemySrc2 = new Rect();
        EnemyRect2.set(enemyx2, enemyy2, enemyx2 + BIRDW, enemyy2 + BIRDH);

        if (birdstate == 0) {
            // Even eanimeCnt2 picks the 400x300 frame at x 400, odd the one at x 0.
            if (eanimeCnt2 % 2 == 0) {
                birdECnt = 400;
            } else {
                birdECnt = 0;
            }
            EnemySrc2.set(birdECnt, 0, birdECnt + 400, 300);
            targetCanvas.drawBitmap(Game.birdbmp, EnemySrc2, EnemyRect2, null);
        }
        if (birdstate == 1) {
            ptalpha -= 5;
            if (ptalpha <= 0) {
                ptalpha = 0;
            }
            ptRect.set(ptX, ptY, ptX + 50, ptY + 50);
            targetCanvas.drawBitmap(Game.point100, null, ptRect, ptpaint);
            // Above the ground the arrow is drawn at 15% scale, tilted 25 degrees, with koma
            // stepping on every second timeCnt up to 3; on the ground body and arrow fade 5 per
            // frame.
            if (enemyy2 < 270) {
                targetCanvas.drawBitmap(Game.birdDeath, null, EnemyRect2, null);
                //回転
                Matrix arrowMatrixB = new Matrix();
                arrowMatrixB.postScale(0.15f, 0.15f);
                arrowMatrixB.postRotate(25);
                arrowMatrixB.postTranslate(enemyx2 - 5, enemyy2 - 5);

                targetCanvas.drawBitmap(Game.arrow2, arrowMatrixB, DpiView.paint);
                Effect.effect(enemyx2, enemyy2, koma, targetCanvas);
                if (Game.timeCnt % 2 == 0) {
                    koma++;
                    if(koma>3){
                        koma = 3;
                    }
                }
            } else {
                alpha -= 5;
                targetCanvas.drawBitmap(Game.birdDeath, null, EnemyRect2, birdpaint);
                //回転
                Matrix arrowMatrixB = new Matrix();
                arrowMatrixB.postScale(0.15f, 0.15f);
                arrowMatrixB.postRotate(25);
                arrowMatrixB.postTranslate(enemyx2 - 5, enemyy2 - 5);

                targetCanvas.drawBitmap(Game.arrow2, arrowMatrixB, birdpaint);

            }
        }
    }
}
