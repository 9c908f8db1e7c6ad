package com.cydefen.zhibodi.datasource.entity.item;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * An album (episode) of a programme, with its addresses; albums are grouped by groupname.
 */
public class ProgramAlibum implements Parcelable {
    private int id;
    private String name;
    private String num;
    private String groupname;
    private List<ProgramUrl> urls;

    protected ProgramAlibum(Parcel in) {
        id = in.readInt();
        name = in.readString();
        num = in.readString();
        groupname = in.readString();
        urls = in.createTypedArrayList(ProgramUrl.CREATOR);
    }

    public static final Creator<ProgramAlibum> CREATOR = new Creator<ProgramAlibum>() {
        @Override
        public ProgramAlibum createFromParcel(Parcel in) {
            return new ProgramAlibum(in);
        }

        @Override
        public ProgramAlibum[] newArray(int size) {
            return new ProgramAlibum[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNum() {
        return num;
    }

    public String getGroupname() {
        return groupname;
    }

    public List<ProgramUrl> getUrls() {
        return urls;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(num);
        dest.writeString(groupname);
        dest.writeTypedList(urls);
    }
}
