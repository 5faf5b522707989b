package com.sg.jallanor.ali;

import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.PlaybackParams;

import com.sg.jallanor.utils.PreferencesUtils;
import com.sg.pririlio.BaseApplication;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * The app's one MediaPlayer. A new source replaces whatever was playing.
 */
public class MediaUtil {
    /**
     * Step for backward and forward: 5000 ms, i.e. 5 s.
     */
    private static final int SEEK_MS = 5000;
    private static MediaUtil instance;
    private final MediaPlayer mPlayer = new MediaPlayer();
    /**
     * Guards start, seek and speed, which are illegal on a MediaPlayer that is not prepared.
     */
    private boolean mPrepared;
    private EventListener mEventListener;
    private MediaPlayer.OnCompletionListener mCompletionListener;

    /**
     * Told when playback stops at the end or fails.
     */
    public interface EventListener {
        void onEvent();
    }

    public static synchronized MediaUtil getInstance() {
        if (instance == null) {
            instance = new MediaUtil();
        }
        return instance;
    }

    private MediaUtil() {
        mPlayer.setOnCompletionListener(mp -> {
            if (mCompletionListener != null) {
                mCompletionListener.onCompletion(mp);
            }
            // The event fires after the caller's own completion listener.
            onEvent();
        });
        mPlayer.setOnErrorListener((mp, what, extra) -> {
            mPrepared = false;
            mp.reset();
            onEvent();
            // Returning true marks the error handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        });
    }

    public MediaPlayer getPlayer() {
        return mPlayer;
    }

    /**
     * Resets the player, sets the stream as its source and prepares it; the stream is closed after.
     * It plays on the speaker when the saved voice play setting is "1", else on the earpiece.
     * A failure is reported to the event listener.
     */
    public void setDataSource(FileInputStream fis) {
        mPrepared = false;
        mPlayer.reset();
        // The stream type must be set before prepare, which is why it comes after reset.
        mPlayer.setAudioStreamType("1".equals(PreferencesUtils.getVoicePlaySetting(BaseApplication.getApp()))
                ? AudioManager.STREAM_MUSIC : AudioManager.STREAM_VOICE_CALL);
        // The stream is closed on both paths; MediaPlayer allows the descriptor to be closed once
        // setDataSource returns.
        try (fis) {
            mPlayer.setDataSource(fis.getFD());
            mPlayer.prepare();
            mPrepared = true;
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            e.printStackTrace();
            mPlayer.reset();
            onEvent();
        }
    }

    public void play() {
        if (mPrepared) {
            mPlayer.start();
        }
    }

    public void pause() {
        // Pausing a player that is not playing is an illegal state, so it is skipped.
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    public void backward() {
        if (mPrepared) {
            // Clamped at 0, e.g. from 3000 ms it goes to 0, not -2000.
            mPlayer.seekTo(Math.max(0, mPlayer.getCurrentPosition() - SEEK_MS));
        }
    }

    public void forward() {
        if (mPrepared) {
            // Clamped at the end, e.g. from 58000 ms in a 60000 ms file it goes to 60000.
            mPlayer.seekTo(Math.min(mPlayer.getDuration(), mPlayer.getCurrentPosition() + SEEK_MS));
        }
    }

    public void setPlaySpeed(float speed) {
        if (mPrepared) {
            // setPlaybackParams needs API 23.
            mPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        }
    }

    public void setEventListener(EventListener listener) {
        mEventListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        mCompletionListener = listener;
    }

    /**
     * @return the file's length in seconds, 0 when it cannot be read
     */
    public long getDuration(String path) {
        // release() rather than try-with-resources: the retriever is AutoCloseable only from API 29.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Integer division truncates, e.g. "125900" gives 125 s. A non-numeric value is caught
            // below as 0.
            return ms == null ? 0 : Long.parseLong(ms) / 1000;
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (IOException ignored) {
            }
        }
    }

    private void onEvent() {
        if (mEventListener != null) {
            mEventListener.onEvent();
        }
    }
}
