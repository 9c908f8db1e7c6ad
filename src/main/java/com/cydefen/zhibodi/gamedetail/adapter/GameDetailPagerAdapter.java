/*
 * Builds the tabs of a game detail screen: the non-empty source sections come first, then any menu
 * pages, then a comment page that is always last. Each page is a PageItem. For types 0-2 its type
 * is also the index into sections, and the type picks both the fragment in getItem and the label
 * in getPageTitle. The page list is filled once in the constructor and never changed afterwards.
 */
package com.cydefen.zhibodi.gamedetail.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.cydefen.zhibodi.datasource.auxiliary.APIConstant;
import com.cydefen.zhibodi.datasource.entity.item.Game;
import com.cydefen.zhibodi.datasource.entity.item.GameMenu;
import com.cydefen.zhibodi.gamedetail.fragment.live.CommentFragment;
import com.cydefen.zhibodi.gamedetail.fragment.live.CommentWebFragment;
import com.cydefen.zhibodi.gamedetail.fragment.live.GameSourceFragment;
import com.cydefen.zhibodi.gamedetail.fragment.live.OddsControlFragment;
import com.cydefen.zhibodi.gamedetail.fragment.live.ScoreRateFragment;
import com.cydefen.zhibodi.gamedetail.fragment.live.SourceFragment;
import com.cydefen.zhibodi.gamedetail.fragment.live.WarHistoryControlFragment;

import java.util.ArrayList;
import java.util.List;

public class GameDetailPagerAdapter extends FragmentStatePagerAdapter {

    private List<List> sections;
    private Game game;
    /**
     * The order here is the tab order.
     */
    private List<PageItem> pageItems = new ArrayList<PageItem>();
    private String title = "评论";

    public GameDetailPagerAdapter(FragmentManager fm, List<List> sections, Game game) {
        super(fm);
        this.sections = sections;
        this.game = game;
        // Empty sections are skipped, but each kept page keeps its original index as its type:
        // sections [[], [a], [b]] give pages of types 1 and 2.
        for (int i = 0; i < sections.size(); i++) {
            if (sections.get(i).size() > 0) {
                pageItems.add(new PageItem(i));
            }
        }

        // The comment page is always added, so getCount is at least 1.
        pageItems.add(new PageItem(99));
    }

    /**
     * 根据菜单添加扩展页
     */
    public GameDetailPagerAdapter(FragmentManager fm, List<List> sections, Game game, List<GameMenu> gameMenus) {
        super(fm);
        this.sections = sections;
        this.game = game;
        for (int i = 0; i < sections.size(); i++) {
            if (sections.get(i).size() > 0) {
                pageItems.add(new PageItem(i));
            }
        }

        int size = gameMenus.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                try {
                    // A menu page's type is opentype plus 2: "1" gives 3 (ScoreRateFragment), "3"
                    // gives 5 (OddsControlFragment) and "4" gives 6 (CommentWebFragment). An
                    // opentype above 4 has no page and is skipped. A non-numeric opentype throws
                    // NumberFormatException, which is printed, and that menu is skipped.
                    if (Integer.parseInt(gameMenus.get(i).getOpentype()) <= 4) {
                        pageItems.add(new PageItem(Integer.parseInt(gameMenus.get(i).getOpentype()) + 2, gameMenus.get(i)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        pageItems.add(new PageItem(99));
    }

    @Override
    public Fragment getItem(int position) {
        if (pageItems.get(position).getType() == 0) {
            // Types 0-2 index sections directly; only the live page also gets the game's other
            // platforms.
            return SourceFragment.newInstance((ArrayList) sections.get(pageItems.get(position).getType()), game.getOtherplats());
        } else if (pageItems.get(position).getType() == 1) {
            return GameSourceFragment.newInstance((ArrayList) sections.get(pageItems.get(position).getType()));
        } else if (pageItems.get(position).getType() == 2) {
            return GameSourceFragment.newInstance((ArrayList) sections.get(pageItems.get(position).getType()));
        } else if (pageItems.get(position).getType() == 3) {
            return ScoreRateFragment.newInstance(game);
        } else if (pageItems.get(position).getType() == 4) {
            return WarHistoryControlFragment.newInstance(game);
        } else if (pageItems.get(position).getType() == 5) {
            return OddsControlFragment.newInstance(game);
        } else if (pageItems.get(position).getType() == 6) {
            // Uses a fixed URL when the page has no menu or the menu's data1 is empty.
            return CommentWebFragment.newInstance((pageItems.get(position).getMenu() == null || "".equals(pageItems.get(position).getMenu().getData1())) ? APIConstant.local("http://www.baidu.com") : pageItems.get(position).getMenu().getData1());
        } else if (pageItems.get(position).getType() == 99) {
            return CommentFragment.newInstance(game);
        }
        return null;
    }

    @Override
    public int getCount() {
        return pageItems.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (pageItems.get(position).getType() == 0) {
            return "直播";
        } else if (pageItems.get(position).getType() == 1) {
            return "录像";
        } else if (pageItems.get(position).getType() == 2) {
            return "集锦";
        } else if (pageItems.get(position).getType() == 99) {
            return getTitle();
        }
        // Types other than 0, 1, 2 and 99 take their tab name from their GameMenu.
        return pageItems.get(position).getMenu().getName();
    }

    public String getTitle() {
        return title;
    }

    /**
     * Changes the comment tab label, which starts as 评论.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    private static class PageItem {

        private int type;

        private GameMenu menu;

        public PageItem(int type) {
            this.type = type;
        }

        public PageItem(int type, GameMenu menu) {
            this.type = type;
            this.menu = menu;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public GameMenu getMenu() {
            return menu;
        }

        public void setMenu(GameMenu menu) {
            this.menu = menu;
        }
    }
}
