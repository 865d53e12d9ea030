/*
 * Confirm/cancel dialog. Callers first store the title, message, button texts and click listeners
 * through the setters. When the dialog is created, it finds its views, copies in every stored
 * string that is not null, and wires both buttons to forward clicks to the listeners. Without a
 * cancel text, the cancel button and the view_dialog view are hidden.
 */
package com.white.qingsejishiapp;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class MyDialog extends Dialog {



	private Button yes;//确定按钮
	private Button no;//取消按钮
	private TextView messageTv;//消息提示文本
	private TextView titleTv;//消息标题文本
	private onNoOnclickListener noOnclickListener;//取消按钮被点击了的监听器
	private onYesOnclickListener yesOnclickListener;//确定按钮被点击了的监听器
	private View view;

	//设置取消按钮的显示内容和监听
	public void setNoOnclickListener(String str, onNoOnclickListener onNoOnclickListener) {
		// A null text keeps the previous one, so passing null only replaces the listener. If no
		// cancel text is ever given, the cancel button stays hidden.
		if (str != null) {
			noStr = str;
		}
		this.noOnclickListener = onNoOnclickListener;
	}

	//设置确定按钮的显示内容和监听
	public void setYesOnclickListener(String str, onYesOnclickListener onYesOnclickListener) {
		if (str != null) {
			yesStr = str;
		}
		this.yesOnclickListener = onYesOnclickListener;
	}

	private String titleStr;//从外界设置的title文本
	private String messageStr;//从外界设置的消息文本
	private String yesStr;//从外界设置的确定按钮文本
	private String noStr;//从外界设置的取消按钮文本

	/**
	 * The dialog window is styled with R.style.Widget_AppCompat_ActionBar_Solid.
	 */
	public MyDialog(Context context) {
		super(context, R.style.Widget_AppCompat_ActionBar_Solid);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Dialog.onCreate runs on the first show. Strings set after that never reach the views, so
		// the setters must be called before showing. initView has to run before initData and
		// initEvent, which use the fields it fills.
		setContentView(R.layout.mydialog);

		// Taps outside the dialog do not close it; only the buttons' listeners can.
		setCanceledOnTouchOutside(false);

		//初始化界面控件
		initView();
		//初始化界面数据
		initData();
		//初始化界面控件的事件
		initEvent();
	}


	/**
	 * 初始化界面控件的显示数据
	 */
	private void initData() {

		// Each null field leaves the text from the layout unchanged.
		if (titleStr != null) {
			titleTv.setText(titleStr);
		}
		if (messageStr != null) {
			messageTv.setText(messageStr);
		}
		if (yesStr != null) {
			yes.setText(yesStr);
		}
		//如果设置按钮的文字
		if (noStr != null) {
			// The view_dialog view is shown and hidden together with the cancel button.
			no.setVisibility(View.VISIBLE);
			view.setVisibility(View.VISIBLE);
			no.setText(noStr);
		} else {//反之，不显示取消按钮
			no.setVisibility(View.GONE);
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化界面的确定和取消监听器
	 */
	private void initEvent() {
		//设置确定按钮被点击后，向外界提供监听
		yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click is only forwarded, and the dialog does not dismiss itself, so the
				// listener has to close it. With no listener, the click does nothing.
				if (yesOnclickListener != null) {
					yesOnclickListener.onYesClick();
				}
			}
		});
		//设置取消按钮被点击后，向外界提供监听
		no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (noOnclickListener != null) {
					noOnclickListener.onNoClick();
				}
			}
		});
	}

	/**
	 * 初始化界面控件
	 */
	private void initView() {
		yes = findViewById(R.id.yes);
		no = findViewById(R.id.no);
		titleTv = findViewById(R.id.title);
		messageTv = findViewById(R.id.message);
		view = findViewById(R.id.view_dialog);
	}

	/**
	 * 从外界Activity为Dialog设置标题
	 *
	 * @param title
	 */
	public void setTitle(String title) {
		// Only stores the title; initData copies it into the view during onCreate.
		titleStr = title;
	}

	/**
	 * 从外界Activity为Dialog设置dialog的message
	 *
	 * @param message
	 */
	public void setMessage(String message) {
		messageStr = message;
	}

	/**
	 * 设置取消按钮的click事件
	 */
	public interface onNoOnclickListener {
		public void onNoClick();
	}

	/**
	 * 设置确定按钮的click事件
	 */
	public interface onYesOnclickListener {
		public void onYesClick();
	}
}
