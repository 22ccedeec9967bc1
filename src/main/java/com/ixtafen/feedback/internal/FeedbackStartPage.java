/*
 * The first page, with one button per reason. The buttons are built from FeedbackInstance's shared
 * list when the page is inflated, and rebuilt whenever notifyRefresh reports that the reasons
 * arrived. A click records the reason's type id in the shared content, then moves to the main page
 * for index 3 and to the finish page for every other index.
 */
package com.ixtafen.feedback.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ixtafen.android.feedback.R;

import java.util.List;

/**
 * Lists the reasons; the fourth, "others...", leads to the main page, the others to the finish page.
 */
public class FeedbackStartPage extends LinearLayout implements Page<FeedbackStartPage> {
    /**
     * As on the main page, this is read at construction, so a controller must be current when this
     * page is inflated.
     */
    private final DialogController controller = FeedbackInstance.getInst().getCurrentController();

    public FeedbackStartPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    static int layoutId() {
        return R.layout.feedback_page_start;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        notifyRefresh();
    }

    @Override
    public int getLayoutId() {
        return layoutId();
    }

    @Override
    public FeedbackStartPage self() {
        return this;
    }

    @Override
    public void notifyRefresh() {
        LinearLayout list = findViewById(R.id.feedback_reasons);
        // Old buttons are cleared first, so a second refresh does not list each reason twice.
        list.removeAllViews();
        List<FeedbackReason> reasons = FeedbackInstance.getInst().getReasons();
        for (int i = 0; i < reasons.size(); i++) {
            final FeedbackReason reason = reasons.get(i);
            // Index 3 is the fourth reason. With three or fewer reasons, no button leads to the
            // main page.
            final boolean others = i == 3;
            Button button = new Button(getContext());
            button.setText(reason.title(controller.locales));
            button.setOnClickListener(v -> {
                // Set before switching, so the next page and the eventual send see the chosen type
                // id.
                controller.feedbackContent.setTypeId(reason.typeId);
                if (others) {
                    controller.switchToMainPage(reason, false);
                } else {
                    controller.switchToFinishedPage();
                }
            });
            list.addView(button);
        }
    }
}
