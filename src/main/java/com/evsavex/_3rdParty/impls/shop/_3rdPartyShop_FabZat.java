/*
 * Sets up a shop integration. Enabling loads the native library fabjni. Initialisation reads a
 * shop ID and a shop token from a properties resource. The shop counts as usable only when both
 * values are present and are not the literal strings shopId and shopToken.
 */
package com.evsavex._3rdParty.impls.shop;

import android.util.Log;
import android.widget.Toast;

import com.evsavex._3rdParty._3rdPartyShop;
import com.evsavex.utils.GameProperties;

public class _3rdPartyShop_FabZat extends _3rdPartyShop
{
	/**
	 * Static, so every instance of this class shares it; isVisible reports this flag.
	 */
	private static boolean mVisible = false;

	/*-------------------
	 *       CTOR
	 * ------------------*/
	public _3rdPartyShop_FabZat() {
		LOG_TAG = "FabZat";
	}

	/*-------------------
	 *   Event Handlers
	 * ------------------*/
	@Override protected void _Enable() {
		Log.i(LOG_TAG, "Enabled.");

		loadLibrary("fabjni");
	}

	@Override protected void _Init(int propertiesFileId) {
		// A non-positive id means no resource is given, so the ID and token keep their current
		// values.
		if(propertiesFileId <= 0)
		{
			Log.d(LOG_TAG, "Nothing loaded from file.");

			return;
		}

		GameProperties properties = GameProperties.getInstance(mLinkedActivity, propertiesFileId);
		if(properties != null)
		{
			mShopID = properties.getString("FabZat.shopID");
			mShopToken = properties.getString("FabZat.shopToken");
		}
	}

	@Override protected boolean _Usable() {
		boolean _usable = true;

		// The null and empty tests come first and || short-circuits, so equalsIgnoreCase never
		// sees null; an ID of "SHOPID" is also rejected, and each failing call shows a toast.
		if((mShopID == null || mShopID.length() == 0) || (mShopToken == null || mShopToken.length() == 0)
				|| mShopID.equalsIgnoreCase("shopId") || mShopToken.equalsIgnoreCase("shopToken"))
		{
			Toast.makeText(mLinkedActivity, "Invalid FabZat store settings", Toast.LENGTH_LONG).show();
			_usable = false;
		}

		return(_usable);
	}
	
	@Override public void show() {
	}
	
	@Override public void hide() {
	}
	
	@Override public boolean isVisible() {
		return(mVisible);
	}
}
