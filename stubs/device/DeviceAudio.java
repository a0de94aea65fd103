/*
 * Stand-in for the device's audio decoder, not part of the game: Robolectric's MediaPlayer knows
 * no media of its own and refuses every source. This shadow lets each source play as a one-second
 * clip, so the game's players go through setDataSource, prepare, start, pause, seekTo and stop.
 */
package device;

import android.media.MediaPlayer;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@Implements(MediaPlayer.class)
public class DeviceAudio extends ShadowMediaPlayer {
    @Override
    public void doSetDataSource(DataSource dataSource) {
        if (getMediaInfo(dataSource) == null) {
            addMediaInfo(dataSource, new MediaInfo(1000, 0));
        }
        super.doSetDataSource(dataSource);
    }
}
