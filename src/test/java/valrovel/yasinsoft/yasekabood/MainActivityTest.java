/*
 * Robolectric tests for MainActivity's paragraph list, covering row layout, sharing, links,
 * images, search highlighting and styles, plus the full-screen viewer and textRowType. Static
 * helpers launch activities, build rows straight from the list adapter and poll the main looper,
 * and BannerTest reuses them. Launched activities are kept in a static list so teardown can
 * destroy them all.
 */
package valrovel.yasinsoft.yasekabood;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.BradaLor.CopyOftablighActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Controllers of the activities started by launch, in order; the list is cleared after each
	 * test.
	 */
	static List<ActivityController<MainActivity>> started = new ArrayList<>();

	/**
	 * setup() drives the activity through create, start and resume, so the returned activity
	 * already has its views built.
	 */
	static MainActivity launch(Intent intent) {
		started.add(Robolectric.buildActivity(MainActivity.class, intent).setup());
		return started.get(started.size() - 1).get();
	}

	// Destroyed activities stop their banner's timers, which would otherwise post into the next test.
	@After public void destroyStarted() {
		started.forEach(ActivityController::destroy);
		started.clear();
	}

	/**
	 * Returns the layout's top view inside the content frame; the banner is its first child.
	 */
	static ViewGroup root(MainActivity a) {
		return (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
	}

	/**
	 * Polls up to 100 times, draining main-looper tasks and then sleeping 100 ms, so it waits
	 * about 10 seconds before failing and gives background work real time to finish.
	 */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) return;
			Thread.sleep(100);
		}
		fail("timed out");
	}

	/**
	 * Passing a null convertView gives the adapter no recycled row, so each helper call builds a
	 * new view.
	 */
	static View row(MainActivity a, int position) {
		ListView list = a.findViewById(R.id.list);
		return list.getAdapter().getView(position, null, list);
	}

	static TextView text(MainActivity a, int position) {
		return row(a, position).findViewById(R.id.Row_txt);
	}

	static ImageView image(MainActivity a, int position) {
		return row(a, position).findViewById(R.id.Row_img);
	}

	static View share(MainActivity a, int position) {
		return row(a, position).findViewById(R.id.ParagrafShare_BTN);
	}

	/**
	 * Expects four paragraphs from the bundled JSON and checks the text of the first three rows.
	 */
	@Test public void startShowsBannerAboveParagraphs() {
		MainActivity a = launch(new Intent());
		assertTrue(root(a).getChildAt(0) instanceof CopyOftablighActivity);
		assertEquals(4, ((ListView) a.findViewById(R.id.list)).getAdapter().getCount());
		assertEquals("یاس کبود", text(a, 0).getText().toString());
		assertEquals("این بند را می‌توان به اشتراک گذاشت.", text(a, 1).getText().toString());
		assertEquals("نشانی: http://www.example.com", text(a, 2).getText().toString());
	}

	/**
	 * Text rows put a TextView first and row 2 puts an ImageView first; row 3 has empty text, so
	 * its text and share button are both hidden.
	 */
	@Test public void rowsTakeTheirLayoutAndHideEmptyText() {
		MainActivity a = launch(new Intent());
		assertTrue(((ViewGroup) row(a, 0)).getChildAt(0) instanceof TextView);
		assertTrue(((ViewGroup) row(a, 2)).getChildAt(0) instanceof ImageView);
		assertEquals(View.GONE, text(a, 3).getVisibility());
		assertEquals(View.GONE, share(a, 3).getVisibility());
	}

	/**
	 * Tapping share on a shareable row starts a chooser wrapping a plain-text send of that row's
	 * text; row 2 is not shareable and its text is not selectable.
	 */
	@Test public void shareOnlyForCanShareParagraphs() {
		MainActivity a = launch(new Intent());
		assertEquals(View.GONE, share(a, 2).getVisibility());
		assertFalse(text(a, 2).isTextSelectable());
		assertEquals(View.VISIBLE, share(a, 1).getVisibility());
		share(a, 1).performClick();
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals(text(a, 1).getText().toString(), send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test public void linksAreClickable() {
		TextView text = text(launch(new Intent()), 2);
		assertEquals("http://www.example.com", text.getUrls()[0].getURL());
		assertTrue(text.getMovementMethod() instanceof LinkMovementMethod);
	}

	/**
	 * Image loading is asynchronous, so waitFor polls until row 2's image is hidden and row 3's
	 * image has loaded at width 800.
	 */
	@Test public void imagesFitOrAreHidden() throws Exception {
		MainActivity a = launch(new Intent());
		waitFor(() -> image(a, 3).getDrawable() != null && image(a, 2).getVisibility() == View.GONE);
		assertEquals(800, ((BitmapDrawable) image(a, 3).getDrawable()).getBitmap().getWidth());
	}

	/**
	 * A tap on row 0's image starts nothing, while a tap on row 3's image opens the viewer with
	 * Image set to the asset path.
	 */
	@Test public void imageTapOpensViewerUnlessStyled() throws Exception {
		MainActivity a = launch(new Intent());
		waitFor(() -> image(a, 0).getDrawable() != null && image(a, 3).getDrawable() != null);
		image(a, 0).performClick();
		assertNull(shadowOf(a).getNextStartedActivity());
		image(a, 3).performClick();
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(ImageViewActivity.class.getName(), a.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		assertEquals("image.png", ImageViewActivity.Image);
	}

	/**
	 * With onlySearch, rows lacking the word are hidden; in row 1 the found word gets a bold span
	 * and the searched_color color once highlighting finishes.
	 */
	@Test public void searchWordIsBoldAndOnlySearchHidesOtherRows() throws Exception {
		MainActivity a = launch(new Intent().putExtra("search", "اشتراک").putExtra("onlySearch", true));
		assertEquals(View.GONE, row(a, 0).getVisibility());
		assertEquals(View.GONE, row(a, 3).getVisibility());
		waitFor(() -> text(a, 1).getText() instanceof Spanned && ((Spanned) text(a, 1).getText()).getSpans(0, 99, StyleSpan.class).length > 0);
		Spanned s = (Spanned) text(a, 1).getText();
		StyleSpan bold = s.getSpans(0, 99, StyleSpan.class)[0];
		assertEquals("اشتراک", s.subSequence(s.getSpanStart(bold), s.getSpanEnd(bold)).toString());
		assertEquals(a.getColor(R.color.searched_color), s.getSpans(0, 99, ForegroundColorSpan.class)[0].getForegroundColor());
	}

	/**
	 * Row 0's style gives it 24 sp bold text.
	 */
	@Test public void styleIsAppliedToText() {
		MainActivity a = launch(new Intent());
		TextView text = text(a, 0);
		assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24, a.getResources().getDisplayMetrics()), text.getTextSize(), 0.01);
		assertEquals(Typeface.BOLD, text.getTypeface().getStyle());
	}

	/**
	 * Image is static, so it must be set before the viewer is built.
	 */
	@Test public void viewerShowsImageFullScreen() {
		ImageViewActivity.Image = "image.png";
		ImageViewActivity a = Robolectric.buildActivity(ImageViewActivity.class).setup().get();
		ImageView image = (ImageView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());
		assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
	}

	@Test public void textRowTypeShowsItsText() {
		assertEquals("text", new textRowType("text", "image.png").toString());
	}
}
