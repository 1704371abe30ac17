package com.zallaRo.model;

/**
 * A titled entry with an icon, as shown in the drawer, the editor's grid and the settings list.
 */
public class MenuData {
    String title;
    /**
     * image is a drawable resource id, such as R.drawable.fb in the settings list.
     */
    int image;
    boolean selected;

    public MenuData(String title, int image, boolean selected) {
        this.title = title;
        this.image = image;
        this.selected = selected;
    }

    public String getTitle() {
        return title;
    }

    public int getImage() {
        return image;
    }
}
