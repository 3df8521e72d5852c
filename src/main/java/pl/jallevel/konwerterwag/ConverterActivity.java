/*
 * Converts an amount of a chosen food from one mass or volume unit to another, shows the rounded
 * result and keeps a running history. onCreate loads product names from Products in the device
 * language and fills three spinners. Any spinner change or button press calls przelicz, which
 * scales the amount to grams or millilitres and applies the product's g_ml density when crossing
 * between mass and volume. Each new result is added to the front of a private history file, and
 * the file is read back into the history view. setLanguage must run before the database query,
 * because language and langCode pick the column names.
 */
package pl.jallevel.konwerterwag;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Locale;

public class ConverterActivity extends Activity {
	private String filename = "calculations";
	/**
	 * Line count of the history file from the last readFromFile; savetoFile uses it to decide when
	 * to delete the file.
	 */
	private int fileLines = 0;
	/**
	 * The entry written last; if the next entry is identical, it is not saved again.
	 */
	private String lastResult = "";
	private double result = 0; 
	/**
	 * Selected positions of the source and target units in miary and miaryWartosci; positions 0–4
	 * are mass units based on grams, 5–9 are volume units based on millilitres.
	 */
	private int przeliczZ = 0;
	private int przeliczNa = 0;
	/**
	 * Picks the row of miary and also the cursor column of the product name: 1 = nazwa_pl, 2 =
	 * nazwa_en, 3 = nazwa_ru, matching the projection order in Products.getAllProducts. Stays 2 /
	 * "en" when the device language is not pl, en or ru.
	 */
	private int langCode = 2;
	String language = "en";
	String produktPrzel = null;
	private InterstitialAd interstitial;
	/**
	 * Row 0 is empty so langCode can index the rows directly; every row lists the units in the
	 * same order as miaryWartosci.
	 */
	String[][] miary = {{},
			{"gram[g]", "deko[dag]", "kilogram[kg]", "funt[lb]", "uncja[oz]", "mililitr[ml]", "litr[l]", "szklanka", "łyżka", "łyżeczka"},
			{"gram[g]", "decagram[dag]", "kilogram[kg]", "pound[lb]", "ounce[oz]", "mililiter[ml]", "liter[l]", "cup", "tablespoon", "teespoon"},
			{"грамм[g]", "декаграмм[dag]", "килограмм[kg]", "фунт[lb]", "унция[oz]", "миллилитр[ml]", "liter[l]","стекло","ложка","чайная ложка"}
	};
	
	/**
	 * Size of each unit in grams (positions 0–4) or millilitres (5–9), for example pound = 453.59
	 * g and cup = 250 ml.
	 */
	double[] miaryWartosci = {1, 10, 1000, 453.59, 28.35, 1, 1000, 250, 15, 5};
	String deviceId = "353723059820068"; //ta wartość jest obecnie nie używana
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_converter);
        setLanguage();
        ActionBar ab = getActionBar();
        ab.hide();
        
        //pobierz listę produktów z bazy danych jako ArrayList
        Products dbProd = new Products(this);
        final ArrayList<String> produkty = new ArrayList<String>();
        // Sorted by the localized name, so the product spinner is alphabetical in the device
        // language; the cursor and helper are closed once the names are copied.
        Cursor k = dbProd.getAllProducts(language);
        while(k.moveToNext()){
        produkty.add(k.getString(langCode));
        }
        k.close();
        dbProd.close();
        
        Spinner jednostkaZ = (Spinner) findViewById(R.id.spinner3);
        Spinner jednostkaNa = (Spinner) findViewById(R.id.spinner2);
        Spinner produkt = (Spinner) findViewById(R.id.spinner1);
        
        // Both unit spinners share one adapter, so they always offer the same unit list.
        ArrayAdapter<String> adapterMiar = new ArrayAdapter<String> (this, R.layout.spinner, miary[langCode]);
        ArrayAdapter<String> adapterProduktow = new ArrayAdapter<String> (this, R.layout.spinner, produkty);
        
        jednostkaZ.setAdapter(adapterMiar);
        jednostkaNa.setAdapter(adapterMiar);
        produkt.setAdapter(adapterProduktow);
        
        jednostkaZ.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position is used as an index into miaryWartosci.
                przeliczZ = position;
                przelicz();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        
        jednostkaNa.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                przeliczNa = position;
                przelicz();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        
        produkt.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
            	// Stores the localized name rather than an id, because getGml looks the product up
            	// by that name.
            	produktPrzel = produkty.get(position);
            	przelicz();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        
        Button b1 = (Button) findViewById(R.id.button1);
        b1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	przelicz();

            }
        });
        
        setHistory();  

    	  // Create an ad.
    	    interstitial = new InterstitialAd(this);
    	    interstitial.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));

    	    // Create ad request.
    	    AdRequest adRequest = new AdRequest.Builder().build();

    	    // Begin loading your interstitial.
    	    interstitial.loadAd(adRequest);
    }
    
    //funkcja na przycisk zamiana jednostek
    public void switchMeasure(View view){
    	// Swaps the two selected positions; each changed selection fires its item-selected
    	// listener, which updates przeliczZ or przeliczNa and recomputes.
    	Spinner sp1 = (Spinner) findViewById(R.id.spinner3);
        Spinner sp2 = (Spinner) findViewById(R.id.spinner2);
        int val1 = sp1.getSelectedItemPosition();
        int val2 = sp2.getSelectedItemPosition();
        sp1.setSelection(val2);
        sp2.setSelection(val1);
        Vibrator v = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(50);
    }
    

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.converter, menu);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Tries the store app's market: link first and falls back to the web address when no app
        // handles it.
        if (item.getItemId() == R.id.rate) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("market://details?id=pl.jallevel.konwerterwag")));
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=pl.jallevel.konwerterwag")));
            }
            return true;
        } else {
        	return super.onOptionsItemSelected(item);
        }
    }
	
 //funkcja przelicz
    public void przelicz() {
    	// Example: 2 cups of wheat flour to grams gives a = 2*250 = 500, b = 1/1 and type mlTOg,
    	// so 500*0.6*1 = 300. The reverse, 300 g to cups, gives a = 300 and b = 1/250 with gTOml,
    	// so 300/0.6/250 = 2.
    	final TextView wynikView = (TextView) findViewById(R.id.TextView4);
    	// Any exception, such as NumberFormatException from an empty or non-numeric amount, skips
    	// the result and the history and clears the input field. This includes calls made by the
    	// spinner listeners while the field is still empty.
    	try{
    		//wylicz wynik
            Products prodDb = new Products(this);
            final double przelicznik = prodDb.getGml(produktPrzel, language);
            final double a = getBasicInput();
            final double b = getFinalInput();
            final String cT = this.convertionType();
            double finalBasic = 0;
            // == compares references; it matches because convertionType returns these same string
            // literals, which Java interns.
            if (cT == "gTOg")
                    {finalBasic = a*b;}
        	if (cT == "gTOml")
                    {finalBasic = a/przelicznik*b;}
        	if (cT == "mlTOg")
                {finalBasic = a*przelicznik*b;} 
        	if (cT == "mlTOml")
                {finalBasic = a*b;}
    	
    	//zaokrąglij do 2 miejsc po przecinku
    	finalBasic = (double) Math.round(finalBasic*100) / 100;
    	String wynik = Double.toString(finalBasic);
    	
    	//wyświetla wynik i zapisuje do historii
    	result = finalBasic;
		wynikView.setText(wynik);
		
		// Must follow the assignment to result, because createHistoryInput reads this.result.
		savetoFile(createHistoryInput());
		setHistory();
		} catch(Exception e){
			//reset pola tekstowego
			EditText et = (EditText)findViewById(R.id.editText1);
			et.setText("");
		}
		
    }
        
    public String createHistoryInput(){
		Spinner spZ = (Spinner) findViewById(R.id.spinner3);
		Spinner spNa = (Spinner) findViewById(R.id.spinner2);
		Spinner spProdukt = (Spinner) findViewById(R.id.spinner1);
		EditText et1 = (EditText) findViewById(R.id.editText1);
		String value = et1.getText().toString();
		String z = spZ.getSelectedItem().toString();
		String na = spNa.getSelectedItem().toString();
		String produkt = spProdukt.getSelectedItem().toString();
		
		// Produces lines such as "2 cup Wheat flour - 300.0 gram[g]".
		return value+" "+ z +' ' + produkt +" - "+Double.toString(this.result)+" "+na;
	}
	
	public void savetoFile(String entry){
		//sprawdza linie
		if(fileLines > 2000){
			File file = new File(getFilesDir(), filename);
			file.delete();
		}

		//zapisuje informacje o przeliczeniu
		//sprawdza czy taka sama wartość jest zapisywana
		if(entry.equals(this.lastResult)){
		} else {
			this.lastResult = entry;

		//Odczytuje przeliczenia z pliku i zapisuje je spowrotem razem z tym co chcemy zapisac 
		//od najnowszego do najstarszego
			String before = this.readFromFile();
			// Puts the newest entry first; the surrounding spaces and newline become part of the
			// stored text.
			String newString = " "+entry+" \n "+before+" ";
			try{
				// MODE_PRIVATE replaces the file with the combined text; write errors are ignored,
				// and the file's previous contents stay.
				FileOutputStream outputStream = this.openFileOutput(filename, Context.MODE_PRIVATE);
				outputStream.write(newString.getBytes());
				outputStream.close();
				} catch (Exception e){}
		}
	} 
	
	public String readFromFile(){
		// Reset first so that a missing file, which makes opening throw, leaves the count at 0 and
		// returns an empty string.
		this.fileLines = 0;
		StringBuilder sb = new StringBuilder();
	    try {
	    	  FileInputStream fis = this.openFileInput(filename);
	          InputStreamReader isr = new InputStreamReader(fis);
	          BufferedReader bufferedReader = new BufferedReader(isr);
	          String line;
	              while ((line = bufferedReader.readLine()) != null) {
	                  // readLine strips line endings, so '\n' is added back for each line.
	                  sb.append(line+'\n');
	                  this.fileLines = this.fileLines+1;
	              }
	              bufferedReader.close();
	    	}
	    	catch (Exception e) {}
	    return sb.toString();  
	}
	
	public void setHistory(){
		String historyText = this.readFromFile();
		TextView history = (TextView) findViewById(R.id.textView5);
    	history.setText(historyText);
	}
	
	public String convertionType(){
		String wynik = "";
		// For positions 0–9 exactly one of the four conditions holds.
		if(przeliczZ<=4 && przeliczNa<=4){wynik = "gTOg";}
		if(przeliczZ<=4 && przeliczNa>=5){wynik = "gTOml";}
		if(przeliczZ>=5 && przeliczNa<=4){wynik = "mlTOg";}
		if(przeliczZ>=5 && przeliczNa>=5){wynik = "mlTOml";}
		return wynik;
	}
	
	public double getBasicInput(){
		EditText et = (EditText) findViewById(R.id.editText1);
		// Converts the typed amount to the base unit of the source unit, for example 2 lb becomes
		// 907.18 g.
		return Double.parseDouble(et.getText().toString())*miaryWartosci[przeliczZ];
	}
	
	public double getFinalInput(){
		// Reciprocal of the target unit size; multiplying a base quantity by it gives target
		// units, for example 1/28.35 for ounces.
		return 1/miaryWartosci[przeliczNa];
	}
	
	public void setLanguage(){
		String devLang = Locale.getDefault().getLanguage();
		// Other languages keep the default English values.
		if(devLang.equals("pl")){
			langCode = 1;
			language = "pl";
		}
		if(devLang.equals("en")){
			langCode = 2;
			language = "en";
		}	
		if(devLang.equals("ru")){
			langCode = 3;
			language = "ru";
		}
	}
	
	@Override
	public void onStart() {
	    super.onStart();
	    // Starts analytics tracking for this activity; onStop ends it.
	    EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
	    super.onStop();
	    EasyTracker.getInstance(this).activityStop(this);
	}
	

	@Override 
	public void onBackPressed() {
		// The ad appears only if loading from onCreate has finished; the activity finishes either
		// way.
		displayInterstitial();
		finish();
	}
	
	public void displayInterstitial() {
	  if (interstitial.isLoaded()) {
	    interstitial.show();
	  }
	}
	
	public void removeAds(View v){
		// Opens InfoActivity.
		Intent intent = new Intent(ConverterActivity.this, InfoActivity.class);
    	startActivity(intent);
	}
}
