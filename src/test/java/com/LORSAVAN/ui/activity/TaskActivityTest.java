package com.LORSAVAN.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.LORSAVAN.AppTest;
import com.LORSAVAN.R;
import com.LORSAVAN.ui.fragment.MyFragment;
import com.LORSAVAN.utils.Utils;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import standin.WebServer;

public class TaskActivityTest extends AppTest {

    private static TaskActivity task() {
        return Robolectric.buildActivity(TaskActivity.class).setup().get();
    }

    private static ShadowWebView loaded(TaskActivity activity) throws InterruptedException {
        ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.wv_task));
        waitFor(() -> web.getLastLoadedUrl() != null);
        return web;
    }

    private static WebResourceRequest request(String url, boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    private static WebResourceResponse fetch(TaskActivity activity, String url) {
        WebView web = activity.findViewById(R.id.wv_task);
        return shadowOf(web).getWebViewClient().shouldInterceptRequest(web, request(url, true));
    }

    @Test
    public void theMyPageStartsTheTasksAndTheFirstTaskPageLoads() throws Exception {
        server(data -> { });
        HomeActivity home = home();
        home.findViewById(R.id.rl_my).performClick();
        Fragment[] my = new Fragment[1];
        waitFor(() -> home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> (my[0] = f) instanceof MyFragment));
        ((ViewGroup) my[0].getView()).getChildAt(0).performClick();
        Intent start = shadowOf(home).getNextStartedActivity();
        assertEquals(TaskActivity.class.getName(), start.getComponent().getClassName());
        TaskActivity task = Robolectric.buildActivity(TaskActivity.class, start).setup().get();
        assertEquals("http://app.example/user/task/?id=1", loaded(task).getLastLoadedUrl());
        WebView web = task.findViewById(R.id.wv_task);
        shadowOf(web).getWebViewClient().onReceivedError(web, request("http://app.example/img/FFA726.png", false), null);
        assertEquals(View.VISIBLE, web.getVisibility());
    }

    @Test
    public void aTaskLinkShowsTheOpenLinkControlAndAPageWithoutOneHidesIt() throws Exception {
        server(data -> { });
        TaskActivity activity = task();
        loaded(activity);
        View openUrl = activity.findViewById(R.id.cv_open_url);
        WebResourceResponse page = fetch(activity, "http://app.example/user/task/?id=1");
        assertTrue(new String(page.getData().readAllBytes(), StandardCharsets.UTF_8).contains("任务链接【"));
        assertEquals(View.VISIBLE, openUrl.getVisibility());
        openUrl.performClick();
        assertEquals("http://app.example/task-link", shadowOf(activity).getNextStartedActivity().getDataString());
        fetch(activity, "http://app.example/user/task/?id=2");
        assertEquals(View.GONE, openUrl.getVisibility());
    }

    @Test
    public void aWrongAnswerIsRefusedAndGrantsNothing() throws Exception {
        server(data -> { });
        TaskActivity activity = task();
        Object client = loaded(activity).getJavascriptInterface("client");
        Method answer = client.getClass().getMethod("answer", String.class);
        answer.setAccessible(true);
        answer.invoke(client, "参和准");
        waitFor(() -> "答案错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, Utils.read("VIP").getInt("VIP", 0));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anEmptyTaskListOrADownServerToastsAndFinishes() throws Exception {
        server(data -> data.add("tasks", new JsonArray()));
        TaskActivity activity = task();
        waitFor(activity::isFinishing);
        assertEquals("暂无任务", ShadowToast.getTextOfLatestToast());
        WebServer.stop();
        TaskActivity down = task();
        waitFor(down::isFinishing);
        assertFalse(ShadowToast.getTextOfLatestToast().equals("暂无任务"));
    }
}
