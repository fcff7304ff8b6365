package com.soldero.sdk9bpkpenabur.model;

/**
 * One picture inside a gallery folder. The image is a full URL.
 */
public class GalleryGridDetailItem extends GalleryGridItem {
    public String description;

    public GalleryGridDetailItem(String image, String title, String description) {
        super(image, null, title, null);
        this.description = description;
    }

    public String getDescription(){
        return description;
    }
}
