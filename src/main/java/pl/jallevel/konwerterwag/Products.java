/*
 * Keeps a SQLite table of products with Polish, English and Russian names and a g_ml density that
 * converts between grams and millilitres. onCreate creates the table and seeds fixed rows when the
 * database is first created. getAllProducts returns all rows sorted by name in one language, and
 * getGml looks up one product's density by its localized name. The language code is appended to
 * "nazwa_" to form a column name, so it must be pl, en or ru.
 */
package pl.jallevel.konwerterwag;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Products extends SQLiteOpenHelper {
	private final String dbname = "products010";

	public Products(Context context) {
			// Version 1 with an empty onUpgrade, so an existing database keeps its rows.
			super(context, "products010.db", null, 1);

	}

		@Override
		public void onCreate(SQLiteDatabase db) {
				// g_ml is grams per millilitre; for example, wheat flour at 0.6 means 250 ml
				// weighs 150 g.
				String create = "create table products010";
				create += "("
						+"id integer primary key autoincrement,"
						+"nazwa_pl string,"
						+"nazwa_en string,"
						+"nazwa_ru string," 
						+"g_ml  real);";
				db.execSQL(create);
				
				// Densities are passed as text; the column's REAL type makes SQLite store
				// numeric-looking text as numbers.
				addProduct(db, "Mąka pszenna", "Wheat flour", ",пшеничная мука", "0.6");
				addProduct(db, "Mąka pszenna krupczatka", "Plain flour", "простой муки", "0.76");
				addProduct(db, "Mąka ziemniaczana", "Potato flour", "kartofel'noy muki", "0.72");
				addProduct(db, "Kasza manna", "Semolina","Kasza паста", "0.74");
				addProduct(db, "Płatki owsiane", "Oatmeal","овсянка", "0.36");
				addProduct(db, "Ryż", "Rice","рис", "0.92");
				addProduct(db, "Cukier kryształ","Granulated Sugar","сахарный песок", "0.96");
				addProduct(db, "Cukier puder", "Castor sugar","сахарная пудра", "0.62");
				addProduct(db, "Masło świeże", "Butter","сливочное масло", "0.96");
				addProduct(db, "Masło topione", "Melted butter", "топленое масло", "0.92");
				addProduct(db, "Margaryna", "Margarine","Маргарита", "0.968");
				addProduct(db, "Olej", "Oil", "масло", "0.84");
				addProduct(db, "Mleko", "Milk","молоко", "1.012");
				addProduct(db, "Śmietana", "Sour cream", "сметана", "0.92");
				addProduct(db, "Kakao", "Cocoa", "какао", "0.38");
				addProduct(db, "Sól", "Salt", "соль", "1.2");
				addProduct(db, "Bułka tarta", "Crumbs", "крошки", "0.6");
				addProduct(db, "Żelatyna", "Gelatine", "желатин", "0.66");
				addProduct(db, "Cynamon, mielony", "Cinnamon, ground", "молотой корицы", "0.51");
				addProduct(db, "Cebula, mielona", "Onion, granulated", "луковый порошок", "0.85");
				addProduct(db, "Czekolada, wiórki", "Chocolate, shavings","Шоколадные, стружка", "0.76");
				addProduct(db, "Czosnek, mielony", "Garlic, granulated","Чеснок гранулированный", "0.64");
				addProduct(db, "Miód", "Honey","Мед", "1.44");
				addProduct(db, "Musztarda", "Mustard","Горчица", "1.06");
				addProduct(db, "Pieprz, ziarnisty", "Peppercorn, black", "Черный перец", "0.57");
				addProduct(db, "Woda", "Water", "Вода", "1");
				addProduct(db, "Smalec", "Lard", "Сало", "0.93");
				addProduct(db, "Sezam", "Sesame", "Сезам", "0.68");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}

	public void addProduct(SQLiteDatabase db, String nazwa_pl, String nazwa_en, String nazwa_ru, String g_ml){
		
		ContentValues wartosci = new ContentValues();

		wartosci.put("nazwa_pl", nazwa_pl);
		wartosci.put("nazwa_en", nazwa_en);
		wartosci.put("nazwa_ru", nazwa_ru);
		wartosci.put("g_ml", g_ml);

		// insertOrThrow throws on a failed insert, which aborts onCreate.
		db.insertOrThrow("products010", null, wartosci);
	}
	
	public Cursor getAllProducts(String lang){
		// For example, lang "en" gives ORDER BY nazwa_en ASC.
		String order = "nazwa_"+lang+" ASC";
		// ConverterActivity reads the name at index langCode, so this column order must stay; the
		// caller closes the cursor.
		String[] projection = { "id", "nazwa_pl", "nazwa_en", "nazwa_ru", "g_ml" };
		SQLiteDatabase db = getReadableDatabase();
		
		Cursor kursor = db.query("products010", projection, null, null, null, null, 
				order);
		return kursor;
	}
	
	public double getGml(String nazwa, String loc){
		double gMl = 0;
		String nameLoc = "nazwa_"+loc;
		String where = nameLoc+"=?";
		// String.valueOf turns a null name into the text "null", which matches no row.
		String[] whereArgs = { String.valueOf(nazwa) };
		String[] projection = { "id", nameLoc, "g_ml" };
		SQLiteDatabase db = getReadableDatabase();
		Cursor kursor = db.query("products010", projection, where, whereArgs, null, null, null);
		// If several rows match, the value from the last one is kept; if none matches, the result
		// stays 0.
		while(kursor.moveToNext()){
			gMl = kursor.getDouble(2);
		}
		kursor.close();
		// Closes the database after each lookup; ConverterActivity creates a new Products for
		// every calculation.
		db.close();
		return gMl;
	}
	}
