/*
 * Carries a profile update of nickname, sex and photo as strings; any field not set stays null.
 */
package com.alvitra.collection.body;

/**
 * 修改个人信息请求体（user/updateUser），均为 String。
 */
public class UserMess {
    private String nickname;
    private String sex;
    private String photo;

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
