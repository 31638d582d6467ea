/*
 * Shows a countdown in seconds in a TextView, driven by a Handler that delivers message 0 once a
 * second. Each message calls tick, which shows the current value and schedules the next message.
 * pause stops the chain at the next tick, and resume restarts it if the countdown has not
 * finished.
 */
package com.braderio.game.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.braderio.game.matchstickcs.R;

import java.lang.ref.WeakReference;

public class CountDownView extends FrameLayout {

    private CountDownHandler handler;

    private TextView countText;

    private int remaining;

    private boolean running;

    private boolean paused;

    public CountDownView(Context context) {
        super(context);

        initView();
    }

    public void initView() {

        handler = new CountDownHandler(this);

        View.inflate(getContext(), R.layout.lyt_count_down, this);

        countText = (TextView) findViewById(R.id.count_down);
    }

    public void startCountDown(int second) {

        handler.removeMessages(0);

        remaining = second;
        handler.sendEmptyMessage(0);

        running = true;
    }

    public void stopCountDown() {
        handler.removeMessages(0);

        running = false;
    }

    /**
     * Shows the value, then decrements it: startCountDown(3) displays 3s, 2s, 1s and 0s one second
     * apart, then remaining becomes -1 and running turns false. While paused it returns without
     * rescheduling, which ends the chain.
     */
    private void tick() {

        if (paused) {
            return;
        }

        countText.setText(String.format("%ds", remaining));

        remaining--;

        if (remaining < 0) {
            running = false;

        } else {
            handler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    public void pause() {
        paused = true;
    }

    public void resume() {

        paused = false;

        if (running) {
            // Removing first keeps a single message chain even if a message was still queued.
            handler.removeMessages(0);
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Holds the view weakly so that queued messages do not keep a removed view reachable.
     */
    private static class CountDownHandler extends Handler {

        private WeakReference<CountDownView> viewRef;

        public CountDownHandler(CountDownView view) {
            viewRef = new WeakReference<CountDownView>(view);
        }

        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 0) {

                CountDownView view = viewRef.get();

                if (view != null) {

                    view.tick();
                }
            }

            super.handleMessage(msg);
        }

    }
}
