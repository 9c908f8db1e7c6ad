package com.cydefen.zhibodi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydefen.zhibodi.stub.ContentServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The main screen builds its bottom tabs from the home description and switches between them. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void servers() {
        TestServers.start();
    }

    @After
    public void serverBack() {
        ContentServer.unregister("/mb/2.0/getdata.ashx");
    }

    public static MainActivity startMain() {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView tabs = main.findViewById(R.id.bottom_tab_rv);
        assertTrue(AppDriver.waitFor(() -> tabs.getAdapter() != null && tabs.getChildCount() == 4, 5000));
        return main;
    }

    @Test
    public void buildsFourTabsAndSwitchesBetweenThem() {
        MainActivity main = startMain();
        RecyclerView tabs = main.findViewById(R.id.bottom_tab_rv);
        assertEquals("[首页]", AppDriver.visibleTexts(tabs.getChildAt(0)).toString());
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("Tab1"));
        for (int i = 1; i < 4; i++) {
            tabs.getChildAt(i).performClick();
            AppDriver.waitFor(() -> false, 200);
            String tag = "Tab" + (i + 1);
            assertTrue(tag, main.getSupportFragmentManager().findFragmentByTag(tag).isVisible());
            assertTrue(main.getSupportFragmentManager().findFragmentByTag("Tab1").isHidden());
        }
    }

    @Test
    public void gameTabShowsTheFirstRunTipsOnce() {
        MainActivity main = startMain();
        RecyclerView tabs = main.findViewById(R.id.bottom_tab_rv);
        tabs.getChildAt(1).performClick();
        AppDriver.waitFor(() -> false, 200);
        View tips = main.findViewById(R.id.iv_first_manager);
        assertNotNull(tips);
        tips.performClick();
        AppDriver.waitFor(() -> false, 200);
        MainActivity again = startMain();
        ((RecyclerView) again.findViewById(R.id.bottom_tab_rv)).getChildAt(1).performClick();
        AppDriver.waitFor(() -> false, 200);
        assertEquals(null, again.findViewById(R.id.iv_first_manager));
    }

    @Test
    public void failedLoadShowsRetryThatReloadsTheTabs() {
        ContentServer.register("/mb/2.0/getdata.ashx", exchange -> exchange.close());
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView tabs = main.findViewById(R.id.bottom_tab_rv);
        assertTrue(AppDriver.waitFor(() -> main.findViewById(R.id.again) == null, 5000));
        assertEquals(View.GONE, tabs.getVisibility());
        ContentServer.unregister("/mb/2.0/getdata.ashx");
        View retry = AppDriver.findByText(main.getWindow().getDecorView(), main.getString(R.string.load_again));
        retry.performClick();
        assertTrue(AppDriver.waitFor(() -> tabs.getVisibility() == View.VISIBLE && tabs.getChildCount() == 4, 5000));
    }

    @Test
    public void errorStatusShowsRetryToo() {
        ContentServer.register("/mb/2.0/getdata.ashx", TestServers.ERROR_STATUS);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(AppDriver.waitFor(() -> main.findViewById(R.id.again) == null, 5000));
        assertEquals(View.GONE, main.findViewById(R.id.bottom_tab_rv).getVisibility());
    }
}
