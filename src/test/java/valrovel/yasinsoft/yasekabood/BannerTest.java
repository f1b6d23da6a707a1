/*
 * Robolectric tests for the banner view that MainActivity places first in its layout: rotating
 * offline text, the ad address built from device details, the page's JavaScript bridge, switching
 * between page and text, and tap handling. Each test gets a fresh activity from
 * MainActivityTest.launch and destroys it afterwards, so banner timers cannot run into the next
 * test.
 */
package valrovel.yasinsoft.yasekabood;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static valrovel.yasinsoft.yasekabood.MainActivityTest.*;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.BradaLor.CopyOftablighActivity;

import java.util.Locale;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {

	MainActivity a = launch(new Intent());
	/**
	 * The banner is the first child of the layout root, and its text view and web view are its
	 * children 0 and 1.
	 */
	CopyOftablighActivity banner = (CopyOftablighActivity) root(a).getChildAt(0);
	TextView txt = (TextView) banner.getChildAt(0);
	WebView web = (WebView) banner.getChildAt(1);

	/**
	 * Reuses the shared teardown, which destroys every activity started through launch.
	 */
	@After public void destroyStarted() {
		new MainActivityTest().destroyStarted();
	}

	@Test public void offlineTextRotatesEveryThreeSeconds() throws Exception {
		waitFor(() -> txt.getText().toString().equals("برنامه ساز اندروید JoApp"));
		assertEquals(Color.RED, txt.getCurrentTextColor());
		assertEquals(Typeface.BOLD, txt.getTypeface().getStyle());
		assertEquals(Color.WHITE, ((ColorDrawable) txt.getBackground()).getColor());
		waitFor(() -> txt.getText().toString().equals("از خروجی حرفه ای استفاده شود"));
		assertEquals(Color.BLACK, ((ColorDrawable) txt.getBackground()).getColor());
		// Snapshot of the live Timer- thread count; setting up and destroying a second activity
		// must bring the count back to this number.
		long timers = timers();
		Robolectric.buildActivity(MainActivity.class).setup().destroy();
		waitFor(() -> timers() == timers);
	}

	long timers() {
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
	}

	/**
	 * Parses the JSON that follows the first '=' in the last loaded address.
	 */
	JSONObject details(WebView web) throws Exception {
		String url = shadowOf(web).getLastLoadedUrl();
		assertTrue(url.startsWith("https://ads.vendor.example/?dit="));
		return new JSONObject(url.substring(url.indexOf('=') + 1));
	}

	@Test public void adAddressCarriesDeviceDetails() throws Exception {
		JSONObject d = details(web);
		assertEquals("valrovel.yasinsoft.yasekabood", d.getString("PN"));
		assertEquals(1, d.getInt("VC"));
		assertEquals("false", d.getString("BZ"));
		assertEquals("false", d.getString("RL"));
		assertTrue(d.getBoolean("SB"));
		// Installing a store package and switching the default locale to Farsi before a second
		// launch should turn BZ and RL to true and set LN to fa.
		PackageInfo bazaar = new PackageInfo();
		bazaar.packageName = "com.farsitel.bazaar";
		shadowOf(a.getPackageManager()).installPackage(bazaar);
		Locale.setDefault(new Locale("fa"));
		d = details((WebView) ((CopyOftablighActivity) root(launch(new Intent())).getChildAt(0)).getChildAt(1));
		assertEquals("true", d.getString("BZ"));
		assertEquals("true", d.getString("RL"));
		assertEquals("fa", d.getString("LN"));
	}

	@Test public void pageInterfaceOpensUrlsAndReloads() throws Exception {
		CopyOftablighActivity.JavaScriptHandler ok = (CopyOftablighActivity.JavaScriptHandler) shadowOf(web).getJavascriptInterface("ok");
		ok.action("openurl->http://www.example.com/a");
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://www.example.com/a", intent.getDataString());
		// action is called off the main thread, so the reload is not done at once and only happens
		// after the main looper runs.
		Thread bridge = new Thread(() -> ok.action("reload"));
		bridge.start();
		bridge.join();
		assertEquals(0, shadowOf(web).getReloadInvocations());
		waitFor(() -> shadowOf(web).getReloadInvocations() == 1);
	}

	@Test public void pageTitleSwitchesBetweenWebAndText() throws Exception {
		String address = shadowOf(web).getLastLoadedUrl();
		WebViewClient client = shadowOf(web).getWebViewClient();
		// After a connection error and a load of another page, the banner is expected to load the
		// ad address again, showing the web view and hiding the text.
		client.onReceivedError(web, WebViewClient.ERROR_CONNECT, "", address);
		web.loadUrl("about:blank");
		waitFor(() -> web.getVisibility() == View.VISIBLE && txt.getVisibility() == View.GONE && address.equals(shadowOf(web).getLastLoadedUrl()));
		// A finished page whose current history entry is some other value hides the web view and
		// shows the text; the expected entry brings the web view back.
		shadowOf(web).pushEntryToHistory("other");
		client.onPageFinished(web, address);
		waitFor(() -> web.getVisibility() == View.GONE && txt.getVisibility() == View.VISIBLE);
		shadowOf(web).pushEntryToHistory("JoAppTabligh");
		client.onPageFinished(web, address);
		waitFor(() -> web.getVisibility() == View.VISIBLE && txt.getVisibility() == View.GONE);
	}

	@Test public void tapOpensSiteOnlineAndToastsOffline() {
		// An online tap opens the vendor site; with no active network the tap shows a toast
		// instead.
		banner.performClick();
		assertEquals("http://vendor.example", shadowOf(a).getNextStartedActivity().getDataString());
		shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		banner.performClick();
		assertEquals("برای حذف تبلیغات از خرجی APK حرفه ای استفاده نمایید", ShadowToast.getTextOfLatestToast());
	}
}
