/*
 * A bid record that Android can pack into a Parcel and rebuild. writeToParcel writes userName,
 * bidTime and priceSec in that order, and the Parcel constructor reads them back in the same
 * order.
 */
package com.alvitra.collection.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <pre>
 *     desc   : 拍品出价记录实体类（PaiDetail.recordList）
 * </pre>
 * Parcelable: 出价记录列表经 putParcelableArrayListExtra(LIST) 传给出价记录页。
 */

public class Record implements Parcelable {
    public String userName;//出价人
    public String bidTime;//出价时间
    public double priceSec;//出价（元）

    public Record() {
    }

    /**
     * The read order must match writeToParcel exactly; a new field has to be added at the same
     * position on both sides.
     */
    protected Record(Parcel in) {
        userName = in.readString();
        bidTime = in.readString();
        priceSec = in.readDouble();
    }

    public static final Creator<Record> CREATOR = new Creator<Record>() {
        @Override
        public Record createFromParcel(Parcel in) {
            return new Record(in);
        }

        @Override
        public Record[] newArray(int size) {
            return new Record[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userName);
        dest.writeString(bidTime);
        dest.writeDouble(priceSec);
    }
}
