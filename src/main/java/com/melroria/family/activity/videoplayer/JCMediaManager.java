package com.melroria.family.activity.videoplayer;

import android.media.AudioManager;
import android.media.MediaPlayer;

import de.greenrobot.event.EventBus;

/**
 * The one MediaPlayer of the player fork. The JCVideoPlayer that starts a video, or the full-screen
 * player that takes it over, receives its callbacks; when the video ends, VideoEvents
 * VE_MEDIAPLAYER_FINISH_COMPLETE is posted. isRelese is true while no video is loaded.
 */
public class JCMediaManager implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {

    public static boolean isRelese = true;

    private static JCMediaManager sInstance;

    MediaPlayer mediaPlayer;
    JCVideoPlayer listener;

    static JCMediaManager instance() {
        if (sInstance == null) {
            sInstance = new JCMediaManager();
        }
        return sInstance;
    }

    /**
     * Releases any video loaded and starts loading url for listener; it plays once prepared.
     */
    void prepare(String url, JCVideoPlayer listener) {
        release();
        this.listener = listener;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        isRelese = false;
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        isRelese = true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (listener != null) {
            listener.onPrepared();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (listener != null) {
            listener.onCompletion();
        }
        EventBus.getDefault().post(new VideoEvents().setType(VideoEvents.VE_MEDIAPLAYER_FINISH_COMPLETE));
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (listener != null) {
            listener.onError();
        }
        return true;
    }
}
