/*
 * Runs a bonus apple that can appear after the bear is defeated. Update reads and clears the
 * static Bear.appleflg, and on a coin flip shows the apple. An arrow hit on the apple has one of
 * two results: when Game.life is 1 to 4 it releases honey that drops, then flies to the life icon
 * and adds a life; otherwise it awards 1000 points with a rising, fading popup. An apple left
 * alone turns bad, then falls and fades before being reset. The turning-bad timer advances only
 * inside Render, so both methods need calling each frame.
 */
package jp.ac.prilevik.gamesoft.t_kodani17;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.Random;

public class Apple {


    private int appleX;
    private int appleY;
    /**
     * applestate is 0 before any spawn, 1 hanging, 2 hit, 3 bad and falling, and 4 reset and idle
     * until the next spawn roll.
     */
    private int applestate;

    private int ptX, ptY;
    private int ptalpha;
    private int applefall;
    /**
     * Static, so shared by every Apple: false while the honey drops, true once it starts flying
     * toward the life icon.
     */
    static boolean flg = false;
    static int applepopCnt;
    private int badalpha;
    private boolean honeyflg;
    private int honeyX;
    private int honeyY;
    private int dx;
    private int dy;

    /**
     * Picks a new spot: x from 100 to 269, y 60, fall speed 2; applestate and the alphas keep
     * their values.
     */
    public void Init(){

        appleX = new Random().nextInt(170) + 100;
        appleY = 60;
        applefall = 2;

    }

    public void Update() {
        if(Bear.appleflg) {
            // nextInt(2) gives 0 or 1, so the apple shows on about half of the bear defeats;
            // clearing the flag makes each defeat roll only once.
            applepopCnt = new Random().nextInt(2);
            if(applepopCnt==0){
                applestate = 1;
            }
            Bear.appleflg = false;
        }
            if(applestate==1) {
                //矢が当たった時
                if (DpiView.arrowx + 15.0f > appleX && DpiView.arrowx < appleX + 30 &&
                        DpiView.arrowy + 15.0f > appleY && DpiView.arrowy < appleY + 40) {
                    Game.seload.playSe(0);
                    // Below power 65 the arrow is used up; at 65 or more it keeps flying.
                    if(Game.power < 65){
                        DpiView.arrowx = 0.0f;
                        DpiView.arrowy = 290.0f;
                        Game.arrowflg = false;
                        Game.power = 0;
                        Game.redpower = 0;
                    }
                    applestate = 2;
                    badalpha = 0;
                    // With life 1 to 4 the hit becomes honey starting at the apple; dx and dy keep
                    // that start point for the flight step.
                    if (Game.life >= 1 && Game.life <= 4) {
                        honeyflg = true;
                        honeyX = appleX;
                        honeyY = appleY;

                        dx = appleX;
                        dy = appleY;
                    } else {
                        Game.Cnt += 1000;
                        ptalpha = 255;
                        ptX = appleX;
                        ptY = appleY;
                    }
                }
                    }
        if(applestate == 2){
            ptY--;

            if (Game.life >= 1 && Game.life <= 4 && honeyflg) {
                // Compares a 50x50 honey box with the 30x40 life icon at index Game.life; touching
                // it adds a life and parks the honey at TARGETX, 0.
                if (Game.lifeX[Game.life] + 30 > honeyX && Game.lifeX[Game.life] < honeyX + 50 &&
                        Game.lifeY[Game.life] + 40 > honeyY && Game.lifeY[Game.life] < honeyY + 50) {
                    Game.seload.playSe(3);
                    flg = false;
                    honeyflg = false;
                    honeyX = DpiView.TARGETX;
                    honeyY = 0;

                    Game.life += 1;

                }if (flg) {
                    // The step is one twentieth of a distance measured from the fixed start point,
                    // so it stays the same each frame: start x 200 and icon x 50 give |200 - 50 +
                    // 30| / 20 = 9 pixels left per frame.
                    honeyX -= Math.abs(dx - Game.lifeX[Game.life]+30)/20;
                    honeyY -= Math.abs(dy - Game.lifeY[Game.life]+40)/20;
                    Bear.cnt++;
                    if (Bear.cnt >= 20) {

                    }

                } else {
                    // Honey first drops 3 pixels a frame; past y 100 the static flg switches it to
                    // flying.
                    honeyY += 3;
                    if (honeyY > 100) {
                        flg = true;
                    }
                }
            }

        }
        if(applestate==3){
            //下に落ちていく
            applefall += 1;
            appleY += applefall;
            if (appleY >= 280) {
                appleY = 280;
                // On the ground the bad apple fades 5 per frame; at zero it goes idle and gets a
                // new spot from Init.
                badalpha -= 5;
                if(badalpha<=0){
                    applestate = 4;
                    Init();
                }
            }
                }
    }



    public void Render(Canvas targetCanvas){
        Rect HoneyRect = new Rect();
        Paint ptpaint = new Paint();
        ptpaint.setAlpha(ptalpha);
        Rect ptRect = new Rect();
        Paint badpaint = new Paint();
        badpaint.setAlpha(badalpha);
            if(applestate==1){
                //りんごを描画
                badalpha += 1;
                if(badalpha>=255){
                    badalpha=255;
                    applestate=3;
                }
                    Rect appleRect = new Rect();
                    appleRect.set(appleX,appleY,appleX+30,appleY+40);
                    targetCanvas.drawBitmap(Game.applebmp, null, appleRect, null);
                    targetCanvas.drawBitmap(Game.badapplebmp, null, appleRect, badpaint);

                    }
                    if(applestate==3){
                        Rect appleRect = new Rect();
                        appleRect.set(appleX,appleY,appleX+30,appleY+40);
                        targetCanvas.drawBitmap(Game.badapplebmp, null, appleRect, badpaint);
                    }
            // Honey is drawn while it exists and life is below 5; otherwise the 1000-point popup
            // fades 5 per frame and stays invisible once alpha is 0.
            if (Game.life < 5 && honeyflg) {
                if (Game.Cnt > 10) {

                    HoneyRect.set(honeyX, honeyY, honeyX + 30, honeyY + 40);
                    targetCanvas.drawBitmap(Game.honeybmp, null, HoneyRect, null);

                }
            }
            else{
                ptalpha -= 5;
                if (ptalpha <= 0) {
                    ptalpha = 0;
                }
                ptRect.set(ptX, ptY, ptX + 50, ptY + 50);
                targetCanvas.drawBitmap(Game.point1000, null, ptRect, ptpaint);
            }
            }
    }
