package com.cydefen.zhibodi.datasource.entity.item;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A row of a game's live sources: the head source it shows and every source of the same platform
 * merged into it. Built on the client.
 */
public class DetailLiveSource implements Parcelable {
    private GameRes gameRes;
    private ArrayList<GameRes> list;

    public DetailLiveSource() {
    }

    public DetailLiveSource(GameRes gameRes, ArrayList<GameRes> list) {
        this.gameRes = gameRes;
        this.list = list;
    }

    protected DetailLiveSource(Parcel in) {
        gameRes = in.readParcelable(GameRes.class.getClassLoader());
        list = in.createTypedArrayList(GameRes.CREATOR);
    }

    public static final Creator<DetailLiveSource> CREATOR = new Creator<DetailLiveSource>() {
        @Override
        public DetailLiveSource createFromParcel(Parcel in) {
            return new DetailLiveSource(in);
        }

        @Override
        public DetailLiveSource[] newArray(int size) {
            return new DetailLiveSource[size];
        }
    };

    public GameRes getGameRes() {
        return gameRes;
    }

    public void setGameRes(GameRes gameRes) {
        this.gameRes = gameRes;
    }

    public ArrayList<GameRes> getList() {
        return list;
    }

    public void setList(ArrayList<GameRes> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(gameRes, flags);
        dest.writeTypedList(list);
    }
}
