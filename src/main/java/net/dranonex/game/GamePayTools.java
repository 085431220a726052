package net.dranonex.game;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * Reads the SIM's province and operator, spelled in pinyin, through GameActivity.self.
 */
public class GamePayTools
{
	// China Mobile ICCID province codes 01..31, in order.
	static final String[] PROVINCES = {
		"beijing", "tianjin", "hebei", "shanxi", "neimenggu", "liaoning", "jilin", "heilongjiang",
		"shanghai", "jiangsu", "zhejiang", "anhui", "fujian", "jiangxi", "shandong", "henan",
		"hubei", "hunan", "guangdong", "guangxi", "hainan", "sichuan", "guizhou", "yunnan",
		"xizang", "shaanxi", "gansu", "qinghai", "ningxia", "xinjiang", "chongqing" };

	/**
	 * Needs GameActivity.self to be set before any lookup here.
	 */
	TelephonyManager getTelephonyManager()
	{
		return (TelephonyManager)GameActivity.self.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * The province of a China Mobile SIM (ICCID 8986 00/02/07, province code in digits 9-10);
	 * null for other operators, no SIM or no permission.
	 */
	public String getProvincesCNSpelling()
	{
		String iccid = null;
		try
		{
			// Without the phone-state permission, the SecurityException leaves iccid null, so the
			// method returns null.
			iccid = getTelephonyManager().getSimSerialNumber();
		} catch(SecurityException e) {e.printStackTrace();}
		// The length check keeps substring(8, 10) in range. For example, "8986001219..." passes
		// and yields code 19, "guangdong".
		if(iccid == null || iccid.length() < 10 || !iccid.startsWith("89860") || "027".indexOf(iccid.charAt(5)) < 0)
		{
			return null;
		}
		try
		{
			int code = Integer.parseInt(iccid.substring(8, 10));
			// Code 00 and codes above 31 have no entry and fall through to the log and null.
			if(code >= 1 && code <= PROVINCES.length)
			{
				return PROVINCES[code - 1];
			}
		} catch(NumberFormatException e) {}
		Log.d("GamePayTools", "unknown province in " + iccid);
		return null;
	}

	/**
	 * The operator that net.dranonex.pay.GamePay read from the IMSI prefix when it chose the
	 * backend; "unknownOperator" for no SIM or another operator.
	 */
	public String getOperatorCNSpelling()
	{
		// This class is net.dranonex.pay.GamePay, which is not the net.dranonex.game.GamePay of
		// this package.
		byte type = net.dranonex.pay.GamePay.typeIMSI;
		if(type == net.dranonex.pay.GamePay.CHINA_MOBILE)
		{
			return "yidong";
		}
		else if(type == net.dranonex.pay.GamePay.CHINA_UNION)
		{
			return "liantong";
		}
		else if(type == net.dranonex.pay.GamePay.CHINA_TELECOM)
		{
			return "dianxin";
		}
		return "unknownOperator";
	}
}
