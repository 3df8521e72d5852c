/*
 * Drives the launcher activity through Robolectric as a user would: it types an amount, picks a
 * product and units in the spinners, clicks buttons and menu items, then reads the result and
 * history views. Every test starts through launch(), which also checks the manifest. The convert()
 * helper idles the main looper so that queued selection callbacks run and convert. The assertions
 * pin concrete numbers, the history file on disk, the unit swap and the intents for rating and
 * info. The ad and tracker stubs expose their calls only as log lines, which the last tests count.
 */
package pl.jallevel.konwerterwag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ConverterActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** Starts the activity that the manifest's launcher intent resolves to. */
	private ActivityController<ConverterActivity> launch() {
		// Resolving the launcher intent proves the manifest makes ConverterActivity the entry
		// point, not just that the class can be built.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
		assertEquals(ConverterActivity.class.getName(), info.activityInfo.name);
		ActivityController<ConverterActivity> controller = Robolectric.buildActivity(ConverterActivity.class, launcher).setup();
		// setup() runs create, start and resume, but work posted to the main looper during them
		// still waits until this call runs it.
		idle();
		return controller;
	}

	private static void idle() {
		// Robolectric keeps the main looper paused, so queued main-thread work, such as spinner
		// selection callbacks, runs only when idled here.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static List<String> items(Activity a, int spinnerId) {
		Spinner spinner = a.findViewById(spinnerId);
		List<String> items = new ArrayList<>();
		for (int i = 0; i < spinner.getCount(); i++) {
			items.add(spinner.getItemAtPosition(i).toString());
		}
		return items;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Types the amount, then picks the product and the two units; the selections convert. */
	private static String convert(Activity a, String amount, String product, int from, int to) {
		((EditText) a.findViewById(R.id.editText1)).setText(amount);
		((Spinner) a.findViewById(R.id.spinner1)).setSelection(items(a, R.id.spinner1).indexOf(product));
		((Spinner) a.findViewById(R.id.spinner3)).setSelection(from);
		((Spinner) a.findViewById(R.id.spinner2)).setSelection(to);
		// Three selections are made before one idle, and the result is read after all queued
		// callbacks have run.
		idle();
		return text(a, R.id.TextView4);
	}

	@Test
	public void startShowsProductsAndUnitsOfDeviceLanguage() {
		ConverterActivity a = launch().get();
		assertFalse(a.getActionBar().isShowing());
		List<String> products = items(a, R.id.spinner1);
		// This is the same product count that ProductsTest expects from the database.
		assertEquals(28, products.size());
		assertEquals("Butter", products.get(0));
		assertEquals(10, items(a, R.id.spinner3).size());
		assertEquals(items(a, R.id.spinner3), items(a, R.id.spinner2));
		assertEquals("cup", items(a, R.id.spinner3).get(7));
		// Each row holds a language code, the word expected at unit index 7 and a product expected
		// in that language. German has no names of its own, so the English ones are expected.
		String[][] expected = {{"pl", "szklanka", "Woda"}, {"ru", "стекло", "Вода"}, {"de", "cup", "Water"}};
		for (String[] lang : expected) {
			Locale.setDefault(new Locale(lang[0]));
			a = launch().get();
			assertEquals(lang[1], items(a, R.id.spinner3).get(7));
			assertTrue(items(a, R.id.spinner1).contains(lang[2]));
		}
	}

	@Test
	public void convertsAcrossMassAndVolumeThroughProductDensity() {
		ConverterActivity a = launch().get();
		// Index 2 is kilogram and index 0 is gram, as the history strings below show: 1 kg of
		// water gives 1000.0 g.
		assertEquals("1000.0", convert(a, "1", "Water", 2, 0));
		// Two cups of water give 500.0 g, so one cup of water weighs 250 g.
		assertEquals("500.0", convert(a, "2", "Water", 7, 0));
		// Crossing from mass to volume divides by the density: 1 g of flour at 0.6 g/ml (see
		// ProductsTest) is 1/0.6 ≈ 1.666…, shown rounded to 1.67 ml.
		assertEquals("1.67", convert(a, "1", "Wheat flour", 0, 5));
		assertEquals("4.0", convert(a, "1", "Wheat flour", 6, 7));
		((EditText) a.findViewById(R.id.editText1)).setText("3");
		// The button repeats the last spinner choice with the new amount: 3 × 4.0 = 12.0 cups.
		a.findViewById(R.id.button1).performClick();
		assertEquals("12.0", text(a, R.id.TextView4));
	}

	@Test
	public void historyKeepsNewestFirstOnceAndSurvivesRestart() throws Exception {
		ConverterActivity a = launch().get();
		convert(a, "1", "Water", 2, 0);
		convert(a, "1", "Water", 2, 5);
		// This repeats the second conversion so the test can check that a duplicate entry is
		// stored only once.
		a.findViewById(R.id.button1).performClick();
		String first = "1 kilogram[kg] Water - 1000.0 gram[g]";
		String second = "1 kilogram[kg] Water - 1000.0 mililiter[ml]";
		String history = text(a, R.id.textView5);
		assertTrue(history, history.indexOf(second) < history.indexOf(first));
		assertEquals(history.indexOf(second), history.lastIndexOf(second));
		File file = new File(a.getFilesDir(), "calculations");
		// The history is kept in the app-private file "calculations", with the newest entry first
		// and a leading space.
		assertTrue(Files.readString(file.toPath()).startsWith(" " + second));
		// A fresh activity reads the file back, so the history survives a restart.
		assertTrue(text(launch().get(), R.id.textView5).contains(second));

		try (FileOutputStream out = new FileOutputStream(file)) {
			// This fills the stored history with 2001 lines, and the assertions below expect none
			// of them to show after the next conversion.
			out.write("old\n".repeat(2001).getBytes());
		}
		a = launch().get();
		convert(a, "1", "Water", 2, 0);
		assertFalse(text(a, R.id.textView5).contains("old"));
		assertTrue(text(a, R.id.textView5).contains(first));
	}

	@Test
	public void badAmountOnlyClearsInput() {
		ConverterActivity a = launch().get();
		convert(a, "1", "Water", 2, 0);
		String history = text(a, R.id.textView5);
		((EditText) a.findViewById(R.id.editText1)).setText("abc");
		a.findViewById(R.id.button1).performClick();
		// A non-numeric amount only empties the input field, and the earlier result and history
		// stay unchanged.
		assertEquals("", text(a, R.id.editText1));
		assertEquals("1000.0", text(a, R.id.TextView4));
		assertEquals(history, text(a, R.id.textView5));
	}

	@Test
	public void switchMeasureSwapsUnitsConvertsAgainAndVibrates() {
		ConverterActivity a = launch().get();
		assertEquals("500000.0", convert(a, "500", "Water", 2, 0));
		a.findViewById(R.id.switchMeasure).performClick();
		idle();
		assertEquals(0, ((Spinner) a.findViewById(R.id.spinner3)).getSelectedItemPosition());
		assertEquals(2, ((Spinner) a.findViewById(R.id.spinner2)).getSelectedItemPosition());
		// The amount 500 stays, and only the units swap, so 500 g becomes 0.5 kg.
		assertEquals("0.5", text(a, R.id.TextView4));
		// The shadow vibrator records the duration of the last vibration, which is 50 ms here.
		assertEquals(50, shadowOf((Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}

	@Test
	public void rateOpensMarketOrElseWebPage() {
		ConverterActivity a = launch().get();
		shadowOf(a).clickMenuItem(R.id.rate);
		// Without activity checks, Robolectric records any started intent, so the market link is
		// the first one tried.
		assertEquals("market://details?id=pl.jallevel.konwerterwag", shadowOf(a).getNextStartedActivity().getDataString());

		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=pl.jallevel.konwerterwag"));
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
		// With checks on, starting an intent that no activity resolves throws, so only the
		// registered web link can succeed and the menu falls back to it.
		shadowOf(app).checkActivities(true);
		shadowOf(a).clickMenuItem(R.id.rate);
		assertEquals(web.getData(), shadowOf(a).getNextStartedActivity().getData());
	}

	@Test
	public void backShowsLoadedInterstitialAndFinishes() {
		ConverterActivity a = launch().get();
		a.onBackPressed();
		assertTrue(a.isFinishing());
		// The stub logs one line per show(), so exactly one line means the ad was loaded and shown
		// once before the activity finished.
		assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
	}

	@Test
	public void removeAdsOpensInfoScreen() {
		ConverterActivity a = launch().get();
		a.findViewById(R.id.removeAds).performClick();
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(InfoActivity.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		InfoActivity info = Robolectric.buildActivity(InfoActivity.class, intent).setup().get();
		ViewGroup content = info.findViewById(android.R.id.content);
		// The info layout's first content view displays the info string.
		assertEquals(info.getString(R.string.info), ((TextView) content.getChildAt(0)).getText().toString());
	}

	@Test
	public void reportsScreenToTrackerOnStartAndStop() {
		launch().pause().stop();
		// The tracker stub logs each call, so this list shows both calls in order.
		assertEquals("[activityStart ConverterActivity, activityStop ConverterActivity]",
				ShadowLog.getLogsForTag("EasyTracker").stream().map(l -> l.msg).toList().toString());
	}
}
