/*
 * Slides views horizontally by a full screen width with ViewPropertyAnimator.
 */
package com.ixtafen.feedback.internal;

import android.view.View;

final class ViewAnimLiteUtils {
    /** Slides in from the right edge. */
    static final short IN_FROM_RIGHT = 1;
    /** Slides out past the left edge. */
    static final short OUT_TO_LEFT = 3;

    private ViewAnimLiteUtils() {
    }

    static void rtlPopupAnim(View view, short mode, long duration) {
        rtlPopupAnim(view, mode, duration, null);
    }

    /**
     * Moves the view right to left over duration ms, then runs end (when given).
     */
    static void rtlPopupAnim(View view, short mode, long duration, Runnable end) {
        int width = view.getResources().getDisplayMetrics().widthPixels;
        // Example on a 1080-pixel-wide screen: IN_FROM_RIGHT starts at 1080 and ends at 0, and
        // OUT_TO_LEFT starts at 0 and ends at -1080. Any other mode starts and ends at 0, so
        // nothing moves.
        view.setTranslationX(mode == IN_FROM_RIGHT ? width : 0);
        // A no-op end action stands in for null. The animator starts on its own, with no start
        // call.
        view.animate().translationX(mode == OUT_TO_LEFT ? -width : 0).setDuration(duration)
                .withEndAction(end == null ? () -> { } : end);
    }
}
