/*
 * Ties the dialog's life to the host activity. The fragment shows the dialog when it is created
 * and dismisses it when it is destroyed, and a dismissed dialog removes the fragment in turn.
 */
package com.ixtafen.feedback;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Headless fragment that shows the feedback dialog and dismisses it with the activity.
 */
public class FeedbackLifecycleFragment extends Fragment {
    static final String TAG = "ixtafen_feedback";
    static final String ARG_VERSION = "version";
    static final String ARG_APP_ID = "appId";

    private FeedbackDialog dialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws when the fragment was added without arguments. Feedback.showTips
        // always sets them, and the FragmentManager keeps them when it recreates the fragment, so
        // a recreated fragment shows a new dialog.
        Bundle args = requireArguments();
        dialog = new FeedbackDialog(requireActivity(), this, args.getString(ARG_VERSION), args.getString(ARG_APP_ID));
        dialog.setOnDismissListener(d -> {
            // Skips the removal when the fragment is no longer added, so it is never removed
            // twice.
            if (isAdded()) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        });
        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
