package com.zallaRo.model;

/**
 * An entry of the editor's tools menu or layer list: a drawable and its title.
 */
public class EditMenuData {
    /**
     * img is a drawable resource id, and title is the text shown with it.
     */
    int img;
    String title;
    boolean selected;

    public EditMenuData(int img, String title, boolean selected) {
        this.img = img;
        this.title = title;
        this.selected = selected;
    }

    public int getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }
}
