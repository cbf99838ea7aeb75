/*
 * Shows one tab of a two-column frame grid, chosen by an index argument: 0 lists the built-in
 * drawable frames, and any other value lists image files in the app's DCIM folder. onCreateView
 * loads the data in an AsyncTask and builds the adapter and click handling once loading finishes.
 * For index 1, onResume rescans the folder and swaps in a new adapter so that newly saved files
 * appear. Taps open FrameView with the grid position for built-in frames, or MyFramesView with the
 * file path for saved frames. reloadMyFrames is the only place the folder is read, and it fills
 * the shared myFrames field.
 */
package com.cyviro.holiphotoframe.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.cyviro.holiphotoframe.R;
import com.cyviro.holiphotoframe.activity.FrameView;
import com.cyviro.holiphotoframe.activity.MyFramesView;
import com.cyviro.holiphotoframe.adapter.FramesAdapter;
import com.cyviro.holiphotoframe.model.Frame;
import com.cyviro.holiphotoframe.utils.AppPreference;
import com.cyviro.holiphotoframe.utils.Constant;
import com.cyviro.holiphotoframe.utils.GridSpacingItemDecoration;

import java.io.File;
import java.util.ArrayList;

public class FramesList extends Fragment {
    // RecyclerView Vars
    private RecyclerView rvFrames;
    private FramesAdapter framesAdapter;
    private ArrayList<Frame> frameArrayList;
    /**
     * Two columns with 30-pixel spacing, used by both the layout manager and the spacing
     * decoration.
     */
    private int SPAN_COUNT = 2;
    private int SPACING = 30;
    private boolean includeEdge = true;
    private ImageView ivFrame;
    private ImageView icBack;
    private GridLayoutManager gridLayoutManager;
    private ProgressBar progressBar;
    private File file;
    private File[] listFile;
    /**
     * Absolute paths of the files in the DCIM folder, replaced wholesale on each reload.
     */
    private String[] myFrames;

    /**
     * For tab 0 this refers directly to the shared static array in AppPreference.
     */
    private int[] frames;
    private ProgressBar pBar;

    /**
     * 提供一种数据驱动的方法来处理fragment的初始化和配置
     */
    public static FramesList newInstance(int position) {
        FramesList fragment = new FramesList();
        Bundle args = new Bundle();
        // onCreateView and onResume read this back; onCreateView loads the folder for any non-zero
        // value, but onResume reloads only for 1.
        args.putInt(Constant.INDEX, position);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(Constant.TAG, "onCreateView FramesList");
        int index = getArguments().getInt(Constant.INDEX);
        View rootView = inflater.inflate(R.layout.my_frames_list_view, container, false);
        rvFrames = rootView.findViewById(R.id.rvFrames);
        rvFrames.setHasFixedSize(true);
        // Keeps up to 100 off-screen rows bound, so scrolling back does not rebind their images.
        rvFrames.setItemViewCacheSize(100);
        rvFrames.setDrawingCacheEnabled(true);
        rvFrames.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        // onPostExecute is posted to the main thread and cannot run until onCreateView has
        // returned, so progressBar, which is assigned below, is already set when it is used.
        new AsyncTask<Void, Void, Void>(){
            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                progressBar.setVisibility(View.GONE);
                // Depending on the index, one of frames and myFrames is still null, and that
                // decides which image view the adapter fills.
                framesAdapter = new FramesAdapter(getActivity(), frames, myFrames);
                gridLayoutManager = new GridLayoutManager(getActivity(), SPAN_COUNT);
                gridLayoutManager.scrollToPosition(0);
                rvFrames.setLayoutManager(gridLayoutManager);
                framesAdapter.setOnItemClickListener(new FramesAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {

                        // index is captured from onCreateView, so each tab's handler keeps its own
                        // mode.
                        if (index == 0) {
                            Intent intent = new Intent(getActivity(), FrameView.class);
                            intent.putExtra(Constant.CURRENT_POSITION, position);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getActivity(), MyFramesView.class);
                            intent.putExtra("my_frame_path", myFrames[position]);
                            startActivity(intent);
                        }
                    }
                });
                rvFrames.setAdapter(framesAdapter);
            }

            @Override
            protected Void doInBackground(Void... voids) {
                if (index == 0) {
                    // No I/O is needed here; the array is taken as is.
                    frames = AppPreference.FRAMES;
                } else {
                    reloadMyFrames();
                }
                return null;
            }
        }.execute();

        // The decoration is added once for each created view, outside the task, so it is in place
        // before the adapter arrives.
        rvFrames.addItemDecoration(new GridSpacingItemDecoration(SPAN_COUNT, SPACING, includeEdge));

        progressBar = rootView.findViewById(R.id.pbar);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The new adapter gets null resource ids, so both binding and row count use the freshly
        // reloaded paths.
        if (getArguments().getInt(Constant.INDEX) == 1) {
            reloadMyFrames();
            rvFrames.setAdapter(null);
            framesAdapter = new FramesAdapter(getActivity(), null, myFrames);
            rvFrames.setAdapter(framesAdapter);
            framesAdapter.setOnItemClickListener(new FramesAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    Intent intent = new Intent(getActivity(), MyFramesView.class);
                    intent.putExtra("my_frame_path", myFrames[position]);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * If storage is not mounted, file keeps its previous value (null on the first call) and
     * myFrames is left unchanged. onResume and the AsyncTask may both call this, so it is
     * synchronized and myFrames is only given a filled array.
     */
    private synchronized void reloadMyFrames() {
        if (!(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))) {
            // doInBackground calls this too, so the toast is posted to the main thread.
            getActivity().runOnUiThread(() -> Toast.makeText(getActivity(), getString(R.string.noSdcard), Toast.LENGTH_LONG).show());
        } else {
            // The folder is DCIM/<app name> under external storage; mkdirs creates it if it is
            // missing, so the isDirectory check below can pass on first use.
            file = new File(Environment.getExternalStorageDirectory()
                    + File.separator + "DCIM"
                    + File.separator + getResources().getString(R.string.app_name));
            file.mkdirs();
        }
        if (file != null && file.isDirectory()) {
            listFile = file.listFiles();
            // listFiles returns null on an I/O error, which gives an empty array here; three files
            // give three absolute paths, in the order listFiles returns them.
            String[] paths = new String[listFile != null ? listFile.length : 0];
            for (int i = 0; i < paths.length; i++) {
                assert listFile != null;
                paths[i] = listFile[i].getAbsolutePath();
            }
            myFrames = paths;
        }
    }
}
