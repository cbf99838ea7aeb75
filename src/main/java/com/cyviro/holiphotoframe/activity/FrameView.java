/*
 * Shows the built-in frame whose index arrives in the launching intent. When Save is tapped, it
 * decodes that same drawable again and writes it as a PNG into a DCIM subfolder named after the
 * app. The index is kept in a field because saveFrame needs it after onCreate returns. A
 * successful save toasts the full file path; if external storage is not mounted, a message is
 * toasted and nothing is written.
 */
package com.cyviro.holiphotoframe.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.cyviro.holiphotoframe.R;
import com.cyviro.holiphotoframe.utils.AppPreference;
import com.cyviro.holiphotoframe.utils.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows a built-in frame; Save writes it into the folder of the saved-images page.
 */
public class FrameView extends Activity {
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_view);
        // A missing extra falls back to 0, the first frame.
        position = getIntent().getIntExtra(Constant.CURRENT_POSITION, 0);
        ((ImageView) findViewById(R.id.ivFrame)).setImageResource(AppPreference.FRAMES[position]);
        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveFrame();
            }
        });
    }

    private void saveFrame() {
        if (!(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))) {
            Toast.makeText(this, getString(R.string.noSdcard), Toast.LENGTH_LONG).show();
            return;
        }
        File dir = new File(Environment.getExternalStorageDirectory()
                + File.separator + "DCIM"
                + File.separator + getString(R.string.app_name));
        dir.mkdirs();
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), AppPreference.FRAMES[position]);
        try {
            // createTempFile inserts a unique part between the prefix and suffix, so saving the
            // same frame twice makes two files rather than overwriting one.
            File file = File.createTempFile("frame_", ".png", dir);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Toast.makeText(this, file.getAbsolutePath(), Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            Log.e(Constant.TAG, "saveFrame", e);
        }
    }
}
