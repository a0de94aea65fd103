/*
 * Draws one 100-pixel frame of the hit-effect sprite sheet near an enemy position.
 */
package jp.ac.prilevik.gamesoft.t_kodani17;

import android.graphics.Canvas;
import android.graphics.Rect;

public class Effect {
    //ヒットエフェクトのコマ(0～2)を描画する
    static void effect(int ax, int ay, int koma, Canvas canvas){
        if (koma < 3) {
            // koma is a local copy, so advancing it every tenth tick affects only this draw.
            if(Game.timeCnt % 10 == 0 && koma < 2){
                    koma = koma + 1;
            }

            Rect EnemyHit, EnemyHitSrc;
            EnemyHit = new Rect();
            EnemyHitSrc = new Rect();
            EnemyHit.set(ax - 20, ay, ax + 50, ay + 50);
            EnemyHitSrc.set(koma * 100, 0, (koma + 1) * 100, 100);
            canvas.drawBitmap(Game.hiteffect, EnemyHitSrc, EnemyHit, null);
        }


    }
}
