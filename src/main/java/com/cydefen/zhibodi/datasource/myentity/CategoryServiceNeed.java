/*
 * Carries a category id and a refresh interval through Android's Parcel mechanism, so the pair can
 * travel in an Intent or Bundle between components. It can be built empty and filled through
 * setters, or built with both values at once.
 */
package com.cydefen.zhibodi.datasource.myentity;

import android.os.Parcel;
import android.os.Parcelable;

public class CategoryServiceNeed implements Parcelable {
    private int refreshTime;
    private String cateId;

    public CategoryServiceNeed(int refreshTime, String cateId) {
        this.refreshTime = refreshTime;
        this.cateId = cateId;
    }

    public CategoryServiceNeed() {

    }

    /**
     * Reads the fields in the same order that writeToParcel writes them, an int first and then a
     * string. Changing either method alone would misread every parcel.
     */
    protected CategoryServiceNeed(Parcel in) {
        refreshTime = in.readInt();
        cateId = in.readString();
    }

    public static final Creator<CategoryServiceNeed> CREATOR = new Creator<CategoryServiceNeed>() {
        @Override
        public CategoryServiceNeed createFromParcel(Parcel in) {
            return new CategoryServiceNeed(in);
        }

        @Override
        public CategoryServiceNeed[] newArray(int size) {
            return new CategoryServiceNeed[size];
        }
    };

    /**
     * The write order must stay in step with the Parcel constructor above.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(refreshTime);
        dest.writeString(cateId);
    }

    @Override
    public int describeContents() {
        return 0;
    }



    public int getRefreshTime() {
        return refreshTime;
    }

    public void setRefreshTime(int refreshTime) {
        this.refreshTime = refreshTime;
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }
}
