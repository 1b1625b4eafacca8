/*
 * Gets a picture as a fixed-size JPEG through one fragment without a view, which is reused for
 * each activity. The builder methods only set fields on that fragment, so settings such as camera
 * mode stay from earlier uses until they are changed, and crop needs positive sizes before select.
 * select stores the file name, then starts at once or asks for the missing permissions, and a full
 * grant leads back to start. onActivityResult reads the picture, writes the cropped copy, removes
 * the camera's temporary file and passes the output URI to the callback.
 */
package com.bramerel.kanjia.tool;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Takes a picture with the camera or picks one from the gallery, crops it to the centre at the
 * size asked and writes it as Constants.HEADDIR/<fileName> (JPEG):
 * with(activity).camera().crop(w, h).setCallback(cb).select(fileName). Missing permissions are
 * asked for first. The work is done by a fragment without a view, added to the activity.
 */
public class PictureSelectUtil {
    /**
     * Tag by which with() finds an existing fragment, so repeated calls reuse the same instance.
     */
    private static final String TAG = "PictureSelectFragment";

    public interface OnCallback {
        /** The written picture, as a file URI. */
        void onCallback(Uri uri);
    }

    public static PictureSelectFragment with(FragmentActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        PictureSelectFragment fragment = (PictureSelectFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PictureSelectFragment();
            // Committed at once rather than queued, so the fragment is attached and has a context
            // when the caller chains select right after.
            fm.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        }
        return fragment;
    }

    public static class PictureSelectFragment extends Fragment {
        private static final int REQUEST_PERMISSIONS = 1;
        private static final int REQUEST_CAMERA = 2;
        private static final int REQUEST_GALLERY = 3;

        /**
         * Stays false until camera() is called, so a fresh fragment picks from the gallery.
         */
        private boolean fromCamera;
        private int cropWidth;
        private int cropHeight;
        private OnCallback callback;
        /**
         * Names both the output under HEADDIR and, with the camera_ prefix, the file the camera
         * app writes to.
         */
        private String fileName;

        public PictureSelectFragment camera() {
            fromCamera = true;
            return this;
        }

        public PictureSelectFragment gallery() {
            fromCamera = false;
            return this;
        }

        public PictureSelectFragment crop(int width, int height) {
            cropWidth = width;
            cropHeight = height;
            return this;
        }

        public PictureSelectFragment setCallback(OnCallback callback) {
            this.callback = callback;
            return this;
        }

        public boolean hasCameraPermission() {
            return granted(Manifest.permission.CAMERA);
        }

        public boolean hasStoragePermission() {
            for (String permission : storagePermissions()) {
                if (!granted(permission)) {
                    return false;
                }
            }
            return true;
        }

        /** Starts the camera or the gallery; the picture is written as HEADDIR/fileName. */
        public void select(String fileName) {
            // Stored before any permission request, so a start that runs after the grant writes to
            // the same name.
            this.fileName = fileName;
            List<String> missing = new ArrayList<>();
            for (String permission : storagePermissions()) {
                if (!granted(permission)) {
                    missing.add(permission);
                }
            }
            if (fromCamera && !hasCameraPermission()) {
                missing.add(Manifest.permission.CAMERA);
            }
            if (missing.isEmpty()) {
                start();
            } else {
                // Requested through the fragment, so the answer arrives in this fragment's
                // onRequestPermissionsResult.
                requestPermissions(missing.toArray(new String[0]), REQUEST_PERMISSIONS);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode != REQUEST_PERMISSIONS) {
                return;
            }
            // A single denied permission ends the flow: nothing starts and the callback is not
            // called.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            start();
        }

        private void start() {
            if (fromCamera) {
                // The directory must exist before the camera app can write its file into it.
                Constants.HEADDIR.mkdirs();
                // The camera app gets a content URI through FileProvider, whose authority is the
                // package name followed by .fileprovider.
                Uri output = FileProvider.getUriForFile(requireContext(),
                        requireContext().getPackageName() + ".fileprovider", cameraFile());
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(intent, REQUEST_CAMERA);
            } else {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_GALLERY);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Cancelled picks and other request codes are ignored, and as with a failed write the
            // callback is not called.
            if (resultCode != Activity.RESULT_OK || (requestCode != REQUEST_CAMERA && requestCode != REQUEST_GALLERY)) {
                return;
            }
            // With EXTRA_OUTPUT set, the camera writes the photo to the temporary file, so that
            // file is the source; a gallery pick carries its URI in the data.
            Uri source = requestCode == REQUEST_CAMERA ? Uri.fromFile(cameraFile()) : data == null ? null : data.getData();
            if (source == null) {
                return;
            }
            try {
                File out = new File(Constants.HEADDIR, fileName);
                writeCropped(source, out);
                // Deleted only after a successful write; if writing fails, the temporary file is
                // left in place.
                if (requestCode == REQUEST_CAMERA) {
                    cameraFile().delete();
                }
                if (callback != null) {
                    callback.onCallback(Uri.fromFile(out));
                }
            } catch (IOException e) {
                LogUtil.e("PictureSelectUtil", String.valueOf(e));
            }
        }

        /**
         * Decodes source (upright, after its EXIF rotation), cuts the largest centred part of
         * crop's proportions, scales it to the crop size and writes it to out.
         */
        private void writeCropped(Uri source, File out) throws IOException {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions, without decoding any pixels.
            options.inJustDecodeBounds = true;
            try (InputStream in = open(source)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = 1;
            // Doubles the sample size while the halved size still covers the crop: for a 4000x3000
            // photo and a 400x400 crop, 4 gives 1000x750, but 8 would give 500x375, short of 400,
            // so 4 is used.
            while (options.outWidth / (options.inSampleSize * 2) >= cropWidth
                    && options.outHeight / (options.inSampleSize * 2) >= cropHeight) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap;
            try (InputStream in = open(source)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            if (bitmap == null) {
                throw new IOException("not a picture: " + source);
            }
            int rotation;
            try (InputStream in = open(source)) {
                rotation = new ExifInterface(in).getRotationDegrees();
            }
            int w = bitmap.getWidth(), h = bitmap.getHeight();
            // A quarter turn swaps width and height, so w and h describe the picture as it will
            // stand upright.
            if (rotation % 180 != 0) {
                w = bitmap.getHeight();
                h = bitmap.getWidth();
            }
            // The larger ratio makes the cut fit inside both sides: upright 1000x750 with a
            // 400x400 crop gives scale 0.533 and a 750x750 cut starting 125 pixels from the left
            // and 0 from the top.
            float scale = Math.max((float) cropWidth / w, (float) cropHeight / h);
            int cutW = Math.round(cropWidth / scale), cutH = Math.round(cropHeight / scale);
            // Rotating by the EXIF angle makes the bitmap upright, so it matches the w and h used
            // for the cut.
            Bitmap upright = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotation(rotation), true);
            Bitmap cropped = Bitmap.createBitmap(upright, (w - cutW) / 2, (h - cutH) / 2, cutW, cutH);
            Bitmap scaled = Bitmap.createScaledBitmap(cropped, cropWidth, cropHeight, true);
            // Creates HEADDIR for the gallery path, where start does not create it.
            out.getParentFile().mkdirs();
            try (OutputStream os = new FileOutputStream(out)) {
                scaled.compress(Bitmap.CompressFormat.JPEG, 90, os);
            }
        }

        private static Matrix rotation(int degrees) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            return matrix;
        }

        private InputStream open(Uri uri) throws IOException {
            InputStream in = requireContext().getContentResolver().openInputStream(uri);
            // A null stream becomes an IOException, so onActivityResult handles it along with the
            // other failures.
            if (in == null) {
                throw new IOException("cannot open " + uri);
            }
            return in;
        }

        private File cameraFile() {
            return new File(Constants.HEADDIR, "camera_" + fileName);
        }

        private boolean granted(String permission) {
            return ContextCompat.checkSelfPermission(requireContext(), permission) == PackageManager.PERMISSION_GRANTED;
        }

        private static String[] storagePermissions() {
            // Android 13 and later read images through READ_MEDIA_IMAGES, 10 to 12 need only read
            // access, and older versions also ask for write access.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                return new String[]{Manifest.permission.READ_MEDIA_IMAGES};
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
            }
            return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
    }
}
