/*
 * Bundles one game entry for handing between Android components as a Parcelable. It holds a code
 * string, a refresh interval, an image base URL, a Game and a category update list entry. The two
 * nested objects are written through Parcel.writeParcelable, so their own Parcelable code controls
 * how they are stored. The CREATOR rebuilds an instance through the protected Parcel constructor,
 * whose read order has to mirror writeToParcel exactly.
 */
package com.cydefen.zhibodi.datasource.myentity;

import android.os.Parcel;
import android.os.Parcelable;

import com.cydefen.zhibodi.datasource.entity.CategoryUpdateList;
import com.cydefen.zhibodi.datasource.entity.item.Game;

public class ScoreGame implements Parcelable {
    private String firstCode;

    private int refreashTime;
    private String baseImageUrl;
    private Game game;
    private CategoryUpdateList.ListBean listBean;

    /**
     * Reads the five fields in the order writeToParcel writes them. The nested objects are loaded
     * with their own class loaders so they can be rebuilt in another component. A null game or
     * listBean written by writeToParcel comes back as null.
     */
    protected ScoreGame(Parcel in) {
        firstCode = in.readString();
        refreashTime = in.readInt();
        baseImageUrl = in.readString();
        game = in.readParcelable(Game.class.getClassLoader());
        listBean = in.readParcelable(CategoryUpdateList.ListBean.class.getClassLoader());
    }

    public static final Creator<ScoreGame> CREATOR = new Creator<ScoreGame>() {
        @Override
        public ScoreGame createFromParcel(Parcel in) {
            return new ScoreGame(in);
        }

        @Override
        public ScoreGame[] newArray(int size) {
            return new ScoreGame[size];
        }
    };

    /**
     * The empty constructor leaves every field null or zero until the setters fill it.
     */
    public ScoreGame(){
    }

    /**
     * Adding, removing or reordering a field here needs the same change in the Parcel constructor.
     * The flags are passed to the nested objects unchanged.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(firstCode);
        dest.writeInt(refreashTime);
        dest.writeString(baseImageUrl);
        dest.writeParcelable(game,flags);
        dest.writeParcelable(listBean,flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getRefreashTime() {
        return refreashTime;
    }

    public void setRefreashTime(int refreashTime) {
        this.refreashTime = refreashTime;
    }

    public String getBaseImageUrl() {
        return baseImageUrl;
    }

    public void setBaseImageUrl(String baseImageUrl) {
        this.baseImageUrl = baseImageUrl;
    }

    public Game getGame() {
        return game;
    }

    public void setGame(Game game) {
        this.game = game;
    }

    public CategoryUpdateList.ListBean getListBean() {
        return listBean;
    }

    public void setListBean(CategoryUpdateList.ListBean listBean) {
        this.listBean = listBean;
    }

    public String getFirstCode() {
        return firstCode;
    }

    public void setFirstCode(String firstCode) {
        this.firstCode = firstCode;
    }
}
