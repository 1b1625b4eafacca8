/*
 * Bottom dialog with three choices: take a photo, pick one, or cancel. onCreate inflates
 * camera_dialog and makes this dialog the click listener of all three buttons. onClick dismisses
 * the dialog, and for the two photo buttons it then calls back into the PersonInfoActivity passed
 * to the constructor.
 */
package com.bramerel.kanjia.ui.main;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.bramerel.kanjia.R;
import com.bramerel.kanjia.widget.BaseDialogInBottom;

/**
 * 照片dialog
 */

public class CameraDialog extends BaseDialogInBottom implements View.OnClickListener {

    private static final int REQUEST_CODE_PERMISSION_OTHER = 101;
    private Context context;
    private View view;
    private TextView btn_cancel;
    private TextView btn_select_camera;
    private TextView btn_take_photo;
    /**
     * Receives the openPhoto and openCamera callbacks; it is set once, in the constructor.
     */
    private PersonInfoActivity fragment;

    public CameraDialog(Context context, PersonInfoActivity fragment) {
        super(context);
        this.context=context;
        this.fragment=fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated with a null parent and kept in a field, because initView finds the buttons
        // through it; initView must run after this line.
        view= LayoutInflater.from(context).inflate(R.layout.camera_dialog,null);
        setContentView(view);
        initView();
    }

    private void initView() {
        btn_take_photo = view.findViewById(R.id.btn_take_photo);
        btn_select_camera = view.findViewById(R.id.btn_select_camera);
        btn_cancel = view.findViewById(R.id.btn_cancel);

        btn_cancel.setOnClickListener(this);
        btn_select_camera.setOnClickListener(this);
        btn_take_photo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each branch calls dismiss first, so the dialog is closed before the activity's photo
        // picker or camera flow starts.
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_select_camera:
                dismiss();
                fragment.openPhoto();

                break;
            case R.id.btn_take_photo:
                dismiss();
                fragment.openCamera();
                break;
        }

    }
}
