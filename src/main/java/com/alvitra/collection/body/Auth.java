/*
 * Holds the text of an identity and qualification submission: a name, identity and card numbers,
 * an introduction, labels, specialty ids and several photo strings. Each field has a setter but no
 * getter, so inside this class the values are read back only by toString.
 */
package com.alvitra.collection.body;

public class Auth {
    /**
     * certificatePhoto pairs with cerficatePhotoSec, which keeps its spelling in its field name,
     * its setter and its toString key, so renaming it also changes the printed key.
     */
    private String certificatePhoto;
    private String cardNum;
    private String cardPhoto;
    private String cardPhotoSec;
    private String cerficatePhotoSec;//第二张执业资格证
    private String cardPhotoThi;
    private String identityNum;
    private String introduce;
   /**
    * Labels are held as a single String, so the caller must join several labels into one value; no
    * format is fixed or checked here.
    */
   private String labels;
    private String name;
    private String photo;
    private String photoSec;
    private String photoThi;
   /**
    * Specialty ids also travel as one String; no separator or parsing is applied in this class.
    */
   private String specialtyIds;

    public void setPhotoThi(String photoThi) {
        this.photoThi = photoThi;
    }

    public void setPhotoSec(String photoSec) {
        this.photoSec = photoSec;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIdentityNum(String identityNum) {
        this.identityNum = identityNum;
    }

    public void setCertificatePhoto(String certificatePhoto) {
        this.certificatePhoto = certificatePhoto;
    }

    public void setCerficatePhotoSec(String cerficatePhotoSec) {
        this.cerficatePhotoSec = cerficatePhotoSec;
    }

    public void setSpecialtyIds(String specialtyIds) {
        this.specialtyIds = specialtyIds;
    }

    public void setLabels(String labels) {
        this.labels = labels;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setCardPhotoThi(String cardPhotoThi) {
        this.cardPhotoThi = cardPhotoThi;
    }

    public void setCardPhotoSec(String cardPhotoSec) {
        this.cardPhotoSec = cardPhotoSec;
    }

    public void setCardPhoto(String cardPhoto) {
        this.cardPhoto = cardPhoto;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    @Override
    public String toString() {
        // Prints all fourteen fields in declaration order, each value in single quotes, and an
        // unset field prints as the text null; for example, a name set to "A" appears as name='A'.
        return "Auth{" +
                "certificatePhoto='" + certificatePhoto + '\'' +
                ", cardNum='" + cardNum + '\'' +
                ", cardPhoto='" + cardPhoto + '\'' +
                ", cardPhotoSec='" + cardPhotoSec + '\'' +
                ", cerficatePhotoSec='" + cerficatePhotoSec + '\'' +
                ", cardPhotoThi='" + cardPhotoThi + '\'' +
                ", identityNum='" + identityNum + '\'' +
                ", introduce='" + introduce + '\'' +
              ", labels='" + labels + '\'' +
                ", name='" + name + '\'' +
                ", photo='" + photo + '\'' +
                ", photoSec='" + photoSec + '\'' +
                ", photoThi='" + photoThi + '\'' +
                ", specialtyIds='" + specialtyIds + '\'' +
                '}';
    }
}
