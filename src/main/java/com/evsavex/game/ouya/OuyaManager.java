/*
 * Connects a native game to the OUYA in-app purchase API and reports each purchase check back
 * through the native finishPayment callback. The static setApplicationKey and setPurchasableItems
 * must run before the first getInstance, because the constructor reads both and leaves the manager
 * disconnected if either is null. When connected, construction starts asynchronous product and
 * receipt requests, and their listeners fill productList and receiptList. requestPurchase(int)
 * then passes on an existing receipt, starts a new purchase, or falls back to a flag cached in
 * SharedPreferences. PurchaseListener checks each result against outstandingPurchaseRequests by
 * order id before it reports success.
 */
package com.evsavex.game.ouya;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

import tv.ouya.console.api.CancelIgnoringOuyaResponseListener;
import tv.ouya.console.api.OuyaController;
import tv.ouya.console.api.OuyaFacade;
import tv.ouya.console.api.OuyaResponseListener;
import tv.ouya.console.api.Product;
import tv.ouya.console.api.Purchasable;
import tv.ouya.console.api.PurchaseResult;
import tv.ouya.console.api.Receipt;

public final class OuyaManager
{
    public final static boolean DEBUG_MODE = false;
    public final static String DEBUG_KEY = "GT_OUYA";

    /**
     * Result codes handed to finishPayment; the native side receives one of these two values and
     * no other.
     */
    public final static int PASS_CODE = 1;
    public final static int DO_NOT_PASS_CODE = 2;

    /**
     * Implemented in native code; it is called synchronously inside requestPurchase(int), or later
     * from PurchaseListener once the store answers.
     */
    public native void finishPayment(int code);

    public final static String DEVELOPER_ID = "YOUR_OUYA_DEVELOPER_ID";

    public final static String OUYA_PREF_FILE = "OUYA_FILE";
    /**
     * Format pattern for the per-item SharedPreferences key: %s is replaced by the item
     * identifier, so item "sword" is stored under "OUYA_KEY_sword".
     */
    public final static String OUYA_PREF_KEY = "OUYA_KEY_%s";



    /**
     * Maps a purchase's order id to the Product that was requested, so PurchaseListener can
     * confirm a result belongs to a request made here; both writers and readers synchronize on the
     * map itself.
     */
    private final Map<String, Product> outstandingPurchaseRequests = new HashMap<String, Product>();
    private OuyaFacade ouyaFacade;
    private AuthBroadcastReceiver authBroadcastReceiver;

    /**
     * Static so it can be set before the singleton exists; the constructor passes it to the facade
     * and parses it as an X.509 RSA public key.
     */
    private static byte[] applicationKey = null;
    /**
     * Item identifiers in the game's order; requestPurchase(int) indexes into this array, and
     * purchasableList holds the same ids wrapped as Purchasable for the product-list request.
     */
    private static String[] purchasableItems = null;
    private static List<Purchasable> purchasableList = null;
    
    private static Activity activity = null;
    /**
     * Filled asynchronously by ProductListener and ReceiptListener, and null until their first
     * successful response, which requestPurchase(int) and isOnlinePurchased treat as having no
     * data.
     */
    private List<Product> productList;
    private List<Receipt> receiptList;
    private static Context context;
    private PublicKey publicKey;

    private static OuyaManager instance = null;

    /**
     * True only on supported hardware with both the key and the item list set; it guards every
     * store request and the receiver registration and unregistration.
     */
    private boolean connected = false;


    private OuyaManager(Context _context) 
    {
        context = _context;
        // Initialize the OuyaFacade with the current context and the developer info
        final Bundle developerInfo = new Bundle();
        developerInfo.putString("tv.ouya.developer_id", DEVELOPER_ID);
        developerInfo.putByteArray("tv.ouya.developer_public_key", applicationKey);
        ouyaFacade = OuyaFacade.getInstance();
        ouyaFacade.init(_context, developerInfo);

        connected = ouyaFacade.isRunningOnOUYASupportedHardware();
        
        // A missing key or item list disables the store even on supported hardware, because the
        // facade setup and the product request depend on them.
        if (applicationKey == null)
        {
            connected = false;
        }
        
        if (purchasableItems == null)
        {
            connected = false;
        }
        
        if (connected)
        { 
            try 
            {
                // Parses the DER-encoded key into the RSA PublicKey that later encrypts each
                // purchase's AES key.
                final KeyFactory factory = KeyFactory.getInstance("RSA");
                final X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(applicationKey);
                publicKey = factory.generatePublic(x509EncodedKeySpec);
            } catch (final Exception e) {
            }
            // Both requests are asynchronous and their results arrive through the listeners, so a
            // purchase check made before they return uses the cached flag instead.
            requestProducts();
            requestReceipts();
        }
        
        // Initialize the OuyaController class by passing in the game's current Context
        OuyaController.init(_context);
    }

    public static void setApplicationKey(byte[] _key)
    {
        applicationKey = _key;
    }
    
    /**
     * Replaces both the id array and the Purchasable list; it must be called before getInstance to
     * affect the product request made during construction.
     */
    public static void setPurchasableItems(String[] _items)
    {
        purchasableItems = _items;
        purchasableList = new ArrayList<Purchasable>();
        for (String item : _items)
            purchasableList.add(new Purchasable(item));
    }
    
    /**
     * Creates the singleton lazily; the context from the first call is kept, and later contexts
     * are ignored until onDestroy clears the instance.
     */
    public static OuyaManager getInstance(Context _context)
    {
        if (instance == null)
            instance = new OuyaManager(_context);
        return instance;
    }
    
    
    
    public boolean isConnected()
    {
        return connected;
    }
    
    /**
     * Registers for account-change broadcasts so receipts are refreshed when the user changes;
     * pair it with onStop, which unregisters the same receiver under the same connected check.
     */
    public void onStart()
    {
        if (connected)
        {
            // Register to be notified when the accounts change
            final IntentFilter authIntentFilter = new IntentFilter();
            authIntentFilter.addAction("android.accounts.LOGIN_ACCOUNTS_CHANGED");
            authBroadcastReceiver = new AuthBroadcastReceiver();
            context.registerReceiver(authBroadcastReceiver, authIntentFilter);    
        }
    }

    public void onStop()
    {
        if (connected)
        {
            context.unregisterReceiver(authBroadcastReceiver);
        }
    }
    
    /**
     * Shuts down the facade and drops the singleton, so the next getInstance builds a new manager
     * and repeats the product and receipt requests.
     */
    public void onDestroy()
    {
        // Release the resources held by the facade
        ouyaFacade.shutdown();     
        instance = null;
    }
    
    private void requestProducts() 
    {
        if (connected)
        {
            ouyaFacade.requestProductList(activity, purchasableList, new ProductListener());
        }
    }

    private void requestReceipts() 
    {
        if (connected)
        {
            ouyaFacade.requestReceipts(activity, new ReceiptListener());
        }
    }



    private void checkReceipts()
    {
    }


    /**
     * Builds a JSON request from a random hex id and the product identifier, encrypts it with a
     * fresh AES key and IV, and encrypts that key with the RSA public key. It then records the
     * order id and passes the purchase to the facade with a PurchaseListener that reports the
     * outcome.
     */
    private void requestPurchase(final Product product) throws GeneralSecurityException, UnsupportedEncodingException, JSONException 
    {
        if (connected)
        {
            // ID that pairs the purchase with its request
            final SecureRandom sr = SecureRandom.getInstance("SHA1PRNG");
            // A random 64-bit value in hex with no zero padding, so the length varies: 255 becomes
            // "ff", and any negative value gives 16 characters.
            final String uniqueId = Long.toHexString(sr.nextLong());
    
            final JSONObject purchaseRequest = new JSONObject();
            // UUID
            purchaseRequest.put("uuid", uniqueId);
            // Product ID
            purchaseRequest.put("identifier", product.getIdentifier());
    
            // Encrypt the serialized request with a random AES key and iv,
            // then encrypt the AES key with the RSA public key
            final String purchaseRequestJson = purchaseRequest.toString();
    
            // Sixteen bytes give an AES-128 key; the IV is drawn separately from the same
            // generator, as CBC needs.
            final byte[] keyBytes = new byte[16];
            sr.nextBytes(keyBytes);
            final SecretKey key = new SecretKeySpec(keyBytes, "AES");
    
            final byte[] ivBytes = new byte[16];
            sr.nextBytes(ivBytes);
            final IvParameterSpec iv = new IvParameterSpec(ivBytes);
    
            // "BC" names the Bouncy Castle provider; if it is unavailable getInstance throws, and
            // requestPurchase(int) turns that into DO_NOT_PASS_CODE.
            final Cipher aesCipher = Cipher.getInstance("AES/CBC/PKCS5Padding", "BC");
            aesCipher.init(Cipher.ENCRYPT_MODE, key, iv);
            aesCipher.doFinal(purchaseRequestJson.getBytes("UTF-8"));
    
            final Cipher rsaCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", "BC");
            rsaCipher.init(Cipher.ENCRYPT_MODE, publicKey);
            rsaCipher.doFinal(keyBytes);
    
    
            final Purchasable purchasable = new Purchasable(product.getIdentifier());
            // The order is registered before the facade call, so the listener's lookup by order id
            // can find it however quickly the result comes back.
            synchronized (outstandingPurchaseRequests) {
                outstandingPurchaseRequests.put(purchasable.getOrderId(), product);
            }
            ouyaFacade.requestPurchase(activity, purchasable, new PurchaseListener(product));
                
        }
    }

    /**
     * Entry point by index into purchasableItems: with three items, index 2 passes the bounds
     * check and index 3 fails at once. A matched Product passes on an existing receipt, or else
     * starts a purchase; with no match, the answer comes from the SharedPreferences flag.
     */
    public void requestPurchase(int _index)
    {
        if (_index < 0 || _index >= purchasableItems.length)
        {
            finishPayment(DO_NOT_PASS_CODE);
            return;
        }

        String item = purchasableItems[_index];
        
        // Find the product object from the item string
        Product product = null;
        // productList stays null until ProductListener succeeds, and an id missing from the
        // catalog also leaves product null.
        if (productList != null)
        {
            for (Product p : productList)
            {
                if (p.getIdentifier().equals(item))
                {
                    product = p;
                    break;
                }
            }
        }

        if (product != null)
        {
            // We found a object product so check true online check
            if (isOnlinePurchased(product))
            {
                finishPayment(PASS_CODE);
            }
            else
            {
                // Any crypto, encoding or JSON failure while building the request reports
                // DO_NOT_PASS_CODE, so the caller still gets an answer.
                try {
                    requestPurchase(product);
                } catch (Exception e) {
                    finishPayment(DO_NOT_PASS_CODE);
                }
            }
        }
        else
        {
            // No product list available, so fall back to the cached purchase result
            if (isOfflinePurchased(item))
            {
                finishPayment(PASS_CODE);
            }
            else
            {
                finishPayment(DO_NOT_PASS_CODE);
            }
        }        
    }
    
    /**
     * Reads the cached flag for the item, which defaults to false when the key has never been
     * written.
     */
    private boolean isOfflinePurchased(String _item)
    {
        boolean value = false;
        SharedPreferences settings = context.getSharedPreferences(OUYA_PREF_FILE,0);
        value = settings.getBoolean(String.format(OUYA_PREF_KEY, _item), value);
        return value;
    }
    
    private void setOfflinePurchased(String _item, boolean _value)
    {        
        SharedPreferences settings = context.getSharedPreferences(OUYA_PREF_FILE,0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(String.format(OUYA_PREF_KEY, _item), _value);
        // commit writes to storage synchronously before it returns.
        editor.commit();
    }

    /**
     * Compares each receipt identifier with the product's in a linear scan; a null receiptList,
     * meaning no response yet, counts as not purchased.
     */
    private boolean isOnlinePurchased(Product _product)
    {
        if (receiptList != null)
        {
            for (Receipt receipt : receiptList)
            {
                if (receipt.getIdentifier().equals(_product.getIdentifier()))
                {
                    return true;
                }
            }
        }
        return false;
    }
    
    
    /**
     * Joins identifiers with commas and no trailing comma, so [a, b, c] gives "a,b,c" and an empty
     * list gives "".
     */
    private String getProductsString(List<Product> list)
    {
        StringBuffer strBuffer = new StringBuffer();
        for (int i=0; i<list.size(); ++i)
        {
            Product product = list.get(i);
            strBuffer.append(product.getIdentifier());
            if (i < list.size()-1)
                strBuffer.append(',');
        }
        return strBuffer.toString();
    }

    private String getReceiptsString(List<Receipt> list)
    {
        StringBuffer strBuffer = new StringBuffer();
        for (int i=0; i<list.size(); ++i)
        {
            Receipt receipt = list.get(i);
            strBuffer.append(receipt.getIdentifier());
            if (i < list.size()-1)
                strBuffer.append(',');
        }
        return strBuffer.toString();
    }

    
    private class ProductListener extends CancelIgnoringOuyaResponseListener<List<Product>> {

        /**
         * Called with the list of Products available for purchase.
         * @param products is the catalog available to the user
         */
        @Override
        public void onSuccess(final List<Product> products) 
        {            
            // Replaces the catalog with the store's latest list, which requestPurchase(int)
            // searches by identifier.
            productList = products;
            
            // Clear the cached purchase state of every listed product
            for (Product prod : products)
                setOfflinePurchased(prod.getIdentifier(), false);
        }

        /**
         * Called when the list of Products could not be received.
         * @param errorCode is an integer indicating what went wrong
         * @param errorMessage is a short string indicating what went wrong
         */
        @Override
        public void onFailure(final int errorCode, final String errorMessage, final Bundle optionalData) 
        {
        }
    }

    private class ReceiptListener implements OuyaResponseListener<Collection<Receipt>> {
        @Override
        public void onSuccess(final Collection<Receipt> receiptResponse) {
            // Copies the collection into a new list, and each success replaces the previous
            // receipts that isOnlinePurchased scans.
            receiptList = new ArrayList<Receipt>(receiptResponse);
        }

        @Override
        public void onFailure(final int errorCode, final String errorMessage, final Bundle optionalData) {
        }

        @Override
        public void onCancel() {
        }
    }

    /**
     * Handles one facade purchase for the product captured when the request was made.
     */
    private class PurchaseListener implements OuyaResponseListener<PurchaseResult> {

        private Product product;

        PurchaseListener(Product _product) 
        {
            product = _product;
        }

        @Override
        public void onSuccess(final PurchaseResult result) 
        {
            Product storedProduct;
            synchronized (outstandingPurchaseRequests) {
                // Removing the entry lets each order id pass only once, so a repeated result for
                // the same order finds null and fails.
                storedProduct = outstandingPurchaseRequests.remove(result.getOrderId());
            }

            // The purchased product must be the one requested
            if (storedProduct == null
                    || !storedProduct.getIdentifier().equals(result.getProductIdentifier())
                    || !storedProduct.getIdentifier().equals(product.getIdentifier()))
            {
                finishPayment(DO_NOT_PASS_CODE);
            }
            else
            {
                // Refreshes receipts so a later check for this product finds the new receipt and
                // passes without another purchase.
                requestReceipts();
                finishPayment(PASS_CODE);
            }
        }

        @Override
        public void onFailure(final int errorCode, final String errorMessage, final Bundle optionalData) {
            finishPayment(DO_NOT_PASS_CODE);
        }

        @Override
        public void onCancel() {
            // A user cancel is reported the same way as a failure.
            finishPayment(DO_NOT_PASS_CODE);
        }
    }

    private class AuthBroadcastReceiver extends BroadcastReceiver 
    {
        /**
         * Called when the device accounts change; refreshes the receipts.
         */
        @Override
        public void onReceive(Context context, Intent intent) 
        {
            // Receipts are fetched again because a different account can own different purchases.
            requestReceipts();
        }
    }


}
