package com.evsavex.game.multiplayer;

import static com.evsavex.testing.ShadowMultiplayerAndroid.next;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelUuid;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evsavex.ddtrilogy.DDTMainActivity;
import com.evsavex.game.multiplayer.activities.ConnectingActivity;
import com.evsavex.game.multiplayer.activities.DeviceListActivity;
import com.evsavex.game.multiplayer.activities.DisconnectedAlert;
import com.evsavex.game.multiplayer.activities.DisconnectedDialog;
import com.evsavex.game.multiplayer.activities.WaitDialog;
import com.evsavex.neogeo.R;
import com.evsavex.testing.ShadowMultiplayerAndroid;
import com.evsavex.testing.ShadowPeerSocket;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Bluetooth lobby and device list, packet framing/receiving/fetching, multiplayer dialogs and screens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPeerSocket.class)
public class MultiplayerAndroidTest {
	private static final String ME = "00:00:00:00:00:01", PEER = "00:11:22:33:44:55";
	/**
	 * Expected connect line: peer name, then the hashCode of the peer's address and of our own.
	 */
	private static final String CONNECTED = "mpConnectedToPeer Peer " + PEER.hashCode() + " " + ME.hashCode();
	private DDTMainActivity game;
	private MultiplayerAndroid mp;
	private BluetoothAdapter adapter;

	@Before
	public void startGame() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// refusals is static and counts connect attempts the shadow socket rejects; reset so one
		// test's count does not leak.
		ShadowPeerSocket.refusals = 0;
		mp = ShadowMultiplayerAndroid.fresh();
		game = Robolectric.buildActivity(DDTMainActivity.class).setup().get();
		// Each text is "[key]", so a screen shows which key it looked up.
		StringBuilder xml = new StringBuilder("<resources>");
		for (String key : ("game_name title_wait button_disconnect title_disconnected button_continue button_menu title_connecting"
				+ " button_cancel title_other_devices button_scan scanning none_found select_device peer_left").split(" "))
			xml.append("<string name=\"" + key + "\">[" + key + "]</string>");
		Files.writeString(Paths.get(Environment.getExternalStorageDirectory() + "/Android/data/com.evsavex.ddtrilogy/files/strings.xml"), xml + "</resources>");
		adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setAddress(ME);
		shadowOf(adapter.getRemoteDevice(PEER)).setName("Peer");
	}

	@Test
	public void lobbyConnectsToTheChosenPeer() throws Exception {
		// Two refusals are retried, so next() yields two refusals and then the connection.
		ShadowPeerSocket.refusals = 2;
		mp.ShowLobby();
		// With Bluetooth off the lobby first asks to enable (0x8002), then for discoverability
		// (0x8003), then shows the device list (0x8001).
		IntentForResult enable = started(0x8002, BluetoothAdapter.ACTION_REQUEST_ENABLE);
		shadowOf(adapter).setEnabled(true);
		shadowOf(game).receiveResult(enable.intent, Activity.RESULT_OK, null);
		IntentForResult discoverable = started(0x8003, BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
		assertEquals(60, discoverable.intent.getIntExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 0));
		// A discoverability request returns the granted duration as its result code, here 60.
		shadowOf(game).receiveResult(discoverable.intent, 60, null);
		IntentForResult listed = started(0x8001, null);
		DeviceListActivity list = open(DeviceListActivity.class, listed);
		assertEquals("[game_name]/[title_other_devices]/[button_scan]", screen(list, R.id.title_new_devices, R.id.button_scan));
		list.findViewById(R.id.button_scan).performClick();
		assertTrue(adapter.isDiscovering());
		assertEquals("[game_name]/[scanning]", screen(list, R.id.title_new_devices));
		list.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, adapter.getRemoteDevice(PEER)));
		list.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[game_name]/[select_device]", screen(list, R.id.title_new_devices));
		ListView devices = list.findViewById(R.id.new_devices);
		assertEquals("Peer\n" + PEER, devices.getItemAtPosition(0));
		// Choosing a device must stop discovery and return RESULT_OK with its address.
		devices.performItemClick(null, 0, 0);
		assertFalse(adapter.isDiscovering());
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		handBack(listed, list);
		open(ConnectingActivity.class, started(0x8004, null));
		assertEquals("connect refused", next());
		assertEquals("connect refused", next());
		assertEquals(CONNECTED, next());
		// The client socket uses this fixed service UUID, which both sides must share to connect.
		assertEquals(new ParcelUuid(UUID.fromString("62466ae0-95ca-11e1-b0c4-0800200c9a42")), ReflectionHelpers.getField(ReflectionHelpers.getField(mp, "mSocket"), "mUuid"));
	}

	@Test
	public void lobbyResultsAndFailures() throws Exception {
		mp.ShowLobby();
		// Refusing to enable Bluetooth is a failure for the engine.
		shadowOf(game).receiveResult(started(0x8002, BluetoothAdapter.ACTION_REQUEST_ENABLE).intent, Activity.RESULT_CANCELED, null);
		assertEquals("mpFailure", next());
		shadowOf(adapter).setEnabled(true);
		// Already enabled and discoverable, the lobby skips both requests and opens the device
		// list.
		shadowOf(adapter).setScanMode(BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE);
		mp.ShowLobby();
		IntentForResult listed = started(0x8001, null);
		DeviceListActivity list = open(DeviceListActivity.class, listed);
		list.findViewById(R.id.button_scan).performClick();
		list.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[game_name]/[none_found]", screen(list, R.id.title_new_devices));
		// Leaving the list with back after finding nobody is also a failure.
		list.onBackPressed();
		handBack(listed, list);
		assertEquals("mpFailure", next());

		ShadowPeerSocket.refusals = 3;
		mp.ShowLobby();
		shadowOf(game).receiveResult(started(0x8001, null).intent, Activity.RESULT_OK, new Intent().putExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS, PEER));
		IntentForResult connecting = started(0x8004, null);
		// All three refusals happen before the connecting screen opens.
		for (int i = 0; i < 3; i++)
			assertEquals("connect refused", next());
		ConnectingActivity screen = open(ConnectingActivity.class, connecting);
		assertEquals("[game_name]/[title_connecting]/[button_cancel]", screen(screen, R.id.title_connecting, R.id.button_cancel));
		screen.findViewById(R.id.button_cancel).performClick();
		// Cancel goes back to the device list and must send nothing to the engine.
		handBack(connecting, screen);
		started(0x8001, null);
		assertTrue(ShadowMultiplayerAndroid.calls.isEmpty());
	}

	@Test
	public void packetsGoBothWaysWithTheirLength() throws Exception {
		ShadowBluetoothSocket peer = connect();
		// 260 + 302 = 562 bytes arrive, so no bytes are added. Each send overwrites its first two
		// bytes with the little-endian length of the rest: 258 is 2, 1 and 300 is 44, 1.
		byte[] reliable = new byte[260], unreliable = new byte[302], sent = new byte[562];
		reliable[2] = 'r';
		unreliable[2] = 'u';
		mp.SendReliableData(reliable);
		mp.SendUnreliableData(unreliable);
		new DataInputStream(peer.getOutputStreamSink()).readFully(sent);
		assertArrayEquals(new byte[] { 2, 1, 'r' }, Arrays.copyOf(sent, 3));
		assertArrayEquals(new byte[] { 44, 1, 'u' }, Arrays.copyOfRange(sent, 260, 263));
		OutputStream in = peer.getInputStreamFeeder();
		// Incoming frames carry a little-endian length. Payloads starting with ggpo are queued for
		// FetchPackets, and all others go to the engine as misc data.
		in.write(new byte[] { 6, 0, 'g', 'g', 'p', 'o', 1, 2, 2, 0, 'h', 'i', 5, 0, 'g', 'g', 'p', 'o', 9, 3, 0, 'b', 'y', 'e' });
		assertEquals("mpReceiveMiscData hi", next());
		assertEquals("mpReceiveMiscData bye", next());
		byte[] buffer = new byte[8];
		assertEquals(7, mp.FetchPackets(buffer));
		// Each fetched packet is a 2-byte length of the data after the tag, then that data:
		// 2,0,1,2 and 1,0,9 make 7, and byte 8 is untouched.
		assertArrayEquals(new byte[] { 2, 0, 1, 2, 1, 0, 9, 0 }, buffer);
		// Disconnect(true) sends two 0xff bytes and then closes the link.
		mp.Disconnect(true);
		assertEquals(0xff, peer.getOutputStreamSink().read());
		assertEquals(0xff, peer.getOutputStreamSink().read());
		assertEquals(-1, peer.getOutputStreamSink().read());
		in.close();
	}

	@Test
	public void fetchPacksWhatFitsAndTheTagDecides() throws Exception {
		byte[] buffer = new byte[6];
		mp.PushPacket(new byte[] { 'g', 'g', 'p', 'o', 1, 2 });
		mp.PushPacket(new byte[] { 'g', 'g', 'p', 'o' });
		assertEquals(6, mp.FetchPackets(buffer));
		// A bare tag becomes a zero-length entry, so 4 + 2 fill the 6-byte buffer exactly.
		assertArrayEquals(new byte[] { 2, 0, 1, 2, 0, 0 }, buffer);
		// Too short for the tag, or with a different fourth byte, goes to misc data.
		mp.PushPacket(new byte[] { 'g', 'g', 'p' });
		mp.PushPacket(new byte[] { 'g', 'g', 'p', 'x', 1 });
		assertEquals("mpReceiveMiscData ggp", next());
		assertEquals("mpReceiveMiscData ggpx\1", next());
		assertEquals(0, mp.FetchPackets(buffer));
		mp.PushPacket(new byte[] { 'g', 'g', 'p', 'o', 3, 4 });
		mp.PushPacket(new byte[] { 'g', 'g', 'p', 'o', 9 });
		// Only whole entries are copied: after 4 bytes, the 3-byte entry for 9 would need 7 of 6,
		// so 4 is returned.
		assertEquals(4, mp.FetchPackets(buffer));
		assertArrayEquals(new byte[] { 2, 0, 3, 4, 0, 0 }, buffer);
	}

	@Test
	public void brokenLinksDisconnect() throws Exception {
		ShadowBluetoothSocket peer = connect();
		// 1, 0x10 announces 4097 bytes (1 + 16 × 256) and must disconnect without the rest
		// arriving, and with nothing sent back.
		peer.getInputStreamFeeder().write(new byte[] { 1, 0x10 });
		assertEquals("mpDisconnected", next());
		assertEquals(-1, peer.getOutputStreamSink().read());
		peer = connect();
		// A frame announcing 5 bytes that ends after one must also disconnect.
		peer.getInputStreamFeeder().write(new byte[] { 5, 0, 'a' });
		peer.getInputStreamFeeder().close();
		assertEquals("mpDisconnected", next());
		peer = connect();
		// Sending after the peer closed its side must disconnect too.
		peer.getOutputStreamSink().close();
		mp.SendReliableData(new byte[3]);
		assertEquals("mpDisconnected", next());
		peer.getInputStreamFeeder().close();
		peer = connect();
		// Receiving 0xff 0xff, the bytes Disconnect(true) sends, ends the link without a reply.
		peer.getInputStreamFeeder().write(new byte[] { (byte) 0xff, (byte) 0xff });
		assertEquals("mpDisconnected", next());
		assertEquals(-1, peer.getOutputStreamSink().read());
	}

	@Test
	public void dialogsShowLocalizedTextsAndTellTheEngine() throws Exception {
		mp.ShowLobby();
		mp.ShowWaitDialog();
		AlertDialog wait = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("[game_name]/[title_wait]/[button_disconnect]", shown(wait));
		mp.HideWaitDialog();
		assertFalse(wait.isShowing());
		mp.ShowWaitDialog();
		wait = ShadowAlertDialog.getLatestAlertDialog();
		// Showing the disconnect dialog must hide an open wait dialog.
		mp.ShowDisconnectDialog();
		assertFalse(wait.isShowing());
		// Continue must only hide the dialog; Menu exits to the engine's menu.
		assertEquals("[game_name]/[title_disconnected]/[button_continue]/[button_menu]", click(AlertDialog.BUTTON_POSITIVE));
		assertEquals("mpHideDisconnectDialog", next());
		mp.ShowDisconnectDialog();
		click(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("mpExit", next());
		mp.ShowCustomDisconnectDialog("peer_left");
		assertEquals("[game_name]/[peer_left]/[button_menu]", click(AlertDialog.BUTTON_NEGATIVE));
		assertEquals("mpExit", next());
		mp.ShowFGDisconnectDialog();
		assertEquals("[game_name]/[title_disconnected]/[button_menu]", click(AlertDialog.BUTTON_NEGATIVE));
		assertEquals("mpExit", next());
		// The wait dialog's positive button disconnects.
		mp.ShowWaitDialog();
		click(AlertDialog.BUTTON_POSITIVE);
		assertEquals("mpDisconnected", next());

		// This alert is a separate activity started with 0x8005.
		mp.ShowDisconnectAlert();
		IntentForResult shown = started(0x8005, null);
		DisconnectedAlert alert = open(DisconnectedAlert.class, shown);
		assertEquals("[game_name]/[title_disconnected]/[button_menu]", screen(alert, R.id.title_disconnected, R.id.button_menu));
		alert.findViewById(R.id.button_menu).performClick();
		handBack(shown, alert);
		assertEquals("mpExit", next());
	}

	@Test
	public void screensShowLocalizedTextsAndTheirResults() throws Exception {
		mp.ShowLobby();
		WaitDialog wait = Robolectric.buildActivity(WaitDialog.class).setup().get();
		assertEquals("[game_name]/[title_wait]/[button_disconnect]", screen(wait, R.id.title_wait, R.id.button_disconnect));
		wait.findViewById(R.id.button_disconnect).performClick();
		assertTrue(wait.isFinishing());
		// WaitDialog's result comes back under 0x8006 and means disconnected.
		shadowOf(game).callOnActivityResult(0x8006, shadowOf(wait).getResultCode(), null);
		assertEquals("mpDisconnected", next());
		// Both buttons return through 0x8005, but only Menu yields mpExit; Continue yields no
		// call.
		for (int button : new int[] { R.id.button_continue, R.id.button_menu }) {
			DisconnectedDialog dialog = Robolectric.buildActivity(DisconnectedDialog.class).setup().get();
			assertEquals("[game_name]/[title_disconnected]/[button_continue]/[button_menu]",
					screen(dialog, R.id.title_disconnected, R.id.button_continue, R.id.button_menu));
			dialog.findViewById(button).performClick();
			assertTrue(dialog.isFinishing());
			shadowOf(game).callOnActivityResult(0x8005, shadowOf(dialog).getResultCode(), null);
		}
		assertEquals("mpExit", next());
		assertTrue(ShadowMultiplayerAndroid.calls.isEmpty());
		// After 500 ms on the main looper an idle call must reach the engine.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals("mpIdle", next());
	}

	/**
	 * Starts a fresh instance already enabled and discoverable, then has the peer connect to the
	 * server socket the lobby opened.
	 */
	private ShadowBluetoothSocket connect() throws Exception {
		mp = ShadowMultiplayerAndroid.fresh();
		mp.ActivityChanged(game);
		shadowOf(adapter).setEnabled(true);
		shadowOf(adapter).setScanMode(BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE);
		mp.ShowLobby();
		started(0x8001, null);
		BluetoothServerSocket server = ReflectionHelpers.getField(mp, "mServerSocket");
		ShadowBluetoothSocket peer = shadowOf(shadowOf(server).deviceConnected(adapter.getRemoteDevice(PEER)));
		assertEquals(CONNECTED, next());
		return peer;
	}

	/**
	 * Takes the next activity started for a result and checks its request code, and its action
	 * when one is given.
	 */
	private IntentForResult started(int requestCode, String action) {
		IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(requestCode, started.requestCode);
		if (action != null)
			assertEquals(action, started.intent.getAction());
		return started;
	}

	private static <T extends Activity> T open(Class<T> screen, IntentForResult started) {
		assertEquals(screen.getName(), started.intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, started.intent).setup().get();
	}

	/**
	 * The screen must have finished before its result and data are handed back to the game.
	 */
	private void handBack(IntentForResult started, Activity screen) {
		assertTrue(screen.isFinishing());
		shadowOf(game).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	/**
	 * Title first, then each view's text, joined by '/'.
	 */
	private static String screen(Activity screen, int... ids) {
		StringBuilder texts = new StringBuilder(screen.getTitle());
		for (int id : ids)
			texts.append('/').append(((TextView) screen.findViewById(id)).getText());
		return texts.toString();
	}

	private static String shown(AlertDialog dialog) {
		assertTrue(dialog.isShowing());
		StringBuilder texts = new StringBuilder(shadowOf(dialog).getTitle() + "/" + shadowOf(dialog).getMessage());
		// Only visible buttons are listed, so one-button dialogs show one label.
		for (int button : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE })
			if (dialog.getButton(button).getVisibility() == View.VISIBLE)
				texts.append('/').append(dialog.getButton(button).getText());
		return texts.toString();
	}

	private static String click(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Texts are read before the click, since clicking dismisses the dialog.
		String texts = shown(dialog);
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return texts;
	}
}
