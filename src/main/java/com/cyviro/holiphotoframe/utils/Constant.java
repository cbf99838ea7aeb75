/*
 * Shared keys for fragment arguments and intent extras, plus the log tag.
 */
package com.cyviro.holiphotoframe.utils;

public class Constant {

    public static final String INDEX = "index";
    public static final String TABINDEX = "tabIndex";
    public static final String CURRENT_POSITION = "current_position";
    public static final String TAG = "PhotoFrames";
}
