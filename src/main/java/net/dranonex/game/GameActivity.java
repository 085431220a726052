/*
 * Hosts the Cocos2d-x game and wires it to the pay dispatcher and the analytics modules. Loading
 * the class runs their static hooks. onCreate builds both objects and hands the dispatcher, the
 * assets and the APK path to native code. It then starts a thread running the native pay loop,
 * lets the dispatcher pick a backend, and stores province and operator values in it. Lifecycle and
 * result events are forwarded to both objects, and onDestroy waits for the pay thread before
 * tearing them down. The static fields let other classes reach the live activity and dispatcher.
 */
package net.dranonex.game;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import net.dranonex.modules.CallGameModule;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class GameActivity extends Cocos2dxActivity {
	public static GameActivity self = null;
	public static net.dranonex.pay.GamePay payInstance = null;
	public static CallGameModule modulesInstance = null;
	public static JavaCall javaCall = new JavaCall();
	private Thread payThread;

	static 
	{
		net.dranonex.pay.GamePay.onActivityStatic();
		CallGameModule.onActivityStatic();
	}
		
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		Log.d("GameActivity", "onCreate");
		// Set before super.onCreate so anything reading GameActivity.self during that call finds
		// this activity.
		self = this;
		super.onCreate(savedInstanceState);
		
		Log.d("GameActivity", "super.onCreate done");
		payInstance = new net.dranonex.pay.GamePay();
		modulesInstance = new CallGameModule();
	
		{
			PackageManager pm;
			ApplicationInfo ai = null;
			
			pm = getPackageManager();
			try {
				ai = pm.getApplicationInfo(getPackageName(),0);
			} catch(Exception e) {
				e.printStackTrace();
			}	
			if( ai != null) {
				Log.d("GameActivity", "sourceDir:" + ai.sourceDir);
				// Native code gets the APK path as bytes in the platform charset, or null when the
				// package lookup failed.
				payThreadInt(payInstance, getAssets(), ai.sourceDir.getBytes());
			} else {
				Log.d("GameActivity", "sourceDir: null");
				payThreadInt(payInstance, getAssets(), null);
			}
		}
		// The native pay loop is started before payInstance.onActivityCreate chooses a backend.
		payThread = new Thread(){ public void run() {payThreadCall();	}};
		payThread.start();
		payInstance.onActivityCreate();
		modulesInstance.onActivityCreate();
		
		javaCall.callInsert();
		GamePayTools gamePayTools = new GamePayTools();
		String provincesCNSpelling = gamePayTools.getProvincesCNSpelling();
		// Stored after the dispatcher chose a backend, so these values go through to that
		// backend's key store.
		if(provincesCNSpelling != null)	{
			payInstance.setKeyValue("config.provincesCNSpelling", provincesCNSpelling);
		} else {
			payInstance.setKeyValue("config.provincesCNSpelling", "unknownProvinces");
		}
		payInstance.setKeyValue("config.operatorCNSpelling", gamePayTools.getOperatorCNSpelling());
	}

	@Override
	protected void onStart() 
	{
		Log.d("GameActivity", "onStart");
		super.onStart();
		Log.d("GameActivity", "modulesInstance.onActivityStart");
		modulesInstance.onActivityStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		payInstance.onActivityPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		payInstance.onActivityResume();
	}

	@Override
	protected void onStop()
	{
		Log.d("GameActivity", "onStop");
		super.onStop();
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// Requests RGB 5-6-5 with no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceView;
	}

	@Override
	protected void onDestroy() {
		Log.d("GameActivity", "onDestroy");
        try{
			// Blocks until the native pay loop returns; any exception, including an interrupt, is
			// ignored and teardown goes on.
			payThread.join();
			Log.d("GamePay", "payThread.end");
        } catch(Exception e) { }
		payInstance.onActivityDestroy();
		modulesInstance.onActivityDestroy();
		super.onDestroy();
	}
	
	  Handler mHandler = new Handler() {
		  public void handleMessage(Message msg) {
			  Toast.makeText(GameActivity.self, "", Toast.LENGTH_SHORT).show();
		  }
	  };
	
	  private Runnable doUpdateGUI = new Runnable()
	  {
		  public void run()
		  {
			  Dialog_Show();
		  }
	  };
	
	  /**
	   * Lets any thread ask for the exit prompt; posting makes Dialog_Show run on the handler's
	   * thread, the one that constructed the activity.
	   */
	  public void backgroundThreadProcessing()
	  {
		  mHandler.post(doUpdateGUI);
	  }
	
	  public  void Dialog_Show()
	  {
		  AlertDialog.Builder Builder=new AlertDialog.Builder(GameActivity.self);
		  // Not cancelable, so the back key and outside taps leave the prompt up and only a button
		  // closes it.
		  Builder.setCancelable(false);
		  Builder.setTitle("提示");
		  Builder.setMessage("是否退出游戏");
		  Builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			  
			  @Override
			  public void onClick(DialogInterface dialog, int which) {
				  dialog.dismiss();
				  // Confirming hands off to the pay backend's own exit flow rather than finishing
				  // the activity here; off the UI thread, since a backend may wait there for its own
				  // exit dialog.
				  new Thread(){ public void run() {payInstance.exitCheck();	}}.start();
			  }
		  });
		  Builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			  
			  @Override
			  public void onClick(DialogInterface dialog, int which) {
				  dialog.dismiss();
			  }
		  });
		  Builder.show();
	  }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Log.d("GameActivity", "onActivityResult");
		payInstance.onActivityResult(requestCode, resultCode, data);
		modulesInstance.onActivityResult(requestCode, resultCode, data);
	}

	private native void payThreadInt(GamePay gamePay, AssetManager assetManager, byte[] sourceDir);
	private native void payThreadCall();
}
