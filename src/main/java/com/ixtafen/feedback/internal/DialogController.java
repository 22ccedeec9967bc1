/*
 * Drives a feedback dialog through a start page, a main page and a finish page, all hosted in one
 * FrameLayout and swapped with a slide animation. Construction registers the controller with the
 * shared FeedbackInstance and reuses any stored FeedbackContent. It also starts a background fetch
 * of reasons when none are cached and then picks the first page. Network work runs on the
 * FeedbackScheduler, and view updates are posted back to the main thread. The destroyed flag stops
 * late fetch results once onDestroy has run.
 */
package com.ixtafen.feedback.internal;

import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.collection.ArrayMap;
import androidx.core.util.Consumer;
import androidx.core.widget.NestedScrollView;

import com.ixtafen.android.feedback.R;
import com.ixtafen.feedback.FeedbackDialog;
import com.ixtafen.feedback.FeedbackLifecycleFragment;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Future;

import okhttp3.OkHttpClient;

public final class DialogController implements View.OnClickListener {
    final FeedbackScheduler scheduler = new FeedbackScheduler();
    /**
     * Keyed by page layout id: switchToMainPage stores an Object[]{reason, typingInto} under the
     * main page's id, and getData reads it back with an unchecked cast.
     */
    private final Map<Integer, Object> data = new ArrayMap<>();

    private final OkHttpClient client = HttpUtils.createHttpClient();
    /**
     * Starts at 1 and is set to 0 only after a successful submit.
     */
    public int state = 1;
    final boolean fillViewport;
    private Page<?> currentPage = null;
    private final FrameLayout pageLayout;
    final List<String> locales;

    final FeedbackLifecycleFragment fragment;
    final FeedbackContent feedbackContent;
    final private FeedbackDialog dialog;
    final private String appId;
    private Future<?> requestSubmit;
    /**
     * Volatile because it is read inside the scheduler task and inside posted runnables, while
     * onDestroy writes it.
     */
    private volatile boolean destroyed;

    public DialogController(FeedbackDialog dialog, String channel, String appId, FeedbackLifecycleFragment fragment,
                            boolean fillViewport) {
        this.fillViewport = fillViewport;
        FeedbackInstance.getInst().cleanUp(dialog.getContext());
        FeedbackInstance.getInst().setCurrentController(this);
        // 初始化dialog及页面
        this.dialog = dialog;
        // $ throws NullPointerException if the dialog lacks this view, so the dialog must already
        // hold its layout.
        pageLayout = $(R.id.feedback_page_parent);
        this.appId = appId;

        this.fragment = fragment;
        this.locales = Helper.getLocales(dialog.getContext());
        FeedbackContent content = FeedbackInstance.getInst().currentContent();
        // Reusing stored content keeps unsent input from an earlier dialog; it is stored back so
        // later dialogs can find it too.
        this.feedbackContent = content == null ? new FeedbackContent(dialog.getContext(), appId, channel) : content;
        FeedbackInstance.getInst().setCurrentContent(feedbackContent);

        // 请求配置
        $(R.id.feedback_close).setOnClickListener(this);
        // Fetches only when no reasons are cached, cancelling any earlier pending fetch first.
        if (FeedbackInstance.getInst().getReasons().isEmpty()) {
            destroyRequestSubmit();
            requestSubmit = scheduler.submit(this::requestOnlineConfigures);
        }
        // 恢复之前未提交的内容时直接进入主页面
        if (content != null && FeedbackInstance.getInst().getReasons().size() >= 4) {
            switchToMainPage(FeedbackInstance.getInst().getReasons().get(3), true);
        } else {
            switchToStartPage();
        }
    }

    public void onDestroy() {
        destroyed = true;
        destroyRequestSubmit();
        scheduler.shutdown();
        // Since && binds tighter than ||, content survives only if its type id starts with
        // "others" and it has a description or at least one image; for example, "others" with a
        // null description and no images is cleared.
        if (feedbackContent.getTypeId() == null
                || !feedbackContent.getTypeId().startsWith("others")
                || feedbackContent.getDescription() == null && feedbackContent.images().isEmpty()) {
            FeedbackInstance.getInst().setCurrentContent(null);
        }
    }

    @SuppressWarnings("unchecked")
    <T> T getData(int key) {
        return (T) data.get(key);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The close view dismisses the dialog, and the finish button sends the feedback.
        if (id == R.id.feedback_close) {
            dialog.dismiss();
        } else if (id == R.id.feedback_finish_button) {
            submit();
        }
    }

    // 取消正在进行的配置请求
    private void destroyRequestSubmit() {
        // The future is copied to a local so the field can be nulled before cancel(true)
        // interrupts the running fetch.
        Future<?> requestSubmit = this.requestSubmit;
        if (requestSubmit != null) {
            this.requestSubmit = null;
            requestSubmit.cancel(true);
        }
    }

    // 提交反馈信息
    private void submit() {
        // Sending only happens while the finish page is shown, since its button and animation view
        // are needed.
        if (!(currentPage instanceof FeedbackFinishPage)) return;
        final FeedbackFinishPage page = (FeedbackFinishPage) currentPage;
        page.getFinishButton().setVisibility(View.INVISIBLE);
        page.getAnimView().setVisibility(View.VISIBLE);
        page.getAnimView().loadLoading();
        // On success, state becomes 0 and the content is cleaned, and the dialog dismisses 1000 ms
        // after the success animation. A false result or an IOException shows the failure
        // animation and a toast, and 1200 ms later the button returns.
        scheduler.execute(() -> {
            try {
                if (HttpUtils.feedback(client, feedbackContent)) {
                    state = 0;
                    FeedbackInstance.getInst().cleanContent();
                    scheduler.postMainThread(() -> {
                        page.getAnimView().loadSuccess();
                        scheduler.postMainThread(1000, dialog::dismiss);
                    });
                    return;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            scheduler.postMainThread(() -> {
                page.getAnimView().loadFailure();
                Toast.makeText(page.getContext(), R.string.feedback_submit_failed, Toast.LENGTH_SHORT).show();
            });
            scheduler.postMainThread(1200, () -> {
                page.getFinishButton().setVisibility(View.VISIBLE);
                page.getAnimView().setVisibility(View.INVISIBLE);
            });
        });
        // Runs on the calling thread right after queuing the request, so the stored content is
        // cleared whatever the outcome.
        FeedbackInstance.getInst().setCurrentContent(null);
    }

    // 开始页
    void switchToStartPage() {
        switchPage(FeedbackStartPage.layoutId(), null);
    }

    // 主页面
    void switchToMainPage(FeedbackReason reason, boolean typingInto) {
        final int pageId = FeedbackMainPage.layoutId();
        // Stored before switchPage, so the payload is already in the map when the main page is
        // inflated.
        data.put(pageId, new Object[]{reason, typingInto});
        switchPage(pageId, null);
    }

    // 结束页面
    void switchToFinishedPage() {
        // The callback runs before currentPage is replaced, so currentPage here is still the
        // outgoing page that sizes the new one; a 400 px start page gives a 540 px finish page
        // (400 × 1.35).
        switchPage(FeedbackFinishPage.layoutId(), (FeedbackFinishPage page) -> {
            page.getFinishButton().setOnClickListener(this);
            if (fillViewport) {
                ViewGroup.LayoutParams layoutParams = page.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                page.setLayoutParams(layoutParams);
            } else if (currentPage instanceof FeedbackMainPage) {
                ViewGroup.LayoutParams layoutParams = page.getLayoutParams();
                layoutParams.height = ((FeedbackMainPage) currentPage).getHeight();
                page.setLayoutParams(layoutParams);
            } else if (currentPage instanceof FeedbackStartPage) {
                ViewGroup.LayoutParams layoutParams = page.getLayoutParams();
                layoutParams.height = (int) (((FeedbackStartPage) currentPage).getHeight() * 1.35f);
                page.setLayoutParams(layoutParams);
            }
        });
    }

    // 切换页面
    private <T extends Page<? extends View>> void switchPage(int pageId, Consumer<T> act) {
        // Switching to the page already shown does nothing, so repeated calls never inflate
        // duplicates.
        if (currentPage != null && currentPage.getLayoutId() == pageId) return;
        //noinspection unchecked
        T newPage = (T) inflatePage(dialog.getLayoutInflater(), pageLayout, pageId);
        if (act != null) {
            act.accept(newPage);
        }
        Page<?> oldPage = currentPage;
        currentPage = newPage;
        switchAnim(oldPage, currentPage);
    }

    // 切换动画
    private void switchAnim(Page<?> oldPage, Page<?> newPage) {
        // The very first page appears without animation.
        if (oldPage == null) return;
        // The outgoing view is removed only when its 200 ms slide-out completes.
        ViewAnimLiteUtils.rtlPopupAnim(oldPage.self(), ViewAnimLiteUtils.OUT_TO_LEFT, 200,
                // the landscape start page leaves with the scroll view that wraps it
                () -> pageLayout.removeView(oldPage.self().getParent() == pageLayout
                        ? oldPage.self() : (View) oldPage.self().getParent()));
        ViewAnimLiteUtils.rtlPopupAnim(newPage.self(), ViewAnimLiteUtils.IN_FROM_RIGHT, 200);
    }

    /**
     * The cast is unchecked, so asking for the wrong view type fails with ClassCastException at
     * the caller.
     */
    private <T extends View> T $(final int id) {
        //noinspection unchecked
        return (T) Objects.requireNonNull(dialog.findViewById(id), "View is null");
    }

    private <V extends Page<? extends View>> V inflatePage(LayoutInflater inflater, ViewGroup root, int layoutId) {
        View view = inflater.inflate(layoutId, root, false);
        // In landscape the start page is wrapped in a NestedScrollView, yet the page view itself
        // is returned, which is why switchAnim removes its parent instead.
        if (view.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE &&
                layoutId == R.layout.feedback_page_start) {
            NestedScrollView scrollView = new NestedScrollView(inflater.getContext());
            scrollView.addView(view);
            root.addView(scrollView);
        } else {
            root.addView(view);
        }
        //noinspection unchecked
        return (V) view;
    }

    private void requestOnlineConfigures() {
        try {
            if (destroyed) return;
            List<FeedbackReason> onlineReasons = HttpUtils.reasons(client, appId);
            // The field is cleared once the response has arrived.
            requestSubmit = null;
            if (destroyed) return;
            scheduler.postMainThread(() -> {
                // The shared list is replaced in place on the main thread even after destruction;
                // only the page refresh is skipped.
                List<FeedbackReason> reasons = FeedbackInstance.getInst().getReasons();
                reasons.clear();
                reasons.addAll(onlineReasons);
                if (destroyed) return;
                final Page<?> currentPage = this.currentPage;
                if (currentPage == null) return;
                currentPage.notifyRefresh();
            });
        } catch (IOException e) {
            // The error is only logged and the cached reasons stay empty, so the next controller
            // fetches again.
            e.printStackTrace();
        }
    }

}
