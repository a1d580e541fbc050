// Stand-in for the OUYA console SDK (tv.ouya.console.api): the facade for the device and billing. It is not OUYA
// hardware unless a test names the device (setOUYAHardware). Billing answers unpaid: no receipts and purchases
// cancelled, unless a test marks an item paid (setPaid); then its purchase succeeds and its receipt is returned.
// Products are the ones asked for. Answers are given at once, on the caller's thread.
package tv.ouya.console.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class OuyaFacade
{
	private static OuyaFacade instance = null;

	// Test hooks: the OUYA device name (null when not OUYA hardware) and the items paid for
	private static String ouyaDeviceName = null;
	private static final Set<String> paidItems = new LinkedHashSet<String>();

	private Bundle developerInfo = null;
	private final List<String> purchaseRequests = new ArrayList<String>();

	public static class DeviceHardware
	{
		private final String name;

		DeviceHardware(String name) {
			this.name = name;
		}

		public String deviceName() {
			return(name);
		}
	}

	public static synchronized OuyaFacade getInstance() {
		if(instance == null)
		{
			instance = new OuyaFacade();
		}
		return(instance);
	}

	public void init(Context context, Bundle developerInfo) {
		this.developerInfo = developerInfo;
	}

	public void shutdown() {
		developerInfo = null;
	}

	public boolean isRunningOnOUYASupportedHardware() {
		return(ouyaDeviceName != null);
	}

	public DeviceHardware getDeviceHardware() {
		if(ouyaDeviceName == null)
		{
			return(null);
		}
		return(new DeviceHardware(ouyaDeviceName));
	}

	public void requestProductList(Activity activity, List<Purchasable> purchasables, OuyaResponseListener<List<Product>> listener) {
		List<Product> products = new ArrayList<Product>();
		if(purchasables != null)
		{
			for(Purchasable purchasable : purchasables)
			{
				products.add(new Product(purchasable.getProductId()));
			}
		}
		listener.onSuccess(products);
	}

	public void requestReceipts(Activity activity, OuyaResponseListener<Collection<Receipt>> listener) {
		List<Receipt> receipts = new ArrayList<Receipt>();
		synchronized(paidItems)
		{
			for(String productId : paidItems)
			{
				receipts.add(new Receipt(productId));
			}
		}
		listener.onSuccess(receipts);
	}

	public void requestPurchase(Activity activity, Purchasable purchasable, OuyaResponseListener<PurchaseResult> listener) {
		purchaseRequests.add(purchasable.getProductId());
		boolean paid;
		synchronized(paidItems)
		{
			paid = paidItems.contains(purchasable.getProductId());
		}
		if(paid)
		{
			listener.onSuccess(new PurchaseResult(purchasable.getProductId(), purchasable.getOrderId()));
		}
		else
		{
			listener.onCancel();
		}
	}

	// The stand-in starts no activity of its own, so no result is its own
	public boolean processActivityResult(int requestCode, int resultCode, Intent data) {
		return(false);
	}

	// Test hooks
	public static void setOUYAHardware(String deviceName) {
		ouyaDeviceName = deviceName;
	}

	public static void setPaid(String productId, boolean paid) {
		synchronized(paidItems)
		{
			if(paid)
			{
				paidItems.add(productId);
			}
			else
			{
				paidItems.remove(productId);
			}
		}
	}

	// Test read-back: the developer info init was given (null after shutdown) and the product ids of the purchase requests
	public Bundle getDeveloperInfo() {
		return(developerInfo);
	}

	public List<String> getPurchaseRequests() {
		return(purchaseRequests);
	}
}
