/*
 * Controls the red bird enemy. It spawns off the right edge and flies left 4 pixels a frame; past
 * its random fallPoint it dives at a random angle, and once below y 250 it climbs away instead.
 * Touching the player costs one life once per spawn and blocks arrow hits for the rest of that
 * pass. An arrow hit scores 250, counts in deathCnt[0] and starts an accelerating fall.
 * bird_Render draws the falling body with an arrow and effect, then fades it on the ground;
 * bird_Update respawns it when alpha goes below zero or it leaves the left edge.
 */
package jp.ac.prilevik.gamesoft.t_kodani17;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.Random;

public class Bird {
    private static final int BIRDW = 50;
    private static final int BIRDH = 50;
    private int enemyx;
    private int enemyy;
    /**
     * birdstate is 0 flying, 1 shot, and 2 only just before respawn.
     */
    public int birdstate;
    private int ptX, ptY;
    private int ptalpha;
    private int alpha;
    /**
     * Screen x where the dive starts, 240 to 399.
     */
    private int fallPoint;
    private int eanimeCnt;
    private int birdECnt;
    private boolean upflg;
    private boolean Angflg;
    private int birdfall;
    private float Ang;
    private int koma;
    private boolean birdattackflg;

    /**
     * Spawns the bird 0 to 199 pixels past TARGETX at y 50 to 134; eanimeCnt and koma keep their
     * values.
     */
    public void bird_Init() {
        enemyx = new Random().nextInt(200);
        enemyy = new Random().nextInt(85) + 50;
        enemyx += DpiView.TARGETX;
        Angflg = true;
        birdstate = 0;
        upflg = false;
        birdattackflg = false;
        alpha = 255;
        ptalpha = 255;
        fallPoint = new Random().nextInt(160) + 240;
    }

    public void bird_Update() {
        // The wing frame flips whenever x lands on a multiple of 5.
        if (enemyx % 5 == 0) {
            eanimeCnt++;
        }
        if (birdstate == 0) {
            // BIRDW - 40 and BIRDH - 40 equal the +10 offsets, so the bird's side of this test is
            // the single point (enemyx + 10, enemyy + 10).
            if (Game.cx + Game.CHARAW - 20 > enemyx + 10 && Game.cx < enemyx + BIRDW - 40 &&
                    Game.cy + Game.CHARAH > enemyy + 10 && Game.cy < enemyy + BIRDH - 40 && !birdattackflg) {
                //残機が減る
                Game.life -= 1;
                Game.seload.playSe(2);

                birdattackflg = true;
            }
            //上に行く
            if (enemyy > 250) {
                upflg = true;
            }
            if (upflg) {
                enemyy -= 1;
                enemyx -= 4;
            } else {
                //イーグルが落ちる
                if (enemyx < fallPoint) {
                    if (Angflg) {
                        // Angle of 120 to 149 degrees, chosen once per dive.
                        Ang = new Random().nextInt(30) + 120;
                        Angflg = false;
                    }
                    // cos is negative for these angles, so the bird moves down, and the int result
                    // truncates: with angle 120, y 100 becomes (int) 102.5 = 102 and x 300 becomes
                    // (int) 296.54 = 296.
                    enemyy -= Math.cos(Ang * Math.PI / 180) * 5;
                    enemyx -= Math.sin(Ang * Math.PI / 180) * 4;
                } else {
                    enemyx -= 4;

                }
            }
            //矢が当たった時
            if (DpiView.arrowx + 15.0f > enemyx && DpiView.arrowx < enemyx + BIRDW &&
                    DpiView.arrowy + 15.0f > enemyy && DpiView.arrowy < enemyy + BIRDH&& !birdattackflg){
                if (!birdattackflg) {
                    Game.seload.playSe(0);
                    birdstate = 1;
                }
                ptX = enemyx;
                ptY = enemyy;
                koma = 0;
                birdfall = 2;
                DpiView.arrowx = 0.0f;
                DpiView.arrowy = 290.0f;
                Game.arrowflg = false;
                Game.power = 0;
                Game.redpower = 0;
                Game.destroyCnt += 1;
                Game.Cnt += 250;
                Game.deathCnt[0]++;
            }

        }
        //画面外に出るとき
        if (enemyx < -BIRDW) {
            bird_Init();
        }
        // alpha drops below zero only through the ground fade in bird_Render.
        if (alpha < 0) {
            birdstate = 2;
            bird_Init();
        }
        if (birdstate == 1) {

            // Fall speed starts at 2 and grows by one per frame, clamped to the ground at y 270.
            ptY -= 1;
            birdfall += 1;
            enemyy += birdfall;
            if (enemyy >= 270) {
                enemyy = 270;
            }
        }
    }

    /**
     * Draws the bird by state; it also lowers ptalpha and alpha and advances koma, which
     * bird_Update relies on for respawn.
     */
    public void bird_Render(Canvas targetCanvas) {
        Paint birdpaint = new Paint();
        birdpaint.setAlpha(alpha);
        Paint ptpaint = new Paint();
        ptpaint.setAlpha(ptalpha);
        Rect ptRect = new Rect();
        //鳥
        //敵のアニメーション
        Rect EnemyRect = new Rect();
        Rect EnemySrc = new Rect();
        EnemyRect.set(enemyx, enemyy, enemyx + BIRDW, enemyy + BIRDH);
        if (birdstate == 0) {

            if (upflg) {
                // The sheets hold two 400x300 frames side by side: even eanimeCnt picks the one at
                // x 400, odd the one at x 0.
                if (eanimeCnt % 2 == 0) {
                    birdECnt = 400;
                } else {
                    birdECnt = 0;
                }
                EnemySrc.set(birdECnt, 0, birdECnt + 400, 300);
                targetCanvas.drawBitmap(Game.redbirdupbmp, EnemySrc, EnemyRect, null);
            } else {
                // While diving, a single still image is drawn.
                if (enemyx < fallPoint) {
                    targetCanvas.drawBitmap(Game.redbird2bmp, null, EnemyRect, null);
                } else {
                    if (eanimeCnt % 2 == 0) {
                        birdECnt = 400;
                    } else {
                        birdECnt = 0;
                    }
                    EnemySrc.set(birdECnt, 0, birdECnt + 400, 300);
                targetCanvas.drawBitmap(Game.redbirdbmp, EnemySrc, EnemyRect, null);
                }
            }
        }
        if (birdstate == 1) {
            ptalpha -= 5;
            if (ptalpha <= 0) {
                ptalpha = 0;
            }
            ptRect.set(ptX, ptY, ptX + 50, ptY + 50);
            targetCanvas.drawBitmap(Game.point250, null, ptRect, ptpaint);
            // In the air the body shows with the arrow (15% scale, tilted 25 degrees) and the
            // effect, whose frame koma stops at 3; on the ground body and arrow fade 5 per frame.
            if (enemyy < 270) {
                targetCanvas.drawBitmap(Game.redbirdDeath, null, EnemyRect, null);
                //回転
                Matrix arrowMatrixB = new Matrix();
                arrowMatrixB.postScale(0.15f, 0.15f);
                arrowMatrixB.postRotate(25);
                arrowMatrixB.postTranslate(enemyx - 5, enemyy - 5);

                targetCanvas.drawBitmap(Game.arrow2, arrowMatrixB, DpiView.paint);
                Effect.effect(enemyx, enemyy, koma, targetCanvas);
                if (Game.timeCnt % 2 == 0) {
                    koma++;
                    if(koma>3){
                        koma = 3;
                    }
                }
            } else {
                // From 255, alpha reaches 0 after 51 frames and -5 after 52, which triggers the
                // respawn.
                alpha -= 5;
                targetCanvas.drawBitmap(Game.redbirdDeath, null, EnemyRect, birdpaint);
                //回転
                Matrix arrowMatrixB = new Matrix();
                arrowMatrixB.postScale(0.15f, 0.15f);
                arrowMatrixB.postRotate(25);
                arrowMatrixB.postTranslate(enemyx - 5, enemyy - 5);

                targetCanvas.drawBitmap(Game.arrow2, arrowMatrixB, birdpaint);

            }
        }
    }
}
