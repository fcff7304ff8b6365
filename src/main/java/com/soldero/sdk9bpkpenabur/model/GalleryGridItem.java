/*
 * Holds one gallery grid cell: an image string, a folder name, a title and the JSONArray of
 * entries inside it, with plain getters and setters.
 */
package com.soldero.sdk9bpkpenabur.model;

import org.json.JSONArray;

public class GalleryGridItem {
    public String title;
    public String image;
    public String foldername;
    /**
     * Held by reference, so changes made through the caller's array or through getItems() are seen
     * by every holder of this object.
     */
    public JSONArray items;

    public GalleryGridItem() {

    }

    /**
     * Argument order is image, folder name, title, items, which differs from the field order, so
     * callers must pass the image first.
     */
    public GalleryGridItem(String image, String foldername, String title, JSONArray items) {
        this.title = title;
        this.foldername = foldername;
        this.image = image;
        this.items = items;
    }

    public String getTitle(){
        return title;
    }

    public String getFoldername(){
        return foldername;
    }

    public String getImage(){
        return image;
    }

    public JSONArray getItems(){
        return items;
    }

    public void setTitle(String title){
        this.title = title;
    }

    public void setFoldername(String foldername){
        this.foldername = foldername;
    }

    public void setImage(String image){
        this.image = image;
    }

    public void setItems(JSONArray items){
        this.items = items;
    }
}
