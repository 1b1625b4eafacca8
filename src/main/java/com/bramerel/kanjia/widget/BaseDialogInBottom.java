/*
 * A Dialog shown either plainly or, through showDialog(x, y), with the dialogWindowAnim animation,
 * a transparent background and the window moved by x and y before show.
 */
package com.bramerel.kanjia.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.bramerel.kanjia.R;

public class BaseDialogInBottom extends Dialog{
	private Context context = null;
	/** 在windowDeploy()中赋值 **/
	private Window window = null;
	
	public BaseDialogInBottom(Context context) {
		super(context);
		this.context = context;
	}
	public BaseDialogInBottom(Context context, int theme) {
		super(context,theme);
		this.context = context;
	}
	/**需要动画**/
	public void showDialog(int x, int y) {
		// The window is set up before show, so the first appearance already uses the animation and
		// position.
		this.windowDeploy(x, y);
		
		show();
	}
	/**没有动画的dialog**/
	public void showDialog(){
		show();
	}
	/** 设置窗口显示 **/
	public void windowDeploy(int x, int y) {
		// Public, so it can also be called without showing, to change the window's position or
		// animation.
		window = getWindow(); // 得到对话框
		window.setWindowAnimations(R.style.dialogWindowAnim); // 设置窗口弹出动画
		window.setBackgroundDrawableResource(R.color.clear); // 设置对话框背景为透明
		WindowManager.LayoutParams wl = window.getAttributes();
		// 根据x，y坐标设置窗口需要显示的位置
		wl.x = x; // x小于0左移，大于0右移
		wl.y = y; // y小于0上移，大于0下移
		window.setAttributes(wl);
	}
}
