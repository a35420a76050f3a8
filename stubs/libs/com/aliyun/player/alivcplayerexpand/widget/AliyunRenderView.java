/*
 * Stand-in for the Aliyun player's render view (not served by any registry). It decodes and draws
 * nothing (a black frame): it plays a source of a known duration on the main looper's clock. After
 * prepare() the prepared listener is called; while started, the position moves with time, the info
 * listener gets the position every half second and, at the end, the completion listener is called.
 * A source without a URL or a duration is reported to the error listener.
 */
package com.aliyun.player.alivcplayerexpand.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AliyunRenderView extends FrameLayout {

    public static final int ERROR_NO_SOURCE = 1;
    private static final long TICK_MS = 500;

    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface OnInfoListener {
        void onInfo(long currentPosition);
    }

    public interface OnCompletionListener {
        void onCompletion();
    }

    public interface OnErrorListener {
        void onError(int code, String message);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::tick;

    private String url;
    private long duration;
    private boolean prepared;
    private boolean playing;
    /** Position when play last started or was set, and the clock time of that moment. */
    private long basePosition;
    private long baseTime;

    private OnPreparedListener onPreparedListener;
    private OnInfoListener onInfoListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;

    public AliyunRenderView(Context context) {
        this(context, null);
    }

    public AliyunRenderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AliyunRenderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
    }

    /** The stream to play and its length in milliseconds. */
    public void setDataSource(String url, long durationMs) {
        stop();
        this.url = url;
        this.duration = durationMs;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    /** Prepares the source; the prepared (or error) listener is called on the next loop. */
    public void prepare() {
        handler.post(() -> {
            if (TextUtils.isEmpty(url) || duration <= 0) {
                if (onErrorListener != null) {
                    onErrorListener.onError(ERROR_NO_SOURCE, "no source to play");
                }
                return;
            }
            prepared = true;
            basePosition = 0;
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared();
            }
        });
    }

    public void start() {
        if (!prepared || playing) {
            return;
        }
        if (basePosition >= duration) {
            basePosition = 0;
        }
        playing = true;
        baseTime = SystemClock.uptimeMillis();
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, TICK_MS);
    }

    public void pause() {
        if (playing) {
            basePosition = getCurrentPosition();
            playing = false;
            handler.removeCallbacks(tick);
        }
    }

    public void seekTo(long position) {
        if (!prepared) {
            return;
        }
        basePosition = Math.max(0, Math.min(position, duration));
        baseTime = SystemClock.uptimeMillis();
    }

    public boolean isPlaying() {
        return playing;
    }

    public long getDuration() {
        return prepared ? duration : 0;
    }

    public long getCurrentPosition() {
        if (!prepared) {
            return 0;
        }
        long position = playing ? basePosition + SystemClock.uptimeMillis() - baseTime : basePosition;
        return Math.min(position, duration);
    }

    /** Stops playing; prepare() is needed again. */
    public void stop() {
        handler.removeCallbacksAndMessages(null);
        playing = false;
        prepared = false;
        basePosition = 0;
    }

    public void release() {
        stop();
        url = null;
        duration = 0;
        onPreparedListener = null;
        onInfoListener = null;
        onCompletionListener = null;
        onErrorListener = null;
    }

    private void tick() {
        if (!playing) {
            return;
        }
        long position = getCurrentPosition();
        if (onInfoListener != null) {
            onInfoListener.onInfo(position);
        }
        if (position >= duration) {
            basePosition = duration;
            playing = false;
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion();
            }
            return;
        }
        handler.postDelayed(tick, Math.min(TICK_MS, duration - position));
    }

    @Override
    protected void onDetachedFromWindow() {
        pause();
        super.onDetachedFromWindow();
    }
}
