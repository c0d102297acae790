/*
 * Runs the Unity player inside a NativeActivity and exposes to Unity the same UCGameSDK bridge:
 * init, login, logout, user center, floating button, payment and exit. onCreate detaches the
 * window surface from NativeActivity and installs the player view. Lifecycle, focus and
 * configuration changes are forwarded, but only multiple-key events go to the player. SDK calls
 * are posted to the UI thread through me, results reach Unity as UnitySendMessage calls on
 * GameManager, and isLogined and showExitUi hold the state the callbacks update.
 */
package com.dorvevex.sanguoq.uc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NativeActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import com.unity3d.player.UnityPlayer;

/**
 *   基于UnityPlayer,主界面以Unity为GUI,处理部分生命周期方法
 *   且继承NativeActivity
 *
 */
public class GameNativeActivity extends NativeActivity {
	/**
	 * Protected so subclasses can reach the player; it is created at the top of onCreate and used
	 * by every lifecycle forward.
	 */
	protected UnityPlayer mUnityPlayer;

	/**
	 * ctx and me hold UnityPlayer.currentActivity from the end of onCreate until onDestroy; nd*
	 * methods dereference me, so calls outside that span throw NullPointerException.
	 */
	Context ctx = null;
	/**
	 * True only after a login callback with code 0; reset by a new login, logout, user-center code
	 * -11, exit code -702 and destroy.
	 */
	boolean isLogined = false;
	Activity me = null;
	/**
	 * Marks an exit dialog in progress; ndExit returns early while it is set.
	 */
	boolean showExitUi = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title feature is requested before super.onCreate and before any content is set, as
		// Android requires for window features.
		mUnityPlayer = new UnityPlayer(this);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		// Passing null to takeSurface stops NativeActivity from taking the window surface, so the
		// player view set below can render.
		getWindow().takeSurface(null);
		setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
		// A 16-bit window format, in line with trueColor8888 being false further down.
		getWindow().setFormat(PixelFormat.RGB_565);

		// hide_status_bar defaults to true when the setting is missing.
		if (mUnityPlayer.getSettings().getBoolean("hide_status_bar", true)) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		// gles_mode falls back to 1 when the setting is absent.
		int glesMode = mUnityPlayer.getSettings().getInt("gles_mode", 1);
		boolean trueColor8888 = false;
		mUnityPlayer.init(glesMode, trueColor8888);

		View playerView = mUnityPlayer.getView();
		setContentView(playerView);
		playerView.requestFocus();

		// Read only after the player is built, so currentActivity refers to this activity's player
		// context.
		ctx = UnityPlayer.currentActivity;
		me = (Activity) ctx;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Quits the player and clears login state and the activity references.
		mUnityPlayer.quit();
		isLogined = false;
		ctx = null;
		me = null;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		mUnityPlayer.pause();
		// A finishing activity quits the player already at pause.
		if(this.isFinishing())
			mUnityPlayer.quit();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mUnityPlayer.resume();
	}
		
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only ACTION_MULTIPLE events go to the player; key down and up events take the default
		// NativeActivity dispatch, since no onKeyDown or onKeyUp is overridden here.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			return mUnityPlayer.onKeyMultiple(event.getKeyCode(),
					event.getRepeatCount(), event);
		return super.dispatchKeyEvent(event);
	}

	/**
	 * canDebug 0 turns on the SDK debug flag and any other value turns it off. The callback shows
	 * a toast on -100, notifies Unity on 0 and ignores other codes.
	 */
	public void initSDK(final int cpId, final int gameId,final int serverId, final int canDebug) {
		me.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				GameParamInfo gpi = new GameParamInfo();  
				gpi.setCpId(cpId);  
				gpi.setGameId(gameId);  
				gpi.setServerId(serverId);  
				try {
					boolean isCanDebug = true;
					if(canDebug==0){ isCanDebug = true;	}else{ isCanDebug = false; }
					UCGameSDK.defaultSDK().initSDK(ctx, UCLogLevel.DEBUG, isCanDebug, gpi, new UCCallbackListener<String>() {//SDK初始化接口
		    		@Override
		    		public void callback(int code, String msg) {
		    			switch (code) {
		    			case -100:
		    				Toast.makeText(ctx, "初始化失败", Toast.LENGTH_LONG).show();
		    				break;
		    			case 0:
		    				UnityPlayer.UnitySendMessage("GameManager", "kNdCPInitDidFinishNotification", "");//初始化完成通知unity
		    				break;
		    				default:
		    			}
		    			
		    		};
		    	});
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Clears isLogined before calling the SDK, so only a code 0 callback sets it back to true;
	 * code -10 (called before init) only shows a toast.
	 */
	public void ndLogin(){
		me.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				try {
					isLogined = false;
					UCGameSDK.defaultSDK().login(me, new UCCallbackListener<String>() {

						@Override
						public void callback(int code, String msg) {		
							if(code==0){
								Toast.makeText(ctx, "登录成功", Toast.LENGTH_LONG).show();
								UnityPlayer.UnitySendMessage("GameManager", "kNdCPLoginNotification", "");//登陆成功通知unity
								isLogined = true;  
							}
							if(code==-10){
								Toast.makeText(ctx, "没有初始化就进行登录调用", Toast.LENGTH_LONG).show();
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Returns false immediately when APNUtil reports no network, while the dialog stays open; the
	 * dialog either opens system settings or calls System.exit(0).
	 */
	public boolean checkNetwork() {
		boolean flag = true;
		if (!APNUtil.isNetworkAvailable(this)) {			
			AlertDialog.Builder ab = new AlertDialog.Builder(this);
			ab.setMessage("网络未连接,请设置网络");
			ab.setPositiveButton("设置", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					Intent intent = new Intent(Settings.ACTION_SETTINGS);
					startActivityForResult(intent, 0);
				}
			});
			ab.setNegativeButton("退出", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					System.exit(0);
				}
			});
			ab.show();
			flag = false;
		} else {
			flag = true;
		}
		return flag;
	}
	
	/**
	 * Opens the user center with the application context; callback code -11 clears isLogined, and
	 * 0 leaves it unchanged.
	 */
	public void ndEnterPlatform(){
		me.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				try{
					UCGameSDK.defaultSDK().enterUserCenter(GameNativeActivity.this.getApplicationContext(),new UCCallbackListener<String>(){
						@Override
						public void callback(int statuscode, String data) {
							switch(statuscode){
							case 0:
								break;
							case -11:
								isLogined = false;
								break;
							}
						}
					});
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Posts a landscape orientation setting to the SDK on the UI thread.
	 */
	public void ndSetScreenOrientation(int flag)
	{
		me.runOnUiThread(new Runnable() {
			
			@Override
			public void run()
			{
				//设置强制横屏
				UCGameSDK.defaultSDK().setOrientation(UCOrientation.LANDSCAPE);
			}
		});
	}
	
	/**
	 * Creates the SDK floating button on the UI thread; its callback ignores every status code.
	 */
	public void ndCreateToolbar()
	{
		me.runOnUiThread(new Runnable() 
		{	
			public void run()
			{
				try
				{
					UCGameSDK.defaultSDK().createFloatButton(me,new UCCallbackListener<String>() 
					{
						public void callback(int statuscode,String data) 
						{

						}
					});
				} catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * flag 0 shows the floating button at 0,0, and any other value, such as 1, hides it.
	 */
	public void ndShowToolbar(int flag)
	{
		me.runOnUiThread(new Runnable() {
			public void run() {
				try {
					boolean isShow = true;
					if(flag==0){
						isShow = true;						
					}else{
						isShow = false;
					}
					UCGameSDK.defaultSDK().showFloatButton(me,0,0,isShow);
				} catch (Exception e) {
					e.printStackTrace();
				}				
			}
		});
	}
	
	/**
	 * Returns the SDK session id synchronously on the caller's thread.
	 */
	public String getSessionId(){
		return UCGameSDK.defaultSDK().getSid();
	}
	
	public String getLoginUin(){
		return "";
	}
	
	public void ndLogout(){
		me.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				try {
					// Cleared before logout, so the flag is false even if logout throws.
					isLogined = false;
					UCGameSDK.defaultSDK().logout();
				} catch (UCCallbackListenerNullException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	public boolean isLogined(){
		return isLogined;
	}
	
	/**
	 * showExitUi is set before posting, so calls made before the exit callback runs are ignored.
	 */
	public void ndExit() {
		if(showExitUi)
			return;
		else
			showExitUi = true;
		me.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				/**
				 * 退出SDK
				 */
				UCGameSDK.defaultSDK().exitSDK(me,new UCCallbackListener<String>() {

					@Override
					public void callback(int code, String arg1) {
						// Any callback re-enables ndExit; -702 destroys the floating button and
						// ends the process, and -703 does nothing further.
						showExitUi = false;
						
						switch (code) {

						case -702:
							//释放悬浮按钮并退出游戏
							isLogined = false;
							UCGameSDK.defaultSDK().destoryFloatButton(me);
							System.exit(0);
							break;
							
							
						case -703:
							break; 
							
						}
					}
				});				
			}	
		});		
	}
	
	/**
	 * Fills a PaymentInfo with the caller's amount, notify URL and custom info plus fixed grade,
	 * role and server values, logs the inputs, then calls the SDK pay.
	 */
	public void ndUniPayForCoin(String customInfo,String callbackUrl, float money){
		
		PaymentInfo pInfo = new PaymentInfo();
		pInfo.setAmount(money);
		pInfo.setGrade("1");//等级
		pInfo.setRoleId("1");
		pInfo.setServerId(2585);
		pInfo.setRoleName("boy");
		pInfo.setNotifyUrl(callbackUrl);
		pInfo.setAllowContinuousPay(true);
		pInfo.setCustomInfo(customInfo);
		
		Log.e("Unity", customInfo+" | "+callbackUrl+" | "+money);
		try{
			UCGameSDK.defaultSDK().pay(GameNativeActivity.this.getApplicationContext(),pInfo,new UCCallbackListener<OrderInfo>()
			{
			    public void callback(int code, OrderInfo orderInfo)
			    {			    	
			    	// Success with an order sends "0" to Unity, -2 sends "1", and -500 is only
			    	// logged. -10 runs initSDK again without resending the payment, so Unity has
			    	// to ask again.
			    	switch(code){
			            case 0:
			                  // With code 0 but a null order, Unity receives no result at all.
			                  if(orderInfo!=null){
			                    UnityPlayer.UnitySendMessage("GameManager", "kNdCPBuyResultNotification", "0");//充值成功后通知unity
			                    
			                  }
			                  break;
			            case -500:
			            	Log.e("Unity", "====>>>PAY_USER_EXIT");
			                  break; 
			            case -2:
			            	UnityPlayer.UnitySendMessage("GameManager", "kNdCPBuyResultNotification", "1");//充值出错
			                  break; 
			            case -10:
			            	GameNativeActivity.this.initSDK(31876, 534749, 2585, 0);//没有初始化先初始化sdk
			            	break;
			            }
						    }
						});
		  }catch(UCCallbackListenerNullException e){
		    // Only the null-listener exception is caught; any other exception propagates to the
		    // caller.
		    Log.e("Unity", e.getMessage());
		  }		  		  
		}

}
