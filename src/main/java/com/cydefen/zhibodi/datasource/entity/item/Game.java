package com.cydefen.zhibodi.datasource.entity.item;

import java.io.Serializable;

/**
 * Every field is a primitive or a String, so default Java serialization covers the whole object. A
 * field of a non-serializable type would make writing it fail at runtime.
 */
public class Game implements Serializable {

    private int id;
    private String name;
    /**
     * cateid is held as a String here, while GameDateRankingService takes cateid as an int, so it
     * has to be converted when passed along.
     */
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
    /**
     * haveqc and havejj are ints, while hot and live are strings, so compare each flag with the
     * matching type.
     */
    private int haveqc;
    private int havejj;
    private String plats;
    private String otherplats;

    /**
     * uiType stays 0 unless setUiType is called. Consumers therefore have to treat 0 as a usable
     * default.
     */
    private int uiType;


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
}
