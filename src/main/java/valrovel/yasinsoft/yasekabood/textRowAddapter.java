/*
 * Adapts a list of Parag paragraphs to rows. Each position's row is built once and cached, and
 * later getView calls return that same View. A row's layout comes from the paragraph's V number,
 * and it gets text, a share button and a style. When the paragraph has an image, an OpenImageTask
 * loads it off the UI thread and then highlights search matches in that row's text. With
 * onlySearch set, paragraphs lacking the search string become hidden placeholder views.
 */
package valrovel.yasinsoft.yasekabood;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v4.os.AsyncTaskCompat;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.BradaLor.Layers.Parag;
import com.BradaLor.Layers.StyleParag;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class textRowAddapter extends ArrayAdapter<Parag> {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Filled from objects at construction; getView reads paragraphs from this copy.
	 */
	private List<Parag> values = new ArrayList<Parag>();
	/**
	 * Keyed by position. convertView is never reused, so each built row stays cached for the
	 * adapter's lifetime.
	 */
	private  Hashtable<Integer, View> rowViews=new Hashtable<Integer,View>();
	private String   StrSearch="";


	private Boolean  OnlySearchparag=false;

	public textRowAddapter(Context context, List<Parag> objects,String strSearch,Boolean onlySearch)
	{
		super(context, R.layout.row_text0, objects);
		this.context=context;
		values.addAll(objects);
		StrSearch=strSearch;
		OnlySearchparag=onlySearch;
		inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
	}

	@Override public View getView(final int position, View convertView, ViewGroup parent)
	{
		View v0;
		if (!rowViews.containsKey(position) )
		{
			 v0=null;

		   final Parag v = values.get(position);

		   // contains is case-sensitive. A non-matching paragraph gets an empty GONE view, cached
		   // like any row.
		   if (OnlySearchparag) {
			   if (!v.Text.contains(StrSearch)) {
				   v0 = new View(context);
				   v0.setVisibility(View.GONE);
				   rowViews.put(position, v0);
				   return v0;
			   }
		   }

		   int layout;
		   // V picks a layout by name: for example, V = 3 looks up "row_text3", while 0 or less
		   // uses row_text0.
		   if (v.V>0) {
			   layout=Config.getResourceIdByName(context,"layout", "row_text" + v.V);
		   }
		   else  {
			   layout=  R.layout.row_text0;
		   }

		v0= inflater.inflate(layout, parent, false);



		     final TextView  text       = v0.findViewById(R.id.Row_txt);
		     final ImageView image      = v0.findViewById(R.id.Row_img);
		     final Button    shareBTN    = v0.findViewById(R.id.ParagrafShare_BTN);

		// Hidden by default; shown only for non-empty text whose paragraph allows sharing.
		shareBTN.setVisibility(View.GONE);

         if (v.StylePath.length()>0) StyleParag.setStyleTextView(context,v0,v.StylePath);



		if ( !v.Text.equals(""))
		{

           // Shareable text gets a button that shares the paragraph text; otherwise the text is
           // made non-selectable.
           if (v.CanShare)
              {
               shareBTN.setVisibility(View.VISIBLE);
                 shareBTN.setOnClickListener(new View.OnClickListener() {
                        @Override
                       public void onClick(View arg0) {
                           Config.Share(context,v.Text);
                       }
                   });
             }
            else
                {
                shareBTN.setVisibility(View.GONE);
                OldNew.setTextIsSelectable(text,false);
                }

		

		 String textParag = v.Text;

         if (Config.isLinkifyText()) {
			 text.setAutoLinkMask(Linkify.WEB_URLS | Linkify.ALL);
			 text.setMovementMethod(LinkMovementMethod.getInstance());
		 }

		 text.setText(textParag);
		 text.setVisibility(View.VISIBLE);
		}
                 else
                {
		         text.setVisibility(View.GONE);
                 shareBTN.setVisibility(View.GONE);
                }

		
		// The search highlighting lives in OpenImageTask, so only rows with an image get it. The
		// parallel executor lets several rows load images at once.
		if (v.Image == null)
		{
			image.setVisibility(View.GONE);
		}
		else
		{
            AsyncTaskCompat.executeParallel(new OpenImageTask(v,image,text));
		}
		rowViews.put(position, v0);
		}
		else
		{
			v0=rowViews.get(position);
		}

		return v0;
	}






	private class OpenImageTask extends AsyncTask<String, Void, Object>
	{
		Bitmap bm = null;
		Parag parag;
		ImageView  imageView;
		TextView   Text;
		/**
		 * Width and height bound for the decoded bitmap, set to 800 in the constructor.
		 */
		int W=0;

		public OpenImageTask(Parag parag, ImageView imageView ,TextView Text)
		{
			this.Text      = Text;
			this.imageView = imageView;
			this.parag  = parag;
			W=800;
		}


		@Override
		protected Object doInBackground(String... args)
		{
			try
			{
              	bm = Config.getBitmapFromAsset(context, parag.Image,W,W);

			} catch (IOException e)
			{
				// A failed load leaves bm null, which hides the image in onPostExecute.
				bm=null;
				e.printStackTrace();
			}		
			return null;
		}


		
		@Override
		protected void onPostExecute(Object result)
		{

			// Wraps every occurrence of the search string in a bold font tag coloured from
			// searched_color. substring(2) drops the alpha byte: 0xFFFF0000 becomes "ffff0000" and
			// then "ff0000". Newlines become <br/> because Html.fromHtml would otherwise collapse
			// them.
			if (StrSearch!=null) {
				if (StrSearch.length()>0) {
					new Thread(new Runnable() {
						public void run() {
							Text.post(new Runnable() {
								public void run() {
									String Res=Text.getText().toString();
									if (StrSearch.length()>0) {
										Res = Res.replace(StrSearch,
												"<font color='#" +
														Integer.toHexString(OldNew.getColor(context,R.color.searched_color)).substring(2)
														+ "'><b>" + StrSearch + "</b></font>").
												replace("\n", "<br/>");
									}
									Text.setText(Html.fromHtml(Res));
								}
							});
						}
					}).start();

				}
			}

				
			if ( bm != null)
			{
				imageView.setVisibility(View.VISIBLE);	
				imageView.setImageBitmap(bm);
				// Event-style images get no click handler. Others open the image viewer, which
				// receives the image and share flag through its static fields, unless the style
				// path is in AllStyles.
				if (!StyleParag.isEvent(parag.StylePath)   ) {
					imageView.setOnClickListener(new View.OnClickListener() {
						public void onClick(View arg0) {
                          if (!StyleParag.AllStyles.contains(parag.StylePath)) {
                              ImageViewActivity.Image = parag.Image;
							  ImageViewActivity.AlowShare=parag.CanShare;
                              Intent intent = new Intent(Config.GetActivityName("ImageViewActivity"));                            
                              context.startActivity(intent);
                          }
						}
					});
				}

			}
				else
			{
				imageView.setVisibility(View.GONE);
			}  		
		}
	}


}
