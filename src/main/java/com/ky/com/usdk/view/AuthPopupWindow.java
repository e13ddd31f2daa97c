/*
 * Full-screen popup that collects a name and ID number for real-name verification. Submit checks
 * both fields and sends them through AuthCheckNetUtils, and dismisses the popup on success. On any
 * failure other than -5, it shows a progress dialog and waits 3 seconds on a Timer thread. It then
 * closes that dialog through MyHandler and asks AuthQueryNetUtils for the result. Every dismissal
 * finishes the host activity through the dismiss listener, so closing the popup also closes the
 * screen.
 */
package com.ky.com.usdk.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.ky.com.usdk.net.NetCallBack;
import com.ky.com.usdk.net.NetResultCode;
import com.ky.com.usdk.netmodel.AuthCheckNetUtils;
import com.ky.com.usdk.netmodel.AuthQueryNetUtils;
import com.ky.com.usdk.tool.DialogUtil;
import com.ky.com.usdk.tool.Logger;
import com.ky.com.usdk.tool.MResource;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthPopupWindow extends PopupWindow {

	private View mMenuView;
	private Activity activity;
	private ImageView btn_cancel;
	private Button bind_phone;
	private final EditText name;
	private final EditText id_card_number;
	/**
	 * Created on the constructing thread so the Timer thread can close the progress dialog by
	 * sending it a message.
	 */
	MyHandler mHandler;
	public AuthPopupWindow(final Activity context){
		super(context);
		activity = context;
		mHandler = new MyHandler(activity);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null parent, so the popup's own width and height set below decide its
		// size.
		mMenuView = inflater.inflate(MResource.getIdByName(context, "layout", "auth_self_realname_wuji"), null); // 加载自定义View

		btn_cancel = (ImageView)mMenuView.findViewById(MResource.getIdByName(context, "id", "bind_cancle"));
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				activity.finish();
			}
		});

		bind_phone = (Button)mMenuView.findViewById(MResource.getIdByName(context, "id", "bind_phone"));
		name = (EditText)mMenuView.findViewById(MResource.getIdByName(context, "id", "name"));
		id_card_number = (EditText)mMenuView.findViewById(MResource.getIdByName(context, "id", "id_card_number"));
		bind_phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The name is rejected when it is empty after trimming or still equal to its hint
				// text. The ID number is checked the same way but without trimming, and both
				// values are trimmed only when put into the request.
				if(name.getText().toString().trim().equals("")||name.getText().toString().trim().equals("请输入真实姓名")){
					Toast.makeText(context, "请输入姓名", Toast.LENGTH_SHORT).show();
					return;
				}
				if(id_card_number.getText().toString().equals("")||id_card_number.getText().toString().equals("请输入证件号")){
					Toast.makeText(context, "请输入证件号", Toast.LENGTH_SHORT).show();
					return;
				}

				// Request body sent to the check call: {"name": ..., "idNum": ...}.
				JSONObject authJson = new JSONObject();
				try {
					authJson.put("name",name.getText().toString().trim());
					authJson.put("idNum",id_card_number.getText().toString().trim());
				} catch (JSONException e) {
					e.printStackTrace();
				}

				new AuthCheckNetUtils().setModle(authJson).dowork(context, new NetCallBack<NetResultCode, NetResultCode>() {
					@Override
					public void onSuccess(NetResultCode result) {
						Logger.msg("实名认证成功:"+result);
						Toast.makeText(context, "认证成功！", Toast.LENGTH_SHORT).show();
						dismiss();
					}

					@Override
					public void onInitFail(NetResultCode result) {
						Logger.msg("实名认证失败:"+result);
						// -5 means the ID format was refused, and the user can correct it and
						// retry. Any other failure is treated as possibly still being processed,
						// so the result is queried again after a delay.
						if(result.code == -5){
							Toast.makeText(context, "身份证格式有误", Toast.LENGTH_SHORT).show();
						}else{
							DialogUtil.showDialog(activity,"实名认证中...");
							// A new Timer for each attempt runs the follow-up query once, 3000 ms
							// later.
							final Timer timer = new Timer();
							timer.schedule(new TimerTask() {
								@Override
								public void run() {
									// The Timer's thread ends once this one task has run.
									timer.cancel();
									// what = 1 is the only message MyHandler acts on; it closes
									// the progress dialog on the handler's thread.
									Message message = new Message();
									message.what = 1;
									mHandler.sendMessage(message);
									new AuthQueryNetUtils().dowork(context, new NetCallBack<NetResultCode, NetResultCode>() {
										@Override
										public void onSuccess(NetResultCode result) {
											Toast.makeText(context, "实名认证成功！", Toast.LENGTH_SHORT).show();
											Logger.msg("Thread:"+ Thread.currentThread());
											dismiss();
										}
										@Override
										public void onInitFail(NetResultCode result) {
											// A 201 result means the verification is awaiting
											// review, and any other failure shows the server's
											// message. Every outcome dismisses the popup, which
											// finishes the activity.
											if(result.code == 201){
												Toast.makeText(context, "实名认证待审核", Toast.LENGTH_SHORT).show();
											}else{
												Toast.makeText(context, "实名认证失败：" + result.msg, Toast.LENGTH_SHORT).show();
											}
											dismiss();
										}
									});
								}
							}, 3000);
						}
					}
				});
			}
		});
		//设置弹出窗体的View
		this.setContentView(mMenuView);
		//设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		//设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置背景为透明
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		this.setBackgroundDrawable(dw);
		// Touches outside do nothing, and focusable lets the EditTexts take keyboard input.
		this.setOutsideTouchable(false);
		this.setFocusable(true);

		this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
				activity.finish();
            }
        });
	}
	
	 /**
	  * Static, and holds the activity only weakly, so queued messages do not keep it alive; once
	  * the activity has been collected, messages are ignored.
	  */
	 static class MyHandler extends Handler {
		 private final WeakReference<Activity> activityWeakReference;

		 private MyHandler(Activity activity) {
			 this.activityWeakReference = new WeakReference<>(activity);
		}

		 @Override
		public void handleMessage(Message msg) {
			 Activity activity = activityWeakReference.get();
			 if (activity == null) {
				 return;
			}
			 if(msg.what == 1){
				 DialogUtil.dismissDialog();
			}
		}

	}
}
