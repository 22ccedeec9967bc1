/*
 * Lets the controller treat each page view alike: its layout, itself typed as its own view class,
 * and a refresh hook.
 */
package com.ixtafen.feedback.internal;

import android.view.View;

/**
 * A page of the feedback dialog: the view inflated from its layout.
 */
interface Page<V extends View> {
    int getLayoutId();

    V self();

    /** Called when the reasons arrive. */
    void notifyRefresh();
}
