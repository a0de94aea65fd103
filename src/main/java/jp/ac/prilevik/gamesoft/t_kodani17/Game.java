/*
 * Runs one round of the bow-shooting game: Init resets the round and refills the bird lists,
 * Update advances aiming, arrow flight, timers, enemies and the end banner once per frame, and
 * Render draws the frame. Much of the state is static and open to the package, and Update reads
 * DpiView's touch fields (preDx, newDx, Touchflg, arrowDragflg) and moves the arrow through
 * DpiView.arrowx and arrowy. Init also starts the music. Once life reaches zero, Update only
 * slides the end banner down and waits for a touch that switches DpiView.mode.
 */
package jp.ac.prilevik.gamesoft.t_kodani17;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaPlayer;

import java.util.ArrayList;

public class Game {
    /**
     * Static, so these lists are shared by every Game instance; Init clears them and refills each
     * to BIRDMAX entries.
     */
    private static ArrayList<Bird> birdList = new ArrayList<Bird>();
    private static ArrayList<Bird2> bird2List = new ArrayList<Bird2>();
    private static ArrayList<Bear> BearList = new ArrayList<Bear>();

    Effect Effect;
    static bgmLoad bgmLoad;
    static SeLoad seload;

    private Bitmap gameBack = null;
    private Bitmap chara = null;
    private Bitmap arm = null;
    private Bitmap armR = null;
    private Bitmap armL = null;
    static Bitmap arrow2 = null;
    private Bitmap arrow = null;
    private Bitmap arrow3 = null;
    static Bitmap lifebmp = null;
    static Bitmap honeybmp = null;
    static Bitmap applebmp = null;
    static Bitmap badapplebmp = null;
    static Bitmap bearbmp = null;
    static Bitmap bearDeath = null;
    static Bitmap birdbmp = null;
    static Bitmap bird2bmp = null;
    static Bitmap birdDeath = null;
    static Bitmap redbirdbmp = null;
    static Bitmap redbird2bmp = null;
    static Bitmap redbirdupbmp = null;
    static Bitmap redbirdDeath = null;
    private Bitmap clear = null;
    static Bitmap pt = null;
    static Bitmap point100 = null;
    static Bitmap point250 = null;
    static Bitmap point600 = null;
    static Bitmap point1000 = null;
    static Bitmap count = null;
    Rect[] CountSrc = new Rect[10];
    private Bitmap gauge = null;
    private Bitmap gauge2 = null;
    private Bitmap gauge3 = null;
    private Bitmap gauge4 = null;
    static Bitmap hiteffect = null;

    /**
     * Screen positions of the five life icons; Render draws only the first `life` of them.
     */
    static int[] lifeX = new int[5];
    static int[] lifeY = new int[5];
    /**
     * time goes up by one every 31 Update calls, with timeCnt as the frame counter.
     */
    static int time = 0;
    static int timeCnt;

    /**
     * While true, the arrow's vertical factor mag shrinks each frame. Once mag drops below 0.1
     * this flag turns false and mag grows again, and parabolaflg2 makes the sign flip of arrow_sy
     * happen once per shot.
     */
    private boolean parabolaflg = true;
    static boolean parabolaflg2 = true;

    static boolean powerflg = true;
    static boolean powerbflg;

    public static int c_cnt;
    static int countall;
    static int destroyCnt;
    public static int[] deathCnt = new int[3];


    /**
     * The number of slots in each bird list; Init, Update and Render all walk exactly this many
     * indices.
     */
    private int BIRDMAX = 2;
    Bird bird;
    Bird2 bird2;
    Bear bear;
    Apple apple;


    private int clearX, clearY;
    static int cx, life, redpower;
    static int Cnt;
    private int popCnt;
    private int gravity;
    private int margin;
    private int powerplus;
    static double Ang;
    static double arrowAng;
    static double cos_Ang;
    static MediaPlayer gameBGM = null;
    static float arrow_sx;
    static float arrow_sy;
    static int cy, power;
    static float mag;
    private float plusX, plusY;
    private float ground_x, ground_y, ground_x2, ground_y2;
    static boolean arrowflg, doubleflg;
    private boolean seflg;
    private boolean clearflg;
    static final int CHARAW = 70, CHARAH = 90;

    /**
     * Loads each bitmap and the music once; Init starts the music and builds the bird lists.
     */
    public Game(Context context) {
        ImageLoad imageLoad = new ImageLoad();
        Effect = new Effect();
        bgmLoad = new bgmLoad();
        seload = new SeLoad(context);

        bear = new Bear();
        apple = new Apple();

        //画像の呼び出し
        gameBack = imageLoad.makeBitmap(context, "背景.png");
        chara = imageLoad.makeBitmap(context, "狩人(本体).png");
        armR = imageLoad.makeBitmap(context, "右腕.png");
        armL = imageLoad.makeBitmap(context, "弓.png");
        lifebmp = imageLoad.makeBitmap(context, "HP.png");
        applebmp = imageLoad.makeBitmap(context, "りんご.png");
        badapplebmp = imageLoad.makeBitmap(context, "毒りんご.png");
        honeybmp = imageLoad.makeBitmap(context, "はちみつ.png");
        bearbmp = imageLoad.makeBitmap(context, "熊改全コマ.png");
        bearDeath = imageLoad.makeBitmap(context, "熊改(やられ).png");
        birdbmp = imageLoad.makeBitmap(context, "鳥全コマ.png");
        bird2bmp = imageLoad.makeBitmap(context,"鳥滑空.png");
        birdDeath = imageLoad.makeBitmap(context, "鳥(やられ).png");
        redbirdbmp = imageLoad.makeBitmap(context, "赤鳥全コマ.png");
        redbird2bmp = imageLoad.makeBitmap(context,"赤鳥滑空.png");
        redbirdupbmp = imageLoad.makeBitmap(context,"赤鳥アップ.png");
        redbirdDeath = imageLoad.makeBitmap(context, "赤鳥(やられ).png");
        clear = imageLoad.makeBitmap(context, "終了.png");
        pt = imageLoad.makeBitmap(context, "pt.png");
        point100 = imageLoad.makeBitmap(context, "+100.png");
        point250 = imageLoad.makeBitmap(context, "+250.png");
        point600 = imageLoad.makeBitmap(context, "+600.png");
        point1000 = imageLoad.makeBitmap(context, "+1000.png");
        count = imageLoad.makeBitmap(context, "カウント2.png");
        arrow = imageLoad.makeBitmap(context, "arrow.png");
        arrow2 = imageLoad.makeBitmap(context, "arrow2.png");
        arrow3 = imageLoad.makeBitmap(context, "arrow3.png");
        hiteffect = imageLoad.makeBitmap(context, "エフェクト.png");
        gauge = imageLoad.makeBitmap(context, "枠.png");
        gauge2 = imageLoad.makeBitmap(context, "ゲージ.png");
        gauge3 = imageLoad.makeBitmap(context, "ゲージ背景.png");
        gauge4 = imageLoad.makeBitmap(context, "赤ゲージ.png");
        
        gameBGM = bgmLoad.loadSound(context, "bgm_maoudamashii_acoustic38.mp3");
    }

    /**
     * Resets a round: the music, both bird lists, bear and apple, positions, life, score, angle
     * and flags. time, timeCnt, popCnt and arrowflg keep their earlier values.
     */
    public void Init() {

        gameBGM.start();

        // Clearing first stops repeated Init calls from growing the lists beyond BIRDMAX.
        birdList.clear();
        bird2List.clear();

        for (int i = 0; i < BIRDMAX; i++) {
            bird = new Bird();
            birdList.add(bird);
            birdList.get(i).bird_Init();
        }
        for (int i = 0; i < BIRDMAX; i++) {
            bird2 = new Bird2();
            bird2List.add(bird2);
            bird2List.get(i).bird2_Init();
        }

        bear.Bear_Init();
        apple.Init();

        // Aiming measures the drag against the vector from (ground_x2, ground_y2) to (ground_x,
        // ground_y), here (0, 320), which points straight down the screen.
        ground_x = 240;
        ground_y = 320;
        ground_x2 = 240;
        ground_y2 = 0;
        gravity = 2;

        cx = -10;
        cy = 230;
        DpiView.arrowx = 10;
        DpiView.arrowy = 300;
        plusX = 0;
        plusY = 0;

        life=5;
        // Five icons 30 px apart along the top: x = 0, 30, 60, 90, 120 at y = 10.
        for(int i=0;i<5;i++) {
            lifeX[i] = i * 30;
            lifeY[i] = 10;
        }

        for (int i = 0; i < CountSrc.length; i++) {
            CountSrc[i] = new Rect(i * 100, 0, i * 100 + 100, 100);
        }


        // The banner starts above the screen (y -200, 100 tall) and slides down once life runs
        // out.
        clearX = 230;
        clearY = -200;
        Cnt=0;
        // c_cnt is how many score digits Render draws; 1 shows a single 0.
        c_cnt=1;
        mag = 1.0f;
        power=0;
        redpower=0;
        for (int i=0;i<3;i++){
            deathCnt[i]=0;
        }
        // At 90 the arms are not rotated, because Render rotates them by Ang - 90.
        Ang=90;

        //フラグの初期化
        seflg = false;
        clearflg = false;
        DpiView.initflg = true;
    }

    double length_B;

    /**
     * Advances one frame. While the round runs it aims, moves the arrow and updates enemies and
     * apple; after life hits zero it only moves the end banner.
     */
    public void Update() {

        if(clearflg==false) {
            // The sum of the three defeat counters gates the birdList enemies at 10 and the bear
            // at 20.
            countall = deathCnt[0] + deathCnt[1] + deathCnt[2];
            //画面サイズ480*320

            //基準ベクトルaとドラッグのベクトルbを正規化し、なす角を求める
            if (doubleflg == true && DpiView.arrowDragflg == true) {
                // Aiming runs only while a drag is active and no arrow is flying: doubleflg is
                // cleared on launch and set again while arrowflg is false. seflg marks that the
                // draw sound should play on release.
                seflg = true;
                // The divisor cancels out in the cosine below, which divides by both lengths
                // again, so only the direction of a counts.
                double a_vecc = (float) Math.sqrt(ground_x - ground_y2) * Math.sqrt(ground_x - ground_y2 + ground_y - ground_y2 * (ground_y - ground_y2));
                double a_vecX = (ground_x - ground_x2) / a_vecc;
                double a_vecY = (ground_y - ground_y2) / a_vecc;

                //ベクトルaの長さ
                double length_A = (float) Math.sqrt(a_vecX * a_vecX + a_vecY * a_vecY);

                // b is the drag from its start (preDx, preDy) to the current touch (newDx, newDy).
                double b_vecc = (float) Math.sqrt(((DpiView.newDx - DpiView.preDx) * (DpiView.newDx - DpiView.preDx) + (DpiView.newDy - DpiView.preDy) * (DpiView.newDy - DpiView.preDy)));
                double b_vecX = (DpiView.newDx - DpiView.preDx) / b_vecc;
                double b_vecY = (DpiView.newDy - DpiView.preDy) / b_vecc;

                //ベクトルbの長さ
                length_B = (float) Math.sqrt(b_vecX * b_vecX + b_vecY * b_vecY);

                //コサインを求める
                cos_Ang = (a_vecX * b_vecX + a_vecY * b_vecY) / (length_B * length_A);
                // acos accepts only [-1, 1], and rounding can leave the quotient just above 1.
                if (cos_Ang >= 1) {
                    cos_Ang = 1;
                }


                // In degrees the result spans 0 to 180. Ang is kept in [10, 90] for the arms, and
                // arrowAng is only capped at 90. Dragging straight down gives 0, which is raised
                // to 10; a sideways drag gives 90.
                Ang = Math.acos(cos_Ang);//アークコサインを求める
                arrowAng = Ang * 180 / Math.PI;
                Ang = Ang * 180 / Math.PI;
                if (arrowAng > 90) {
                    arrowAng = 90;
                }
                if (Ang > 90) {
                    Ang = 90;
                }
                if (Ang < 10) {
                    Ang = 10;
                }

                //角度の値ごとの手の持ち上げ量
                if (Ang < 85) margin = 2;
                // Each test overrides the one before it, so the smallest threshold above Ang wins:
                // Ang 42 stops at < 45 and gives margin 18. At 85 or more none fires and margin
                // keeps its last value. Because Ang is at least 10, margin reaches at most 30.
                if (Ang < 80) margin = 4;
                if (Ang < 75) margin = 6;
                if (Ang < 70) margin = 8;
                if (Ang < 65) margin = 10;
                if (Ang < 60) margin = 12;
                if (Ang < 55) margin = 14;
                if (Ang < 50) margin = 16;
                if (Ang < 45) margin = 18;
                if (Ang < 40) margin = 20;
                if (Ang < 35) margin = 22;
                if (Ang < 30) margin = 24;
                if (Ang < 25) margin = 26;
                if (Ang < 20) margin = 28;
                if (Ang < 15) margin = 30;
                if (Ang < 10) margin = 32;
                if (Ang < 5) margin = 34;
                if (Ang < 0) margin = 36;
            }

            //時間経過
            timeCnt++;//タイムを稼ぐ
            if (timeCnt > 30) {
                time++;
                timeCnt = 0;
            }

            //終了条件
            if (life <= 0) {
                // The rest of this frame still runs; from the next Update on, only the banner
                // branch executes.
                clearflg = true;
            }

            //矢の軌道
            if (parabolaflg == true) {
                // mag starts at 1.0 and falls by 0.04 per frame, so it takes about 23 flight
                // frames before the vertical speed reverses.
                if (mag >= 0.1f) {
                    mag -= 0.04f;
                } else {
                    parabolaflg = false;
                }
            } else {
                if (parabolaflg2 == true) {
                    // The vertical speed flips once at the apex; after that mag grows by 0.04 per
                    // frame, so the arrow speeds up in the new direction.
                    arrow_sy *= -1;
                    parabolaflg2 = false;
                }
                mag += 0.04f;
            }
            //重力
            if (!(mag < 0.2) && parabolaflg == false) {
            }
            if (arrowAng > 180) arrowAng = 180;



            //矢の移動
            if (arrowflg == true) {
                // On the first flight frame after aiming, this plays sound 1 once. Clearing seflg
                // and doubleflg keeps both the sound and the aiming from repeating during the
                // flight.
                if (seflg == true) {
                    seload.playSe(1);
                } //弓を引くSE再生フラグ
                seflg = false; //SE再生フラグを戻す
                doubleflg = false; //ダブルフラグを戻す
                // The horizontal step is 40 % of arrow_sx; the vertical step is the constant
                // gravity 2 plus arrow_sy scaled by mag.
                DpiView.arrowx += arrow_sx * 0.4f;
                DpiView.arrowy += (gravity + arrow_sy * mag);
                plusX = arrow_sx * 0.4f;
                plusY = (gravity + arrow_sy * mag);
                // Points the arrow along its step: atan2 in degrees plus 90, so a flat step (4, 0)
                // gives 90.
                arrowAng = Math.atan2(plusY, plusX) * 180 / Math.PI + 90;
            } else {
                parabolaflg = true;
                parabolaflg2 = true;
                doubleflg = true;
                mag = 1.0f;
                // powerplus = (newDy - preDy) + (preDx - newDx), divided by 15 with truncation and
                // capped at the gauge width of 70. For example, 600 down and 450 left gives 1050 /
                // 15 = 70.
                powerplus=(int)-(DpiView.preDy-DpiView.newDy)+(int)(DpiView.preDx-DpiView.newDx);
                powerplus/=15;
                if(powerplus>=70){
                    powerplus=70;
                }
                // power follows the drag only while the screen is touched, so it keeps its last
                // value after release.
                if(DpiView.Touchflg==true) {
                    power = powerplus;
                }
            }
            //画面外に出たとき
            if (DpiView.arrowx < 0 || DpiView.arrowx + 30 > 580 || DpiView.arrowy > DpiView.TARGETY) {
                // Flight ends when the arrow's left edge passes 0, its 30 px right edge passes
                // 580, or it falls below TARGETY. Power and redpower are cleared at the same time.
                arrowflg = false; //発射フラグ戻す
                power=0; redpower=0;
            }

            //赤鳥作成
            popCnt = popCnt + 1;
            // popCnt cycles through 0..100, so it equals 100 on one Update in every 101.
            if (popCnt > 100) {
                popCnt = 0;
            }
            //赤鳥出現
            if (countall >= 10) {
                // A missing birdList slot is refilled here only on the popCnt == 100 frame; Render
                // also appends entries when the list is short.
                for (int i = 0; i < BIRDMAX; i++) {
                    if (popCnt == 100 && birdList.size() <= i) {
                        bird = new Bird();
                        birdList.add(bird);
                    }
                    birdList.get(i).bird_Update();
                    // birdstate 2 removes an entry: the last entry is copied into slot i and the
                    // tail is dropped. Order is not kept, and the moved entry misses its update
                    // until the next frame.
                    if (birdList.get(i).birdstate == 2) {
                        birdList.set(i, birdList.get(birdList.size() - 1));
                        birdList.remove(birdList.size() - 1);
                    }

                }
            }
            for (int i = 0; i < BIRDMAX; i++) {
                // Appending when the list is short keeps it longer than i even after swap-removals.
                if (bird2List.size() <= i) bird2List.add(new Bird2());
                bird2List.get(i).bird2_Update();
                if (bird2List.get(i).birdstate == 2) {
                    bird2List.set(i, bird2List.get(bird2List.size() - 1));
                    bird2List.remove(bird2List.size() - 1);
                }

            }
            if (countall >= 20) {
                bear.Bear_Update();
            }
            apple.Update();
        }else{
            // The banner falls 6 px per frame from -200 and stops at 110 after about 52 frames;
            // only after that does a touch count.
            clearY=clearY+6;
            if(clearY>110){
                clearY=110;
                if(DpiView.Touchflg==true) {
                    // Clearing Touchflg uses up this touch; mode 2 and the stopped music end the
                    // round.
                    DpiView.mode = 2;
                    DpiView.initflg = false;
                    DpiView.Touchflg = false;
                    bgmLoad.BGM_Stop(gameBGM);
                }
            }
        }
    }

    /**
     * Draws in painter's order, so later items cover earlier ones: the bow lies under the arrow
     * and the right arm over both.
     */
    public void Render(Canvas targetCanvas) {
        //背景
        Rect gameRect = new Rect();
        gameRect.set(0, 0, DpiView.TARGETX, DpiView.TARGETY);
        targetCanvas.drawBitmap(gameBack, null, gameRect, null);


        //塗るやつ
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        paint.setTextSize(60);

        //キャラ
        Rect CharaRect = new Rect();
        CharaRect.set(cx, cy, cx + CHARAW, cy + CHARAH);
        targetCanvas.drawBitmap(chara, null, CharaRect, null);

        apple.Render(targetCanvas);

        Rect lifeRect = new Rect();
        // Only the first `life` icons are drawn, so losing life removes icons from the right.
        for(int i=0;i<life;i++) {
            lifeRect.set(lifeX[i],lifeY[i],lifeX[i]+30,lifeY[i]+40);
            targetCanvas.drawBitmap(lifebmp,null,lifeRect,null);
        }


        //腕
        Matrix ArmLmatrix = new Matrix();
        // Scales the bow to 20 %, shifts it so (40, 80) becomes the pivot, rotates by Ang - 90,
        // shifts back, then places it at the hand. Margin 18 moves it about 8 px right and 40 px
        // up.
        ArmLmatrix.postScale(0.2f, 0.2f);
        ArmLmatrix.postTranslate(-40, -80);
        ArmLmatrix.postRotate((float)Ang-90);
        ArmLmatrix.postTranslate(40, 80);
        ArmLmatrix.postTranslate(cx+43+margin/2.2f,cy+10-(margin*2.2f));//いい感じに持ち上げる
        targetCanvas.drawBitmap(armL, ArmLmatrix, paint);


        //矢
        Matrix arrowmatrix = new Matrix();
        arrowmatrix.postScale(0.15f, 0.15f);
        arrowmatrix.postTranslate(-10, -15);
        arrowmatrix.postRotate((float)arrowAng);//矢を回転
        arrowmatrix.postTranslate(5, 7);
        arrowmatrix.postTranslate(DpiView.arrowx, DpiView.arrowy);
        // The arrow shows only in flight or while it is being dragged.
        if (arrowflg == true||DpiView.arrowDragflg == true) {
            targetCanvas.drawBitmap(arrow, arrowmatrix, paint);
        }

        //右腕
        Matrix ArmRmatrix = new Matrix();
        // Same pivot, rotate and place steps as the bow, around (40, 40). margin / 4 is integer
        // division.
        ArmRmatrix.postScale(0.2f, 0.2f);
        ArmRmatrix.postTranslate(-40, -40);
        ArmRmatrix.postRotate((float)Ang-90);//回転
        ArmRmatrix.postTranslate(40, 40);
        ArmRmatrix.postTranslate(cx+15+margin/4,cy+30-margin);//いい感じに持ち上げる
        targetCanvas.drawBitmap(armR, ArmRmatrix, paint);

        //鳥
        if (countall >= 10) {
            // Short lists are topped up here so every index below BIRDMAX exists before drawing.
            for (int i = 0; i < BIRDMAX; i++) {
                if (birdList.size() <= i) birdList.add(new Bird());
                birdList.get(i).bird_Render(targetCanvas);
            }
        }
        for (int i = 0; i < BIRDMAX; i++) {
            if (bird2List.size() <= i) bird2List.add(new Bird2());
            bird2List.get(i).bird2_Render(targetCanvas);
        }

        if (countall >= 20) {
            bear.Bear_Render(targetCanvas);
        }

        // c_cnt becomes the digit count of Cnt. Boundary values such as 100 match two lines and
        // the later one wins, giving 3. Below 10, c_cnt keeps its previous value.
        if(Cnt>=10 && Cnt<=100) c_cnt=2;
        if(Cnt>=100 && Cnt<=1000) c_cnt=3;
        if(Cnt>=1000 && Cnt<=10000) c_cnt=4;
        if(Cnt>=10000 && Cnt<=100000) c_cnt=5;
        if(Cnt>=100000 && Cnt<=1000000) c_cnt=6;
        if(Cnt>=1000000 && Cnt<=10000000) c_cnt=7;
        if(Cnt>=10000000 && Cnt<=100000000) c_cnt=8;
        if(Cnt>=100000000 && Cnt<=1000000000) c_cnt=9;
        if(Cnt>=1000000000) c_cnt=10;

        // Digit i is Cnt / 10^i % 10, cut as a 35 x 70 frame from the count strip and drawn in a
        // 20 x 20 box right-aligned at x 460. Cnt 250 draws 0 at 440-460, 5 at 420-440 and 2 at
        // 400-420.
        for (int i = 0; i < c_cnt; i++) {
            double p = Math.pow(10d,i);
            int one = Cnt/(int)p%10;
                Rect src = new Rect(one*35,0,(one+1)*35,70);
                Rect dst = new Rect(460-(i+1)*20,10,460-(i)*20,30);
                targetCanvas.drawBitmap(count,src,dst,null);

        }

        // The gauge shows while touching or during flight: a 70 px background, a bar power px
        // wide, a bar redpower px wide starting at x 65, and the frame on top.
        if(DpiView.Touchflg==true||arrowflg==true) {
            //ゲージ背景
            Rect gaugeRect3 = new Rect();
            gaugeRect3.set(0, 220, 70, 230);
            targetCanvas.drawBitmap(gauge3, null, gaugeRect3, null);
            //ゲージの長さ
            Rect gaugeRect2 = new Rect();
            gaugeRect2.set(0, 220, power, 230);
            targetCanvas.drawBitmap(gauge2, null, gaugeRect2, null);
            //赤
            Rect gaugeRect4 = new Rect();
            gaugeRect4.set(65, 220, redpower+65, 230);
            targetCanvas.drawBitmap(gauge4, null, gaugeRect4, null);

            Rect gaugeRect = new Rect();
            gaugeRect.set(0, 220, 70, 230);
            targetCanvas.drawBitmap(gauge, null, gaugeRect, null);
        }

        //右上のPt
        Rect PtRect = new Rect();
        // The pt label sits just right of the score digits, which end at x 460.
        PtRect.set(460,10,480,30);
        targetCanvas.drawBitmap(pt,null,PtRect,null);

        //終了の表示
        Rect ClearRect = new Rect();
        // This is drawn every frame but stays off screen until clearY rises above -100.
        ClearRect.set(clearX-200, clearY, clearX+200, clearY+100);
        targetCanvas.drawBitmap(clear, null, ClearRect, null);
    }
}
