/*
 * Plays one audio source at a time through a single lazily created MediaPlayer and reports
 * preparation, progress, completion and errors to one PlayerCallback. load() resets the player,
 * sets the source and starts asynchronous preparation. PreparedListener then marks the player
 * initialized and calls play(), which starts playback and begins a progress loop in PlayerHandler
 * that calls updateProgress() every 500 ms. The listener classes write the package-private state,
 * playState, listener and handler fields directly. stop(), completion and destroy() end the loop
 * by clearing the handler's messages.
 */
package com.dradera.mobile.CKtpybx.player;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

/**
 * 音频播放器
 *
 */
public class AudioPlayer {

    /**
     * Shared instance; destroy() clears it, so the next getInstance() builds a fresh player.
     */
    private static AudioPlayer instance;
    PlayerCallback listener;
    public MediaPlayer player;
    Handler handler;
    /**
     * Lifecycle of the MediaPlayer as tracked here; isValidState() reads it to decide whether
     * MediaPlayer calls may be made.
     */
    int state = STATE_IDLE;
    /**
     * Coarse play, pause or idle flag, exposed through getPlayState() for callers that do not use
     * the listener.
     */
    int playState = PLAY_STATE_IDLE;

    //播放器状态
    public static final int STATE_IDLE = 0;
    public static final int STATE_INITIALING = 1;
    public static final int STATE_INITIALIZED = 2;
    public static final int STATE_STARTED = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_COMPLETION = 5;
    /**
     * Set when load() throws or the MediaPlayer reports an error; play() and progress updates do
     * nothing in this state.
     */
    public static final int STATE_STOPPED = -1;


    //播放状态
    public static final int PLAY_STATE_IDLE = 0;
    public static final int PLAY_STATE_PLAY = 1;
    public static final int PLAY_STATE_PAUSE = 2;

    private AudioPlayer() {
        // The handler binds to the looper of the thread that first calls getInstance(), so that
        // thread must have one, and progress callbacks run on it.
        handler = new PlayerHandler(this);
        initPlayer();
    }

    public static synchronized AudioPlayer getInstance() {
        if (instance == null) instance = new AudioPlayer();
        return instance;
    }

    void scheduleProgress(long delay) {
        //发送一个空消息
        Message message = handler.obtainMessage(PlayerHandler.PROGRESS);
        // Dropping any pending PROGRESS message first keeps at most one in the queue, so repeated
        // play() calls cannot start parallel loops.
        handler.removeMessages(PlayerHandler.PROGRESS);
        handler.sendMessageDelayed(message, delay);
    }

    public static void destroy() {
        if (instance != null) {
            // Stopping first clears the handler's messages before the MediaPlayer is released.
            instance.stop();
            instance.release();
            instance = null;
        }
    }

    private void initPlayer() {
        if (player == null) {
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnCompletionListener(new CompletionListener(this));
            player.setOnPreparedListener(new PreparedListener(this));
            player.setOnErrorListener(new ErrorListener(this));
        } else {
            // Reuse path: stop() also cancels progress messages, and reset() returns the
            // MediaPlayer to its idle state so a new data source can be set.
            if (isPlaying()) stop();
            player.reset();
        }
    }

    /**
     * @return 毫秒数
     */
    final int updateProgress() {
        // Returned when nothing is playing; otherwise it is replaced by the current position in
        // milliseconds.
        int second = 500;
        // While paused the loop keeps ticking, but no onUpdate is sent until playback resumes.
        if (player != null && isValidState() && isPlaying()) {
            second = player.getCurrentPosition();
            int duration = player.getDuration();
            if (listener != null) {
                listener.onUpdate(second, duration);
            }
        }
        return second;
    }

    /**
     * 加载音频流
     *
     * @param path 本地路径或音频URL
     */
    public AudioPlayer load(String path) {
        // A null or empty path leaves the player and its state untouched.
        if (!TextUtils.isEmpty(path)) {
            try {
                initPlayer();
                player.setDataSource(path);
                player.prepareAsync();// prepare之后自动播放
                // INITIALING blocks play() until PreparedListener moves the state to INITIALIZED.
                state = STATE_INITIALING;
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure in reset, setDataSource or prepareAsync marks the player stopped.
                state = STATE_STOPPED;
            }
        }
        return this;
    }

    /**
     * player状态和播放状态监听。
     * <p>
     * 若监听无效，进行查询
     * {@link #getPlayState()}
     */
    public void setListener(PlayerCallback listener) {
        this.listener = listener;
    }

    public boolean isPlaying() {
        return isValidState() && player.isPlaying();
    }

    /**
     * 是否是有效状态
     */
    protected boolean isValidState() {
        return player != null && state != STATE_STOPPED && state != STATE_IDLE && state != STATE_INITIALING;
    }

    public void play() {
        // Starts only from a prepared, paused or completed state; while loading or after an error
        // this is a no-op.
        if (!isPlaying() && isValidState()) {
            Log.d("QQ", "-------------------start---------------------");
            player.start();
            state = STATE_STARTED;
            playState = PLAY_STATE_PLAY;
            // A 1 ms delay makes the first progress report almost immediate; later ticks come
            // every 500 ms.
            scheduleProgress(1);
        }
    }

    public void pause() {
        if (isValidState() && player.isPlaying()) {
            Log.d("QQ", "-------------------pause---------------------");
            player.pause();
            // The progress loop is not cancelled here; updateProgress() simply stops reporting
            // until play() resumes.
            state = STATE_PAUSED;
            playState = PLAY_STATE_PAUSE;
        }
    }

    public int getPlayState() {
        return playState;
    }

    public void stop() {
        // Cancels the progress loop before the player is touched.
        handler.removeCallbacksAndMessages(null);
        if (isValidState()) {
            player.stop();
        }
        // IDLE keeps play() a no-op until load() prepares a new source.
        state = STATE_IDLE;
        playState = PLAY_STATE_IDLE;
    }

    public void release() {
        state = STATE_IDLE;
        playState = PLAY_STATE_IDLE;
        if (player != null) {
            player.release();
            // With the field null, a later load() builds a new MediaPlayer through initPlayer().
            player = null;
        }
    }

}
