/*
 * One paragraph's data: strings default to empty, the number to zero and the flag to false.
 */
package com.BradaLor.Layers;

public class Parag {

	public String Text="",Image="",StylePath="";
	public int V;
	public boolean CanShare;
}
