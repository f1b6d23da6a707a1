/*
 * Static helpers shared across the app: fixed package and feature answers, device facts such as
 * version code, text direction and density, intents for links and sharing, short toasts, and a
 * down-sampling bitmap loader for assets. None keeps state; each call works on the Context it is
 * given.
 */
package valrovel.yasinsoft.yasekabood;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class Config {

	public static boolean IsFree()
	{
		return true;
	}

	public static String getPackageName()
	{
		return "valrovel.yasinsoft.yasekabood";
	}

	public static String GetActivityName(String name)
	{
		return getPackageName() + "." + name;
	}

	public static int GetVersionCode(Context context)
	{
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// When the package manager cannot find this app's own package, the trace is printed
			// and 0 is returned as the version code.
			return 0;
		}
	}

	public static boolean DirRTL()
	{
		return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
	}

	public static boolean isLinkifyText()
	{
		return true;
	}

	public static int ConvertDPI(Context context, int dp)
	{
		// The cast truncates toward zero: 10 dp at density 1.5 gives 15 px, but 3 dp at 1.5 gives
		// 4 px because 4.5 is cut.
		return (int) (dp * context.getResources().getDisplayMetrics().density);
	}

	public static int getResourceIdByName(Context context, String type, String name)
	{
		// getIdentifier returns 0 when no resource of that type and name exists in this package.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static void OpenURL(Context context, String url)
	{
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public static void Share(Context context, String text)
	{
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
	}

	public static void showToastDefault(Context context, String text)
	{
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static Bitmap getBitmapFromAsset(Context context, String path, int width, int height) throws IOException
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass decodes only the bounds, filling outWidth and outHeight without
		// allocating pixels.
		options.inJustDecodeBounds = true;
		InputStream in = context.getAssets().open(path);
		BitmapFactory.decodeStream(in, null, options);
		in.close();
		options.inSampleSize = 1;
		// Doubles the sample size until both scaled sides fit: a 3000x2000 asset in a 1080x1920
		// box goes 1, 2, then 4, giving 750x500.
		while (options.outWidth / options.inSampleSize > width || options.outHeight / options.inSampleSize > height) {
			options.inSampleSize *= 2;
		}
		// The second pass decodes real pixels from a reopened stream, since the first decode
		// consumed the old one.
		options.inJustDecodeBounds = false;
		in = context.getAssets().open(path);
		Bitmap bm = BitmapFactory.decodeStream(in, null, options);
		in.close();
		return bm;
	}
}
