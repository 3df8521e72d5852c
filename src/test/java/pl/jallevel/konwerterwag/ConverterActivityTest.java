package pl.jallevel.konwerterwag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ConverterActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** Starts the activity that the manifest's launcher intent resolves to. */
	private ActivityController<ConverterActivity> launch() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
		assertEquals(ConverterActivity.class.getName(), info.activityInfo.name);
		ActivityController<ConverterActivity> controller = Robolectric.buildActivity(ConverterActivity.class, launcher).setup();
		idle();
		return controller;
	}

	private static void idle() {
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

	@Test
	public void startShowsProductsAndUnitsOfDeviceLanguage() {
		ConverterActivity a = launch().get();
		assertFalse(a.getActionBar().isShowing());
		List<String> products = items(a, R.id.spinner1);
		assertEquals(28, products.size());
		assertEquals("Butter", products.get(0));
		assertEquals(10, items(a, R.id.spinner3).size());
		assertEquals(items(a, R.id.spinner3), items(a, R.id.spinner2));
		assertEquals("cup", items(a, R.id.spinner3).get(7));
		String[][] expected = {{"pl", "szklanka", "Woda"}, {"ru", "стекло", "Вода"}, {"de", "cup", "Water"}};
		for (String[] lang : expected) {
			Locale.setDefault(new Locale(lang[0]));
			a = launch().get();
			assertEquals(lang[1], items(a, R.id.spinner3).get(7));
			assertEquals(true, items(a, R.id.spinner1).contains(lang[2]));
		}
	}
}
