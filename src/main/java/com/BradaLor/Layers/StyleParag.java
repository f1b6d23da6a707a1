/*
 * Applies a style resource, looked up by name, to a row's text view and keeps a shared list of
 * each distinct style name applied; style names starting with "event" count as events.
 */
package com.BradaLor.Layers;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import valrovel.yasinsoft.yasekabood.Config;
import valrovel.yasinsoft.yasekabood.R;

import java.util.ArrayList;

public class StyleParag {

	public static ArrayList<String> AllStyles = new ArrayList<String>();

	public static void setStyleTextView(Context context, View row, String stylePath)
	{
		TextView text = row.findViewById(R.id.Row_txt);
		text.setTextAppearance(context, Config.getResourceIdByName(context, "style", stylePath));
		if (!AllStyles.contains(stylePath)) AllStyles.add(stylePath);
	}

	public static boolean isEvent(String stylePath)
	{
		return stylePath.startsWith("event");
	}
}
