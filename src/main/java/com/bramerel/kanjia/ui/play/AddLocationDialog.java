package com.bramerel.kanjia.ui.play;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;

import com.bramerel.kanjia.R;
import com.bramerel.kanjia.bean.KanJiaDeviceProperties;
import com.bramerel.kanjia.tool.ToastUtil;
import com.bramerel.kanjia.widget.BaseDialogInBottom;

/**
 * Dialog that saves the camera's current position as a preset: a snapshot of the view (imageView,
 * filled by KanJiaPlay) and a name (editText). Save hands the name to KanJiaPlay.addItemRefresh,
 * which stores the snapshot and sends the preset to the camera.
 */
public class AddLocationDialog extends BaseDialogInBottom {

    public EditText editText;
    public ImageView imageView;
    /** The camera's properties, set by KanJiaPlay. */
    KanJiaDeviceProperties mProperties;
    private final KanJiaPlay activity;

    /** The context must be a KanJiaPlay. */
    public AddLocationDialog(Context context) {
        super(context);
        activity = (KanJiaPlay) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.add_location_dialog);
        editText = findViewById(R.id.et_location_name);
        imageView = findViewById(R.id.img_location);
        findViewById(R.id.btn_no).setOnClickListener(v -> dismiss());
        findViewById(R.id.btn_yes).setOnClickListener(v -> {
            if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                ToastUtil.ToastDefult(activity, R.string.name_not_null);
                return;
            }
            activity.addItemRefresh();
            dismiss();
        });
    }
}
