/*
 * Drives GBox billing and exit through GameInterface and turns the SDK's asynchronous callbacks
 * into blocking results. pay and exitCheck reset a done flag, start the SDK call, then poll every
 * 100 ms until a callback sets the result and the flag, returning an ordinal. An interrupt ends
 * the wait with PayResult.eResultNull's ordinal. Item data comes from the keys <point>.hepayId and
 * <point>.repeat. On creation it also records whether the SDK reports music as enabled.
 */
package net.dranonex.pay;

import android.os.Process;
import android.util.Log;

import cn.cmgame.billing.api.GameInterface;

import net.dranonex.game.GameActivity;

public class GamePayGBox extends net.dranonex.game.GamePay
{
	String payPoint;
	boolean payReturn = false;
	boolean exitReturn = false;
	public ExitResult exitResult = ExitResult.eExitNull;
	int payResult = PayResult.eResultNull.ordinal();
	@Override
	public void onActivityCreate()
	{
		GameInterface.initializeApp(GameActivity.self);
		if (GameInterface.isMusicEnabled())
        	setKeyValue("pay.MusicEnabled", "true");
		else 
			setKeyValue("pay.MusicEnabled", "false");

	}

	@Override
	public int pay(String point)
	{
		super.pay(point);
		payPoint = point;
		payReturn = false;
		Log.d("net.dranonex.pay.GamePay", "GBox payPoint = " + payPoint);	

		payReal();

		// The calling thread is held here until the billing callback sets payReturn.
		while(payReturn == false)
		{
			try
			{
				Thread.sleep(100);
				Log.d("net.dranonex.pay.GamePay", "pay sleep 100");
			} catch(InterruptedException e)
			{
				Log.d("net.dranonex.pay.GamePay", "pay sleep exception");
				return PayResult.eResultNull.ordinal();
			}
		}
		Log.d("net.dranonex.pay.GamePay", "pay over by payResult= " + payResult);		
		return payResult;
	}

	@Override
	public int exitCheck()
	{
		exitReturn = false;
		GameActivity.self.runOnUiThread(new Runnable()
		{
			public void run()
			{
				GameInterface.exit(GameActivity.self, new GameInterface.GameExitCallback()
				{
					
					@Override
					public void onConfirmExit()
					{
						// The callbacks reach this object through the dispatcher's current
						// instance, so that instance must be a GamePayGBox when the user answers.
						GamePayGBox self = (GamePayGBox)GameActivity.payInstance.instance;
						Log.d("GamePay", "exitResult: ok");		
						self.exitResult = ExitResult.eExitOK;
						self.exitReturn = true;
						// Ends the game as the other backends' exitCheck does.
						GameActivity.self.finish();
						// The process is killed right after finish, so the polling loop never gets
						// to return eExitOK.
						Process.killProcess(Process.myPid());
					}
					
					@Override
					public void onCancelExit()
					{
						GamePayGBox self = (GamePayGBox)GameActivity.payInstance.instance;
						Log.d("GamePay", "exitResult: cancel");		
						self.exitResult = ExitResult.eExitCancel;
						self.exitReturn = true;
					}
				});
			}
		});		
		while(exitReturn == false)
		{
			try
			{
				Thread.sleep(100);
				 Log.d("GamePay", "exitResult.100");
			} catch(InterruptedException e)
			{
				Log.d("GamePay", "exitResult.exception");
				return PayResult.eResultNull.ordinal();
			}
		}
		Log.d("GamePay", "exitResult.return");
		return exitResult.ordinal();
	}

	@Override
	public void moreApp()
	{

	}
	
	@Override
	public int needMoreApp()
	{
		super.needMoreApp();
		return 0;		
	}


	public void payReal()
	{
		Log.d("net.dranonex.pay.GamePay", "GBox begin to pay");
		GameInterface.IPayCallback callBack = new GameInterface.IPayCallback()
		{
			
			@Override
			public void onResult(int cpCode, String cpOrderID, Object cpConsumedID)
			{
			     // Code 1 is success unless the consumed ID reads "10", which counts as failure;
			     // code 2 and every other code are failures.
			     switch(cpCode)
		            {
		                case 1:
		                {
		                	if("10".equals(cpConsumedID.toString()))
		                	{	
		                		payResult = PayResult.eResultFailed.ordinal();
		                		break;		                		
		                	}		                	
		                	payResult = PayResult.eResultOK.ordinal();
		                	break;
		                }
		                case 2:
		                	payResult = PayResult.eResultFailed.ordinal();
		                    break;
		                default:
		                	payResult = PayResult.eResultFailed.ordinal();
		            }
		            payReturn = true;
			}
		};
		if(GameActivity.self == null)
		{
			Log.d("net.dranonex.pay.GamePay", "GameActivity.self=null ");
		}
		// Boolean.valueOf gives false for null or any text other than "true" in any letter case,
		// so only that value marks the item repeatable.
		if(Boolean.valueOf(getKeyValue(payPoint + ".repeat")))
		{
			Log.d("net.dranonex.pay.GamePay", "repeat==true ");
		}	
		// The billing index is the last three characters of the hepayId
		Log.d("net.dranonex.pay.GamePay", "payPoint=="+getKeyValue(payPoint + ".hepayId").substring(getKeyValue(payPoint + ".hepayId").length()-3));
		if(callBack == null)
		{
			Log.d("net.dranonex.pay.GamePay", "callBack==null");	
		}		
		// Example: a hepayId of length 8 is cut at index 5, passing its last three characters; the
		// id must be non-null and at least three characters long or the substring call throws.
		GameInterface.doBilling(GameActivity.self, true, Boolean.valueOf(getKeyValue(payPoint + ".repeat")), getKeyValue(payPoint + ".hepayId").substring(getKeyValue(payPoint + ".hepayId").length()-3), null, callBack);
		Log.d("net.dranonex.pay.GamePay", "pay over by payResult= " + getKeyValue(payPoint + ".hepayId"));
	}
}
