package com.LORSAVAN.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.LORSAVAN.AppTest;
import com.LORSAVAN.R;
import com.LORSAVAN.ui.activity.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

public class ToolFragmentTest extends AppTest {

    private HomeActivity activity;

    @Before
    public void openTheToolTab() throws Exception {
        server(data -> { });
        activity = home();
        activity.findViewById(R.id.rl_tool).performClick();
        waitFor(() -> activity.findViewById(R.id.vp_tool_page) != null && ((ViewPager) activity.findViewById(R.id.vp_tool_page)).getChildCount() == 2);
    }

    @Test
    public void theLabelsSwitchThePagesAndTheirColours() {
        ViewPager pages = activity.findViewById(R.id.vp_tool_page);
        TextView can = activity.findViewById(R.id.tv_tool_can);
        TextView zun = activity.findViewById(R.id.tv_tool_zun);
        zun.performClick();
        assertEquals(1, pages.getCurrentItem());
        assertEquals(Color.parseColor("#FFFFFF"), zun.getCurrentTextColor());
        assertEquals(Color.parseColor("#FFCC80"), can.getCurrentTextColor());
        can.performClick();
        assertEquals(0, pages.getCurrentItem());
        assertEquals(Color.parseColor("#FFFFFF"), can.getCurrentTextColor());
        assertEquals(Color.parseColor("#FFCC80"), zun.getCurrentTextColor());
    }

    @Test
    public void scrollingFromTheFirstPageMovesTheIndicatorByHalfTheScrolledPixels() {
        ViewPager pages = activity.findViewById(R.id.vp_tool_page);
        ViewGroup.MarginLayoutParams indicator = (ViewGroup.MarginLayoutParams) activity.findViewById(R.id.cv_biaos).getLayoutParams();
        int atRest = indicator.leftMargin;
        pages.beginFakeDrag();
        pages.fakeDragBy(-100);
        assertEquals(atRest + 50, indicator.leftMargin);
    }

    @Test
    public void theOpenGameControlStartsTheGameOrSaysItIsNotInstalled() {
        activity.findViewById(R.id.cv_open_game).performClick();
        assertEquals("未安装该应用", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        ComponentName main = new ComponentName("com.tencent.tmgp.pubgmhd", "com.tencent.tmgp.pubgmhd.Main");
        packages.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, launcher);
        activity.findViewById(R.id.cv_open_game).performClick();
        assertEquals(main, shadowOf(activity).getNextStartedActivity().getComponent());
    }
}
