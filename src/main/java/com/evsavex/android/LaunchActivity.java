/*
 * Shows a launch screen that loads the native libraries and checks whether the game data is
 * installed. If it is, the next activity starts; if not, an installer downloads and unpacks the
 * data. A subclass supplies the installer, the logo and the next Intent, while onCreate builds the
 * installer and the package-error dialog. On its first call, onResume chooses between installing
 * and launching. The installer reports back through the listener callbacks below, which post UI
 * changes via runOnUiThread; each error callback cancels the installer and shows a dialog whose OK
 * sets bErrorOccured, so the process exits when focus returns.
 */
package com.evsavex.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evsavex.googleLicensing.GoogleLicensing;
import com.evsavex.neogeo.R;

public abstract class LaunchActivity extends Activity implements
		GameInstallerProgressListener {

	/**
	 * When true, onResume starts the installer with no Wi-Fi check, prompt or licensing fetch, and
	 * onNoInternetError shows no dialog.
	 */
	public static boolean STAND_ALONE_BUILD;

	private TextView txtPackageName = null;
	private TextView txtProgress = null;
	private ProgressBar progressBar = null;
	/**
	 * Set when the installer is started and cleared when onPause cancels it, so onResume cannot
	 * start a second run and onPause knows whether a run is active.
	 */
	private boolean bInstallerRunning = false;
	/**
	 * Makes onResume's install-or-launch decision run once, so coming back from a dialog or the
	 * background does not repeat it.
	 */
	private boolean bFirstResume = true;
	/**
	 * Set only by the OK button of an error dialog; after that, onWindowFocusChanged ends the
	 * process and launchNextActivity skips the next activity.
	 */
	private boolean bErrorOccured = false;
	private boolean start = false;
	public static StringsLoader strings = null;

	/**
	 * Static, so the instance is shared across activity instances; createGameInstaller assigns it
	 * and onInstallFinished clears it.
	 */
	protected static GameInstaller gameInstaller = null;
	public static boolean USE_FMOD = false;

	/**
	 * Load the strings xml file
	 * 
	 * @param xml_path
	 *            path to the strings.xml file
	 */
	private static void loadStrings(String xml_path) {
		strings = new StringsLoader(xml_path);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// The extra library is loaded before the emulator library only when USE_FMOD is set.
			if (USE_FMOD)
				System.loadLibrary("fmodex");
			System.loadLibrary("Emulator");
			start = true;
		} catch (UnsatisfiedLinkError ex) {
			// start stays false, so the rest of onCreate is skipped; the dialog cannot be
			// cancelled and its only button exits the process.
			Log.i("LOAD LIB", "FAILED LOADING LIB LAUNCH ACTIVITY " + ex);
			start = false;

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(
					"An error occured. Your device might be incompatible with the game.\nPlease contact support@studio.example to get a refund.")
					.setCancelable(false)
					.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									System.exit(0);
								}
							});
			builder.show();
		}
		if (start) {
			WindowManager.LayoutParams params = super.getWindow()
					.getAttributes();
			// Keeps the screen on, and turns it on, while this window is shown.
			params.flags |= WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
					| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
			super.getWindow().setAttributes(params);

			PackageManager packMgmr = this.getApplication()
					.getPackageManager();
			ApplicationInfo appInfo = null;
			try {
				appInfo = packMgmr.getApplicationInfo(this.getApplication()
						.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				// Without the APK path no installer can be created, so launch stops with an
				// unchecked exception.
				throw new RuntimeException("Unable to locate assets, aborting...");
			}

			String apkPath = appInfo.sourceDir;
			bInstallerRunning = false;

			// Assigned before createGameInstaller runs; launchNextActivity later passes it to the
			// native side.
			this.gameDirectory = Environment.getExternalStorageDirectory() + "/Android/data/" + this.getPackageName() + "/files";

			createGameInstaller(apkPath);
			String errorString = getString(R.string.DOWNLOAD_ERROR);

			// Built once here and shown later by onPackageError; its OK button sets bErrorOccured.
			packageErrorBuilder = new AlertDialog.Builder(this);
			packageErrorBuilder
					.setMessage(errorString)
					.setCancelable(false)

					.setNeutralButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									bErrorOccured = true;
								}
							});
			packageErrorAlert = packageErrorBuilder.create();
		}
		
	}

	/**
	 * Prepare the Intent class and return it.
	 */
	protected abstract Intent prepareNextActivity();

	/**
	 * Set the Image logo of the game
	 */
	protected abstract void setImageLogo(ImageView imageView);

	/**
	 * Create the gameInstaller class
	 */
	protected abstract void createGameInstaller(String apkPath);

	AlertDialog packageErrorAlert;
	AlertDialog.Builder packageErrorBuilder;

	protected String gameDirectory;

	/**
	 * After an error dialog is dismissed, focus comes back to this window, and a set bErrorOccured
	 * then ends the process.
	 */
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			if (bErrorOccured)
				System.exit(0);
		}
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (bFirstResume == true) {
			bFirstResume = false;
			// Skipped when no installer was created or one is already running.
			if (gameInstaller != null && !bInstallerRunning)
			{
				runOnUiThread(new Runnable() {
					public final void run() {
						gameInstaller.checkSdCard();
						// Check game installation
						boolean bInstalled = gameInstaller
								.checkGameInstallation();
						// The launch layout is only inflated on this path, so the progress views
						// exist only while an install is pending.
						if (bInstalled == false) {
							setContentView(R.layout.launch);
							txtPackageName = (TextView) findViewById(R.id.txtPackageName);
							txtProgress = (TextView) findViewById(R.id.txtProgress);
							progressBar = (ProgressBar) findViewById(R.id.progressBar1);
							ImageView logoView = (ImageView) findViewById(R.id.logoView);
							setImageLogo(logoView);
							WifiManager wfm = (WifiManager) getSystemService(Context.WIFI_SERVICE);
							WifiInfo wfi = null;
							String wssid = null;
							// The SSID is read only when Wi-Fi is enabled; otherwise wfi and wssid
							// stay null and the prompt branch is taken.
							boolean bWifi = wfm.isWifiEnabled();
							if (bWifi) {
								wfi = wfm.getConnectionInfo();
								if (wfi != null)
									wssid = wfi.getSSID();
							}

							if (STAND_ALONE_BUILD) {
								bInstallerRunning = true;
								gameInstaller.execute(null);
							} else {
								// With Wi-Fi connection info and an SSID, the download starts at
								// once; otherwise the user is asked, where yes fetches the policy
								// and starts the installer, and no finishes the activity.
								if (bWifi == true && wfi != null && wssid != null) {
									GoogleLicensing.FetchApkPolicy(LaunchActivity.this);
									bInstallerRunning = true;
									gameInstaller.execute(null);
								} else {
									try {
										final int message = R.string.DOWNLOAD_PROMPT;
										// Already on the UI thread; this inner post queues the
										// dialog to run after the current runnable.
										runOnUiThread(new Runnable() {
											public final void run() {
												AlertDialog.Builder builder = new AlertDialog.Builder(
														LaunchActivity.this);
												builder.setMessage(message)
														.setCancelable(false)

														.setPositiveButton(
																R.string.yes,
																new DialogInterface.OnClickListener() {
																	public void onClick(
																			DialogInterface dialog,
																			int id) {
																		GoogleLicensing.FetchApkPolicy(LaunchActivity.this);
																		bInstallerRunning = true;
																		gameInstaller
																				.execute(null);
																	}
																})
														.setNegativeButton(
																R.string.no,
																new DialogInterface.OnClickListener() {
																	public void onClick(
																			DialogInterface dialog,
																			int id) {
																		finish();
																	}
																});
												AlertDialog alert = builder
														.create();
												alert.show();
											}
										});
									} catch (Exception e) {
									}
								}
							}
						} else {
							launchNextActivity();
						}
					}
				});
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cancels only when the activity is finishing, so backgrounding leaves a running install
		// alone.
		if (this.isFinishing() && gameInstaller != null && bInstallerRunning) {
			gameInstaller.cancel(true);
			bInstallerRunning = false;
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		System.gc();
	}

	/**
	 * Back finishes the activity; returning true consumes every key, so other keys do nothing on
	 * this screen.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			this.finish();
			break;
		}

		return true;
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return true;
	}

	public boolean onTrackballEvent(MotionEvent event) {
		return true;
	}

	public void updateProgressBar(int progress) {
		final int newProgress = progress;
		runOnUiThread(new Runnable() {
			public final void run() {
				int p = newProgress;
				// Clamped to 0..100, e.g. 130 becomes 100 and -5 becomes 0; setProgress is skipped
				// when the value is unchanged.
				if (p > 100)
					p = 100;
				else if (p < 0)
					p = 0;
				if (p != progressBar.getProgress())
					progressBar.setProgress(p);
			}
		});
	}

	public void updatePackageName(String name) {
		final String value = name;
		runOnUiThread(new Runnable() {
			public final void run() {
				txtPackageName.setText(value);
			}
		});
	}

	public void updateProgressText(int localizedText) {
		final String value = getString(localizedText);
		runOnUiThread(new Runnable() {
			public final void run() {
				txtProgress.setText(value);
			}
		});
	}

	public void updateProgressText(String text) {
		final String value = text;
		runOnUiThread(new Runnable() {
			public final void run() {
				txtProgress.setText(value);
			}
		});
	}

	/**
	 * The native data directory is set before the next activity is started.
	 */
	public void launchNextActivity() {
		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		apSetDataDirectory(this.gameDirectory);

		runOnUiThread(new Runnable() {
			public final void run() {
				// After an error the activity only finishes and the next one is not started.
				if (!bErrorOccured) {
					Intent intent = prepareNextActivity();
					startActivity(intent);
				}
				finish();
			}
		});
	}

	/**
	 * Total size from onPackageBegin, used as the divisor for download progress.
	 */
	private int packageSize = 0;

	public void onPackageBegin(String currentPackage, int packageSize) {
		String msg = getString(R.string.CURRENT_PACKAGE);
		// Integer division truncates, e.g. 3,146,000 bytes shows as 3072 KB.
		updatePackageName(msg + " : " + currentPackage + " ("
				+ (packageSize / 1024) + " KB)");
		this.packageSize = packageSize;
	}

	public void onPackageDownload(int length) {
		String msg = getString(R.string.downloading);
		updateProgressText(msg + " : " + (length / 1024) + " KB...");
		// A zero size would divide by zero, so the bar then stays as it is.
		if (packageSize > 0) {
			// computed in long to avoid int overflow
			int progress = (int) (100 * ((long) length) / ((long) packageSize));
			updateProgressBar(progress);
		}
	}

	public void onPackageVerify() {
		String msg = getString(R.string.VERIFY);
		updateProgressText(msg);
	}

	public void onPackageUnpack(String currentPackage, int progress) {
		String msg = getString(R.string.UNPACKING);
		updateProgressText(msg + " : " + currentPackage);
		updateProgressBar(progress);
	}

	public void onPackageError(String currentPackage, int errorNb) {
		try {
			this.runOnUiThread(new Runnable() {
				public final void run() {
					// Not shown once the activity is finishing, since its window is going away.
					if (!isFinishing())
						packageErrorAlert.show();
				}
			});
		} catch (Exception e) {
		}

		try {
			// Passes true, whereas onNoInternetError passes false.
			gameInstaller.cancel(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onPackageDone(String pack) {
		String msg = getString(R.string.FINISHING_PACKAGE);
		updateProgressText(msg + " : " + pack);
	}

	public void onNoFreeSpaceError(int missingMegaBytes) {
		try {
			runOnUiThread(new Runnable() {
				public final void run() {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							LaunchActivity.this);
					builder.setMessage(R.string.NO_SPACE)
							.setCancelable(false)

							.setNeutralButton(R.string.ok,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											bErrorOccured = true;
										}
									});
					AlertDialog alert = builder.create();
					alert.show();
				}
			});
		} catch (Exception e) {
		}

		try {
			if (gameInstaller != null)
				gameInstaller.cancel(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onSdCardError(String msg) {
		try {
			runOnUiThread(new Runnable() {
				public final void run() {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							LaunchActivity.this);
					builder.setMessage(R.string.UNMOUNT_MEDIA)
							.setCancelable(false)

							.setNeutralButton(R.string.ok,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											bErrorOccured = true;
										}
									});
					AlertDialog alert = builder.create();
					alert.show();
				}
			});
		} catch (Exception e) {
		}

		try {
			if (gameInstaller != null)
				gameInstaller.cancel(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onNoInternetError() {
		// A standalone build shows no dialog here, but the installer is still cancelled below.
		if (!STAND_ALONE_BUILD) {
			try {
				runOnUiThread(new Runnable() {
					public final void run() {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								LaunchActivity.this);
						builder.setMessage(R.string.NO_CONNECTION)
								.setCancelable(false)

								.setNeutralButton(R.string.ok,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												bErrorOccured = true;
											}
										});
						AlertDialog alert = builder.create();
						alert.show();
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		try {
			gameInstaller.cancel(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onInstallFinished(boolean bInstallOccured) {
		// Installation is checked before the shared installer reference is cleared, since the
		// check needs it.
		boolean bInstalled = gameInstaller.checkGameInstallation();

		if (gameInstaller != null) {
			gameInstaller = null;
			System.gc();
		}

		// If the data is not installed, nothing is launched and the launch screen stays up.
		if (bInstalled)
			launchNextActivity();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The dialog built in onCreate is dismissed when the activity is destroyed; it stays null
		// if native loading failed.
		if (packageErrorAlert != null) {
			packageErrorAlert.dismiss();
		}
	}

	/**
	 * Receives gameDirectory from launchNextActivity.
	 */
	private native void apSetDataDirectory(String path);

	protected native void nativeSetAPKPath(String pathToAPK, long offset);

}
