/*
 * Builds a MediaPlayer for background music from an asset and stops it in a way that lets it
 * replay. loadSound leaves the player looping and prepared, ready for start(). BGM_Stop rewinds it
 * instead of calling stop(), so start() can be called again without another prepare().
 */
package jp.ac.prilevik.gamesoft.t_kodani17;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

public class bgmLoad {

    //assetsの音源をBGMとして再生できるMediaPlayerを返す
    public MediaPlayer loadSound(Context context, String fileName) {
        MediaPlayer player = new MediaPlayer();
        try {
            AssetFileDescriptor descripter = context.getAssets().openFd(fileName);
            // openFd gives a slice of a larger file, so the start offset and length are passed
            // along with the descriptor.
            player.setDataSource(descripter.getFileDescriptor(), descripter.getStartOffset(), descripter.getLength());
            descripter.close();
            player.setLooping(true);//BGMなのでループ再生
            // If any step throws, the player is still returned, but without a prepared source.
            player.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return player;
    }

    //BGMを停止し、次のstart()で頭から再生できるようにする
    public void BGM_Stop(MediaPlayer player) {
        player.pause();
        // Pause plus seekTo(0) keeps the player in the prepared state, which stop() would leave.
        player.seekTo(0);
    }
}
