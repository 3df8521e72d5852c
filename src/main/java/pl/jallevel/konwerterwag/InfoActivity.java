/*
 * Shows the static info screen by inflating the activity_info layout on creation and holds no
 * state.
 */
package pl.jallevel.konwerterwag;

import android.app.Activity;
import android.os.Bundle;

public class InfoActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info);
	}
}
