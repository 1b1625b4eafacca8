/*
 * A bottom dialog asking the user to confirm removing a device: cancel only closes it, while
 * delete closes it and then calls deleteDevice on the activity that opened it.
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

public class RemoveDialog extends BaseDialogInBottom implements View.OnClickListener {
    private View view;
    private TextView btn_delete;
    private TextView btn_cancel;
    private Context context;
    private DeviceSetActivity activity;

    /**
     * The context must be a DeviceSetActivity; any other context makes this cast throw when the
     * dialog is constructed.
     */
    public RemoveDialog(Context context) {
        super(context);
        this.context = context;
        activity = (DeviceSetActivity) context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout is inflated without a parent and kept in view, because initView finds the two
        // buttons through it.
        view = LayoutInflater.from(context).inflate(R.layout.remove_dialog, null);
        setContentView(view);
        initView();
    }

    private void initView() {
        btn_delete = (TextView) view.findViewById(R.id.btn_delete);
        btn_cancel = (TextView) view.findViewById(R.id.btn_cancel);

        btn_cancel.setOnClickListener(this);
        btn_delete.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_delete:
                // The dialog is dismissed before deleteDevice is called.
                dismiss();
                activity.deleteDevice();
                break;

        }
    }
}
