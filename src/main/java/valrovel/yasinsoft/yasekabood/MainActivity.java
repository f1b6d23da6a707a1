/*
 * Loads every paragraph from the text.json asset and hands them to a list adapter, together with a
 * search word and an only-search flag from the launching intent.
 */
package valrovel.yasinsoft.yasekabood;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.BradaLor.Layers.Parag;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		List<Parag> paragraphs = new ArrayList<Parag>();
		try {
			// The \\A delimiter matches only at the start of input, so next() returns the whole
			// asset as one string.
			JSONArray array = new JSONArray(new Scanner(getAssets().open("text.json"), "UTF-8").useDelimiter("\\A").next());
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				Parag p = new Parag();
				// Each opt call falls back to the Parag default, so a missing key leaves an empty
				// string, zero or false.
				p.Text = o.optString("Text", p.Text);
				p.Image = o.optString("Image", p.Image);
				p.StylePath = o.optString("StylePath", p.StylePath);
				p.V = o.optInt("V", p.V);
				p.CanShare = o.optBoolean("CanShare", p.CanShare);
				paragraphs.add(p);
			}
		} catch (IOException | JSONException e) {
			// On a read or parse error, paragraphs parsed so far are kept and the list still gets
			// its adapter.
			e.printStackTrace();
		}

		Intent intent = getIntent();
		// A missing search extra becomes an empty string before it reaches the adapter.
		String search = intent.getStringExtra("search");
		((ListView) findViewById(R.id.list)).setAdapter(new textRowAddapter(this, paragraphs, search == null ? "" : search, intent.getBooleanExtra("onlySearch", false)));
	}
}
