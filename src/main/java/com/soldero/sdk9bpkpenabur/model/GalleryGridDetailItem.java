package com.soldero.sdk9bpkpenabur.model;

/**
 * One picture inside a gallery folder. The image is a full URL.
 */
public class GalleryGridDetailItem {
    public String image;
    public String title;
    public String description;

    public GalleryGridDetailItem(String image, String title, String description) {
        this.image = image;
        this.title = title;
        this.description = description;
    }

    public String getImage(){
        return image;
    }

    public String getTitle(){
        return title;
    }

    public String getDescription(){
        return description;
    }
}
