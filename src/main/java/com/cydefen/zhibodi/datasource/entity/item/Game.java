/*
 * Holds one game's values in private fields with plain getters and setters, and moves them through
 * Android's Parcel so a Game can travel inside an Intent or Bundle. CREATOR rebuilds the object
 * through the Parcel constructor, which reads back what writeToParcel wrote, uiType included.
 */
package com.cydefen.zhibodi.datasource.entity.item;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A game, passed between screens as a Parcelable. The Parcel constructor and writeToParcel handle
 * the same fields in the same order.
 */
public class Game implements Parcelable {

    private int id;
    private String name;
    private String cateid;
    private String date;
    private String team_h;
    private String team_g;
    private String logo_h;
    private String logo_g;
    private String starttime;
    private String score;
    private String state;
    private String hot;
    private String live;
    private String num;
    private int haveqc;
    private int havejj;
    private String plats;
    private String otherplats;
    private String period_cn;
    private String score2;
    private String score3;
    /**
     * A nested Parcelable: it is written and read as a whole object inside this Game's parcel, and
     * may be null.
     */
    private ScoreDetail scoredetail;

    /**
     * uiType is parceled last, after scoredetail, so a value set here survives the round trip.
     */
    private int uiType;

    /**
     * Leaves the ints at 0 and every String and scoredetail null; setters fill the rest.
     */
    public Game() {
    }

    /**
     * Each read must match its write in type as well as position: were haveqc written with
     * writeString but read here with readInt, it and every later field would come back wrong.
     */
    protected Game(Parcel in) {
        id = in.readInt();
        name = in.readString();
        cateid = in.readString();
        date = in.readString();
        team_h = in.readString();
        team_g = in.readString();
        logo_h = in.readString();
        logo_g = in.readString();
        starttime = in.readString();
        score = in.readString();
        state = in.readString();
        hot = in.readString();
        live = in.readString();
        num = in.readString();
        haveqc = in.readInt();
        havejj = in.readInt();
        plats = in.readString();
        otherplats = in.readString();
        period_cn = in.readString();
        score2 = in.readString();
        score3 = in.readString();
        // The ScoreDetail class loader lets the Parcel find the class to instantiate; a null
        // written by writeParcelable reads back as null.
        scoredetail = in.readParcelable(ScoreDetail.class.getClassLoader());
        uiType = in.readInt();
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild Game objects;
     * renaming it breaks unparcelling.
     */
    public static final Creator<Game> CREATOR = new Creator<Game>() {
        @Override
        public Game createFromParcel(Parcel in) {
            return new Game(in);
        }

        @Override
        public Game[] newArray(int size) {
            return new Game[size];
        }
    };

    /**
     * 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(cateid);
        dest.writeString(date);
        dest.writeString(team_h);
        dest.writeString(team_g);
        dest.writeString(logo_h);
        dest.writeString(logo_g);
        dest.writeString(starttime);
        dest.writeString(score);
        dest.writeString(state);
        dest.writeString(hot);
        dest.writeString(live);
        dest.writeString(num);
        dest.writeInt(haveqc);
        dest.writeInt(havejj);
        dest.writeString(plats);
        dest.writeString(otherplats);
        dest.writeString(period_cn);
        dest.writeString(score2);
        dest.writeString(score3);
        dest.writeParcelable(scoredetail, flags);
        dest.writeInt(uiType);
    }

    public int getUiType() {
        return uiType;
    }

    public void setUiType(int uiType) {
        this.uiType = uiType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCateid() {
        return cateid;
    }

    public void setCateid(String cateid) {
        this.cateid = cateid;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTeam_h() {
        return team_h;
    }

    public void setTeam_h(String team_h) {
        this.team_h = team_h;
    }

    public String getTeam_g() {
        return team_g;
    }

    public void setTeam_g(String team_g) {
        this.team_g = team_g;
    }

    public String getLogo_h() {
        return logo_h;
    }

    public void setLogo_h(String logo_h) {
        this.logo_h = logo_h;
    }

    public String getLogo_g() {
        return logo_g;
    }

    public void setLogo_g(String logo_g) {
        this.logo_g = logo_g;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getHot() {
        return hot;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public String getLive() {
        return live;
    }

    public void setLive(String live) {
        this.live = live;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    /**
     * haveqc and havejj are ints, so unlike the String fields they cannot be null and default to
     * 0.
     */
    public int getHaveqc() {
        return haveqc;
    }

    public void setHaveqc(int haveqc) {
        this.haveqc = haveqc;
    }

    public int getHavejj() {
        return havejj;
    }

    public void setHavejj(int havejj) {
        this.havejj = havejj;
    }

    public String getPlats() {
        return plats;
    }

    public void setPlats(String plats) {
        this.plats = plats;
    }

    public String getOtherplats() {
        return otherplats;
    }

    public void setOtherplats(String otherplats) {
        this.otherplats = otherplats;
    }

    public String getPeriod_cn() {
        return period_cn;
    }

    public void setPeriod_cn(String period_cn) {
        this.period_cn = period_cn;
    }

    public String getScore2() {
        return score2;
    }

    public void setScore2(String score2) {
        this.score2 = score2;
    }

    public String getScore3() {
        return score3;
    }

    public void setScore3(String score3) {
        this.score3 = score3;
    }

    /**
     * There is no setter; inside this class scoredetail is only assigned by the Parcel
     * constructor.
     */
    public ScoreDetail getScoredetail() {
        return scoredetail;
    }
}
