package com.cydefen.zhibodi.datasource.entity;

import com.cydefen.zhibodi.datasource.entity.item.Game;
import java.util.List;

/**
 * Recent form of a game's teams (type 17, t=2): the latest games of the home and the guest team.
 */
public class WarLastPage {
    private List<Game> home;
    private List<Game> guest;

    public List<Game> getHome() {
        return home;
    }

    public List<Game> getGuest() {
        return guest;
    }
}
