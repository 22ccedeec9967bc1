/*
 * Starts the feedback flow. It packs version and appId into fragment arguments and adds a headless
 * FeedbackLifecycleFragment. That fragment's onCreate then builds and shows the dialog.
 */
package com.ixtafen.feedback;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

public final class Feedback {
    private Feedback() {
    }

    /**
     * Opens the feedback dialog for appId over the activity; the version goes with the feedback.
     */
    public static void showTips(FragmentActivity activity, String version, String appId) {
        Bundle args = new Bundle();
        args.putString(FeedbackLifecycleFragment.ARG_VERSION, version);
        args.putString(FeedbackLifecycleFragment.ARG_APP_ID, appId);
        FeedbackLifecycleFragment fragment = new FeedbackLifecycleFragment();
        fragment.setArguments(args);
        // The fragment is added by tag with no container view. commitAllowingStateLoss lets this
        // run even after the activity has saved its state, where commit would throw.
        activity.getSupportFragmentManager().beginTransaction()
                .add(fragment, FeedbackLifecycleFragment.TAG)
                .commitAllowingStateLoss();
    }
}
