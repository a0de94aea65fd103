/*
 * Loads four sound effects from assets into one SoundPool and plays them by index. The constructor
 * adds each load result to soundId in load order, so playSe(0) through playSe(3) play the files in
 * the order they are opened.
 */
package jp.ac.prilevik.gamesoft.t_kodani17;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SeLoad {

	//SoundPoolの生成
    List<Integer> soundId = new ArrayList<Integer>();
    /**
     * At most 20 streams play at once, on the music stream. The last argument is the sample-rate
     * quality.
     */
    SoundPool soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC,0);

    //コンストラクタ
    public SeLoad(Context context){

        //再生する音源の用意、音源は４種類

        try {

            AssetManager assetManager = context.getAssets();

            AssetFileDescriptor descripter = assetManager.openFd("sen_ge_ya_sasaru03.mp3");
            soundId.add(soundPool.load(descripter, 1));
            descripter.close();
            AssetFileDescriptor descripter2 = assetManager.openFd("sen_ge_byun02.mp3");
            soundId.add(soundPool.load(descripter2, 2));
            descripter2.close();
            AssetFileDescriptor descripter3 = assetManager.openFd("se_maoudamashii_battle12.mp3");
            soundId.add(soundPool.load(descripter3, 3));
            descripter3.close();
            AssetFileDescriptor descripter4 = assetManager.openFd("heal01.mp3");
            soundId.add(soundPool.load(descripter4, 4));
            descripter4.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public void playSe(int i) {

        soundPool.play(soundId.get(i),1.0f,1.0f,0,0,1.0f);
        //優先度0、ループなし、1.0fは基本の再生速度
    }

}
