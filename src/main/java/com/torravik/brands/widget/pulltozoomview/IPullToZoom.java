package com.torravik.brands.widget.pulltozoomview;

import android.content.res.TypedArray;
import android.view.View;

/**
 * A wrapper for the pull to zoom view, use for get the view for zooming and header in the inflated view. Also include 2
 * handy API in order to determine whether the image is currently zooming and if pull to zoom is enabled for the view
 *
 * @param <T> The view extends from AdapterView or ScrollView/WebView
 */
public interface IPullToZoom<T extends View> {
    /**
     * @return The view for zooming
     */
    public View getZoomView();

    /**
     * @return The header view
     */
    public View getHeaderView();

    /**
     * @return The root content view
     */
    public T getRootView();

    /**
     * @return Whether the effect of image zooming is applied
     */
    public boolean isZooming();

    /**
     * @return Whether Pull to Zoom is enabled
     */
    public boolean isPullToZoomEnabled();

    /**
     * @return Whether the header view is hidden
     */
    public boolean isHideHeader();
    /**
     * @return Whether Zoom &amp; Parallax is enabled
     */
    public boolean isParallax();

    /**
     * @param typedArray An instance of {@link TypedArray}
     */
    public void handleStyledAttributes(TypedArray typedArray);
}
