package com.evsavex.game.base.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.evsavex.ddtrilogy.DDTMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** The engine's web view overlay on the running game: display, load, scroll, remove. */
@RunWith(RobolectricTestRunner.class)
public class WebViewOverlayTest {
	private DDTMainActivity game;
	private LinearLayout layer;

	@Before
	public void start() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		game = Robolectric.buildActivity(DDTMainActivity.class).setup().get();
		// The web layer is child 1 of the content view, after the GL surface.
		layer = (LinearLayout) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(1);
	}

	@Test
	public void webViewShowsLoadsScrollsAndGoes() {
		// The arguments become left margin, top margin, width and height of the web view in the
		// layer.
		game.displayWebView(10, 20, 300, 200);
		WebView web = (WebView) layer.getChildAt(0);
		LinearLayout.LayoutParams place = (LinearLayout.LayoutParams) web.getLayoutParams();
		assertEquals(10, place.leftMargin);
		assertEquals(20, place.topMargin);
		assertEquals(300, place.width);
		assertEquals(200, place.height);
		game.updateURL("https://example.com/news");
		assertEquals("https://example.com/news", shadowOf(web).getLastLoadedUrl());
		game.removeWebView();
		assertEquals(0, layer.getChildCount());
		assertTrue(shadowOf(web).wasDestroyCalled());
		// A second remove with no web view shown must not throw.
		game.removeWebView();
	}

	/**
	 * Steps are 40, with a limit of 3000 when none is given. Above the limit a scroll in either
	 * direction jumps to it: 3100 becomes 3000. At the limit a step still applies: 3000 down
	 * becomes 3040, then 3040 returns to 3000. Up stops at 0, and from -5 either direction gives
	 * 0.
	 */
	@Test
	public void scrollingMovesBy40AndClampsAsWritten() {
		game.displayWebView(0, 0, 100, 100);
		WebView web = (WebView) layer.getChildAt(0);
		game.scrollWebViewDown();
		game.scrollWebViewDown();
		assertEquals(80, web.getScrollY());
		game.scrollWebViewUp();
		game.scrollWebViewUp();
		game.scrollWebViewUp();
		assertEquals(0, web.getScrollY());
		game.scrollWebViewUp();
		assertEquals(0, web.getScrollY());
		web.scrollTo(0, 3100);
		game.scrollWebViewDown();
		assertEquals(3000, web.getScrollY());
		web.scrollTo(0, 3100);
		game.scrollWebViewUp();
		assertEquals(3000, web.getScrollY());
		game.scrollWebViewDown(3000);
		assertEquals(3040, web.getScrollY());
		game.scrollWebViewDown(3000);
		assertEquals(3000, web.getScrollY());
		game.scrollWebViewUp(2000);
		assertEquals(2000, web.getScrollY());
		game.scrollWebViewUp(2000);
		assertEquals(1960, web.getScrollY());
		web.scrollTo(0, -5);
		game.scrollWebViewDown(2000);
		assertEquals(0, web.getScrollY());
		web.scrollTo(0, -5);
		game.scrollWebViewUp(2000);
		assertEquals(0, web.getScrollY());
	}
}
