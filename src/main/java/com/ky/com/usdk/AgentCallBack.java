/*
 * Routes SDK broadcast events to the game's callbacks held by UsdkManager. resetCallBack
 * unregisters and then re-registers six receivers on the application context, each listening on
 * one action built by GetActionUtil from a SendBroadcastTool constant. The login receiver verifies
 * login data with the server, stores the result in the shared MemInfo.info and may then run a
 * real-name auth query. The pay receiver verifies the order and retries once by re-broadcasting.
 * The logout and switch-account receivers clear MemInfo.info and role before notifying the game.
 * resetCallBack reads UsdkManager.manager().activity, so that activity must be set before it is
 * called.
 */
package com.ky.com.usdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import com.ky.com.usdk.crash.YFCrashHandler;
import com.ky.com.usdk.model.AgentAdapter;
import com.ky.com.usdk.model.MemInfo;
import com.ky.com.usdk.model.PayParams;
import com.ky.com.usdk.model.SendBroadcastTool;
import com.ky.com.usdk.net.NetCallBack;
import com.ky.com.usdk.net.NetResultCode;
import com.ky.com.usdk.netmodel.AuthQueryNetUtils;
import com.ky.com.usdk.netmodel.LoginNetUtils;
import com.ky.com.usdk.netmodel.LogoutNetUtils;
import com.ky.com.usdk.netmodel.QueryPayNetUtils;
import com.ky.com.usdk.tool.DialogUtil;
import com.ky.com.usdk.tool.GetActionUtil;
import com.ky.com.usdk.tool.Logger;
import com.ky.com.usdk.tool.MResource;
import com.ky.com.usdk.tool.PreferencesUtils;
import com.ky.com.usdk.tool.ToastUtil;
import com.ky.com.usdk.view.AuthActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The single shared instance is exposed through agentCallBack, and the constructor is private, so
 * no other code can create another.
 */
public class AgentCallBack {
	public static AgentCallBack agentCallBack = new AgentCallBack();
	/**
	 * Set to true when a pay verification succeeds; nothing in this class ever resets it.
	 */
	public static boolean isQuerySuccess = false;

	private AgentCallBack() {
	}

	//重置用户行为的回调函数（取消之前的）
	public void resetCallBack() {
		// Unregistering first keeps a repeated call from registering the same receiver twice. On
		// the first call nothing is registered yet, so unregisterReceiver throws and the exception
		// is only logged.
		try {
			UsdkManager.manager().activity.getApplicationContext().unregisterReceiver(initBroadcastReceiver);
			UsdkManager.manager().activity.getApplicationContext().unregisterReceiver(loginBroadcastReceiver);
			UsdkManager.manager().activity.getApplicationContext().unregisterReceiver(payBroadcastReceiver);
			UsdkManager.manager().activity.getApplicationContext().unregisterReceiver(switchAccountBroadcastReceiver);
			UsdkManager.manager().activity.getApplicationContext().unregisterReceiver(gameLogoutSdkBroadcastReceiver);
			UsdkManager.manager().activity.getApplicationContext().unregisterReceiver(exitGameBroadcastReceiver);
		} catch (Exception e) {
			Logger.msg("error broadcast");
		}


		// Each filter holds exactly one action. Registering on the application context keeps the
		// receivers tied to the app rather than to the current activity.
		IntentFilter initfilter = new IntentFilter();
		initfilter.addAction(GetActionUtil.getBroadcastAction(UsdkManager.manager().activity, SendBroadcastTool.ACTION_INIT));
		registerAppReceiver(UsdkManager.manager().activity.getApplicationContext(), initBroadcastReceiver, initfilter);

		IntentFilter loginfilter = new IntentFilter();
		loginfilter.addAction(GetActionUtil.getBroadcastAction(UsdkManager.manager().activity, SendBroadcastTool.ACTION_LOGIN));
		registerAppReceiver(UsdkManager.manager().activity.getApplicationContext(), loginBroadcastReceiver, loginfilter);

		IntentFilter payfilter = new IntentFilter();
		payfilter.addAction(GetActionUtil.getBroadcastAction(UsdkManager.manager().activity, SendBroadcastTool.ACTION_PAY));
		registerAppReceiver(UsdkManager.manager().activity.getApplicationContext(), payBroadcastReceiver, payfilter);

		IntentFilter switchAccountfilter = new IntentFilter();
		switchAccountfilter.addAction(GetActionUtil.getBroadcastAction(UsdkManager.manager().activity, SendBroadcastTool.ACTION_SDK_SWITCH_ACCOUNT));
		registerAppReceiver(UsdkManager.manager().activity.getApplicationContext(), switchAccountBroadcastReceiver, switchAccountfilter);
		IntentFilter logoutFromGamefilter = new IntentFilter();
		logoutFromGamefilter.addAction(GetActionUtil.getBroadcastAction(UsdkManager.manager().activity, SendBroadcastTool.ACTION_GAME_LOGOUT_SDK));
		registerAppReceiver(UsdkManager.manager().activity.getApplicationContext(), gameLogoutSdkBroadcastReceiver, logoutFromGamefilter);

		IntentFilter exitGamefilter = new IntentFilter();
		exitGamefilter.addAction(GetActionUtil.getBroadcastAction(UsdkManager.manager().activity, SendBroadcastTool.ACTION_EXIT_GAME));
		registerAppReceiver(UsdkManager.manager().activity.getApplicationContext(), exitGameBroadcastReceiver, exitGamefilter);
	}

	private static void registerAppReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
		// From API 33 a runtime receiver can be given an export flag; RECEIVER_NOT_EXPORTED limits
		// delivery to broadcasts sent from this app.
		if (Build.VERSION.SDK_INT >= 33) {
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, filter);
		}
	}


	BroadcastReceiver initBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Logger.msg("lhq:jh初始化结果true");
			// bInit is set before the game's init callback runs, so code inside that callback
			// already sees the SDK as initialized.
			UsdkManager.manager().bInit = true;
			UsdkManager.manager().getInitCallback().callback();
		}
	};

	//登录回调
	BroadcastReceiver loginBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, Intent intent) {
			//解析登录数据，向服务器请求登录验证
			try {
				// The "data" extra must be a JSON string. If it is malformed, the JSONException
				// catch below restarts login through UsdkManager.login() instead of verifying.
				final JSONObject json = new JSONObject(intent.getStringExtra("data"));
				Logger.msg("登录成功:" + json.toString());
				// Crash reports are tagged with the uid, or with "0" when the JSON has no uid.
				YFCrashHandler.getInstance().getCrashInfo().setPlayer_id(json.optString("uid", "0"));

				//发起请求,登录验证
				System.out.println("test1接收登录成功:" + json.toString());
				new LoginNetUtils().setModle(json).dowork(context, new NetCallBack<MemInfo, NetResultCode>() {
					@Override
					public void onSuccess(MemInfo res) {
						try {
							DialogUtil.dismissDialog();
						} catch (Exception e) {
							e.printStackTrace();
						}

						if (YFCrashHandler.getInstance().getCrashContext() == null) {
							Logger.msg("发现接入问题，未继承UsdkApplication");
						}
						// agent and channel_id are filled in locally. channel_id prefers the saved
						// "channel_pid" preference and falls back to the agent parameter.
						res.setAgent(AgentAdapter.manager().getGameParam("agent"));
						res.setChannel_id(PreferencesUtils.getString(context, "channel_pid", AgentAdapter.manager().getAgentParam("channel_id")));
						// MemInfo.info is stored before the game callback runs, which lets the
						// logout and switch-account receivers later find the logged-in user.
						MemInfo.info = res;
						ToastUtil.show(context, context.getString(MResource.getIdByName(context, "string", "ky_login_confirm")) + res.getPlayer_id());
						Logger.msg("test1登录验证成功");
						//登录信息设置完成
						UsdkManager.manager().getLoginCallback().callbck(res);
						//通知登录返回的is_reg值
						UsdkManager.manager().loginResult(res.getIs_reg());
						System.out.println("[game_sdk]sfxzc:" + res.getIs_reg());
						UsdkManager.manager().showFloatView();


						//判断实名认证是否需要开启
						//进行实名认证查询
						System.out.println("USDKKKKK" + PreferencesUtils.getString(context, "is_auth_check", "0"));
						// The auth query runs only when the "is_auth_check" preference equals "1";
						// the default "0" skips it.
						if (PreferencesUtils.getString(context, "is_auth_check", "0").equals("1")) {
							new AuthQueryNetUtils().dowork(context, new NetCallBack<NetResultCode, NetResultCode>() {

								@Override
								public void onSuccess(NetResultCode res) {
									Logger.msg("实名认证查询成功:" + res);

								}

								@Override
								public void onInitFail(NetResultCode error) {
									Logger.msg("实名认证查询失败:" + error);
									Intent intent = new Intent(context, AuthActivity.class);
									// NEW_TASK is required because this context belongs to a
									// receiver registered on the application context, not to an
									// Activity.
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									context.startActivity(intent);
								}
							});
						}
					}

					@Override
					public void onInitFail(NetResultCode error) {
						try {
							DialogUtil.dismissDialog();
						} catch (Exception e) {
							e.printStackTrace();
						}

						// Code 455 shows an extra configuration-error toast before the general
						// failure messages.
						if (error.code == 455) {
							String strConfigError = context.getString(
									MResource.getIdByName(context, "string", "ky_config_error"));
							ToastUtil.show(context, "登录错误" + error.code + ":" + strConfigError);
						}

						Logger.msg("test1登录失败");
						// The plain Toast appears only when Logger.BUG is false, but the ToastUtil
						// message below is shown in every case.
						if (!Logger.BUG) {
							Toast.makeText(context, "登录失败：" + error.msg, Toast.LENGTH_SHORT).show();
						}
						ToastUtil.show(context, context.getString(MResource.getIdByName(context, "string", "ky_login_fail")) + error.msg);
						UsdkManager.manager().hideFloatView();
					}
				});
			} catch (JSONException e) {
				//调起登录接口
				UsdkManager.manager().login();
			}
		}
	};

	//支付回调
	BroadcastReceiver payBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			//调用支付验单接口
			Bundle b = intent.getBundleExtra("data");
			// The "data" Bundle carries a "success" flag; false is treated as a cancelled payment
			// and is only logged.
			if (b.getBoolean("success")) {
				//支付成功
				//静默调用商家支付验单接口
				try {

					// game_order holds a Serializable PayParams, and usdk_order holds a JSON
					// string that becomes the verification request body.
					final PayParams pp = (PayParams) b.getSerializable("game_order");
					String usdk_order = b.getString("usdk_order");
					Logger.msg("msg:" + b.getString("msg"));
					//发起请求
					final JSONObject json = new JSONObject(usdk_order);
					new QueryPayNetUtils().setModle(json).dowork(context, new NetCallBack<NetResultCode, NetResultCode>() {
						@Override
						public void onSuccess(NetResultCode res) {
							// On success the flag is set, the game receives the CP order id, and
							// payResult receives order_id read from the usdk_order JSON.
							isQuerySuccess = true;
							Logger.msg("支付验单请求结果:" + res);
							UsdkManager.manager().getPayCallback().callback(true, pp.getCpOrderId());
							UsdkManager.manager().payResult(pp, json.optString("order_id"), "success");
						}

						@Override
						public void onInitFail(NetResultCode error) {
							Logger.msg("支付验单请求失败:" + error);
							//支付验单失败,一秒后再查询一次
							if (json.optInt("count", 0) < 1) {
								new Thread() {
									@Override
									public void run() {
										try {
											//睡1秒
											Thread.sleep(1000);
											UsdkManager.manager().activity.runOnUiThread(new Runnable() {
												@Override
												public void run() {
													int count = json.optInt("count", 0);
													try {
														json.put("count", count + 1);
													} catch (JSONException e) {
														e.printStackTrace();
													}
													Logger.msg("count:" + count);
													SendBroadcastTool.sendAgentPayBroadcast(true, pp, json, "支付验单失败");
												}
											});
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
								}.start();
							} else {
								SendBroadcastTool.sendAgentPayBroadcast(false, pp, json, "支付验单失败");
							}
						}
					});
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				//支付取消
				Logger.msg("取消支付");
			}
		}
	};

	BroadcastReceiver gameLogoutSdkBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			// The stored initialized status is reset to false whenever a context is supplied.
			if (context != null) {
				//初始化是否成功状态重置
				PreferencesUtils.saveInitedStatus(false, context);
			}

			//表示上次已登录过
			if (MemInfo.info != null) {
				// MemInfo.info is cleared before anything else runs, so a repeated logout
				// broadcast finds null and does nothing. The logout request is sent with a null
				// callback, so its result is ignored.
				MemInfo temp = MemInfo.info;
				MemInfo.info = null;
				new LogoutNetUtils().setModle(temp).dowork(context, null);
				UsdkManager.manager().role = null;
				//注销的时候渠道信息还是获取之前的
				temp.setChannel_id(PreferencesUtils.getString(context, "channel_pid", AgentAdapter.manager().getAgentParam("channel_id")));
				UsdkManager.manager().getLogoutCallback().callbck(temp);
			}
		}
	};

	BroadcastReceiver switchAccountBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			if (context != null) {
				//初始化是否成功状态重置
				PreferencesUtils.saveInitedStatus(false, context);
			}

			//表示上次已登录过
			if (MemInfo.info != null) {
				// Follows the logout receiver's sequence, but the game is notified through the
				// switch-account callback instead of the logout callback.
				UsdkManager.manager().role = null;
				MemInfo temp = MemInfo.info;
				new LogoutNetUtils().setModle(temp).dowork(context, null);
				MemInfo.info = null;
				//消息传递的时候给cp渠道信息
				temp.setChannel_id(PreferencesUtils.getString(context, "channel_pid", AgentAdapter.manager().getAgentParam("channel_id")));
				UsdkManager.manager().getSwitchAccountCallback().callback(temp);
			}
		}
	};

	//游戏退出回调
	BroadcastReceiver exitGameBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Forwards straight to the game's exit callback without changing any SDK state.
			UsdkManager.manager().getExitGameCallback().callback();
		}
	};

}
