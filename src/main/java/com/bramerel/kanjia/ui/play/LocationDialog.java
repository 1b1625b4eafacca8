/*
 * Shows a bottom dialog with a three-cell grid of camera preset positions built from the device's
 * PTZPreset string. Each filled cell shows a stored snapshot and a name, and each empty cell shows
 * an add placeholder. initView parses the string into count, splitAdr and result, and prunes
 * snapshot-name entries in per-device SharedPreferences whose preset number is gone. It then
 * builds the adapter and the click handler, which both read those fields. The edit icon flips
 * clickType, so tapping a filled cell either goes to that preset or removes it, while tapping an
 * empty cell asks the owning KanJiaPlay to add a preset at a slot chosen by revampPosition.
 */
package com.bramerel.kanjia.ui.play;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bramerel.kanjia.R;
import com.bramerel.kanjia.bean.KanJiaDeviceProperties;
import com.bramerel.kanjia.tool.Constants;
import com.bramerel.kanjia.widget.BaseDialogInBottom;

import java.io.File;
import java.util.ArrayList;

public class LocationDialog extends BaseDialogInBottom implements View.OnClickListener{

    public ImageView img_redact;
    private View view;
    private GridView gridView;
    /**
     * true is normal mode, where a tap goes to a preset and remove icons are hidden; false is edit
     * mode.
     */
    private boolean clickType = true;
    private Context context;
    private BaseAdapter adapter;
    private ArrayList arrayList = new ArrayList();
    /**
     * Shared by getView and arrImage; it points at the cell currently being bound.
     */
    ViewHolder holder = null;
    KanJiaDeviceProperties mProperties;
    private String PTZPreset;
    private String result;
    private int count;
    private String allCountStr;
    private String[] splitAdr;
    private KanJiaPlay activity;

    /**
     * The context must be a KanJiaPlay activity, since the cast below throws ClassCastException
     * otherwise; all add, remove and go-to requests are sent to it.
     */
    public LocationDialog(Context context) {
        super(context);
        this.context = context;
        activity = (KanJiaPlay) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        view = LayoutInflater.from(context).inflate(R.layout.location_dialog,null);
        setContentView(view);
        initView();
    }

    /**
     * Re-reads mProperties and builds a new adapter, so call it after the device's presets change.
     */
    public void reRresh(){
        initView();
    }

    private void initView() {
        img_redact = view.findViewById(R.id.img_redact);
        img_redact.setOnClickListener(this);
        // mProperties must be set before the dialog is created or refreshed, because it is
        // dereferenced here.
        PTZPreset = mProperties.getPTZPreset();
        result = null;
        if (!TextUtils.isEmpty(PTZPreset)) {
            // Only the first character is parsed as the count, so counts run 0 to 9, and a
            // non-digit throws NumberFormatException. Example: 2, any one character, then
            // 0,Door;1,Gate gives count 2 and splitAdr {"0,Door", "1,Gate"}.
            count = Integer.parseInt(PTZPreset.substring(0, 1));
            allCountStr = PTZPreset.substring(2);
            splitAdr = allCountStr.split(";");

            // Appends each entry's preset number to result, so the later contains checks tell
            // which of slots 0, 1 and 2 are in use.
            for (String str : splitAdr) {
                String[] split = str.split(",");
                result = String.format("%s%s",result,split[0]);
            }

        } else {
            count = 0;
        }
        // With no presets, every stored snapshot name for this device is dropped by clearing its
        // whole preference file.
        if(TextUtils.isEmpty(PTZPreset)){
            SharedPreferences sharedPreferences = context.getSharedPreferences(mProperties.getIotId(), 0);
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.clear();
            edit.commit();
        }else {
            // Otherwise snapshot keys 0, 1 and 2 whose number is absent from result are removed,
            // so a deleted preset's picture is not shown again.
            for (int i = 0; i < result.length(); i++) {
                if (!result.contains(String.valueOf(0))) {
                    removeSPImage(0);
                }
                if (!result.contains(String.valueOf(1))) {
                    removeSPImage(1);
                }
                if (!result.contains(String.valueOf(2))) {
                    removeSPImage(2);
                }
            }
        }
        // Always three cells: cells below count show splitAdr entries in order, and the rest show
        // the add placeholder with a default name.
        adapter = new BaseAdapter() {

            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public Object getItem(int i) {
                return i;
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                // Text and image are set for the given position on every call. arrImage draws
                // into the field holder, so holder must be assigned for this cell before it is
                // called.
                if (view == null) {
                    holder = new ViewHolder();
                    view = LayoutInflater.from(context).inflate(R.layout.location_item_layout, null);
                    holder.text = view.findViewById(R.id.tv_name);
                    holder.imageView = view.findViewById(R.id.img);
                    holder.removeImage = view.findViewById(R.id.img_add_remove);
                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                }

                        // With no presets, clickType is forced back to normal mode, so no remove
                        // icons can be shown.
                        if (count < 1) {
                            clickType = true;
                            if (i == 0) {
                                holder.text.setText(R.string.location1);
                            } else if (i == 1) {
                                 holder.text.setText(R.string.location2);
                            } else {
                                holder.text.setText(R.string.location3);
                            }
                            Glide.with(context).load(R.drawable.add_location_image).into(holder.imageView);
                        }else if(count == 1 ){
                        if(i == 0){
                            String[] strings = splitAdr[0].split(",");
                            holder.text.setText(strings[1]);
                            arrImage(strings[0]);
                        }else if(i == 1){
                            Glide.with(context).load(R.drawable.add_location_image).into(holder.imageView);
                            holder.text.setText(R.string.location2);
                        }else {
                            Glide.with(context).load(R.drawable.add_location_image).into(holder.imageView);
                            holder.text.setText(R.string.location3);
                        }
                    }
                    else if (count == 2) {
                        String[] str1 = splitAdr[0].split(",");
                        String[] str2 = splitAdr[1].split(",");
                        if (i == 0) {
                            holder.text.setText(str1[1]);
                            arrImage(str1[0]);
                        } else if (i == 1) {
                            holder.text.setText(str2[1]);
                            arrImage(str2[0]);
                        } else {
                            Glide.with(context).load(R.drawable.add_location_image).into(holder.imageView);
                            holder.text.setText(R.string.location3);
                        }
                    } else if (count == 3) {
                        String[] str1 = splitAdr[0].split(",");
                        String[] str2 = splitAdr[1].split(",");
                        String[] str3 = splitAdr[2].split(",");
                        if(i == 0){
                            arrImage(str1[0]);
                            holder.text.setText(str1[1]);
                        }else if(i == 1){
                            arrImage(str2[0]);
                            holder.text.setText(str2[1]);
                        }else {
                            arrImage(str3[0]);
                            holder.text.setText(str3[1]);
                        }
                    }
                // Remove icons appear only in edit mode and only on filled cells; for example,
                // with count 2 they appear on cells 0 and 1.
                if(clickType){
                    holder.removeImage.setVisibility(View.GONE);
                }else {
                    if (i < count) {
                        holder.removeImage.setVisibility(View.VISIBLE);
                    } else {
                        holder.removeImage.setVisibility(View.GONE);
                    }
                }
                return view;
            }
        };
        gridView = findViewById(R.id.gridView);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A cell is empty when i+1 > count. Example with count 1: tapping cell 0 acts on
                // splitAdr[0], and tapping cell 1 or 2 adds a preset.
                if (!clickType) {
                    int position = revampPosition(i);

                    if((i+1) > count){
                        // addItem receives the free slot number from revampPosition, not the cell
                        // index.
                        activity.addItem(position);
                    }else{
                        String[] split = splitAdr[i].split(",");
                        // The preset number stored in the entry identifies the preset to the
                        // activity, not the cell index.
                        int num = Integer.parseInt(split[0]);
                        activity.removeItem(num, split[1]);
                    }
                }else{
                    int position = revampPosition(i);
                    if((i+1) > count) {
                        activity.addItem(position);
                    }else if((i+1) <= count) {
                        String[] split = splitAdr[i].split(",");
                        int num = Integer.parseInt(split[0]);
                        activity.gotoItem(num, split[1]);
                    }
                }
            }
        });
    }

    /**
     * Reads the file name stored under preset number s in the device's preferences and loads it
     * from the Constants.SNAPSHOT directory; if loading fails, the location_error drawable is
     * shown.
     */
    void arrImage(String s){
        SharedPreferences sharedPrefs = context.getSharedPreferences(mProperties.getIotId(), 0);
        String charSequence =sharedPrefs.getString(s, "");
        File file = new File(Constants.SNAPSHOT,charSequence);
        Glide.with(context).load(file).error(R.drawable.location_error).into(holder.imageView);
    }

    /**
     * Drops the snapshot-name entry stored under key i for this device; commit writes it
     * synchronously.
     */
    private void removeSPImage(int i){
        SharedPreferences sharedPrefs = context.getSharedPreferences(mProperties.getIotId(), 0);
        SharedPreferences.Editor edit = sharedPrefs.edit();
        edit.remove(String.valueOf(i));
        edit.commit();
    }

    // Picks a preset slot index that is not already used in result
    private int revampPosition(int f){
        // Cell 0, or an empty result, keeps the index, and an unused f is also returned unchanged.
        // For f=1 with 1 in use, it returns 2 if 0 is also in use, otherwise 0. For f=2 with 2 in
        // use, it returns 0 if 1 is also in use, otherwise 1. Example: with presets numbered 1 and
        // 2, tapping cell 2 returns 0.
        if(f < 1 || TextUtils.isEmpty(result)){
            return f;
        }else {
            if(result.contains(String.valueOf(f))){
                if(f > 0){
                    if (result.contains(String.valueOf(f - 1))) {
                        if(f-1 == 0){
                            return f+1;
                        }
                        return f - 2;
                    }
                    return  f-1;
                }else{
                     if( result.contains(String.valueOf(f+1))){
                         return f+3;
                     }else {
                         return f+1;
                     }
                }
            }
        }
        return f;
    }

    static class ViewHolder {
        public TextView text;
        public ImageView imageView;
        public ImageView removeImage;
    }

    @Override
    public void onClick(View view) {
        int vId = view.getId();
        if(vId == R.id.img_redact){
            // Edit mode can only be toggled while presets exist; notifyDataSetChanged redraws the
            // cells so the remove icons follow clickType.
            if(TextUtils.isEmpty(PTZPreset)){
                return;
            }
            clickType = !clickType;
            adapter.notifyDataSetChanged();
        }
    }
}
