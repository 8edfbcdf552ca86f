/*
 * Wraps MediaPlayer into three shared players: a looping background track, game audio from a URL,
 * and short effects. All three are recreated whenever the application context changes. Each player
 * has a main MediaPlayer whose current source is remembered, so replaying the same raw loop only
 * resumes it. A separate sub player plays one-off raw sounds alongside it. Every method catches
 * exceptions and logs them, so a failed MediaPlayer call never reaches the caller.
 */
package common;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

/** MediaPlayer-backed players: background loop, game audio (URL) and effects. */
public class AudioPlayer {
    /**
     * The application context the three players were made for, compared by reference in
     * checkOwner.
     */
    private static Object owner;
    private static AudioPlayer background, game, effect;

    public MediaPlayer mainPlayer = new MediaPlayer();
    public MediaPlayer subPlayer = new MediaPlayer();
    /**
     * Null means nothing reusable is prepared. playLoop sets it only after start succeeds, so a
     * failure leaves it null and the next call prepares again.
     */
    private Object mainSource; // raw id or URL prepared on mainPlayer
    /**
     * True only after pause has actually paused a playing main player, so resume never starts a
     * player that was stopped or never started.
     */
    private boolean paused;

    // Players belong to the running app: a new application gets new ones.
    private static void checkOwner() {
        // Any change of context replaces all three instances at once, each with fresh
        // MediaPlayers.
        if (owner != AppContext.get()) {
            owner = AppContext.get();
            background = new AudioPlayer();
            game = new AudioPlayer();
            effect = new AudioPlayer();
        }
    }

    public static AudioPlayer getBackgroundInstance() {
        checkOwner();
        return background;
    }

    public static AudioPlayer getGameInstance() {
        checkOwner();
        return game;
    }

    public static AudioPlayer getEffectInstance() {
        checkOwner();
        return effect;
    }

    public void playLoop(Context context, int rawRes) {
        if (context == null) {
            return;
        }
        try {
            paused = false;
            // For the same raw id, the player is only restarted if it is not playing. A loop
            // paused through pauseLoop therefore continues where it stopped instead of starting
            // over.
            if (Integer.valueOf(rawRes).equals(mainSource)) {
                if (!mainPlayer.isPlaying()) {
                    mainPlayer.start();
                }
                return;
            }
            // Cleared before preparing, so that if prepareRaw throws, the old id cannot match on
            // the next call.
            mainSource = null;
            prepareRaw(mainPlayer, context, rawRes);
            mainPlayer.setLooping(true);
            mainPlayer.start();
            mainSource = rawRes;
        } catch (Exception e) {
            LogUtil.e("AudioPlayer", e);
        }
    }

    public void pauseLoop() {
        pause();
    }

    public void playRaw(Context context, int rawRes) {
        if (context == null) {
            return;
        }
        try {
            // Each call resets the sub player, so a new effect cuts off any effect still playing
            // on this instance.
            prepareRaw(subPlayer, context, rawRes);
            subPlayer.start();
        } catch (Exception e) {
            LogUtil.e("AudioPlayer", e);
        }
    }

    public void play(String url) {
        try {
            paused = false;
            mainSource = null;
            mainPlayer.reset();
            mainPlayer.setDataSource(url);
            // Playback starts from the prepared callback because prepareAsync returns before the
            // stream is ready.
            mainPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mainPlayer.prepareAsync();
            // Set as soon as preparation is queued. A URL string never equals an Integer raw id,
            // so a later playLoop always prepares again.
            mainSource = url;
        } catch (Exception e) {
            LogUtil.e("AudioPlayer", e);
        }
    }

    public void pause() {
        try {
            if (mainPlayer.isPlaying()) {
                mainPlayer.pause();
                paused = true;
            }
        } catch (Exception e) {
            LogUtil.e("AudioPlayer", e);
        }
    }

    public void resume() {
        try {
            if (paused) {
                paused = false;
                mainPlayer.start();
            }
        } catch (Exception e) {
            LogUtil.e("AudioPlayer", e);
        }
    }

    public void stop() {
        try {
            paused = false;
            mainSource = null;
            // After stop, the player needs reset and prepare before it can start again. Clearing
            // mainSource makes playLoop do that rather than just calling start.
            mainPlayer.stop();
        } catch (Exception e) {
            LogUtil.e("AudioPlayer", e);
        }
    }

    public void release() {
        try {
            mainPlayer.release();
            subPlayer.release();
        } catch (Exception e) {
            LogUtil.e("AudioPlayer", e);
        }
        // New players are created so that this instance remains usable after release.
        mainPlayer = new MediaPlayer();
        subPlayer = new MediaPlayer();
        mainSource = null;
        paused = false;
    }

    private static void prepareRaw(MediaPlayer player, Context context, int rawRes) throws Exception {
        player.reset();
        // Clears any auto-start listener left by play, so only the caller decides when to start.
        player.setOnPreparedListener(null);
        AssetFileDescriptor afd = context.getResources().openRawResourceFd(rawRes);
        try {
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
        } finally {
            // The descriptor can be closed as soon as setDataSource returns; prepare still works
            // afterwards.
            afd.close();
        }
        // This prepare is synchronous and blocks the calling thread until the resource is ready,
        // so start can follow straight away.
        player.prepare();
    }
}
