/*
 * Robolectric tests that start the app's activity from its package launch intent, then check
 * analytics calls, referrer handling and RoundedImageView rendering. Native graphics mode makes
 * bitmaps hold real pixels, so the drawing tests read colours back. The FirebaseAnalytics and
 * ReferrerReceiver classes in this document only write to the log, so the analytics and referrer
 * tests assert on ShadowLog messages.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import com.igaworks.adpopcorn.pluslock.rounded.RoundedImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppActivityTest {

	private Activity activity;

	@Before
	public void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("org.cocos2dx.cpp");
		Class<?> type = Class.forName(launch.getComponent().getClassName());
		// setup drives the activity through create, start and resume, so onCreate has already run.
		activity = Robolectric.buildActivity(type.asSubclass(Activity.class), launch).setup().get();
	}

	private static void assertLogged(String msg) {
		// Needs an exact match on the message of any logged line, whatever its tag.
		assertTrue(ShadowLog.getLogs().stream().anyMatch(item -> item.msg.equals(msg)));
	}

	private static Bitmap solid(int width, int color) {
		Bitmap bitmap = Bitmap.createBitmap(width, 100, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}

	private static int pixel(View view, int x, int y) {
		// The view is laid out at 100x100 and drawn on a transparent bitmap, so any pixel the view
		// leaves unpainted reads as Color.TRANSPARENT.
		view.layout(0, 0, 100, 100);
		Bitmap out = solid(100, Color.TRANSPARENT);
		view.draw(new Canvas(out));
		return out.getPixel(x, y);
	}

	@Test
	public void launchIntentStartsAppActivityAndSetsUpAnalytics() {
		assertEquals(activity, GoogleAnalytics._activity);
	}

	@Test
	public void screenEventAndIdReachFirebase() {
		GoogleAnalytics.sendScreen("title");
		GoogleAnalytics.sendEvent("battle", "win", "stage1");
		GoogleAnalytics.setId("user42");
		assertLogged("screen title");
		// sendScreen is expected to log an event named after the screen as well as the screen
		// call.
		assertLogged("event title Bundle[{name=ひらいた}]");
		assertLogged("event battle Bundle[{action=win, category=battle, label=stage1}]");
		assertLogged("user user42");
	}

	@Test
	public void installReferrerReachesPartytrack() {
		activity.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=test"));
		// The broadcast is queued on the main looper; idling the looper runs the receiver before
		// the assertion.
		ShadowLooper.idleMainLooper();
		assertLogged("referrer utm_source=test");
	}

	@Test
	public void imageIsDrawnWithTransparentRoundedCorners() {
		RoundedImageView view = new RoundedImageView(activity, 30);
		view.setImageDrawable(new BitmapDrawable(activity.getResources(), solid(100, Color.RED)));
		// With a corner radius of 30, the pixel at (1,1) lies outside the corner arc.
		assertEquals(Color.TRANSPARENT, pixel(view, 1, 1));
		assertEquals(Color.RED, pixel(view, 50, 50));
		view.setImageResource(0x7f0fffff);
		assertNull(view.getDrawable());
	}

	@Test
	public void borderTakesTheColourOfThePressedState() {
		int[][] states = { { android.R.attr.state_pressed }, {} };
		ColorStateList colors = new ColorStateList(states, new int[] { Color.BLUE, Color.GREEN });
		RoundedImageView view = new RoundedImageView(activity, 20, colors, 10);
		view.setImageBitmap(solid(100, Color.RED));
		// The empty state set matches any state, so green shows until pressing makes the first
		// entry match.
		assertEquals(Color.GREEN, pixel(view, 50, 2));
		view.setPressed(true);
		assertEquals(Color.BLUE, pixel(view, 50, 2));
	}

	@Test
	public void scaleTypePlacesTheImageLikeImageView() {
		RoundedImageView view = new RoundedImageView(activity, 10);
		view.setImageBitmap(solid(200, Color.RED));
		view.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// The 200x100 bitmap scales by 0.5 into rows 25 to 75, and (1,26) sits in the cut-away
		// corner of that band.
		assertEquals(Color.TRANSPARENT, pixel(view, 1, 26));
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// CENTER_CROP scales by 1, so the image fills the full height and row 10 is red.
		assertEquals(Color.RED, pixel(view, 50, 10));
	}

	@Test
	public void backgroundIsShownAsGiven() {
		RoundedImageView view = new RoundedImageView(activity, 30);
		view.setBackground(new ColorDrawable(Color.YELLOW));
		// The corner pixel is expected to stay yellow, so the background is not rounded.
		assertEquals(Color.YELLOW, pixel(view, 1, 1));
	}
}
