/*
 * Keeps one user record with id, class, nickname and photo strings, a selection flag and lists of
 * labels, and lets Android pass it between components through a Parcel. The Parcel constructor
 * must read values in exactly the order writeToParcel writes them: seven strings, the flag as a
 * byte, then four more strings. Only those twelve values travel, so appraisalCount, goodComment,
 * money, labelList, specialList and specialtyName come back null in a copy rebuilt from a Parcel.
 */
package com.alvitra.collection.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MavinBean implements Parcelable {
    public String classId;
    public String classname;
    public String createTime;
    public String id;
    public String nickname;
    public String pic;
    public String userId;
    public Object appraisalCount;//鉴定总数量
    public Object goodComment;//好评率
    public List<MavinLebBean> labelList;
    public List<TeBean> specialList;//标签
    public String specialtyName;//标签
    public Object      money;//钱包

    public void setUserId(String userId){
        this.userId=userId;
    }
    /**
     * Separate from nickname above; each is parceled at its own position, so the two never share a
     * value.
     */
    public String nickName;
    public String photo;
    public boolean isSelect;//是否选中

    @Override
    public String toString() {
        return "MavinBean{" +
                "userId='" + userId +
                "'photo='" + photo +
                "'appraisalCount='" + appraisalCount +
                "'goodComment='" + goodComment +
                "', nickname='" + nickname + "'" +
                '}';
    }

    public String introduce;
    public String itype;


    /**
     * Reads fields in writeToParcel's order; moving or adding one read without the matching write
     * shifts every later value into the wrong field.
     */
    protected MavinBean(Parcel in) {
        classId = in.readString();
        classname = in.readString();
        createTime = in.readString();
        id = in.readString();
        nickname = in.readString();
        pic = in.readString();
        userId = in.readString();
        // Any nonzero byte counts as true, and writeToParcel only writes 1 or 0.
        isSelect = in.readByte() != 0;
        introduce = in.readString();
        itype = in.readString();
        nickName = in.readString();
        photo = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(classId);
        dest.writeString(classname);
        dest.writeString(createTime);
        dest.writeString(id);
        dest.writeString(nickname);
        dest.writeString(pic);
        dest.writeString(userId);
        dest.writeByte((byte) (isSelect ? 1 : 0));
        dest.writeString(introduce);
        dest.writeString(itype);
        dest.writeString(nickName);
        dest.writeString(photo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MavinBean> CREATOR = new Creator<MavinBean>() {
        @Override
        public MavinBean createFromParcel(Parcel in) {
            return new MavinBean(in);
        }

        @Override
        public MavinBean[] newArray(int size) {
            return new MavinBean[size];
        }
    };

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
