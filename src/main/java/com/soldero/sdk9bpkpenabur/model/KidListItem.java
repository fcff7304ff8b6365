/*
 * Holds one child shown in a list: name, grade, an image string, the student number nomorinduk and
 * a folder name, all as strings with plain accessors.
 */
package com.soldero.sdk9bpkpenabur.model;

public class KidListItem {
    public String name;
    public String grade;
    /**
     * The student number that TabScore passes to DbHelper.getKidDetail to look up a child.
     */
    public String nomorinduk;
    public String image;
    public String foldername;

    public KidListItem () {

    }

    /**
     * The image comes third and the student number fourth, so swapping them compiles but stores
     * the wrong values.
     */
    public KidListItem(String kidname, String kidgrade, String image, String nomorinduk, String foldername) {
        this.name = kidname;
        this.grade = kidgrade;
        this.image = image;
        this.nomorinduk = nomorinduk;
        this.foldername = foldername;
    }

    public String getName(){
        return name;
    }

    public String getGrade(){
        return grade;
    }

    public String getImage(){
        return image;
    }

    /**
     * Reads and writes the nomorinduk field under a different accessor name.
     */
    public String getNoInduk(){
        return nomorinduk;
    }

    public String getFoldername(){
        return foldername;
    }

    public void setName(String name){
        this.name = name;
    }

    public void setGrade(String grade){
        this.grade = grade;
    }

    public void setImage(String image){
        this.image = image;
    }

    public void setNoInduk(String noinduk){
        this.nomorinduk = noinduk;
    }

    public void setFoldername(String foldername){
        this.foldername = foldername;
    }
}
