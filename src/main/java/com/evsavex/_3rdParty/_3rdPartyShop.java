package com.evsavex._3rdParty;

/*
 * Common 3rd party shop module interface
 * override {@link _Enable()}, {@link _Init()}, {@link _Usable()}, {@link show()}, {@link hide()} and {@link isVisible()}
 * 
 * @see disable()
 */
public abstract class _3rdPartyShop extends _3rdParty
{
	// Customized (by dev)
	// Basic
	public String mShopID;
	public String mShopToken;

	public _3rdPartyShop()
	{
		mShopID = "";
		mShopToken = "";
	}

	/** (Over)ride this to hide shop UI */
	public abstract void hide();

	public abstract boolean isVisible();

	/** (Over)ride this to show shop UI */
	public abstract void show();
}
