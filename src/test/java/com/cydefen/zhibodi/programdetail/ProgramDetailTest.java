package com.cydefen.zhibodi.programdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;

import com.cydefen.zhibodi.AppDriver;
import com.cydefen.zhibodi.R;
import com.cydefen.zhibodi.TestServers;
import com.cydefen.zhibodi.datasource.ServiceFactory;
import com.cydefen.zhibodi.datasource.entity.item.Program;
import com.cydefen.zhibodi.gamedetail.fragment.LiveDoubleFragment;
import com.cydefen.zhibodi.programdetail.dialog.AlbumDialogFragment;
import com.cydefen.zhibodi.send_to_tv.SendDataActivity;
import com.cydefen.zhibodi.stub.ContentServer;
import com.cydefen.zhibodi.webview.BrowserActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.Arrays;

/** Programme detail opened as the games tab's programme list opens it, against the content stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h720dp-mdpi")
public class ProgramDetailTest {

    @Before
    public void setUp() {
        TestServers.start();
    }

    @Test
    public void albumsOpenTheirLinkOrTheLinkDialog() {
        // "1-301-1" is a programme of videos: album 1 has one link, the others two.
        DetailProgramActivity screen = open(program(0, "1-301-1"));
        assertEquals(Arrays.asList("1-3", "4-6"), tabs(screen));
        assertTrue(AppDriver.visibleTexts(screen.getWindow().getDecorView()).contains("主持人: 体育频道"));
        RecyclerView albums = albums(screen);
        assertEquals(Arrays.asList("第1期 第1期", "第2期 第2期", "第3期 第3期"), AppDriver.visibleTexts(albums));

        albums.getChildAt(0).performClick();
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(ContentServer.baseUrl() + "/video/1-301-1-1.html", page.getStringExtra("URL"));

        albums.getChildAt(1).performClick();
        AppDriver.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("dialog") != null, 2000);
        AlbumDialogFragment dialog = (AlbumDialogFragment) screen.getSupportFragmentManager().findFragmentByTag("dialog");
        RecyclerView links = (RecyclerView) dialog.getView();
        AppDriver.waitFor(() -> links.getChildCount() == 2, 2000);
        assertEquals(Arrays.asList("web", "demo"), AppDriver.visibleTexts(links));
        links.getChildAt(1).performClick();
        assertEquals(ContentServer.baseUrl() + "/video/1-301-1-2-hd.html", shadowOf(screen).getNextStartedActivity().getStringExtra("URL"));
    }

    @Test
    public void aRaceAlbumOpensSingleRaceWithItsGame() {
        // "1-301-2" is a programme of races: each album is a game's id.
        DetailProgramActivity screen = open(program(1, "1-301-2"));
        albums(screen).getChildAt(0).performClick();
        Intent race = shadowOf(screen).getNextStartedActivity();
        assertEquals(SingleRaceActivity.class.getName(), race.getComponent().getClassName());
        assertEquals(1100, race.getIntExtra("gameId", 0));
        assertEquals("节目 1-301-2", race.getStringExtra("gameRaceName"));

        SingleRaceActivity single = Robolectric.buildActivity(SingleRaceActivity.class, race).setup().get();
        assertTrue(AppDriver.waitFor(() -> single.getSupportFragmentManager().findFragmentByTag("SingleGame") != null, 8000));
        Fragment game = single.getSupportFragmentManager().findFragmentByTag("SingleGame");
        assertTrue(game instanceof LiveDoubleFragment);

        AppDriver.findByText(single.findViewById(R.id.tb_game_detail), "更多").performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.ll_detail_cast).performClick();
        assertEquals(SendDataActivity.class.getName(), shadowOf(single).getNextStartedActivity().getComponent().getClassName());
    }

    // ---------------------------------------------------------------- helpers

    /** A programme as the games tab's programme page lists it. */
    static Program program(int index, String id) {
        try {
            Program program = ServiceFactory.getProgramContentService().fetchProgramContent("7", 1, "301", 3, 0).execute().body().getItems().get(index);
            assertEquals(id, program.getId());
            return program;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    static DetailProgramActivity open(Program program) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailProgramActivity.class);
        intent.putExtra("program", program);
        DetailProgramActivity screen = Robolectric.buildActivity(DetailProgramActivity.class, intent).setup().get();
        assertTrue(AppDriver.waitFor(() -> tabs(screen).size() == 2 && albums(screen) != null && albums(screen).getChildCount() == 3, 8000));
        return screen;
    }

    static java.util.List<String> tabs(DetailProgramActivity screen) {
        java.util.List<String> names = new java.util.ArrayList<>();
        TabLayout tabs = screen.findViewById(R.id.tl_detail_program);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            names.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return names;
    }

    static RecyclerView albums(DetailProgramActivity screen) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof SourceListFragment && f.getView() != null && f.getUserVisibleHint()) {
                return f.getView().findViewById(R.id.rv_detail_program_source);
            }
        }
        return null;
    }
}
