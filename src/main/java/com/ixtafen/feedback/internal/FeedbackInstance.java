/*
 * A single process-wide holder through which the controller and the pages meet. Pages read the
 * current controller while they are being constructed. The reasons list outlives any one dialog,
 * so it can be reused. cleanUp resets the controller and, only when the locales changed, the
 * reasons; cleanContent drops the content separately.
 */
package com.ixtafen.feedback.internal;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide state of the feedback dialog: the reasons, the content being written and the
 * controller of the open dialog.
 */
public final class FeedbackInstance {
    private static final FeedbackInstance INSTANCE = new FeedbackInstance();

    /**
     * The list is cleared in place and never replaced, so anyone holding it sees the clear.
     */
    private final List<FeedbackReason> reasons = new ArrayList<>();
    private List<String> reasonLocales;
    private FeedbackContent currentContent;
    private DialogController currentController;

    public static FeedbackInstance getInst() {
        return INSTANCE;
    }

    List<FeedbackReason> getReasons() {
        return reasons;
    }

    public FeedbackContent currentContent() {
        return currentContent;
    }

    void setCurrentContent(FeedbackContent content) {
        currentContent = content;
    }

    DialogController getCurrentController() {
        return currentController;
    }

    void setCurrentController(DialogController controller) {
        currentController = controller;
    }

    /**
     * Drops the previous dialog's controller, and the reasons when the locales changed since they
     * were fetched, so that they are fetched again in the new language.
     */
    void cleanUp(Context context) {
        currentController = null;
        List<String> locales = Helper.getLocales(context);
        // reasonLocales starts as null, so the first call always clears the list and records the
        // locales. For example, switching from [en-US, en] to [fr-FR, fr] empties the list.
        if (!locales.equals(reasonLocales)) {
            reasons.clear();
            reasonLocales = locales;
        }
    }

    void cleanContent() {
        currentContent = null;
    }
}
