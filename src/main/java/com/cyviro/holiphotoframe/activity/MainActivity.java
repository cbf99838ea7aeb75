/*
 * Hosts a two-page pager whose pages are FramesList fragments created for their index: 0 for the
 * built-in frames and 1 for the saved images. It opens on the page named by the TABINDEX extra.
 * Write-storage permission is requested up front, and the pager is built without waiting for the
 * answer.
 */
package com.cyviro.holiphotoframe.activity;

import android.Manifest;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.cyviro.holiphotoframe.R;
import com.cyviro.holiphotoframe.fragment.FramesList;
import com.cyviro.holiphotoframe.utils.Constant;

/**
 * Launcher activity: the built-in frames and the saved images, one FramesList page each.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return FramesList.newInstance(position);
            }

            @Override
            public int getCount() {
                // Must stay 2, because getPageTitle gives every position other than 0 the
                // my_frames title.
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.frames : R.string.my_frames);
            }
        });
        // Without the extra, the pager stays on the built-in frames.
        viewPager.setCurrentItem(getIntent().getIntExtra(Constant.TABINDEX, 0));
    }
}
