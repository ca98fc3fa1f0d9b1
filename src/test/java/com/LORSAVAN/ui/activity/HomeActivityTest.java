package com.LORSAVAN.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.LORSAVAN.App;
import com.LORSAVAN.AppTest;
import com.LORSAVAN.R;
import com.LORSAVAN.ui.fragment.HomePageFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.WebServer;

public class HomeActivityTest extends AppTest {

    /** Starts the home screen and waits for the start-up check's answer. */
    private static HomeActivity open() throws InterruptedException {
        HomeActivity activity = home();
        waitFor(() -> activity.findViewById(R.id.lin_load).getVisibility() == View.GONE || !error(activity).equals("加载中..."));
        return activity;
    }

    private static String error(HomeActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_error)).getText().toString();
    }

    @Test
    public void tabsSwitchThePageAndTheMarks() throws Exception {
        server(data -> { });
        HomeActivity activity = open();
        activity.findViewById(R.id.rl_tool).performClick();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.vp_home)).getCurrentItem());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lin_tool).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lin_home).getVisibility());
        activity.findViewById(R.id.rl_my).performClick();
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.vp_home)).getCurrentItem());
        assertEquals(View.GONE, activity.findViewById(R.id.lin_tool).getVisibility());
        assertTrue(activity.findViewById(R.id.iv_tool).getAlpha() < activity.findViewById(R.id.iv_my).getAlpha());
    }

    @Test
    public void openShowsTheNoticeWithItsGoButtonAndHidesTheCover() throws Exception {
        server(data -> { });
        HomeActivity activity = open();
        assertEquals(View.GONE, activity.findViewById(R.id.lin_load).getVisibility());
        assertEquals("2.2", App.getInfo().getVersion_name());
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("公告", ((TextView) notice.findViewById(R.id.tv_notice_title)).getText().toString());
        notice.findViewById(R.id.cv_to).performClick();
        assertEquals("http://app.example/notice", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void anotherVersionAsksToUpdateAndANoticeOfTypeZeroHasNoGoButton() throws Exception {
        server(data -> {
            data.getAsJsonObject("app_notice").addProperty("type", "0");
            data.getAsJsonObject("info").addProperty("version_name", "2.3");
        });
        HomeActivity activity = open();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        assertEquals(View.GONE, dialogs.get(0).findViewById(R.id.cv_to).getVisibility());
        ((AlertDialog) dialogs.get(1)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://app.example/download", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aWrongKeyShowsTheServersMessageAndADownServerTheError() throws Exception {
        server(data -> data.addProperty("app_key", "another key"));
        HomeActivity activity = open();
        assertEquals("key错误，请使用官方版本", error(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lin_load).getVisibility());
        WebServer.stop();
        activity = open();
        assertEquals(ShadowToast.getTextOfLatestToast(), error(activity));
    }

    @Test
    public void theHomePageShowsOnePagePerChartItem() throws Exception {
        server(data -> data.getAsJsonArray("rotation_chart").remove(0));
        HomeActivity activity = open();
        HomePageFragment page = (HomePageFragment) activity.getSupportFragmentManager().getFragments().get(0);
        assertEquals(1, ((ViewPager) page.getView()).getAdapter().getCount());
    }
}
