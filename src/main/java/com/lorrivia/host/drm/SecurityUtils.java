package com.lorrivia.host.drm;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

public class SecurityUtils {

	public static final String TAG = SecurityUtils.class.getSimpleName();

	private static final String KEY_FACTORY_ALGORITHM = "RSA";
	private static final String SIGNATURE_ALGORITHM = "SHA1withRSA";

	/**
	 * Retrieves the SHA1 hash code of the first signature of an installed package
	 * 
	 * @param context
	 * @param packageName
	 *            Name of the package to obtain the hash code for
	 * @return Returns the trimmed Base64 SHA1 hash or null if the package has no signatures
	 */
	public static String getSHA1PackageSignature(Context context, String packageName) throws PackageManager.NameNotFoundException, NoSuchAlgorithmException{
		final PackageInfo info = XFGD6G1.T8eTb94suBE1.z2aDyF3J3UVr(context.getPackageManager(),
				packageName,
				PackageManager.GET_SIGNATURES);
		final Signature[] signatures = info.signatures;

		if(signatures.length==0){
			return null;
		}

		final Signature signature = signatures[0];
		final MessageDigest md = MessageDigest.getInstance("SHA1");
		md.update(signature.toByteArray());
		final String currentSignature = Base64.encodeToString(md.digest(), 0);

		return currentSignature.trim();
	}

	/**
	 * Generates a PublicKey instance from a string containing the Base64-encoded public key.
	 * 
	 * @param encodedPublicKey
	 *            Base64-encoded public key
	 * @return this {@code key}
	 * @throws IllegalArgumentException
	 *             if {@code encodedPublicKey} is invalid
	 */
	public static PublicKey generatePublicKey(String encodedPublicKey){
		try{
			byte[] decodedKey = Base64.decode(encodedPublicKey, 0);
			KeyFactory keyFactory = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM);
			return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
		}catch(NoSuchAlgorithmException e){
			// "RSA" is guaranteed to be available.
			throw new RuntimeException(e);
		}catch(InvalidKeySpecException e){
			Logger.error("Invalid key specification.");
			throw new IllegalArgumentException(e);
		}catch(IllegalArgumentException e){
			Logger.error("Invalid key specification.");
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * Verifies that the signature matches the computed signature on the data. Returns true if the data
	 * is correctly signed.
	 * 
	 * @param publicKey
	 *            public key to verify with
	 * @param signedData
	 *            signed data
	 * @param signature
	 *            Base64-encoded signature
	 * @return true if the data and signature match
	 */
	public static boolean verify(PublicKey publicKey, String signedData, String signature){
		java.security.Signature sig;
		try{
			sig = java.security.Signature.getInstance(SIGNATURE_ALGORITHM);
			sig.initVerify(publicKey);
			sig.update(signedData.getBytes());
			if(!sig.verify(Base64.decode(signature, 0))){
				Logger.error("Signature verification failed.");
				return false;
			}
			return true;
		}catch(NoSuchAlgorithmException e){
			Logger.error("NoSuchAlgorithmException.");
		}catch(InvalidKeyException e){
			Logger.error("Invalid key specification.");
		}catch(SignatureException e){
			Logger.error("Signature exception.");
		}catch(IllegalArgumentException e){
			Logger.error("Invalid key specification.");
			throw new IllegalArgumentException(e);
		}
		return false;
	}
}
