package com.zallaRo.interfac;

/**
 * Tells the editor which overlay of the layer list was tapped.
 */
public interface LayerClickInterface {
    /**
     * pos is the tapped overlay row's adapter position in the layer list.
     */
    void clickLayerPos(int pos);
}
