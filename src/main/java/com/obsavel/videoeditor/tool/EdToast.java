/*
 * Shows messages in one shared toast, built lazily from a custom layout and reused, view and text,
 * for every call. Overloads taking a resource id resolve the string through the application's
 * resources. They default gravity to -1, meaning unchanged, and duration to 0. Times longer than
 * the platform's long toast are stretched: a Timer re-shows the toast every 100 ms. ToastTimerTask
 * counts those shows under lock and cancels the timer once totalCount is reached.
 */
package com.obsavel.videoeditor.tool;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.util2.TimeUtil;

import java.util.Timer;
import java.util.TimerTask;

public class EdToast {
    /**
     * Created on first show and kept for the process; toastText is the TextView inside its view.
     */
    private static Toast toast = null;
    private static TextView toastText;
    public static String lastMessage = null;
    static int showCount = 0;

    /* 确保 showCount对象安全 */
    static final byte[] lock = new byte[] {};
    /**
     * Timer and task are replaced by each long show and cleared by ToastTimerTask when its count
     * is reached.
     */
    static Timer timer = null;

    static TimerTask timerTask = null;

    /* 需要 Toast显示多久lengthDurtion */
    static int totalCount = 0;

    public static void showToast(int text) {
        showToast(VideoEditorApplication.getInstance().getResources()
                .getString(text));
    }

    public static void showToast(int text, int gravity) {
        showToast(VideoEditorApplication.getInstance().getResources()
                .getString(text), gravity);
    }

    public static void showToast(int text, int gravity, int duration) {
        showToast(VideoEditorApplication.getInstance().getResources()
                .getString(text), gravity, duration);
    }

    public static void showToast(String text) {
        showToast(text, -1);
    }

    public static void showToast(String text, int gravity) {
        showToast(text, gravity, 0);
    }

    /**
     * lengthDurtion is either a Toast duration constant or a length in milliseconds.
     */
    public static void showToast(String text, int gravity, int lengthDurtion) {
        if (text != null) {
            if (toast == null) {
                View layout = LayoutInflater.from(
                        VideoEditorApplication.getInstance())
                        .inflate(R.layout.layout_toast_style, null);
                toastText = (TextView) layout
                        .findViewById(R.id.tv_toast_content);
                toast = new Toast(VideoEditorApplication.getInstance());
                toast.setView(layout);
            }
            // -1 keeps the toast's current gravity
            if (gravity != -1)
                toast.setGravity(gravity, 0, 0);

            toastText.setText(text);

            // showing time adaptive to the requested duration
            if (Toast.LENGTH_LONG == lengthDurtion
                    || Toast.LENGTH_SHORT == lengthDurtion
                    || 0 == lengthDurtion) {
                // Constants and 0 pass straight through to the toast.
                toast.setDuration(lengthDurtion);
                show();
            } else if (lengthDurtion <= 2000) {
                toast.setDuration(Toast.LENGTH_SHORT);
                show();
            } else if (lengthDurtion <= 3500) {
                toast.setDuration(Toast.LENGTH_LONG);
                show();
            } else {
                toast.setDuration(Toast.LENGTH_LONG);
                show();
                // Above 3500 ms the first show covers 3500 ms and the rest is split into 100 ms
                // ticks, rounded half up. For 5000 ms that is (5000 - 3500) / 100 = 15 ticks; 5060
                // ms gives 15.6, rounded to 16.
                double gapCount = lengthDurtion * 1.0 / 3500;
                if (gapCount > 1) {
                    gapCount = (lengthDurtion - 3500) * 1.0 / 100;
                    int gapCountInt = (int) gapCount;
                    double gapCounDiff = gapCount - gapCountInt;
                    if (gapCounDiff >= 0.5) {
                        gapCountInt = gapCountInt + 1;
                    }
                    // Resets the shared counter under the same lock the timer task uses to
                    // increment it.
                    synchronized (lock) {
                        showCount = 0;
                    }
                    TimeUtil.startTimer();
                    startTimer(0, 100, gapCountInt);
                }
            }

        }

    }

    /**
     * Cancels any running task and timer first, so a new long toast replaces the repeats of the
     * previous one instead of adding to them; the task then runs after timeDelay ms and every
     * timeSpace ms.
     */
    private static void startTimer(int timeDelay, int timeSpace, int count) {
        totalCount = count;
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        timerTask = new ToastTimerTask();
        timer.schedule(timerTask, timeDelay, timeSpace);
    }

    /**
     * Package-private so ToastTimerTask can re-show the same toast from the timer's thread.
     */
    static void show() {
        toast.show();
    }
}
