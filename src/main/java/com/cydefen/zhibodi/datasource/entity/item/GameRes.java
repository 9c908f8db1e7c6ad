/*
 * Holds a set of values with getters and setters, parcelable for passing between components and
 * cloneable so a copy can be changed without touching the source object. The Parcel constructor
 * reads the twelve fields in the order writeToParcel writes them, from id through uiType.
 */
package com.cydefen.zhibodi.datasource.entity.item;

import android.os.Parcel;
import android.os.Parcelable;

public class GameRes implements Parcelable, Cloneable {
    private int id;
    private String name;
    private String live_url;
    private int isfull;
    private String plat;
    private String res;
    private String url_f;
    private String url_h;
    private String comment;
    private String note;
    private String livetype;

    /**
     * Parceled like the other fields and copied by clone.
     */
    private int uiType;

    /**
     * Public, unlike Game's, so code outside CREATOR can build a GameRes from a Parcel; the Parcel
     * must be positioned at a GameRes written by writeToParcel.
     */
    public GameRes(Parcel in) {
        id = in.readInt();
        name = in.readString();
        live_url = in.readString();
        // isfull is read with readInt between Strings; moving it in one method but not the other
        // shifts every later field.
        isfull = in.readInt();
        plat = in.readString();
        res = in.readString();
        url_f = in.readString();
        url_h = in.readString();
        comment = in.readString();
        note = in.readString();
        livetype = in.readString();
        uiType = in.readInt();
    }

    /**
     * Leaves id, isfull and uiType at 0 and the Strings null.
     */
    public GameRes() {
    }

    /**
     * Android finds this by the name CREATOR to rebuild GameRes objects.
     */
    public static final Creator<GameRes> CREATOR = new Creator<GameRes>() {
        @Override
        public GameRes createFromParcel(Parcel in) {
            return new GameRes(in);
        }

        @Override
        public GameRes[] newArray(int size) {
            return new GameRes[size];
        }
    };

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

    public String getLive_url() {
        return live_url;
    }

    public void setLive_url(String live_url) {
        this.live_url = live_url;
    }

    public int getIsfull() {
        return isfull;
    }

    public void setIsfull(int isfull) {
        this.isfull = isfull;
    }

    public String getPlat() {
        return plat;
    }

    public void setPlat(String plat) {
        this.plat = plat;
    }

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }

    public String getUrl_f() {
        return url_f;
    }

    public void setUrl_f(String url_f) {
        this.url_f = url_f;
    }

    public String getUrl_h() {
        return url_h;
    }

    public void setUrl_h(String url_h) {
        this.url_h = url_h;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getLivetype() {
        return livetype;
    }

    public void setLivetype(String livetype) {
        this.livetype = livetype;
    }

    public int getUiType() {
        return uiType;
    }

    public void setUiType(int uiType) {
        this.uiType = uiType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(live_url);
        dest.writeInt(isfull);
        dest.writeString(plat);
        dest.writeString(res);
        dest.writeString(url_f);
        dest.writeString(url_h);
        dest.writeString(comment);
        dest.writeString(note);
        dest.writeString(livetype);
        dest.writeInt(uiType);
    }

    /** A shallow copy: live SourceFragment renames the copy that heads a merged group. */
    @Override
    public Object clone() {
        // Every field is an int or a String, so the shallow copy shares only immutable Strings and
        // a setter on the copy leaves the source object as it was.
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // GameRes implements Cloneable, so Object.clone does not throw here; this only turns
            // the checked exception into an unchecked one. Callers cast the returned Object to
            // GameRes.
            throw new AssertionError(e);
        }
    }
}
