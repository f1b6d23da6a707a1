package com.BradaLor;

import android.content.Context;
import android.widget.TextView;

public class textView extends TextView {

	public textView(Context context)
	{
		super(context);
	}
}
