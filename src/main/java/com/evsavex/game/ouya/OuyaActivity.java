/*
 * Main activity for OUYA hardware: it sets up the OUYA facade and, when purchases can work,
 * fetches the product and receipt lists at startup. Native code calls the static
 * requestPurchase(int) with an index into purchasableItems. The answer goes back through the
 * native finishPayment as PASS_CODE or DO_NOT_PASS_CODE, except on the early returns that happen
 * before any payment starts. The listeners store the fetched products and receipts and also copy
 * ownership flags into SharedPreferences. When the product list has no match, requestPurchase
 * falls back on those flags. The static applicationKey and purchasableItems must be set before
 * onCreate runs, otherwise connected stays false and every store request is skipped.
 */
package com.evsavex.game.ouya;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.evsavex.game.base.activities.DEMainActivity;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

import tv.ouya.console.api.CancelIgnoringOuyaResponseListener;
import tv.ouya.console.api.OuyaController;
import tv.ouya.console.api.OuyaFacade;
import tv.ouya.console.api.OuyaResponseListener;
import tv.ouya.console.api.Product;
import tv.ouya.console.api.Purchasable;
import tv.ouya.console.api.PurchaseResult;
import tv.ouya.console.api.Receipt;

public class OuyaActivity extends DEMainActivity {
   // Developer ID is used for purchases
   public static final String DEVELOPER_ID = "YOUR_OUYA_DEVELOPER_ID";
   public static final String DEBUG_KEY = "GT_OUYA";
   public static final boolean DEBUG_MODE = true;

   // Preference file used for offline products info
   public static final String OUYA_PREF_FILE = "OUYA_FILE";
   /**
    * A format pattern filled with a product id, so the id "sword" gives the preference key
    * "OUYA_KEY_sword".
    */
   public static final String OUYA_PREF_KEY = "OUYA_KEY_%s";

   // Pass code constants
   public static final int PASS_CODE = 1;
   /**
    * Both codes are sent to the native finishPayment to report whether a purchase counts as owned.
    */
   public static final int DO_NOT_PASS_CODE = 2;

   /**
    * Set at the start of onCreate; the static requestPurchase does nothing while this is still
    * null.
    */
   public static OuyaActivity ouyaInstance = null;

   // Application key used in product purchasing
   protected static byte[] applicationKey = null;
   /**
    * The index of each id in this array is the pdtId that requestPurchase(int) receives.
    */
   protected static String[] purchasableItems = null;
   private List<Product> productList = null;
   private ArrayList<Receipt> receiptList = null;
   /**
    * Passed to requestProductList to choose which products the store returns.
    */
   protected static List<Purchasable> purchasableList = null;
   /**
    * Set only in onCreate; it controls facade requests, registering the receiver and the choice of
    * controller in guessControllerId.
    */
   private static boolean connected = false;

   public static String deviceName = null;

   // Purchase requests are keyed on the generated order id
   private final Map<String, Product> outstandingPurchaseRequests = new HashMap<String, Product>();

   private OuyaFacade ouyaFacade;
   private PublicKey publicKey;
   private AuthBroadcastReceiver authBroadcastReceiver;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      // Assigned first so the static entry points can reach this instance.
      ouyaInstance = this;

      // Create launcher params
      Bundle developerInfo = new Bundle();
      developerInfo.putString("tv.ouya.developer_id", DEVELOPER_ID);

      developerInfo.putByteArray("tv.ouya.developer_public_key",
            applicationKey);

      // Initialize OuyaSDK!!
      try {
         ouyaFacade = OuyaFacade.getInstance();
         ouyaFacade.init(this, developerInfo);
      } catch (RuntimeException e) {
         Log.e("OUYA", e.getMessage());
      }

      // If we are running on OUYA hardware...
      if (ouyaFacade.isRunningOnOUYASupportedHardware()
            && applicationKey != null && purchasableItems != null) {
         // Only true on supported hardware, and only when both static inputs were supplied before
         // onCreate.
         connected = true;

         OuyaFacade.DeviceHardware deviceHw = ouyaFacade.getDeviceHardware();
         if (deviceHw != null) {
            deviceName = deviceHw.deviceName();
            Log.i(DEBUG_KEY, "deviceName = " + deviceName);
         }

         try {
            // The key is built from the same applicationKey bytes sent to the facade; if this
            // fails, the error is logged and startup continues without a key.
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(applicationKey);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            publicKey = keyFactory.generatePublic(keySpec);
         } catch (Exception e) {
            Log.e(DEBUG_KEY, "Unable to create the encryption key");
         }

         // Request products for listing
         requestProducts();

         // Request receipts for filling out purchased products
         requestReceipts();
      } else {
         connected = false;
      }

      OuyaController.init(this);

      // The parent's onCreate runs last, after the facade and controller have been set up.
      super.onCreate(savedInstanceState);
   }

   public void onStart() {
      // onStop unregisters under the same condition, and connected never changes after onCreate,
      // so registering and unregistering stay paired.
      if (connected == true) {
         final IntentFilter authIntentFilter = new IntentFilter();
         authIntentFilter.addAction("android.accounts.LOGIN_ACCOUNTS_CHANGED");
         authBroadcastReceiver = new AuthBroadcastReceiver();
         registerReceiver(authBroadcastReceiver, authIntentFilter);
      }

      Log.i(DEBUG_KEY, "OUYA onStart");
      super.onStart();
   }

   public void onStop() {
      if (connected == true)
         unregisterReceiver(authBroadcastReceiver);

      Log.i(DEBUG_KEY, "OUYA onStop");
      super.onStop();
   }

   @Override
   public void onDestroy() {
      // Unload OuyaSDK
      ouyaFacade.shutdown();

      Log.i(DEBUG_KEY, "OUYA onDestroy");
      super.onDestroy();
   }

   /**
    * When the device's accounts change, receipts are fetched again, so purchases become visible
    * after the player logs in.
    */
   private class AuthBroadcastReceiver extends BroadcastReceiver {
      @Override
      public void onReceive(Context context, Intent intent) {
         // The player may have just logged into their account
         requestReceipts();
      }
   }

   @Override
   protected void gamePostLeaderboard(int score, int difficulty, int controlState,
         int gameTag) {
      super.gamePostLeaderboard(score, difficulty, controlState, gameTag);
   }

   @Override
   protected String getGameUUID() {
      return null;
   }

   @Override
   protected boolean getProcessMotionAsKey() {
      return false;
   }

   @Override
   protected boolean getInfinitGame() {
      return false;
   }

   @Override
   protected void buildAchievementsList() {
   }

   @Override
   protected void buildLeaderboardsList() {
   }

   public native void finishPayment(int passCode);

   private void requestProducts() {
      // Check that service is connected & connection safety
      if (!connected)
         return;

      // The call is asynchronous: productList stays null until ProductListener.onSuccess runs, and
      // requestPurchase(int) then finds no products.
      ouyaFacade.requestProductList(this, purchasableList,
            new ProductListener());
   }

   private void requestReceipts() {
      // Check that service is connected & connection safety
      if (!connected)
         return;

      // Each successful answer is appended to receiptList by ReceiptListener.
      ouyaFacade.requestReceipts(this, new ReceiptListener());
   }

   private void checkReceipts() {
   }

   private void requestPurchase(Product product) throws GeneralSecurityException,
         UnsupportedEncodingException, JSONException {
      // Check that service is connected & connection safety
      if (!connected)
         return;

      // A new Purchasable carries its own order id, which is used below as the map key.
      Purchasable purchasable = new Purchasable(product.getIdentifier());

      // Keep track of the original product to make sure that the purchase was
      // conducted with the same product
      String uuid = purchasable.getOrderId();
      // The lock is needed because PurchaseListener removes entries from the same map when the
      // result arrives.
      synchronized (outstandingPurchaseRequests) {
         outstandingPurchaseRequests.put(uuid, product);
      }

      // Start the purchase request
      ouyaFacade.requestPurchase(this, purchasable, new PurchaseListener(
            product));
   }

   /**
    * Resolves an index to a product id and tries, in order, the fetched receipts, a store purchase
    * and the offline flags. For example, with three items pdtId 2 uses purchasableItems[2], while
    * pdtId 3 or -1 is answered at once with DO_NOT_PASS_CODE.
    */
   public static void requestPurchase(int pdtId) {
      if (ouyaInstance == null)
         return;

      if (pdtId < 0 || pdtId >= purchasableItems.length) {
         ouyaInstance.finishPayment(DO_NOT_PASS_CODE);
         return;
      }

      // Search product id from purchase id
      String productId = purchasableItems[pdtId];
      Product targetProduct = null;
      if (ouyaInstance.productList != null) {
         for (Product product : ouyaInstance.productList) {
            if (product.getIdentifier().equals(productId)) {
               targetProduct = product;
               break;
            }
         }
      }

      // The product is only bought through the store when it appears in the fetched list;
      // otherwise only the stored flag is checked.
      if (targetProduct != null) {
         // Check if is already purchased (through online verification)
         if (ouyaInstance.isOnlinePurchased(targetProduct)) {
            // Already purchased
            Log.i(DEBUG_KEY, "Product already purchased! (online verification)");
            ouyaInstance.finishPayment(PASS_CODE);
            return;
         }

         // Request purchase through OuyaSDK
         try {
            // On success, the answer comes later through PurchaseListener and not from this call.
            ouyaInstance.requestPurchase(targetProduct);
         } catch (Exception e) {
            Log.e(DEBUG_KEY,
                  String.format("Unable to request purchase (error: %s)",
                        e.getMessage()));
            ouyaInstance.finishPayment(DO_NOT_PASS_CODE);
         }
      } else {
         // Check product id in offline information
         if (ouyaInstance.isOfflinePurchased(productId)) {
            // Product was found in offline info
            Log.i(DEBUG_KEY,
                  "Product already purchased! (offline verification)");
            ouyaInstance.finishPayment(PASS_CODE);
         } else {
            // Product was not found in the product list nor in offline info
            Log.e(DEBUG_KEY, "Product id not found!");
            ouyaInstance.finishPayment(DO_NOT_PASS_CODE);
         }
      }
   }

   private boolean isOfflinePurchased(String productId) {
      // Mode 0 is Context.MODE_PRIVATE. A product with no stored key counts as not purchased.
      SharedPreferences ouyaPreferences = getSharedPreferences(OUYA_PREF_FILE,
            0);
      return ouyaPreferences.getBoolean(String.format(OUYA_PREF_KEY, productId),
            false);
   }

   private void setOfflinePurchased(String productId, boolean flag) {
      SharedPreferences ouyaPreferences = getSharedPreferences(OUYA_PREF_FILE,
            0);
      SharedPreferences.Editor ouyaPreferencesEditor = ouyaPreferences.edit();
      ouyaPreferencesEditor.putBoolean(String.format(OUYA_PREF_KEY, productId),
            flag);
      // commit writes the change synchronously before returning.
      ouyaPreferencesEditor.commit();
   }

   /**
    * A linear match on identifier; it returns false until at least one receipt fetch has
    * succeeded.
    */
   private boolean isOnlinePurchased(Product product) {
      if (receiptList != null) {
         for (Receipt receipt : receiptList) {
            if (receipt.getIdentifier().equals(product.getIdentifier()))
               return true;
         }
      }
      return false;
   }

   /*
    * Utility functions
    */
   private String getProductsString(List<Product> products) {
      // Joins the identifiers with commas and no trailing one: ids a, b, c give "a,b,c", and an
      // empty list gives "".
      StringBuffer stringBuffer = new StringBuffer();
      for (int i = 0; i < products.size(); i++) {
         Product product = products.get(i);
         stringBuffer.append(product.getIdentifier());
         if (i < products.size() - 1)
            stringBuffer.append(',');
      }
      return stringBuffer.toString();
   }

   private String getReceiptsString(Collection<Receipt> receipts) {
      StringBuffer stringBuffer = new StringBuffer();
      // A Collection has no index, so a counter tracks the position to leave out the last comma.
      int i = 0;
      for (Receipt receipt : receipts) {
         stringBuffer.append(receipt.getIdentifier());
         if (i < receipts.size() - 1)
            stringBuffer.append(',');
         i++;
      }
      return stringBuffer.toString();
   }

   // Pass on the activity result to the helper for handling
   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);

      // Hands the result to the facade, which needs it to finish purchase flows that it started as
      // activities.
      OuyaFacade.getInstance().processActivityResult(requestCode, resultCode, data);
   }

   private class ProductListener extends
         CancelIgnoringOuyaResponseListener<List<Product>> {
      @Override
      public void onSuccess(List<Product> products) {
         // Each successful fetch replaces the whole list.
         productList = products;

         for (Product product : products) {
            // Every listed product is marked not purchased here, and ReceiptListener marks owned
            // ones as purchased, so the stored flag depends on which answer arrives last.
            setOfflinePurchased(product.getIdentifier(), false);
         }

         Log.i(DEBUG_KEY,
               String.format("Fetched products: %s",
                     getProductsString(products)));
      }

      @Override
      public void onFailure(int errorCode, String errorMessage,
            Bundle errorBundle) {
         Log.e(DEBUG_KEY, String.format(
               "Could not fetch products (code: %d, message: %s)", errorCode,
               errorMessage));
      }
   }

   private class ReceiptListener implements
         OuyaResponseListener<Collection<Receipt>> {

      @Override
      public void onSuccess(Collection<Receipt> receiptResponse) {

         // The list is created lazily and never cleared, so repeated fetches such as after a login
         // add duplicates; isOnlinePurchased only needs one match, so duplicates do not change its
         // answer.
         if (receiptList == null)
            receiptList = new ArrayList<Receipt>();

         for (Receipt receipt : receiptResponse) {
            // Put product id in offline receipt
            setOfflinePurchased(receipt.getIdentifier(), true);
            receiptList.add(receipt);
         }
         Log.i(DEBUG_KEY,
               String.format("Fetched receipts: %s",
                     getReceiptsString(receiptResponse)));
      }

      @Override
      public void onFailure(int errorCode, String errorMessage,
            Bundle errorBundle) {
         Log.e(DEBUG_KEY, String.format(
               "Could not fetch receipts (code: %d, message: %s)", errorCode,
               errorMessage));
      }

      @Override
      public void onCancel() {
         Log.i(DEBUG_KEY, String.format("Fetch receipts cancelled!"));
      }
   }

   /**
    * When connected, it returns CONTROLLER_FORGE for one exact device name and CONTROLLER_OUYA for
    * every other name, including null; otherwise it uses the parent's choice.
    */
   public static final int guessControllerId() {
      if (connected == true) {
         // Debug
         Log.i(DEBUG_KEY, "CONTROLLER OUYA");

         if ("M.O.J.O.".equals(deviceName) || (deviceName != null && deviceName.contains("OUYA")))
            return CONTROLLER_OUYA;
         if ("Razer Forge".equals(deviceName))
            return CONTROLLER_FORGE;
         if ("Xiaomi".equals(deviceName))
            return CONTROLLER_OUYA;
         return CONTROLLER_OUYA;
      }

      return DEMainActivity.guessControllerId();
   }

   private class PurchaseListener implements OuyaResponseListener<PurchaseResult> {

      private Product product;

      /**
       * The product is captured when the request is made, so the result can be checked against it.
       */
      PurchaseListener(Product product) {
         this.product = product;
      }

      @Override
      public void onSuccess(PurchaseResult result) {
         // This is the result of a successful purchase
         Product storedProduct;
         // Removing the entry under the lock means each order id can be confirmed only once.
         synchronized (outstandingPurchaseRequests) {
            storedProduct = outstandingPurchaseRequests.remove(result
                  .getOrderId());
         }

         // We can ensure that the product matches the original purchase
         if (storedProduct == null
               || !storedProduct.getIdentifier().equals(
                     result.getProductIdentifier())
               || !storedProduct.getIdentifier().equals(
                     product.getIdentifier())) {
            // A purchase is accepted only if the order id is known and the store's product id
            // matches both the stored product and the captured product; otherwise it is reported
            // as failure code 3004.
            onFailure(3004, "Purchased product is not the same as purchase request product",
                  Bundle.EMPTY);
         } else {
            // Receipts are fetched again so that later online checks see the new purchase.
            requestReceipts();
            finishPayment(PASS_CODE);
         }
      }

      public void onFailure(int errorCode, String errorMessage,
            Bundle errorBundle) {
         Log.e(DEBUG_KEY, String.format(
               "Could not purchase product (code: %d, message: %s)", errorCode,
               errorMessage));
         // Every failure, including a mismatch from onSuccess, tells native code the purchase did
         // not pass.
         finishPayment(DO_NOT_PASS_CODE);
      }

      @Override
      public void onCancel() {
         Log.i(DEBUG_KEY, String.format("User cancelled purchase!"));
         // A cancelled purchase is reported the same way as a failed one.
         finishPayment(DO_NOT_PASS_CODE);
      }

   }
}
