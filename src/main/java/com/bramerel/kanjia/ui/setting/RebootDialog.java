/*
 * Bottom dialog that asks the user to confirm a device reboot. It reuses the remove_dialog layout,
 * retitles it, and treats the delete button as the confirm action. Confirming closes the dialog
 * and calls rebootDevice on the owning DeviceSetActivity; cancelling only closes it.
 */
package com.bramerel.kanjia.ui.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.bramerel.kanjia.R;
import com.bramerel.kanjia.widget.BaseDialogInBottom;

public class RebootDialog extends BaseDialogInBottom implements View.OnClickListener {
    private Context context;
    private DeviceSetActivity activity;
    private View view;
    private TextView  tv_title, btn_cancel, btn_delete;

    public RebootDialog(Context context) {
        super(context);
        this.context = context;
        // The cast fails at construction unless the dialog is created with a DeviceSetActivity as
        // its context.
        this.activity = (DeviceSetActivity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout is inflated here, so initView's lookups are valid only after onCreate has
        // run.
        view = LayoutInflater.from(context).inflate(R.layout.remove_dialog, null);
        setContentView(view);

        initView();
    }

    private void initView() {
        btn_delete = (TextView) view.findViewById(R.id.btn_delete);
        btn_cancel = (TextView) view.findViewById(R.id.btn_cancel);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText(R.string.confirm_reboot_device);
        btn_cancel.setOnClickListener(this);
        btn_delete.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_delete:
                // The dialog is dismissed before the reboot request starts, so it is already gone
                // whatever rebootDevice then shows.
                dismiss();
                activity.rebootDevice();
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
        }
    }
}
