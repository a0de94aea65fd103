/*
 * Plays parts of a round against the game's own rules. Some tests touch the running game. Others
 * first call startRound, which stops the thread, and then step with frames(). Private fields are
 * read and written by reflection. The static score, life and kill counters are set directly to
 * jump to where red birds, the bear or apples appear. The played list records each sound effect
 * index the game requests, which shows which event happened.
 */
package jp.ac.prilevik.gamesoft.t_kodani17;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A round: shooting, birds, red birds, the bear and apples, and the rules they rest on. */
public class PlayTest extends Launched {

    @Test
    public void aDragLeftAndDownAimsAndTheReleaseShootsTheArrowOffTheScreen() {
        tap(100, 100);
        // The title tap's release looses an arrow too; the shot starts once it is gone.
        waitFor(() -> DpiView.mode == 1 && !Game.arrowflg && Game.doubleflg);
        touch(MotionEvent.ACTION_DOWN, 900, 300);
        // A touch at screen x 900 puts the arrow at game x 35, not under the finger.
        assertEquals(35, DpiView.arrowx, 0);
        touch(MotionEvent.ACTION_MOVE, 450, 600);
        // A drag far enough left and down caps power at 50 and tilts Ang below 90.
        waitFor(() -> Game.Ang < 90 && Game.power == 50);
        assertEquals(12, (int) get(view.game, "margin"));
        // The last stretch is flat, so the arrow flies low under the birds.
        touch(MotionEvent.ACTION_MOVE, 450, 330);
        touch(MotionEvent.ACTION_UP, 450, 330);
        // After the flat last stretch the arrow leaves at 30 across and 2 upward.
        assertEquals(30, Game.arrow_sx, 0);
        assertEquals(-2, Game.arrow_sy, 0);
        assertTrue(Game.arrowflg);
        waitFor(() -> DpiView.arrowx > 100);
        // Index 1 is the sound asked for when the arrow is shot.
        assertTrue(played.contains(1));
        waitFor(() -> !Game.arrowflg);
        // Once the arrow is off screen, power resets. The score stays 0 because nothing was hit.
        assertEquals(0, Game.power);
        assertEquals(0, Game.Cnt);
    }

    @Test
    public void aHitBirdScoresFallsAndFadesAndRedBirdsComeAtTenKills() {
        startRound();
        // 100 frames bring the first bird in, so its position can be read.
        frames(100);
        List<Bird2> birds = (List<Bird2>) get(Game.class, "bird2List");
        Bird2 bird = birds.get(0);
        int x = (int) get(bird, "enemyx2"), y = (int) get(bird, "enemyy2");
        // The arrow is placed 10 px inside the bird's top-left corner.
        arrowAt(x + 10, y + 10);
        frames(1);
        // A bird gives 100 points, counts in deathCnt[1], and goes into birdstate 1. The arrow is
        // used up by the hit.
        assertEquals(100, Game.Cnt);
        assertEquals(1, Game.deathCnt[1]);
        assertEquals(1, bird.birdstate);
        assertFalse(Game.arrowflg);
        // Only index 0, the hit sound, was asked for.
        assertEquals(List.of(0), played);
        assertEquals(Game.hiteffect.getPixel(0, 0), frame.getPixel(x + 7, y + 25));
        frames(30);
        // After 30 frames the hit bird has dropped to y 270, and its alpha has begun to fall.
        assertEquals(270, (int) get(bird, "enemyy2"));
        assertTrue((int) get(bird, "alpha") < 255);
        frames(60);
        // After another 60 frames the bird is back in state 0.
        assertEquals(0, bird.birdstate);

        List<Bird> reds = (List<Bird>) get(Game.class, "birdList");
        // At 10 bird kills, red birds start coming.
        Game.deathCnt[1] = 10;
        frames(1);
        Bird red = reds.get(0);
        x = (int) get(red, "enemyx");
        y = (int) get(red, "enemyy");
        frames(1);
        // Red birds move left.
        assertTrue((int) get(red, "enemyx") < x);
        arrowAt((int) get(red, "enemyx") + 10, (int) get(red, "enemyy") + 10);
        frames(1);
        // A red bird adds 250, for 350 in all, and counts in deathCnt[0].
        assertEquals(350, Game.Cnt);
        assertEquals(1, Game.deathCnt[0]);
        assertEquals(1, red.birdstate);
        // The birds are reused; the lists keep their two each.
        frames(101);
        assertEquals(2, birds.size());
        assertEquals(2, reds.size());
    }

    @Test
    public void theBearComesAtTwentyKillsAndThreeHitsKillIt() {
        startRound();
        // At 20 kills the bear comes, and 90 frames let it walk in.
        Game.deathCnt[1] = 20;
        Bear bear = view.game.bear;
        frames(90);
        for (int hit = 1; hit <= 3; hit++) {
            int x = (int) get(bear, "bearX");
            arrowAt(x + 40, 230);
            frames(1);
            if (hit < 3) {
                // Each non-lethal hit pushes the bear 20 px back against its 2 px step left, and
                // takes one of its 3 HP.
                assertEquals(x - 2 + 20, (int) get(bear, "bearX"));
                assertEquals(3 - hit, (int) get(bear, "bearHP"));
            }
        }
        // After the third hit the score stands at 600, deathCnt[2] is 1 and the bear is in state
        // 1.
        assertEquals(600, Game.Cnt);
        assertEquals(1, Game.deathCnt[2]);
        assertEquals(1, (int) get(bear, "bearstate"));
        frames(30);
        // In state 1 the bear tips over until bearAng reaches 90.
        assertEquals(90, (int) get(bear, "bearAng"));
        frames(90);
        assertEquals(3, (int) get(bear, "bearHP"));
        // Ninety frames later its HP is back to 3 and its state is 2.
        assertEquals(2, (int) get(bear, "bearstate"));

        // At 30 kills the next bear comes; killed as the 40th, it dies once and then the next comes.
        Game.deathCnt[1] = 29;
        frames(1);
        Game.deathCnt[1] = 38;
        for (int hit = 1; hit <= 3; hit++) {
            arrowAt((int) get(bear, "bearX") + 40, 230);
            frames(1);
        }
        // The second bear adds another 600.
        assertEquals(1200, Game.Cnt);
        frames(120);
        // Over the next 120 frames nothing more is scored, and the kill is counted once. The bear
        // then waits in state 0.
        assertEquals(1200, Game.Cnt);
        assertEquals(2, Game.deathCnt[2]);
        assertEquals(3, (int) get(bear, "bearHP"));
        assertEquals(0, (int) get(bear, "bearstate"));
    }

    @Test
    public void aShotAppleScoresAtFullLifeAndDropsHoneyThatHealsOtherwise() {
        startRound();
        Apple apple = view.game.apple;
        shootApple(apple);
        // At full life the shot apple scores 1000 points.
        assertEquals(1000, Game.Cnt);

        Game.life = 3;
        // Below full life the apple scores nothing and drops honey instead.
        shootApple(apple);
        assertEquals(1000, Game.Cnt);
        frames(1);
        // The honey image is drawn at its honeyX and 5 px below honeyY.
        assertEquals(Game.honeybmp.getPixel(15, 15),
                frame.getPixel((int) get(apple, "honeyX") + 15, (int) get(apple, "honeyY") + 20));
        // Up to 100 frames are allowed for the honey to reach the player.
        for (int i = 0; i < 100 && Game.life == 3; i++) {
            frames(1);
        }
        // The honey heals one life, and index 3 is its sound.
        assertEquals(4, Game.life);
        assertTrue(played.contains(3));

        // An apple left alone turns bad, falls and fades.
        popApple(apple);
        // After 256 frames an untouched apple is bad (state 3). After 80 more it reaches state 4.
        frames(256);
        assertEquals(3, (int) get(apple, "applestate"));
        frames(80);
        assertEquals(4, (int) get(apple, "applestate"));
    }

    void popApple(Apple apple) {
        // Bear.appleflg is raised again each frame until the apple shows up in state 1.
        while ((int) get(apple, "applestate") != 1) {
            Bear.appleflg = true;
            frames(1);
        }
    }

    void shootApple(Apple apple) {
        popApple(apple);
        // The arrow goes at game y 60, 5 px into the apple's x.
        arrowAt((int) get(apple, "appleX") + 5, 60);
        frames(1);
        // State 2 marks a shot apple.
        assertEquals(2, (int) get(apple, "applestate"));
    }

    @Test
    public void scoreDigitCountFollowsTheScore() {
        startRound();
        // Each pair gives a score and its digit count. 0 still shows one digit, and the game and
        // result screens count the same way.
        int[][] cases = {{0, 1}, {100, 3}, {999, 3}, {1000, 4}, {4250, 4}, {100000, 6}};
        for (int[] c : cases) {
            Game.Cnt = c[0];
            view.game.Render(canvas);
            assertEquals("game " + c[0], c[1], Game.c_cnt);
            view.result.Render(canvas);
            assertEquals("result " + c[0], c[1], Game.c_cnt);
        }
    }

    @Test
    public void theRatingDependsOnTheScoreRange() {
        Bitmap[] ratings = {view.result.hyouka1, view.result.hyouka2, view.result.hyouka3};
        // Above 100000 gives rating 1. 50000 to 100000 gives rating 2. Below 50000 gives rating 3.
        int[][] cases = {{100001, 1}, {100000, 2}, {50000, 2}, {49999, 3}};
        for (int[] c : cases) {
            Game.Cnt = c[0];
            view.result.Render(canvas);
            assertEquals("score " + c[0], ratings[c[1] - 1].getPixel(0, 0), frame.getPixel(245, 180));
        }
    }

    @Test
    public void arrowSpeedIsClampedAndOnlyADragLeftAndDownGivesIt() {
        startRound();
        // doubleflg must be true for the release to shoot, as it is once a round is under way.
        Game.doubleflg = true;
        touch(MotionEvent.ACTION_DOWN, 900, 100);
        touch(MotionEvent.ACTION_UP, 0, 600);
        // A long drag left and down is clamped to 30 across and 30 up.
        assertEquals(30, Game.arrow_sx, 0);
        assertEquals(-30, Game.arrow_sy, 0);
        touch(MotionEvent.ACTION_DOWN, 100, 300);
        touch(MotionEvent.ACTION_UP, 400, 100);
        // A drag right and up gives no speed at all.
        assertEquals(0, Game.arrow_sx, 0);
        assertEquals(0, Game.arrow_sy, 0);
    }

    @Test
    public void aRedBirdCostsOneLifeAndTheBearTwo() {
        startRound();
        Game.deathCnt[1] = 20;
        frames(1);
        // The first red bird appears on the frame after 20 kills.
        Bird red = ((List<Bird>) get(Game.class, "birdList")).get(0);
        set(red, "enemyx", 0);
        set(red, "enemyy", 225);
        frames(5);
        // Life starts at 5, and the red bird takes one. Index 2 is the damage sound.
        assertEquals(4, Game.life);
        assertEquals(List.of(2), played);
        set(view.game.bear, "bearX", 0);
        frames(5);
        // The bear at x 0 takes two lives, with one more damage sound.
        assertEquals(2, Game.life);
        assertEquals(2, played.stream().filter(i -> i == 2).count());
    }
}
