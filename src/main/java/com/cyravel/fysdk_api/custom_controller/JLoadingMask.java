/*
 * Covers the activity with a dim overlay that takes all touches while a request is in progress. A
 * centred spinner appears only if the overlay is still up after a delay. Static fields hold the
 * single overlay, so show and hide act on the same views. Both methods post their work to the UI
 * thread, and hide cancels the timer and clears every field so the next show builds a fresh
 * overlay.
 */
package com.cyravel.fysdk_api.custom_controller;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.cyravel.fysdk_api.utils.GlobalVarHelper;

import java.util.Timer;
import java.util.TimerTask;

public class JLoadingMask {
    // 生产容器
    private static RelativeLayout loadingMask;
    private static LinearLayout maskView;
    private static ProgressBar progressBar;
    private static Timer timer;
    private static TimerTask timerTask;
    /**
     * Delay in milliseconds, because Timer.schedule takes its delay in milliseconds.
     */
    private static final int TIMER_INTERVAL = 1000;

    /* 显示加载动画 */
    public static void showLoadingMask() {
        GlobalVarHelper.getMainActivityObject().runOnUiThread(new Runnable() {
            public void run() {
                // The overlay is built only when none exists, so repeated show calls while it is
                // up do nothing and do not reset the spinner delay.
                if(maskView == null) {
                    /* 生产loadingMask */
                    RelativeLayout.LayoutParams RlayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    loadingMask = new RelativeLayout(GlobalVarHelper.getMainActivityObject());
                    loadingMask.setLayoutParams(RlayoutParams);
                    loadingMask.bringToFront();
                    loadingMask.setOnTouchListener(new View.OnTouchListener() {
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            // Returning true consumes every touch, so the game views beneath
                            // cannot be touched while the overlay is up.
                            return true;
                        }
                    });
                    // addContentView places the overlay above the activity's existing content.
                    GlobalVarHelper.getMainActivityObject().addContentView(loadingMask, RlayoutParams);

                    /* 生产maskView */
                    LinearLayout.LayoutParams LlayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    maskView = new LinearLayout(GlobalVarHelper.getMainActivityObject());
                    maskView.setLayoutParams(LlayoutParams);
                    maskView.setBackgroundColor(Color.BLACK);
                    // A black layer at alpha 0.5 dims the screen to half its brightness.
                    maskView.setAlpha(0.5f);
                    loadingMask.addView(maskView);

                    /* 生产progressBar */
                    RlayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    RlayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    progressBar = new ProgressBar(GlobalVarHelper.getMainActivityObject());
                    progressBar.setLayoutParams(RlayoutParams);
                    progressBar.bringToFront();
                    // The spinner starts hidden so that short requests show only the dim layer.
                    progressBar.setVisibility(View.INVISIBLE);
                    loadingMask.addView(progressBar);

                    /* 定时显示progressBar */
                    if (timer == null) {
                        timer = new Timer();
                    }
                    if (timerTask == null) {
                        timerTask = new TimerTask() {
                            public void run() {
                                // A TimerTask runs on the Timer's own background thread, so the
                                // visibility change is posted back to the UI thread.
                                GlobalVarHelper.getMainActivityObject().runOnUiThread(new Runnable() {
                                    public void run() {
                                        // hidenLoadingMask may have cleared progressBar before
                                        // this runnable runs; the null check skips it in that
                                        // case.
                                        if (progressBar != null) {
                                            progressBar.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });
                            }
                        };
                    }
                    // Example: a request that ends after 600 ms hides the overlay before the 1000
                    // ms delay, so the spinner never appears.
                    timer.schedule(timerTask, TIMER_INTERVAL);
                }
            }
        });
    }
    /* 隐藏加载动画 */
    public static void hidenLoadingMask() {
        GlobalVarHelper.getMainActivityObject().runOnUiThread(new Runnable() {
            public void run() {
                // Only acts when an overlay exists, so calling hide when nothing is shown does
                // nothing.
                if(loadingMask != null) {
                    // Replaces the listener with one that returns false, so the overlay stops
                    // consuming touches before it is removed.
                    loadingMask.setOnTouchListener(new View.OnTouchListener() {
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            return false;
                        }
                    });
                    ((ViewGroup)loadingMask.getParent()).removeView(loadingMask);
                    loadingMask = null;
                    if(progressBar != null) {
                        progressBar =null;
                    }
                    if(maskView != null) {
                        maskView = null;
                    }
                    if(timerTask != null) {
                        // A cancelled TimerTask cannot be scheduled again, so it is cleared here
                        // and the next show creates a new one.
                        timerTask.cancel();
                        timerTask = null;
                    }
                    if(timer != null) {
                        // A cancelled Timer cannot be used again either, so it is cleared as well.
                        timer.cancel();
                        timer= null;
                    }
                }
            }
        });
    }
}
