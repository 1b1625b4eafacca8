// Stand-in for the NiceDialog library's listener, for this project: fills the dialog's views.
package com.shehuan.nicedialog;

public abstract class ViewConvertListener {

    protected abstract void convertView(ViewHolder holder, BaseNiceDialog dialog);
}
