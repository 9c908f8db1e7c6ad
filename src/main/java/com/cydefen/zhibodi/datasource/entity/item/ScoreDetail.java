package com.cydefen.zhibodi.datasource.entity.item;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A game's score table: the column heads in td, the cells in score, extra row heads in other.
 */
public class ScoreDetail implements Parcelable {
    private List<String> td;
    private List<String> score;
    private List<String> other;

    protected ScoreDetail(Parcel in) {
        td = in.createStringArrayList();
        score = in.createStringArrayList();
        other = in.createStringArrayList();
    }

    public static final Creator<ScoreDetail> CREATOR = new Creator<ScoreDetail>() {
        @Override
        public ScoreDetail createFromParcel(Parcel in) {
            return new ScoreDetail(in);
        }

        @Override
        public ScoreDetail[] newArray(int size) {
            return new ScoreDetail[size];
        }
    };

    public List<String> getTd() {
        return td;
    }

    public List<String> getScore() {
        return score;
    }

    public List<String> getOther() {
        return other;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(td);
        dest.writeStringList(score);
        dest.writeStringList(other);
    }
}
