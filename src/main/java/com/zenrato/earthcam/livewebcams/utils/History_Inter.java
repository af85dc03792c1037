/*
 * Callback that hands an implementer a list position and its URL.
 */
package com.zenrato.earthcam.livewebcams.utils;

public interface History_Inter {
    void updateViews(int position, String url);
}
