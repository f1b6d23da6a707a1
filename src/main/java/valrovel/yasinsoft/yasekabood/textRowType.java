/*
 * Pairs a row's text with an image name; toString yields the text.
 */
package valrovel.yasinsoft.yasekabood;

public class textRowType {

	public String Image,Text;
	public textRowType (String _text,String _image)
	{
	Image=_image;
	Text=_text;	
	}
	
	    public String toString() {
			return Text;
		}	
}
