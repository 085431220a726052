/*
 * Dispatches pay calls to one backend chosen on activity creation from the SIM's subscriber ID
 * prefix: GBox for the CHINA_MOBILE prefixes, IGame for CHINA_UNION and CHINA_TELECOM, and HuaWei
 * otherwise. For CHINA_MOBILE an IGame backend is also kept in payInstance[1], and pay switches to
 * it when the game config's pay channel is 1. It also registers a callable that checks the SIM's
 * province against a configured list. Delegating methods call instance unchecked, so
 * onActivityCreate must run first.
 */
package net.dranonex.pay;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import cn.play.egamemanager.GameManager;

import java.util.TreeMap;

import net.dranonex.game.GameActivity;
import net.dranonex.game.GamePayTools;

public class GamePay extends net.dranonex.game.GamePay
{
	static public byte CHINA_MOBILE = 1;
	static public byte CHINA_UNION = 2;
	static public byte CHINA_TELECOM = 3;

	/**
	 * Static, so it keeps the result of the latest onActivityCreate; -1 when no known prefix
	 * matched.
	 */
	public static byte typeIMSI;

	public net.dranonex.game.GamePay instance;
	public net.dranonex.game.GamePay[] payInstance = new net.dranonex.game.GamePay[2];
	TelephonyManager telephonyManager;
	public String curSimProvincesCNSpelling = null;
	public boolean useMMPay = false;
	
	public GameManager gameManager = GameManager.getInstance();

	public void checkProvincesCNSpelling()
	{
		String provincesNameParent = getKeyValue("@pay.provincesUseMM");
		if(provincesNameParent != null)
		{
			Log.d("net.dranonex.pay.GamePay get provincesSpecialPayUseMM", provincesNameParent);
		}
		else
		{
			Log.d("net.dranonex.pay.GamePay get provincesSpecialPayUseMM", "nullptr");
		}
		if(provincesNameParent != null)
		{
			String [] provincesName = provincesNameParent.split(" ");
			for(int i = 0; i < provincesName.length; i++)
			{
				Log.d("net.dranonex.pay.GamePay get provincesNameChild", provincesName[i]);
				if(provincesName[i].equals(curSimProvincesCNSpelling))
				{
					useMMPay = true;
				}
			}
		}
	}
	
	public class CheckProvincesCNSpelling implements CallMethod
	{
		@Override
		public int call(TreeMap<String, String> callParam)
		{
			Log.d("callLogin", "callLogin");
			// Goes through GameActivity.payInstance rather than the enclosing dispatcher, and
			// always returns 0.
			GameActivity.payInstance.checkProvincesCNSpelling();
			return 0;
		}
	}
	
	public GamePay()
	{
		self = this;
		Log.d("net.dranonex.pay.GamePay", "This is GamePay");
	}

	public static GamePay self;

	public void setInstance(net.dranonex.game.GamePay inst)
	{
		instance = inst;
		// The new backend gets the dispatcher's keyValue so keys stored before the switch still
		// reach it.
		instance.keyValue = keyValue;
	}

	@Override
	public void onActivityPause()
	{
		instance.onActivityPause();
	}

	@Override
	public void onActivityResume()
	{
		instance.onActivityResume();
	}
	
	@Override
	public void onActivityCreate()
	{
		try
		{
			telephonyManager = (TelephonyManager)GameActivity.self.getSystemService(Context.TELEPHONY_SERVICE);
			Log.d("net.dranonex.pay.GamePay", "get telephoneManager");
		} catch(Exception e) {e.printStackTrace();}
		typeIMSI = getIMSI();
		if(typeIMSI == CHINA_MOBILE)
		{
			payInstance[0] = new GamePayGBox();
			Log.d("net.dranonex.pay.GamePay[0]",  "GamePayGBox");
		
			payInstance[1] = new GamePayIGame();
			Log.d("net.dranonex.pay.GamePay[1]",  "GamePayIGame()");
		
			setInstance(payInstance[0]);
			// payInstance[1] gets only its create hook here; its keyValue is assigned later, when
			// pay switches to it.
			payInstance[1].onActivityCreate();
			
			GamePayTools payTools = new GamePayTools();
			curSimProvincesCNSpelling = payTools.getProvincesCNSpelling();
			if(curSimProvincesCNSpelling != null)
			{
				Log.d("net.dranonex.pay.GamePay set CurSimProvincesCNSpelling", curSimProvincesCNSpelling);
			}
			else
			{
				Log.d("net.dranonex.pay.GamePay set CurSimProvincesCNSpelling", "nullptr");
			}
		}
		else if(typeIMSI == CHINA_UNION || typeIMSI == CHINA_TELECOM)
		{
			instance = new GamePayIGame();
			Log.d("net.dranonex.pay.GamePay", "GamePayIGame");
		}
		else
		{
			instance = new GamePayHuaWei();		
			Log.d("net.dranonex.pay.GamePay", "GamePayHuaWei");
		}
		callDict.put("GamePay::checkProvincesCNSpelling", new CheckProvincesCNSpelling());
		// Done for every branch so the chosen backend reads the dispatcher's keys; on CHINA_MOBILE
		// it repeats what setInstance already did.
		instance.keyValue = keyValue;
		instance.onActivityCreate();
	}

	
	@Override
	public int pay(String point)
	{
		if(typeIMSI == CHINA_MOBILE)
		{
			// Once switched, every later delegating call goes to payInstance[1], since nothing
			// here switches back.
			if(gameManager.gameConfig.getPayChannel() == 1)
			{
				setInstance(payInstance[1]);
			}
			return instance.pay(point);
		}
		else
		{
			return instance.pay(point);
		}
	}
	
	
	@Override
	public void setKeyValue(String key, String value)
	{
		if (instance != null)
			instance.setKeyValue(key, value);
		else
			super.setKeyValue(key, value);
	}
	
	@Override
	public String getKeyValue(String key)
	{
		return instance == null ? super.getKeyValue(key) : instance.getKeyValue(key);
	}


	@Override
	public int exitCheck()
	{
		return instance.exitCheck();
	}
	
	@Override
	public void moreApp()
	{
		instance.moreApp();
	}

	@Override
	public int needMoreApp()
	{
		return instance.needMoreApp();
	}
	
	@Override
	public void init()
	{		
		instance.init();		
	}
	
	private byte getIMSI()
	{
		// Starts at -1, which matches none of the three constants and so selects the HuaWei
		// backend.
		byte typeIMSI = -1;
		if (telephonyManager != null)
		{
			String szImsi = telephonyManager.getSubscriberId();
			if (szImsi != null)
			{
				if (szImsi.startsWith("46000") || szImsi.startsWith("46002") ||szImsi.startsWith("46007"))  
				{	  
					typeIMSI =  CHINA_MOBILE;
				} 
				else if (szImsi.startsWith("46001")) 
				{
					typeIMSI =  CHINA_UNION;
				} 
				else if (szImsi.startsWith("46003")) 
				{
					typeIMSI =  CHINA_TELECOM;
				} 					
			}
		}
		return typeIMSI;
	}

}
