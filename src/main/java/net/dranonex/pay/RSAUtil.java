package net.dranonex.pay;

import android.util.Base64;
import android.util.Log;

import com.huawei.gameservice.sdk.util.Base64Decoder;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

/**
 * SHA256withRSA signing and checking; keys are Base64 text (private: PKCS#8, public: X.509).
 */
public class RSAUtil
{
	/**
	 * Signs data with the private key and returns the signature as one line of Base64.
	 */
	public static String sha256WithRsa(byte[] data, String privateKey) throws GeneralSecurityException
	{
		// A Signature holds per-call state, so each call gets a fresh one.
		Signature signature = Signature.getInstance("SHA256withRSA");
		// The key text is decoded with the SDK's Base64Decoder, while the signature output uses
		// android.util.Base64.
		signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64Decoder.decode(privateKey))));
		signature.update(data);
		// NO_WRAP keeps the signature free of line breaks, so it fits in one parameter value.
		return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
	}

	/**
	 * True only when sign is data's SHA256withRSA signature under the public key; a bad key
	 * throws.
	 */
	public static boolean verify(byte[] data, String publicKey, String sign) throws GeneralSecurityException
	{
		Signature signature = Signature.getInstance("SHA256withRSA");
		signature.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64Decoder.decode(publicKey))));
		signature.update(data);
		// A malformed signature may throw SignatureException instead of returning false.
		return signature.verify(Base64Decoder.decode(sign));
	}

	/**
	 * verify for UTF-8 text; any failure, a missing sign included, counts as not verified.
	 */
	public static boolean doCheck(String content, String sign, String publicKey)
	{
		try
		{
			// A null content throws here as well, and is caught below as not verified.
			return verify(content.getBytes("UTF-8"), publicKey, sign);
		} catch(Exception e)
		{
			Log.e("RSAUtil", "doCheck failed", e);
			return false;
		}
	}
}
