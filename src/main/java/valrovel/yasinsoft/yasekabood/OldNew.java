/*
 * Wraps text selectability and a color lookup that depends on the platform version.
 */
package valrovel.yasinsoft.yasekabood;

import android.content.Context;
import android.os.Build;
import android.widget.TextView;

public class OldNew {

	public static void setTextIsSelectable(TextView text, boolean selectable)
	{
		text.setTextIsSelectable(selectable);
	}

	public static int getColor(Context context, int id)
	{
		// From API 23 the Context color call is used; older releases use the Resources call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) return context.getColor(id);
		return context.getResources().getColor(id);
	}
}
