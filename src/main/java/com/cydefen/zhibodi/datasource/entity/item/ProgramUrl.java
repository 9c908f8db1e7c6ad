package com.cydefen.zhibodi.datasource.entity.item;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An address of a programme album on one platform.
 */
public class ProgramUrl implements Parcelable {
    private String url;
    private String plat;

    protected ProgramUrl(Parcel in) {
        url = in.readString();
        plat = in.readString();
    }

    public static final Creator<ProgramUrl> CREATOR = new Creator<ProgramUrl>() {
        @Override
        public ProgramUrl createFromParcel(Parcel in) {
            return new ProgramUrl(in);
        }

        @Override
        public ProgramUrl[] newArray(int size) {
            return new ProgramUrl[size];
        }
    };

    public String getUrl() {
        return url;
    }

    public String getPlat() {
        return plat;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(plat);
    }
}
