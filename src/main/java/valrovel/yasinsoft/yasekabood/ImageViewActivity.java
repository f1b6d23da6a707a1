/*
 * Full-screen viewer that shows the asset named by the static Image field, decoded down to fit the
 * display's pixel size. Callers must set Image before starting it; if the asset cannot be read,
 * the trace is printed and the view stays empty.
 */
package valrovel.yasinsoft.yasekabood;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;

import java.io.IOException;

public class ImageViewActivity extends Activity {

	public static String Image = "";
	public static boolean AlowShare = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		ImageView image = new ImageView(this);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		try {
			image.setImageBitmap(Config.getBitmapFromAsset(this, Image, metrics.widthPixels, metrics.heightPixels));
		} catch (IOException e) {
			e.printStackTrace();
		}
		setContentView(image);
	}
}
