/*
 * Holds the built-in frame drawables; FrameView looks up its intent position here.
 */
package com.cyviro.holiphotoframe.utils;

import com.cyviro.holiphotoframe.R;

public class AppPreference {

    /**
     * Drawable resource ids of the built-in frames, in grid order.
     */
    public static final int[] FRAMES = {R.drawable.frame1, R.drawable.frame2, R.drawable.frame3};
}
