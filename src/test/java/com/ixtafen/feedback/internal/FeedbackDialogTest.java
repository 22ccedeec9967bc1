package com.ixtafen.feedback.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;

import com.ixtafen.android.feedback.R;
import com.ixtafen.feedback.Feedback;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import feedbackserver.FeedbackServer;

@RunWith(RobolectricTestRunner.class)
public class FeedbackDialogTest {
    private FeedbackServer server;
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        FeedbackInstance.getInst().getReasons().clear();
        FeedbackInstance.getInst().setCurrentContent(null);
        server = new FeedbackServer(0, FeedbackServer.DEFAULT_REASONS);
        System.setProperty(HttpUtils.SERVER_PROPERTY, "http://localhost:" + server.port());
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(HttpUtils.SERVER_PROPERTY);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    /** Opens the dialog as the app does and waits for the four reasons. */
    private Dialog open() throws InterruptedException {
        Feedback.showTips(activity, "0.12.2", "com.zennerel.out");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        await(() -> FeedbackInstance.getInst().getReasons().size() == 4);
        return dialog;
    }

    private static DialogController controller() {
        return FeedbackInstance.getInst().getCurrentController();
    }

    private static View page(Dialog dialog) {
        ViewGroup parent = dialog.findViewById(R.id.feedback_page_parent);
        return parent.getChildAt(parent.getChildCount() - 1);
    }

    private static void pick(Dialog dialog, int reason) {
        ViewGroup reasons = dialog.findViewById(R.id.feedback_reasons);
        reasons.getChildAt(reason).performClick();
    }

    @Test
    public void othersFeedbackReachesTheServer() throws Exception {
        Dialog dialog = open();
        pick(dialog, 3);
        ((EditText) dialog.findViewById(R.id.feedback_description)).setText("The music stops");
        dialog.findViewById(R.id.feedback_next).performClick();
        assertTrue(page(dialog) instanceof FeedbackFinishPage);
        dialog.findViewById(R.id.feedback_finish_button).performClick();

        await(() -> !dialog.isShowing());
        assertEquals(1, server.received().size());
        JSONObject sent = new JSONObject(server.received().get(0));
        assertEquals("others", sent.getString("typeId"));
        assertEquals("The music stops", sent.getString("description"));
        assertEquals("0.12.2", sent.getString("version"));
        assertEquals("com.zennerel.out", sent.getString("appId"));
        assertEquals("Google Play", sent.getString("channel"));
        assertEquals(0, controller().state);
        assertNull(FeedbackInstance.getInst().currentContent());
    }

    @Test
    public void pagesSwitchOnceAndTheFinishPageGrowsFromTheStartPage() throws Exception {
        Dialog dialog = open();
        View start = page(dialog);
        controller().switchToStartPage();
        assertSame(start, page(dialog));

        start.layout(0, 0, 300, 400);
        pick(dialog, 0);
        View finish = page(dialog);
        assertTrue(finish instanceof FeedbackFinishPage);
        assertEquals(540, finish.getLayoutParams().height);
        assertEquals("bug", controller().feedbackContent.getTypeId());
    }

    @Test
    @Config(qualifiers = "land")
    public void theLandscapeStartPageLeavesWithItsScrollView() throws Exception {
        Dialog dialog = open();
        ViewGroup parent = dialog.findViewById(R.id.feedback_page_parent);
        assertTrue(parent.getChildAt(0) instanceof NestedScrollView);
        pick(dialog, 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, parent.getChildCount());
        assertTrue(page(dialog) instanceof FeedbackMainPage);
    }

    @Test
    public void aFailedSubmitSaysSoAndBringsTheButtonBack() throws Exception {
        Dialog dialog = open();
        pick(dialog, 1);
        server.stop();
        View button = dialog.findViewById(R.id.feedback_finish_button);
        button.performClick();
        assertEquals(View.INVISIBLE, button.getVisibility());

        await(() -> button.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.feedback_submit_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.feedback_anim).getVisibility());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void onlyAnUnsentOthersDescriptionComesBack() throws Exception {
        Dialog dialog = open();
        pick(dialog, 3);
        ((EditText) dialog.findViewById(R.id.feedback_description)).setText("Half written");
        dialog.findViewById(R.id.feedback_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNotNull(FeedbackInstance.getInst().currentContent());

        Dialog again = open();
        assertTrue(page(again) instanceof FeedbackMainPage);
        assertEquals("Half written", ((EditText) again.findViewById(R.id.feedback_description)).getText().toString());

        // any other reason is not kept
        again.findViewById(R.id.feedback_close).performClick();
        FeedbackInstance.getInst().setCurrentContent(null);
        Dialog third = open();
        pick(third, 2);
        third.findViewById(R.id.feedback_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(FeedbackInstance.getInst().currentContent());
    }
}
