/*
 * Robolectric tests that drive the app from MainActivity: browsing the built-in and saved grids,
 * opening and saving a built-in frame, opening a saved image, behaviour when storage is not
 * mounted, and the offsets of GridSpacingItemDecoration. start builds the activity on a tab and
 * waits until the page loaders have finished and their results have reached the main thread. find,
 * grid and item then reach into a page through the tag FragmentPagerAdapter gives its fragment.
 * Saved images are seeded straight into the folder FrameView writes to.
 */
package com.cyviro.holiphotoframe;

import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyviro.holiphotoframe.activity.FrameView;
import com.cyviro.holiphotoframe.activity.MainActivity;
import com.cyviro.holiphotoframe.activity.MyFramesView;
import com.cyviro.holiphotoframe.utils.AppPreference;
import com.cyviro.holiphotoframe.utils.Constant;
import com.cyviro.holiphotoframe.utils.GridSpacingItemDecoration;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.FutureTask;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each page and screen of the app, from MainActivity as Android starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static File folder() {
        return new File(Environment.getExternalStorageDirectory(), "DCIM/PhotoFrames");
    }

    /** Starts MainActivity on a tab and waits for the FramesList AsyncTasks and what they post. */
    private static ActivityController<MainActivity> start(int tab) throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra(Constant.TABINDEX, tab)).setup();
        // The serial executor runs tasks one at a time in order, so once this empty task has run,
        // every task queued before it has finished.
        FutureTask<Void> last = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(last);
        last.get();
        // Idling the main looper then delivers what those tasks posted back to the UI thread.
        shadowOf(getMainLooper()).idle();
        return main;
    }

    /** The view with this id on the FramesList page at index. */
    private static View find(MainActivity main, int index, int id) {
        // FragmentPagerAdapter tags each page fragment "android:switcher:<pager id>:<position>",
        // so index is the pager position.
        return main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + index).getView().findViewById(id);
    }

    private static RecyclerView grid(MainActivity main, int index) {
        return (RecyclerView) find(main, index, R.id.rvFrames);
    }

    private static View item(MainActivity main, int index, int position, int id) {
        // Returns null for positions that are not laid out, so only items shown in the test layout
        // can be reached.
        return grid(main, index).findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static void saveTwoImages() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        folder().mkdirs();
        for (String name : new String[]{"a.png", "b.png"}) {
            // Copies a drawable from the source tree, so the path is relative to the module
            // directory the tests run in; both files hold the same image.
            Files.copy(Paths.get("src/main/res/drawable/frame1.png"), new File(folder(), name).toPath());
        }
    }

    @Test
    public void browsesTheBuiltInFrames() throws Exception {
        MainActivity main = start(0).get();
        RecyclerView grid = grid(main, 0);
        assertEquals(AppPreference.FRAMES.length, grid.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertTrue(grid.getItemDecorationAt(0) instanceof GridSpacingItemDecoration);
        assertEquals(View.GONE, find(main, 0, R.id.pbar).getVisibility());
        ImageView second = (ImageView) item(main, 0, 1, R.id.ivGreetings);
        assertEquals(AppPreference.FRAMES[1], shadowOf(second.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void opensAndSavesABuiltInFrame() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityController<MainActivity> main = start(0);
        // Robolectric only records the started activity, so FrameView is built from the captured
        // intent below.
        item(main.get(), 0, 1, R.id.ivMyGreetings).performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(FrameView.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra(Constant.CURRENT_POSITION, -1));

        FrameView frameView = Robolectric.buildActivity(FrameView.class, intent).setup().get();
        ImageView ivFrame = frameView.findViewById(R.id.ivFrame);
        assertEquals(AppPreference.FRAMES[1], shadowOf(ivFrame.getDrawable()).getCreatedFromResId());
        frameView.findViewById(R.id.btnSave).performClick();
        File[] saved = folder().listFiles();
        assertEquals(1, saved.length);
        assertEquals(saved[0].getAbsolutePath(), ShadowToast.getTextOfLatestToast());

        // The saved-images page is expected to show the new file after a pause and resume, without
        // a new activity.
        main.pause().resume();
        assertEquals(1, grid(main.get(), 1).getAdapter().getItemCount());
    }

    @Test
    public void browsesTheSavedImages() throws Exception {
        saveTwoImages();
        MainActivity main = start(1).get();
        assertEquals(2, grid(main, 1).getAdapter().getItemCount());
        assertEquals(View.GONE, find(main, 1, R.id.pbar).getVisibility());
    }

    @Test
    public void opensASavedImage() throws Exception {
        saveTwoImages();
        MainActivity main = start(1).get();
        item(main, 1, 0, R.id.ivMyGreetings).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MyFramesView.class.getName(), intent.getComponent().getClassName());
        // Only the parent folder is checked, since listFiles gives no fixed order between the two
        // copies.
        assertEquals(folder(), new File(intent.getStringExtra("my_frame_path")).getParentFile());

        MyFramesView view = Robolectric.buildActivity(MyFramesView.class, intent).setup().get();
        SubsamplingScaleImageView image = (SubsamplingScaleImageView)
                ((ViewGroup) view.findViewById(android.R.id.content)).getChildAt(0);
        // The image view decodes off the main thread, so this polls up to 500 times at 10 ms,
        // idling the looper each round to run its callbacks, until the source width is known.
        for (int i = 0; i < 500 && image.getSWidth() == 0; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertEquals(96, image.getSWidth());
    }

    @Test
    public void withoutStorageToastsNoSdcardAndSavesNothing() throws Exception {
        // Storage was never set to mounted here, so the saved page toasts noSdcard, hides its
        // progress bar and lists nothing.
        MainActivity main = start(1).get();
        String noSdcard = main.getString(R.string.noSdcard);
        assertEquals(noSdcard, ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, find(main, 1, R.id.pbar).getVisibility());
        assertEquals(0, grid(main, 1).getAdapter().getItemCount());

        ShadowToast.reset();
        // Built with no extras, FrameView shows frame 0; Save must toast and return before mkdirs,
        // so no folder appears.
        Robolectric.buildActivity(FrameView.class).setup().get().findViewById(R.id.btnSave).performClick();
        assertEquals(noSdcard, ShadowToast.getTextOfLatestToast());
        assertFalse(folder().exists());
    }

    /** Offsets of the laid-out grid item at position, from a two-column decoration spaced by 30. */
    private static Rect offsets(RecyclerView grid, int position, boolean includeEdge) {
        Rect rect = new Rect();
        // Passing null for state works because getItemOffsets never reads it.
        new GridSpacingItemDecoration(2, 30, includeEdge)
                .getItemOffsets(rect, grid.findViewHolderForAdapterPosition(position).itemView, grid, null);
        return rect;
    }

    @Test
    public void gridSpacingItemDecorationSpacesColumnsAndRowsAndTheEdgeWhenIncluded() throws Exception {
        RecyclerView grid = grid(start(0).get(), 0);
        // Position 1 is column 1 of the first row: left 30-30/2=15, top 30, right 2*30/2=30,
        // bottom 30. Position 2 is column 0 of row two: left 30, top 0, right 15, bottom 30.
        assertEquals(new Rect(15, 30, 30, 30), offsets(grid, 1, true));
        assertEquals(new Rect(30, 0, 15, 30), offsets(grid, 2, true));
        // Without the edge, position 1 gets left 15, right 30-30=0 and no top; position 2 gets
        // left 0, right 15 and a top of 30 as a second-row item.
        assertEquals(new Rect(15, 0, 0, 0), offsets(grid, 1, false));
        assertEquals(new Rect(0, 30, 15, 0), offsets(grid, 2, false));
    }
}
