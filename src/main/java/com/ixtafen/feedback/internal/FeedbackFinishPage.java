/*
 * The last page of the dialog, a LinearLayout inflated from its layout. It exposes its finish
 * button and its FeedbackAnimView so the controller can wire up the sending and report how it
 * went. It shows no reasons, so refreshing does nothing.
 */
package com.ixtafen.feedback.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ixtafen.android.feedback.R;

/**
 * Sends the feedback: the finish button, and the view that shows how the sending went.
 */
public class FeedbackFinishPage extends LinearLayout implements Page<FeedbackFinishPage> {
    public FeedbackFinishPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    static int layoutId() {
        return R.layout.feedback_page_finish;
    }

    View getFinishButton() {
        return findViewById(R.id.feedback_finish_button);
    }

    FeedbackAnimView getAnimView() {
        return findViewById(R.id.feedback_anim);
    }

    @Override
    public int getLayoutId() {
        return layoutId();
    }

    @Override
    public FeedbackFinishPage self() {
        return this;
    }

    @Override
    public void notifyRefresh() {
    }
}
