package com.cydefen.zhibodi.datasource.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.cydefen.zhibodi.datasource.entity.item.Game;
import com.cydefen.zhibodi.datasource.entity.item.GameMenu;
import com.cydefen.zhibodi.datasource.entity.item.GameRes;
import java.util.List;

/**
 * Game detail (type 2): the game, its live sources and its tab menu.
 */
public class DetailGamePage implements Parcelable {
    private String URL;
    private Game matchInfo;
    private List<GameRes> resList;
    private List<GameMenu> menuList;

    public DetailGamePage() {
    }

    // As a fragment argument the page carries URL, match and sources; the menu list stays behind.
    protected DetailGamePage(Parcel in) {
        URL = in.readString();
        matchInfo = in.readParcelable(Game.class.getClassLoader());
        resList = in.createTypedArrayList(GameRes.CREATOR);
    }

    public static final Creator<DetailGamePage> CREATOR = new Creator<DetailGamePage>() {
        @Override
        public DetailGamePage createFromParcel(Parcel in) {
            return new DetailGamePage(in);
        }

        @Override
        public DetailGamePage[] newArray(int size) {
            return new DetailGamePage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(URL);
        dest.writeParcelable(matchInfo, flags);
        dest.writeTypedList(resList);
    }

    public String getURL() {
        return URL;
    }

    public Game getMatchInfo() {
        return matchInfo;
    }

    public List<GameRes> getResList() {
        return resList;
    }

    public List<GameMenu> getMenuList() {
        return menuList;
    }
}
