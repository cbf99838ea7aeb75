/*
 * Shows one saved image full screen in a SubsamplingScaleImageView that is created in code and
 * used as the whole content view, so no layout is inflated; the image comes from the path in the
 * "my_frame_path" extra.
 */
package com.cyviro.holiphotoframe.activity;

import android.app.Activity;
import android.os.Bundle;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

/**
 * Shows the saved image whose path comes in the extra "my_frame_path".
 */
public class MyFramesView extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SubsamplingScaleImageView ivMyFrame = new SubsamplingScaleImageView(this);
        ivMyFrame.setImage(ImageSource.uri(getIntent().getStringExtra("my_frame_path")));
        setContentView(ivMyFrame);
    }
}
