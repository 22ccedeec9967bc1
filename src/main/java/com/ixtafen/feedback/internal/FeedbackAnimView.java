/*
 * A TextView whose three package-private methods swap its text to the loading, success or failure
 * string. The finish page exposes it so the code that sends the feedback can report progress.
 */
package com.ixtafen.feedback.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixtafen.android.feedback.R;

/**
 * Shows the state of the sending: loading, success or failure.
 */
public class FeedbackAnimView extends TextView {
    public FeedbackAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void loadLoading() {
        setText(R.string.feedback_loading);
    }

    void loadSuccess() {
        setText(R.string.feedback_success);
    }

    void loadFailure() {
        setText(R.string.feedback_failure);
    }
}
