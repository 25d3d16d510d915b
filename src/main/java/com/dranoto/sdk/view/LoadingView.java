/*
 * Keeps one spinner per activity, found again by its tag on the window's decor view, centered over
 * the content and hidden until shown. show makes it visible only after the given delay, and
 * dismiss cancels any pending show before hiding it, so a dismiss that comes within the delay
 * keeps the spinner from appearing at all.
 */
package com.dranoto.sdk.view;

import android.app.Activity;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/** A progress spinner over the activity's content. */
public class LoadingView extends ProgressBar {
    private static final String TAG = "dranoto_loading_view";

    private final Runnable showRunnable = () -> setVisibility(VISIBLE);

    private LoadingView(Activity activity) {
        super(activity);
        setTag(TAG);
        setVisibility(GONE);
    }

    /** Returns the activity's loading view, adding a hidden one when it has none. */
    public static LoadingView find(Activity activity) {
        LoadingView view = activity.getWindow().getDecorView().findViewWithTag(TAG);
        if (view == null) {
            view = new LoadingView(activity);
            activity.addContentView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        return view;
    }

    public void show(long delayMs) {
        // Dropping an earlier pending show restarts the delay instead of leaving two posts queued.
        removeCallbacks(showRunnable);
        postDelayed(showRunnable, delayMs);
    }

    public void dismiss() {
        removeCallbacks(showRunnable);
        setVisibility(GONE);
    }
}
