/*
 * Lists the .mp4 files found directly in Constants.RECORD, using the photo screen's layout with
 * its big-picture pane hidden. The adapter and loadFiles share one files list: loadFiles refills
 * it in place and notifies the adapter, so it must only run after the adapter exists. Row taps and
 * the share button pass their file to play or share, which expose it through a FileProvider
 * content URI. Row and "delete all" deletions go through confirmDelete, which removes each file
 * and its media-store row and then rescans the folder.
 */
package com.bramerel.kanjia.ui.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.shehuan.nicedialog.BaseNiceDialog;
import com.shehuan.nicedialog.NiceDialog;
import com.shehuan.nicedialog.ViewConvertListener;
import com.shehuan.nicedialog.ViewHolder;
import com.bramerel.kanjia.R;
import com.bramerel.kanjia.tool.Constants;
import com.bramerel.kanjia.ui.adapter.ListRowAdapter;
import com.bramerel.kanjia.ui.base.BaseActivity;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Local recordings (the .mp4 files in Constants.RECORD), the counterpart of LocalPhotoActivity on
 * its layouts: a row per file with its first frame, name and size; tapping a row plays it, and a
 * row can be shared or deleted. "Delete all" empties the folder. Deletions are confirmed first.
 */
public class LocalVideoActivity extends BaseActivity {

    /**
     * Filled only by loadFiles, in place, so the adapter keeps reading the same list object.
     */
    private final List<File> files = new ArrayList<>();
    private final DecimalFormat df = new DecimalFormat("0.00");
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_photo_video);
        tvTitle.setText(R.string.local_video);
        setNavigationRightText(R.string.all_remove);
        // Videos get no large preview here, so the shared layout's preview pane stays hidden.
        findViewById(R.id.ll_big_pic).setVisibility(View.GONE);
        findViewById(R.id.ll_right).setOnClickListener(v -> {
            // An empty list opens no dialog; the copy keeps the set being deleted fixed while
            // loadFiles clears and refills files.
            if (!files.isEmpty()) {
                confirmDelete(new ArrayList<>(files));
            }
        });
        adapter = new ListRowAdapter<File>(mBaseActivity, files) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Every field and listener is set again on each call, so a recycled row never
                // keeps the previous file's handlers.
                convertView = row(convertView, parent, R.layout.item_local_photo);
                final File file = files.get(position);
                Glide.with(mBaseActivity).load(file).centerCrop().placeholder(R.drawable.message_defalut)
                        .error(R.drawable.message_defalut).into((ImageView) convertView.findViewById(R.id.img_local));
                ((TextView) convertView.findViewById(R.id.tv_name_local)).setText(file.getName());
                ((TextView) convertView.findViewById(R.id.tv_size)).setText(size(file.length()));
                convertView.findViewById(R.id.img_share).setOnClickListener(v -> share(file));
                // A one-file list makes the dialog show that file's name instead of the delete-all
                // text.
                convertView.findViewById(R.id.img_delete).setOnClickListener(v -> confirmDelete(Arrays.asList(file)));
                convertView.setOnClickListener(v -> play(file));
                return convertView;
            }
        };
        ((ListView) findViewById(R.id.lv_local)).setAdapter(adapter);
        // Runs last because loadFiles calls notifyDataSetChanged on the adapter created above.
        loadFiles();
    }

    private void loadFiles() {
        files.clear();
        // listFiles returns null when the folder is missing or unreadable, which leaves the list
        // empty; subfolders are not searched.
        File[] all = Constants.RECORD.listFiles();
        if (all != null) {
            for (File f : all) {
                // Directories are skipped, and the trimmed, lower-cased name lets "Clip.MP4" match
                // as well.
                if (f.isFile() && f.getName().trim().toLowerCase().endsWith(".mp4")) {
                    files.add(f);
                }
            }
        }
        // names are the recording's start in milliseconds, so name order is time order
        files.sort((a, b) -> a.getName().compareTo(b.getName()));
        adapter.notifyDataSetChanged();
    }

    /**
     * Binary units with two decimals: 1536 bytes gives 1.50KB, and 5,242,880 bytes gives kb =
     * 5120, so 5.00MB.
     */
    private String size(long bytes) {
        float kb = bytes / 1024f;
        if (kb < 1024f) {
            return df.format(kb) + "KB";
        }
        return kb < 1024f * 1024f ? df.format(kb / 1024f) + "MB" : df.format(kb / 1024f / 1024f) + "GB";
    }

    private Uri uriOf(File file) {
        // The authority must match a FileProvider declared for the app, and getUriForFile throws
        // IllegalArgumentException for a file outside that provider's configured paths.
        return FileProvider.getUriForFile(mBaseActivity, "com.bramerel.kanjia.fileprovider", file);
    }

    private void play(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uriOf(file), "video/*");
        // Without this grant the receiving player cannot open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }

    private void share(File file) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uriOf(file));
        intent.setType("video/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, getString(R.string.local_video)));
    }

    /**
     * When "delete all" runs with exactly one file, the message shows that file's name, as for a
     * single row.
     */
    private void confirmDelete(final List<File> doomed) {
        NiceDialog.init()
                .setLayoutId(R.layout.general_dialog)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                        ((TextView) holder.getView(R.id.title)).setText(R.string.prompt);
                        ((TextView) holder.getView(R.id.message)).setText(doomed.size() == 1
                                ? doomed.get(0).getName() : getString(R.string.sure_delete_all));
                        ((TextView) holder.getView(R.id.btn_yes)).setText(R.string.remove);
                        holder.setOnClickListener(R.id.btn_yes, v -> {
                            // Each file's media-store row is matched by its path in the DATA
                            // column, then the file itself is deleted.
                            for (File f : doomed) {
                                // the gallery row goes with the file
                                getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                        MediaStore.Video.Media.DATA + "=?", new String[]{f.getPath()});
                                f.delete();
                            }
                            // Rescanning the folder makes the list show what is actually left,
                            // whether or not every delete succeeded.
                            loadFiles();
                            dialog.dismiss();
                        });
                        holder.setOnClickListener(R.id.btn_no, v -> dialog.dismiss());
                    }
                })
                .setDimAmount(0.3f)
                .setGravity(Gravity.CENTER)
                .show(getSupportFragmentManager());
    }
}
