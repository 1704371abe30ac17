package com.zallaRo.model;

/**
 * A font of the font panel: its title and its file under assets/font.
 */
public class FontData {
    String title;
    /**
     * file is a name under assets/font, not a full path.
     */
    String file;
    int selected;

    public FontData(String title, String file, int selected) {
        this.title = title;
        this.file = file;
        this.selected = selected;
    }

    public String getTitle() {
        return title;
    }
}
