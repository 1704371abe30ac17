package com.zallaRo.interfac;

/**
 * Tells the editor which entry of the tools menu was tapped.
 */
public interface EditClickInterface {
    /**
     * pos is the tapped row's adapter position in the tools menu.
     */
    void clickPos(int pos);
}
