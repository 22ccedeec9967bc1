/*
 * A plain Dialog that inflates the feedback layout and hands its workings to a DialogController.
 * The controller is built in onCreate from the app channel, appId, the owning fragment and whether
 * the screen is landscape. It lives from onCreate to onStop, where it is torn down, so each
 * showing gets a fresh one.
 */
package com.ixtafen.feedback;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ixtafen.android.feedback.R;
import com.ixtafen.feedback.internal.DialogController;
import com.ixtafen.feedback.internal.FeedbackInstance;
import com.ixtafen.lib.core.IxtafenCore;

public class FeedbackDialog extends Dialog {
    private final FeedbackLifecycleFragment fragment;
    private final String version;
    private final String appId;
    private DialogController controller;

    public FeedbackDialog(Context context, FeedbackLifecycleFragment fragment, String version, String appId) {
        super(context);
        this.fragment = fragment;
        this.version = version;
        this.appId = appId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_dialog);
        boolean landscape = getContext().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
        controller = new DialogController(this, IxtafenCore.getChannel(), appId, fragment, landscape);
        // Runs after the controller is built and writes the version onto whatever content
        // FeedbackInstance holds at that moment.
        FeedbackInstance.getInst().currentContent().setVersion(version);
    }

    @Override
    protected void onStop() {
        super.onStop();
        controller.onDestroy();
    }
}
