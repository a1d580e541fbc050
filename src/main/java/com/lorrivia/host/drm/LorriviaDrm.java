package com.lorrivia.host.drm;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.inputmethodservice.InputMethodService;
import android.net.Uri;
import android.util.Log;

import dalvik.system.PathClassLoader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LorriviaDrm {
	
	private final static String LORRIVIA_PUBLIC_KEY = "";
	
	public static String TAG = LorriviaDrm.class.getSimpleName();
	private static final String LORRIVIA_STORE_PACKAGE_NAME = "com.lorrivia.xgen";
	private static final String LORRIVIA_STORE_SIGNATURE = "+GAUU59Il6gfJk9BHOpF7u3ZhZQ=";
	
	private static boolean debug = false;
	private static Class<?> inspectorClass = null;
	
	/* Prevent class instantiation */
	private LorriviaDrm() {}
	
	/**
	 * Checks if the current running <code>Activity</code> is licensed through LorriviaDrm in order to be display.
	 * The device needs to have the store installed, if is not detected, a <code>LorriviaStoreNotFoundException</code> is thrown.
	 * If lorrivia store is detected, it validates that its digital signature match to the one specified in the host-app, otherwise a <code>LorriviaSecurityException</code> is thrown.
	 * If the store is detected and its signature is valid it checks if the <code>Activity</code> on parameter is licensed, if is a valid activity then nothing happen,
	 * otherwise a <code>LorriviaException</code> is thrown.
	 * If this method does not throw any of the specified exceptions, then and only in that case LorriviaContetInspector grant you the privilege
	 * to run the <code>Activity</code> received as parameter.
	 * @param activity the current running activity.
	 * @throws LorriviaStoreNotFoundException
	 * @throws LorriviaSecurityException
	 * @throws LorriviaException
	 */
	public static void validateActivity(final Activity activity) throws LorriviaStoreNotFoundException, LorriviaSecurityException, LorriviaException {
		
		checkAssetsAvailable(activity);
		checkStoreInstalled(activity);
		checkStoreSignature(activity);
		
		if ( !hasDrmOnStore(activity) ) {
			logDebug(TAG + ": validateActivity: Inernal route is enabled");
			LorriviaDrmInspector.isValidActivity(activity);
		}
		else {
			final Class<?> cVerifier = getLorriviaDrmInspectorClass(activity);
			final Method iActivity = getInspectorMethod(cVerifier, "isValidActivity", Activity.class);
			
			callMethodInvoker(iActivity, activity);
		}
		
	}
	
	/**
	 * Checks if the current running <code>AppWidgetProvider</code> is licensed through LorriviaDrm in order to be update not.
	 * The device needs to have the store installed, if is not detected, a <code>LorriviaStoreNotFoundException</code> is thrown.
	 * If lorrivia store is detected, it validates that its digital signature match to the one specified in the host-app, otherwise a <code>LorriviaSecurityException</code> is thrown.
	 * If the store is detected and its signature is valid it checks if the <code>AppWidgetProvider</code> on parameter is licensed, if is a valid widget then nothing happen,
	 * otherwise a <code>LorriviaException</code> is thrown.
	 * If this method does not throw any of the specified exceptions, then and only in that case LorriviaContetInspector grant you the privilege
	 * to run the <code>AppWidgetProvider</code> received as parameter.
	 * @param context the context of the widget being validated.
	 * @throws LorriviaStoreNotFoundException
	 * @throws LorriviaSecurityException
	 * @throws LorriviaException
	 */
	public static void validateWidgetUpdate(final Context context, AppWidgetManager appWidgetManager, int appWidgetId) throws LorriviaStoreNotFoundException, LorriviaSecurityException, LorriviaException{

		checkAssetsAvailable(context);
		checkStoreInstalled(context);
		checkStoreSignature(context);
		
		if ( !hasDrmOnStore(context) ) {
			logDebug(TAG + ": validateWidgetUpdate: Inernal route is enabled");
			LorriviaDrmInspector.isValidWidgetUpdate(context, appWidgetManager, appWidgetId);
		}
		else {
			final Class<?> cVerifier = getLorriviaDrmInspectorClass(context);
			final Method iWidget = getInspectorMethod(cVerifier, "isValidWidgetUpdate", Context.class, AppWidgetManager.class, int.class);
			
			callMethodInvoker(iWidget, context, appWidgetManager, appWidgetId);
		}
	}
	
	/**
	 * Checks if the current running <code>AppWidgetProvider</code> is licensed through LorriviaDrm in order to be update not.
	 * The device needs to have the store installed, if is not detected, a <code>LorriviaStoreNotFoundException</code> is thrown.
	 * If lorrivia store is detected, it validates that its digital signature match to the one specified in the host-app, otherwise a <code>LorriviaSecurityException</code> is thrown.
	 * If the store is detected and its signature is valid it checks if the <code>AppWidgetProvider</code> on parameter is licensed, if is a valid widget then nothing happen,
	 * otherwise a <code>LorriviaException</code> is thrown.
	 * If this method does not throw any of the specified exceptions, then and only in that case LorriviaContetInspector grant you the privilege
	 * to run the <code>AppWidgetProvider</code> received as parameter.
	 * @param context the context of the widget being validated.
	 * @throws LorriviaStoreNotFoundException
	 * @throws LorriviaSecurityException
	 * @throws LorriviaException
	 */
	public static void validateWidgetUpdate(final Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) throws LorriviaStoreNotFoundException, LorriviaSecurityException, LorriviaException{

		checkAssetsAvailable(context);
		checkStoreInstalled(context);
		checkStoreSignature(context);
		
		if ( !hasDrmOnStore(context) ) {
			logDebug(TAG + ": validateWidgetUpdate: Inernal route is enabled");
			LorriviaDrmInspector.isValidWidgetUpdate(context, appWidgetManager, appWidgetIds);
		}
		else {
			final Class<?> cVerifier = getLorriviaDrmInspectorClass(context);
			final Method iWidget = getInspectorMethod(cVerifier, "isValidWidgetUpdate", Context.class, AppWidgetManager.class, int[].class);
			
			callMethodInvoker(iWidget, context, appWidgetManager, appWidgetIds);
		}
	}
	
	
	/**
	 * Checks if the current running <code>Service</code> is licensed through LorriviaDrm in order to be display.
	 * The device needs to have the store installed, if is not detected, a <code>LorriviaStoreNotFoundException</code> is thrown.
	 * If lorrivia store is detected, it validates that its digital signature match to the one specified in the host-app, otherwise a <code>LorriviaSecurityException</code> is thrown.
	 * If the store is detected and its signature is valid it checks if the <code>Service</code> on parameter is licensed, if is a valid service then nothing happen,
	 * otherwise a <code>LorriviaException</code> is thrown.
	 * If this method does not throw any of the specified exceptions, then and only in that case LorriviaContetInspector grant you the privilege
	 * to run the <code>Service</code> received as parameter.
	 * @param context the service being validated.
	 * @throws LorriviaStoreNotFoundException
	 * @throws LorriviaSecurityException
	 * @throws LorriviaException
	 */
	public static void validateService(Context context) throws LorriviaStoreNotFoundException, LorriviaSecurityException, LorriviaException {
		
		checkAssetsAvailable(context);
		checkStoreInstalled(context);
		checkStoreSignature(context);
		
		if ( !hasDrmOnStore(context) ) {
			logDebug(TAG + ": validateService: Inernal route is enabled");
			LorriviaDrmInspector.isValidService(context);
		}
		else {
			final Class<?> cVerifier = getLorriviaDrmInspectorClass(context);
			final Method iService = getInspectorMethod(cVerifier, "isValidService", Context.class);
			
			callMethodInvoker(iService, context);
		}
		
	}
	
	/**
	 * Checks if the given <code>Context</code> is licensed through LorriviaDrm, in the same way as the other validate methods.
	 */
	protected static void validateContext(Context context) throws LorriviaStoreNotFoundException, LorriviaSecurityException, LorriviaException {
		
		checkAssetsAvailable(context);
		checkStoreInstalled(context);
		checkStoreSignature(context);
		
		if ( !hasDrmOnStore(context) ) {
			logDebug(TAG + ": validateContext: Inernal route is enabled");
			LorriviaDrmInspector.isValidContext(context);
		}
		else {
			final Class<?> cVerifier = getLorriviaDrmInspectorClass(context);
			final Method iContext = getInspectorMethod(cVerifier, "isValidContext", Context.class);
		
			callMethodInvoker(iContext, context);
		}
	}
	
	/**
	 * Blocks an input method when the Storefront application is not installed.
	 * Pass a reference to your <code>InputMethodService</code>
	 * and this function will set the default MoobirooInputMethodView as your <code>InputMethodService</code> input view.
	 * <code>    		
	    @Override
	 	public void onStartInput(EditorInfo inputInfo, boolean restarting) {
	 		
	 		super.onStartInput(inputInfo, restarting);
	 		
	 		LorriviaDrm.blockInputMethodViewForStoreNotFoundException(this);
	 	}
	   </code>	
	 * @param inputMethodService You can use <code>this</code>.
	 * @throws NullPointerException
	 */
	public static void blockInputMethodViewForStoreNotFoundException(InputMethodService inputMethodService) throws NullPointerException {
		
		if (inputMethodService == null) {
			throw new NullPointerException("InputMethodService reference cannot be NULL");
		}
		
		// blocking ime (custom component)
		    
	    ActionDialog dialog = ActionDialogFactory.createStorefrontNotFoundActionDialog(inputMethodService);
	    
	    String disclaimerText = AssetsHelper.get(inputMethodService, "LORRIVIA_CUSTOM_KEYBOARD_HOVER_TEXT");
	
	    inputMethodService.setInputView(UiHelper.getDRMViewForInputMethod(inputMethodService, disclaimerText, dialog));
	}
	
	/**
	 * For blocking the <code>Activity</code> inside a Widget component, pass a reference to your widget <code>Activity</code> instance.
	 * Do it within your widget onCreate method.
	 * <code>
	  	@Override
	  	protected void onCreate(Bundle savedInstanceState) {
	  		super.onCreate(savedInstanceState);
	  		setContentView(R.layout.custom_disabled_widget);
	  		
	  		LorriviaDrm.blockActivityForStoreNotFoundException(this);
	  	}
	 * </code>
	 * If Storefront is not installed, lorrivia DRM will show a custom dialog with a predefined text and will take him to storefront/re-install if he wants and finally in any
	 * case please exit the activity.
	 * 
	 * @param activity
	 * @throws NullPointerException
	 */
	public static void blockActivityForStoreNotFoundException(final Activity activity) throws NullPointerException {
		
		if (activity == null) {
			throw new NullPointerException("Activity reference cannot be NULL");
		}
		
		//getting assets
		
	    ActionDialog dialog = ActionDialogFactory.createStorefrontNotFoundActionDialog(activity);
	    			
	    String title = AssetsHelper.get(activity, "LORRIVIA_TITLE");
	    String message = AssetsHelper.get(activity, "LORRIVIA_READ_ERROR");
	    String positiveButtonText = AssetsHelper.get(activity, "LORRIVIA_DIALOG_BUTTON_POSITIVE");
		
		UiHelper.showDialogAndExit(activity, title, message, positiveButtonText, dialog);
	}
	
	private static Class<?> getLorriviaDrmInspectorClass(final Context context) throws LorriviaException {
		
		
		if (inspectorClass != null) {
			return inspectorClass;
		}
		
		try {
			final Context appContext = context.createPackageContext(LORRIVIA_STORE_PACKAGE_NAME, 0);
			logDebug("getLorriviaDrmInspectorClass: appContext:" + appContext.getPackageName());
			final PathClassLoader pathClassLoader = new PathClassLoader(appContext.getPackageCodePath(), appContext.getClassLoader());
			inspectorClass = Class.forName("com.lorrivia.host.drm.LorriviaDrmInspector", false, pathClassLoader);
			
			return inspectorClass;
		}
		catch (PackageManager.NameNotFoundException e) {
			throw new LorriviaStoreNotFoundException(getStoreViewIntent(context),LorriviaException.LORRIVIA_EXCEPTION_CLASS_LOADER_NAME_NOT_FOUND_CODE, LorriviaException.LORRIVIA_EXCEPTION_CLASS_LOADER_NAME_NOT_FOUND_DESC, TAG + ": getLorriviaDrmInspectorClass" + e.toString(), e);
		} 
		catch (ClassNotFoundException e) {
			throw new LorriviaException(LorriviaException.LORRIVIA_EXCEPTION_CLASS_LOADER_CLASS_NOT_FOUND_CODE, LorriviaException.LORRIVIA_EXCEPTION_CLASS_LOADER_CLASS_NOT_FOUND_DESC, TAG + ": getLorriviaDrmInspectorClass" + e.toString(), e, null, null);
		}
	}
	
	// The store-side inspector is loaded but never used; validation always takes the internal route
	private static boolean hasDrmOnStore(final Context context) 
	{		
		try {
			getLorriviaDrmInspectorClass(context);
		} catch (LorriviaException e) {
			// ignore
		}
		
		return false;
	}
	
	private static Method getInspectorMethod(final Class<?> cVerifier, final String sMethodName, final Class<?>... lParameterTypes) throws LorriviaException {

		try {
			
			return cVerifier.getMethod(sMethodName, lParameterTypes);
		}
		catch (NoSuchMethodException e) {
			
			throw new LorriviaException(LorriviaException.LORRIVIA_EXCEPTION_CLASS_LOADER_METHOD_NOT_FOUND_CODE, LorriviaException.LORRIVIA_EXCEPTION_CLASS_LOADER_METHOD_NOT_FOUND_DESC, TAG + ": getInspectorMethod" + e.toString(), e, null, null);
		}
	}
	
	private static void callMethodInvoker(final Method iMethod, final Object... args) throws LorriviaException {
		
		try {
			 iMethod.invoke(null, args);
		}
		catch (IllegalAccessException e) {
			
			throw new LorriviaException(LorriviaException.LORRIVIA_EXCEPTION_CLASS_LOADER_ILLEGAL_ACCESS_CODE, LorriviaException.LORRIVIA_EXCEPTION_CLASS_LOADER_ILLEGAL_ACCESS_DESC, TAG + ": callMethodInvoker: "+ e.toString(), e, null, null);
		}
		catch (IllegalArgumentException e) {
			
			throw new LorriviaException(LorriviaException.LORRIVIA_EXCEPTION_CLASS_LOADER_ILLEGAL_ARGUMENT_CODE, LorriviaException.LORRIVIA_EXCEPTION_CLASS_LOADER_ILLEGAL_ARGUMENT_DESC, TAG + ": callMethodInvoker: "+ e.toString(), e, null,  null);
		}
		catch (InvocationTargetException e) {
			
			throw new LorriviaException(LorriviaException.LORRIVIA_EXCEPTION_CLASS_LOADER_INVOCATION_TARGET_CODE, LorriviaException.LORRIVIA_EXCEPTION_CLASS_LOADER_INVOCATION_TARGET_DESC, TAG + ": callMethodInvoker: "+ e.toString(), e, null, null);
		}
	}
	
	
	/**
	 * Creates the Intent which will launch the Storefront app
	 * with a VIEW action, to be used with startActivity method.
	 * The URL is read from the LORRIVIA_STORE_URL entry of the LorriviaStrings assets.
	 * 
	 * @param context The current context in which the Intent was created.
	 * @return An Intent of VIEW action with the Store url
	 */
	private static Intent getStoreViewIntent(Context context)
	{
		Intent result;
		final String url = getString(context, "LORRIVIA_STORE_URL"); 
		
		result = new Intent();
		result.setAction(Intent.ACTION_VIEW);
		if ( url != null ) {
		result.setData(Uri.parse(url));
		}
		
		result.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				
		return result;
	}
	
	// Reads the language specific strings file, falling back to the default one
	private static ArrayList<String> loadLorriviaStrings(Context c) throws Exception 
	{
		ArrayList<String> lines = new ArrayList<String>();
		BufferedReader buff = null;
		InputStream iStream = null;
		
		final String llang = Locale.getDefault().getLanguage();
		final String fileLangName = "LorriviaStrings_" + llang + ".txt";
		final String defaultFileName = "LorriviaStrings.txt";
			
		AssetManager assetManager = c.getAssets();
		try {
			iStream = assetManager.open(fileLangName);
		}
		catch(Exception e) {
			iStream = assetManager.open(defaultFileName);	
		}
		
		Charset charSet = Charset.forName("UTF-8");
		InputStreamReader inputreader = new InputStreamReader(iStream,charSet);
		buff = new BufferedReader(inputreader);
		
		String line;
		try {
			while (( line = buff.readLine()) != null) {
				lines.add(line);
			}
		} catch (Exception e) {
			throw new IOException(e.toString());
		} finally {
			if (iStream != null) {
				iStream.close();
			}
		}
		
		return lines;
	}
	
	private static boolean checkAssetsAvailable(final Context c) throws LorriviaException 
	{		
		String llang = Locale.getDefault().getLanguage();
		final String fileLangName = "LorriviaStrings_" + llang + ".txt";
		final String defaultFileName = "LorriviaStrings.txt";

		AssetManager assetManager = c.getAssets();
		try {
			assetManager.open(fileLangName);
		} catch (IOException ex)
		{
			try {
				assetManager.open(defaultFileName);
			} catch (IOException ex2) {
				
				throw new LorriviaException(
						LorriviaException.LORRIVIA_EXCEPTION_CLASS_LOADER_ASSETS_NOT_FOUND_CODE,
						LorriviaException.LORRIVIA_EXCEPTION_CLASS_LOADER_ASSETS_NOT_FOUND_DESC,
						"Assets file not found, please add the DRM assets resources.", 
						ex2, 
						null,
						null);
			}
		} 
		
		return true;
	}
	
	private static void checkStoreInstalled(final Context context) throws LorriviaStoreNotFoundException 
	{
		try {
			context.getPackageManager().getPackageInfo(LORRIVIA_STORE_PACKAGE_NAME, 0);
		} catch (PackageManager.NameNotFoundException e) {
			
			Logger.printStackTrace(e);
			
			throw new LorriviaStoreNotFoundException(
					getStoreViewIntent(context),
					LorriviaException.LORRIVIA_EXCEPTION_CLASS_LOADER_NAME_NOT_FOUND_CODE, 
					LorriviaException.LORRIVIA_EXCEPTION_CLASS_LOADER_NAME_NOT_FOUND_DESC, 
					"Lorrivia store not found, please install the store",
					e);
		} 
	}
	
	protected static void checkStoreSignature(final Context context) throws LorriviaSecurityException 
	{
		final LorriviaSecurityException exception = new LorriviaSecurityException(
				LorriviaException.LORRIVIA_EXCEPTION_CLASS_LOADER_ILLEGAL_STORE_CODE, 
				LorriviaException.LORRIVIA_EXCEPTION_CLASS_LOADER_ILLEGAL_STORE_DESC, 
				"Illegal installed lorrivia store, please contact support", 
				new SecurityException("Illegal installed lorrivia store, please contact support")
		);

		String installedStoreSignature;
		try {
			
			installedStoreSignature = SecurityUtils.getSHA1PackageSignature(context, LORRIVIA_STORE_PACKAGE_NAME);
			boolean isValid = isValidSHA1(installedStoreSignature);
			
			if (!isValid) {
				throw exception;
			}
		} 
		catch (PackageManager.NameNotFoundException e) {
			
			Logger.printStackTrace(e);
			throw exception;
		} 
		catch (NoSuchAlgorithmException e) {
			
			Logger.printStackTrace(e);
			throw exception;
		}
	}
	
	private static boolean isValidSHA1(String sha1)  throws SecurityException
	{
		if (!LORRIVIA_STORE_SIGNATURE.equals(sha1)) {
			return false;
		}
		
		return true;
	}
	
	private static String match(String lookup, ArrayList<String> lines) 
	{
		String matchedValue = null;
	
		final String regex = "\\b(%s)=\\s*(.+?)\\s*$";
		final Pattern pHref = Pattern.compile(String.format(Locale.getDefault(), regex, lookup));
	    
		for (String line: lines) 
		{
	        final Matcher mHref = pHref.matcher(line);
	        if (mHref.find()) {
	            matchedValue = mHref.group(2);
	            break;
	        }	        
	    }
	
		return matchedValue;
	}
	
	private static String getString(Context context, String lookup) 
	{	
		try {
			return match(lookup, loadLorriviaStrings(context));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * Send a log message to LogCat, under log level DEBUG.
	 * It uses the TAG application tag.
	 * The message will be shown only if debug_log has been set. 
	 * 
	 * @param msg the message to be shown on logcat
	 */
	public static void logDebug(String msg)
	{
		if (isDebugLog()) {
			Log.d(TAG, msg);
		}
	}
	
	/**
	 * Send a log message to LogCat, under log level ERROR.
	 * It uses the TAG application tag.
	 *   
	 * @param msg the message to be shown on logcat
	 */
	public static void logError(String msg)
	{
		Log.e(TAG, msg);
	}

	/**
	 * Send a log message to LogCat, under log level WARN.
	 * It uses the TAG application tag.
	 * The message will be shown only if debug_log has been set. 
	 * 
	 * @param msg the message to be shown on logcat
	 */
	public static void logWarn(String msg)
	{
		if (isDebugLog()) {
			Log.w(TAG, msg);
		}
	}
	
	public static boolean isDebugLog() {
		return debug;
	}

	public static void setDebugLog(boolean debug) {
		LorriviaDrm.debug = debug;
		Logger.setDebugMode(debug ? Logger.DebugMode.ON : Logger.DebugMode.OFF);
	}

	public static class LorriviaException extends Exception {
		
		private static final long serialVersionUID = 1L;
		
		public static final int LORRIVIA_EXCEPTION_CLASS_LOADER_NAME_NOT_FOUND_CODE = 0;
		public static final String LORRIVIA_EXCEPTION_CLASS_LOADER_NAME_NOT_FOUND_DESC = "E7000";
		public static final int LORRIVIA_EXCEPTION_CLASS_LOADER_CLASS_NOT_FOUND_CODE = 1;
		public static final String LORRIVIA_EXCEPTION_CLASS_LOADER_CLASS_NOT_FOUND_DESC = "E7001";
		public static final int LORRIVIA_EXCEPTION_CLASS_LOADER_METHOD_NOT_FOUND_CODE = 2;
		public static final String LORRIVIA_EXCEPTION_CLASS_LOADER_METHOD_NOT_FOUND_DESC = "E7002";
		public static final int LORRIVIA_EXCEPTION_CLASS_LOADER_ILLEGAL_ACCESS_CODE = 3;
		public static final String LORRIVIA_EXCEPTION_CLASS_LOADER_ILLEGAL_ACCESS_DESC = "E7003";
		public static final int LORRIVIA_EXCEPTION_CLASS_LOADER_ILLEGAL_ARGUMENT_CODE = 4;
		public static final String LORRIVIA_EXCEPTION_CLASS_LOADER_ILLEGAL_ARGUMENT_DESC = "E7004";
		public static final int LORRIVIA_EXCEPTION_CLASS_LOADER_INVOCATION_TARGET_CODE = 5;
		public static final String LORRIVIA_EXCEPTION_CLASS_LOADER_INVOCATION_TARGET_DESC = "E7005";
		public static final int LORRIVIA_EXCEPTION_CLASS_LOADER_ASSETS_NOT_FOUND_CODE = 6;
		public static final String LORRIVIA_EXCEPTION_CLASS_LOADER_ASSETS_NOT_FOUND_DESC = "E7006";
		public static final int LORRIVIA_EXCEPTION_CLASS_LOADER_ILLEGAL_STORE_CODE = 7;
		public static final String LORRIVIA_EXCEPTION_CLASS_LOADER_ILLEGAL_STORE_DESC = "E7007";
		
		private final int errorCode;
		private final String errorDesc;
		private final String message;
		private final Throwable throwable;
		
		LorriviaException(int errorCode, String errorDesc, String message, Throwable throwable, LorriviaException previousException, LorriviaException nextException) {
			this(errorCode, errorDesc, message, throwable);
		}
		
		private LorriviaException(int errorCode, String errorDesc, String message, Throwable throwable) {
			this.errorCode = errorCode;
			this.errorDesc = errorDesc;
			this.message = message;
			this.throwable = throwable;
		}
		
		public int getErrorCode() {
			return errorCode;
		}
		
		public String getErrorDescription() {
			return errorDesc;
		}
		
		@Override
		public String getMessage() {
			return message;
		}
		
		public Throwable getThrowable() {
			return throwable;
		}
		
	}
	
	public static class LorriviaSecurityException extends LorriviaException {

		private static final long serialVersionUID = 1L;

		private LorriviaSecurityException(int errorCode, String errorDesc,
				String message, Throwable throwable) {
			super(errorCode, errorDesc, message, throwable);
		}
		
	}
	
	public static class LorriviaStoreNotFoundException extends LorriviaException {

		private static final long serialVersionUID = 1L;

		private Intent intent;
		
		private LorriviaStoreNotFoundException(Intent intent, int errorCode, String errorDesc,
				String message, Throwable throwable) {
			super(errorCode, errorDesc, message, throwable);
			this.intent = intent;
		}
		
		public Intent getStoreIntent() {
			return intent;
		}
		
	}
	
}
