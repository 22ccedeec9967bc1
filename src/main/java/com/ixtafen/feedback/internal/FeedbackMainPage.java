/*
 * The page for the fourth reason. It shows that reason's title and a text field bound to the
 * content's description, and its next button moves on to the finish page. It gets its reason, and
 * whether to focus the field, from the controller's getData. Every edit goes straight back into
 * the shared content, so switching pages keeps the text.
 */
package com.ixtafen.feedback.internal;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtafen.android.feedback.R;

/**
 * Holds the description of an "others..." feedback and the button on to the finish page.
 */
public class FeedbackMainPage extends LinearLayout implements Page<FeedbackMainPage> {
    /**
     * Read during construction, so this page must be inflated while FeedbackInstance holds a
     * controller; otherwise onFinishInflate fails on null.
     */
    private final DialogController controller = FeedbackInstance.getInst().getCurrentController();

    public FeedbackMainPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    static int layoutId() {
        return R.layout.feedback_page_main;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The casts need the first entry to be the FeedbackReason and the second a Boolean.
        Object[] args = controller.getData(layoutId());
        FeedbackReason reason = (FeedbackReason) args[0];
        boolean typingInto = (Boolean) args[1];
        ((TextView) findViewById(R.id.feedback_reason_title)).setText(reason.title(controller.locales));
        EditText description = findViewById(R.id.feedback_description);
        String text = controller.feedbackContent.getDescription();
        // Restores text typed earlier, for example when the page is shown again after leaving it.
        if (text != null) {
            description.setText(text);
        }
        if (typingInto) {
            description.requestFocus();
            // Puts the caret after the last character, so typing continues at the end.
            description.setSelection(description.length());
        }
        description.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field stores null, so toJson leaves the description out instead of
                // sending an empty string.
                controller.feedbackContent.setDescription(s.length() == 0 ? null : s.toString());
            }
        });
        findViewById(R.id.feedback_next).setOnClickListener(v -> controller.switchToFinishedPage());
    }

    @Override
    public int getLayoutId() {
        return layoutId();
    }

    @Override
    public FeedbackMainPage self() {
        return this;
    }

    @Override
    public void notifyRefresh() {
    }
}
