/*
 * Checks the product database helper: names come back sorted in the language asked for, and a
 * density lookup matches a name only in its own language.
 */
package pl.jallevel.konwerterwag;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProductsTest {
	private final Products products = new Products(RuntimeEnvironment.getApplication());

	@Test
	public void getAllProductsSortsByNameInGivenLanguage() {
		// These entries are indexed by cursor column, so column 1 holds the Polish name, column 2
		// the English name and column 3 the Russian name.
		String[] langs = {"", "pl", "en", "ru"};
		for (int column = 1; column <= 3; column++) {
			List<String> names = new ArrayList<>();
			Cursor k = products.getAllProducts(langs[column]);
			while (k.moveToNext()) {
				names.add(k.getString(column));
			}
			List<String> sorted = new ArrayList<>(names);
			// A null comparator means natural String order, so the cursor must sort in the same
			// order as String.compareTo.
			sorted.sort(null);
			assertEquals(28, names.size());
			assertEquals(sorted, names);
		}
	}

	@Test
	public void getGmlMatchesNameInGivenLanguageOnly() {
		assertEquals(0.6, products.getGml("Wheat flour", "en"), 0);
		assertEquals(1.44, products.getGml("Miód", "pl"), 0);
		// The English name looked up in Polish finds no match, and the lookup gives 0.
		assertEquals(0, products.getGml("Honey", "pl"), 0);
	}
}
