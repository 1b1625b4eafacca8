package com.bramerel.kanjia.ui.login;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.bramerel.kanjia.R;

/**
 * Bottom sheet asking how to reset the password: by phone (btn_register_phone) or by email
 * (btn_register_email). Those clicks go to the listener set with setOnClickListener, which tells
 * them apart by id; cancel just closes the sheet.
 */
public class ResetSelectorDialogFragment extends DialogFragment {

    private View.OnClickListener onClickListener;

    public void setOnClickListener(View.OnClickListener listener) {
        this.onClickListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.reset_selector_dialog, container, false);
        view.findViewById(R.id.btn_register_phone).setOnClickListener(this::forward);
        view.findViewById(R.id.btn_register_email).setOnClickListener(this::forward);
        view.findViewById(R.id.btn_cancel).setOnClickListener(v -> dismissAllowingStateLoss());
        return view;
    }

    private void forward(View view) {
        if (onClickListener != null) {
            onClickListener.onClick(view);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }

    /** Shows the sheet even after the activity's state was saved. */
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        if (isAdded()) {
            return;
        }
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }
}
