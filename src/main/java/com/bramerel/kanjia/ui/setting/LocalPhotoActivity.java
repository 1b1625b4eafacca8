/*
 * Lists the .jpg snapshots found in the Constants.SNAPSHOT folder and lets the user view, share or
 * delete one, or delete them all. fileList is the state every path shares: getFileList rebuilds it
 * from disk, MyAdapter reads it by position, and each change on disk is followed by a reload and
 * notifyDataSetChanged. On Android 11 and later, deletions go through
 * MediaStore.createDeleteRequest, where the system asks the user to confirm, and the list reloads
 * in onActivityResult. Earlier versions confirm in a NiceDialog and delete the MediaStore rows and
 * files directly. Viewing and sharing use a FileProvider content URI from Android 7 and a file URI
 * before that.
 */
package com.bramerel.kanjia.ui.setting;

import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.shehuan.nicedialog.BaseNiceDialog;
import com.shehuan.nicedialog.NiceDialog;
import com.shehuan.nicedialog.ViewConvertListener;
import com.bramerel.kanjia.R;
import com.bramerel.kanjia.bean.KanJiaFileBean;
import com.bramerel.kanjia.tool.Constants;
import com.bramerel.kanjia.tool.Util;
import com.bramerel.kanjia.ui.base.BaseActivity;
import com.bramerel.kanjia.widget.CustomRoundAngleImageView;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 本地相册照片
 */
public class LocalPhotoActivity extends BaseActivity {
    @BindView(R.id.lv_local)
    ListView lvLocal;
    @BindView(R.id.ll_big_pic)
    LinearLayout llBigPic;
    @BindView(R.id.img_big)
    ImageView imgBig;

    private DisplayMetrics dm;
    private LinearLayout.LayoutParams lp;
    /**
     * Cleared and refilled in place rather than replaced, so the adapter, which reads this field
     * on every call, sees the current entries.
     */
    private List<KanJiaFileBean> fileList = new ArrayList<>();
    private MyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_photo_video);
        ButterKnife.bind(this);

        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Loads the list before initView attaches the adapter, so the first layout already has the
        // entries.
        initData();
        initView();
    }

    @OnClick({R.id.ll_right, R.id.ll_big_pic})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.ll_right:
                // Does nothing when the list is empty.
                if (fileList != null && fileList.size() > 0) {
                    // From Android 11 the system shows its own confirmation, so no app dialog is
                    // built on that path.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        android11DeleteDir();
                    } else {
                        NiceDialog.init()
                                .setLayoutId(R.layout.general_dialog)
                                .setConvertListener(new ViewConvertListener() {
                                    @Override
                                    public void convertView(com.shehuan.nicedialog.ViewHolder holder, final BaseNiceDialog dialog) {
                                        TextView tv_title = holder.getView(R.id.title);
                                        TextView tv_message = holder.getView(R.id.message);
                                        TextView btn_yes = holder.getView(R.id.btn_yes);

                                        tv_message.setText(mBaseActivity.getResources().getString(R.string.sure_delete_all));
                                        btn_yes.setText(mBaseActivity.getResources().getString(R.string.remove));
                                        tv_title.setText(mBaseActivity.getResources().getString(R.string.prompt));

                                        holder.setOnClickListener(R.id.btn_yes, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // deleteDir removes the snapshot folder itself as
                                                // well, so the reload that follows yields an empty
                                                // list.
                                                deleteDir();
                                                dialog.dismiss();
                                            }
                                        });
                                        holder.setOnClickListener(R.id.btn_no, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dialog.dismiss();
                                            }
                                        });
                                    }
                                })
                                .setDimAmount(0.3f)
                                .setGravity(Gravity.CENTER)
                                .show(getSupportFragmentManager());
                    }
                }
                break;
            case R.id.ll_big_pic:
                // Tapping the enlarged-picture overlay hides it.
                llBigPic.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void initView() {
        tvTitle.setText(R.string.local_snapshot);
        setNavigationRightText(R.string.all_remove);
        adapter = new MyAdapter();
        lvLocal.setAdapter(adapter);
    }

    private void initData() {
        getFileList();
    }

    private void getFileList(){
        // Clearing first keeps repeated calls from duplicating entries.
        fileList.clear();
        if (Constants.SNAPSHOT != null && Constants.SNAPSHOT.exists() && Constants.SNAPSHOT.isDirectory()) {
            File[] files = Constants.SNAPSHOT.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (!files[i].isDirectory()) {
                    String fName = files[i].getName();
                    // Lowercased so the match ignores case: IMG_01.JPG is listed, photo.png is
                    // not. trim affects only the test; the stored name is the untrimmed one.
                    String end = fName.trim().toLowerCase();
                    if (end.endsWith(".jpg")) {
                        KanJiaFileBean bean = new KanJiaFileBean();
                        bean.setFileName(fName);
                        bean.setFilePath("file://" + Constants.SNAPSHOT.getAbsolutePath() + "/" + fName);
                        bean.setFileSize(files[i].length());
                        // Entries go in at the front, but the final order is whatever the
                        // Util.sortList call below produces with fileName and ASC.
                        fileList.add(0, bean);
                    }
                }
            }
            Util.sortList(fileList, "fileName", "ASC");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With the overlay open, Back only closes it and is consumed; the next Back leaves the
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && llBigPic.getVisibility() == View.VISIBLE){
            llBigPic.setVisibility(View.GONE);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void share(String name) {
        Intent share_intent = new Intent(Intent.ACTION_SEND);
        // These flags let the app that receives the chooser's intent open the content URI.
        share_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (Constants.SNAPSHOT != null && Constants.SNAPSHOT.exists() && Constants.SNAPSHOT.isDirectory()) {
            Uri imageUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The leading slash in the child does not make the path absolute; the result is
                // the snapshot folder plus the name.
                File imagePhoto = new File(Constants.SNAPSHOT.getAbsolutePath(), "/" + name);
                // getUriForFile throws IllegalArgumentException when the file is not under a path
                // configured for that FileProvider authority.
                imageUri = FileProvider.getUriForFile(mBaseActivity, "com.bramerel.kanjia.fileprovider", imagePhoto);
            } else {
                // Below Android 7 the raw file URI is passed.
                imageUri = Uri.parse("file://" + Constants.SNAPSHOT.getAbsolutePath() + "/" + name);
            }
            share_intent.putExtra(Intent.EXTRA_STREAM, imageUri);
            share_intent.setType("image/*");
            startActivity(Intent.createChooser(share_intent, mBaseActivity.getResources().getString(R.string.share_photo)));
        }
    }

    private void delFile(String name){
        if (Constants.SNAPSHOT != null && Constants.SNAPSHOT.exists() && Constants.SNAPSHOT.isDirectory()) {
            ArrayList<Uri> list = new ArrayList<>();
            File f = new File(Constants.SNAPSHOT.getAbsolutePath() + "/" + name);
            long mediaId = Util.getFilePathToMediaID(f.getAbsolutePath(), mBaseActivity);

            Uri imagesUri = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
            Uri deleteUri = ContentUris.withAppendedId(imagesUri, mediaId);
            list.add(deleteUri);
            // The MediaStore URI is built on every version but used only on Android 11 and later.
            // There the system asks for confirmation and reports back with request code 1001.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                PendingIntent pendingIntent = MediaStore.createDeleteRequest(getContentResolver(),list);
                try {
                    startIntentSenderForResult(pendingIntent.getIntentSender(), 1001, new Intent(), 0, 0, 0);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            } else {
                NiceDialog.init()
                        .setLayoutId(R.layout.general_dialog)
                        .setConvertListener(new ViewConvertListener() {
                            @Override
                            public void convertView(com.shehuan.nicedialog.ViewHolder holder, final BaseNiceDialog dialog) {
                                TextView tv_title = holder.getView(R.id.title);
                                TextView tv_message = holder.getView(R.id.message);
                                TextView btn_yes = holder.getView(R.id.btn_yes);

                                // The dialog message is the file name itself.
                                tv_message.setText(name);
                                btn_yes.setText(mBaseActivity.getResources().getString(R.string.remove));
                                tv_title.setText(mBaseActivity.getResources().getString(R.string.prompt));

                                holder.setOnClickListener(R.id.btn_yes, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        // Removes the MediaStore row matching the file's path
                                        // before deleting the file, so the media index drops its
                                        // entry.
                                        if(f.isFile()){
                                            getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                                    MediaStore.Images.Media.DATA + "=?", new String[]{f.getPath()});
                                            f.delete();

                                        }

                                        if (!f.exists()){

                                        }
                                        // The reload and refresh run whether or not the delete
                                        // succeeded.
                                        getFileList();
                                        adapter.notifyDataSetChanged();
                                        dialog.dismiss();
                                    }
                                });
                                holder.setOnClickListener(R.id.btn_no, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                    }
                                });
                            }
                        })
                        .setDimAmount(0.3f)
                        .setGravity(Gravity.CENTER)
                        .show(getSupportFragmentManager());
            }
        }

    }

    private void android11DeleteDir(){
        if (Constants.SNAPSHOT != null && Constants.SNAPSHOT.exists() && Constants.SNAPSHOT.isDirectory()) {
            ArrayList<Uri> list = new ArrayList<>();
            // Every entry in the folder is included, not only .jpg files, and each is looked up by
            // its absolute path.
            for (File file : Constants.SNAPSHOT.listFiles()) {
                long mediaId = Util.getFilePathToMediaID(file.getAbsolutePath(), mBaseActivity);

                Uri imagesUri = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
                Uri deleteUri = ContentUris.withAppendedId(imagesUri, mediaId);
                list.add(deleteUri);
            }

            // One request covers all entries, so the user confirms once.
            PendingIntent pendingIntent = MediaStore.createDeleteRequest(getContentResolver(),list);
            try {
                // The result comes back to onActivityResult, which reloads the list.
                startIntentSenderForResult(pendingIntent.getIntentSender(), 1001, new Intent(), 0, 0, 0);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除文件夹内所有文件
     */
    private void deleteDir() {
        if (Constants.SNAPSHOT != null && Constants.SNAPSHOT.exists() && Constants.SNAPSHOT.isDirectory()) {
            // Reached only below Android 11, from the confirm button of the delete-all dialog.
            deleteFolder(Constants.SNAPSHOT);
            getFileList();
            adapter.notifyDataSetChanged();
        }
    }

    /** Deletes the folder and all below it; each file's MediaStore row is deleted by path before the file itself. */
    private void deleteFolder(File dir) {
        // listFiles returns null when the folder cannot be read; in that case only the folder
        // itself is tried.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteFolder(child);
                } else {
                    getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            MediaStore.Images.Media.DATA + "=?", new String[]{child.getPath()});
                    child.delete();
                }
            }
        }
        // Once the top folder is gone, getFileList's exists check fails and it leaves the list
        // empty.
        dir.delete();
    }

    private void show(String name) {
        Intent intent = new Intent();
        intent.setAction(android.content.Intent.ACTION_VIEW);
        if (Constants.SNAPSHOT != null && Constants.SNAPSHOT.exists() && Constants.SNAPSHOT.isDirectory()) {
            Uri imageUri;
            File imagePhoto = new File(Constants.SNAPSHOT.getAbsolutePath(), "/" + name);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // setFlags replaces any earlier flags; read access is all the viewer is granted.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                imageUri = FileProvider.getUriForFile(mBaseActivity, "com.bramerel.kanjia.fileprovider", imagePhoto);
                intent.setDataAndType(imageUri, "image/*");
            } else {
                imageUri = Uri.fromFile(imagePhoto);
                intent.setDataAndType(imageUri, "image/*");
            }
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Reloads on every result, regardless of request or result code, so a cancelled delete
        // request simply shows the unchanged files.
        super.onActivityResult(requestCode, resultCode, data);
        getFileList();
        adapter.notifyDataSetChanged();
    }

    public class MyAdapter extends BaseAdapter {
        /**
         * Shared across getView calls, but each call reassigns it before use.
         */
        private ViewHolder holder = null;
        /**
         * Always two decimals, so 1.5 formats as 1.50.
         */
        private DecimalFormat df = new DecimalFormat("0.00");

        @Override
        public int getCount() {
            return fileList.size();
        }

        @Override
        public Object getItem(int position) {
            return fileList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row's position serves as its id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled rows keep their holder in the view's tag, so binding runs once per inflated
            // row.
            if (convertView == null) {
                convertView = LayoutInflater.from(mBaseActivity).inflate(R.layout.item_local_photo, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }

            // Disk caching is off, so nothing is written to or read from Glide's disk cache. The
            // same drawable serves as placeholder and error image.
            Glide.with(mBaseActivity)
                    .load(fileList.get(position).getFilePath())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .centerCrop()
                    .placeholder(R.drawable.message_defalut)
                    .error(R.drawable.message_defalut)
                    .into(holder.imgLocal);

            holder.tvNameLocal.setText(fileList.get(position).getFileName());

            // For example, 2,621,440 bytes is 2560 KB and shows as "2.50MB". 512,000 bytes shows
            // as "500.00KB".
            float fileSizeKb = fileList.get(position).getFileSize()/1024.0f;
            String fileSize = "";
            if (fileSizeKb < 1024.0f) {
                fileSize = df.format(fileSizeKb) + "KB";
            } else if (fileSizeKb >= 1024.0f && fileSizeKb/1024.0f/1024.0f < 1.0f) {
                fileSize = df.format(fileSizeKb/1024.0f) + "MB";
            } else {
                // Reached when kilobytes divided by 1024 twice is at least 1: 2,147,483,648 bytes
                // is 2,097,152 KB, which gives 2.0 and shows as "2.00GB".
                fileSize = df.format(fileSizeKb/1024/1024) + "GB";
            }
            holder.tvSize.setText(fileSize);

            // Listeners are set again on every bind because a recycled row would otherwise act on
            // the position it showed before.
            holder.imgShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    share(fileList.get(position).getFileName());
                }
            });

            holder.imgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On older versions delFile reloads the list itself; on Android 11 and later
                    // the reload comes through onActivityResult.
                    delFile(fileList.get(position).getFileName());
                }
            });

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row opens the photo in an external viewer.
                    show(fileList.get(position).getFileName());
                }
            });

            return convertView;
        }
        /**
         * The fields are filled by the generated
         * LocalPhotoActivity$MyAdapter$ViewHolder_ViewBinding.
         */
        class ViewHolder {
            @BindView(R.id.img_local)
            CustomRoundAngleImageView imgLocal;
            @BindView(R.id.tv_name_local)
            TextView tvNameLocal;
            @BindView(R.id.tv_size)
            TextView tvSize;
            @BindView(R.id.img_share)
            LinearLayout imgShare;
            @BindView(R.id.img_delete)
            LinearLayout imgDelete;

            ViewHolder(View view) {
                // Binds against the row view, not the activity.
                ButterKnife.bind(this, view);
            }
        }
    }
}
