package com.cydefen.zhibodi.datasource.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.cydefen.zhibodi.datasource.entity.item.ScoreDetail;

import java.util.List;

/**
 * Live scores of a category's games, with the change code they belong to. Travels in Bundles.
 */
public class CategoryUpdateList implements Parcelable {
    private String code;
    private List<ListBean> list;

    protected CategoryUpdateList(Parcel in) {
        code = in.readString();
        list = in.createTypedArrayList(ListBean.CREATOR);
    }

    public static final Creator<CategoryUpdateList> CREATOR = new Creator<CategoryUpdateList>() {
        @Override
        public CategoryUpdateList createFromParcel(Parcel in) {
            return new CategoryUpdateList(in);
        }

        @Override
        public CategoryUpdateList[] newArray(int size) {
            return new CategoryUpdateList[size];
        }
    };

    public String getCode() {
        return code;
    }

    public List<ListBean> getList() {
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeTypedList(list);
    }

    /** The live score of one game (liveid is the game's id). */
    public static class ListBean implements Parcelable {
        private String liveid;
        private String score;
        private String period_cn;
        private String score2;
        private String score3;
        private String state;
        private ScoreDetail scoreDetail;

        protected ListBean(Parcel in) {
            liveid = in.readString();
            score = in.readString();
            period_cn = in.readString();
            score2 = in.readString();
            score3 = in.readString();
            state = in.readString();
            scoreDetail = in.readParcelable(ScoreDetail.class.getClassLoader());
        }

        public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel in) {
                return new ListBean(in);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };

        public String getLiveid() {
            return liveid;
        }

        public String getScore() {
            return score;
        }

        public String getPeriod_cn() {
            return period_cn;
        }

        public String getScore2() {
            return score2;
        }

        public String getScore3() {
            return score3;
        }

        public String getState() {
            return state;
        }

        public ScoreDetail getScoreDetail() {
            return scoreDetail;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(liveid);
            dest.writeString(score);
            dest.writeString(period_cn);
            dest.writeString(score2);
            dest.writeString(score3);
            dest.writeString(state);
            dest.writeParcelable(scoreDetail, flags);
        }
    }
}
