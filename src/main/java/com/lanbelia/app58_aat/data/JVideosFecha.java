/*
 * Groups a JVideos collection under one date string. mLista stays null until setItems, so getItem
 * and getNumItems need that call first.
 */
package com.lanbelia.app58_aat.data;

public class JVideosFecha 
{
	private String mFecha;
	private JVideos mLista;

	public String getFecha(){ return mFecha; }
	public JVideos getItems() { return mLista; }
	public void setItems(JVideos items){ mLista=items; }
	public JVideo getItem(int index){ return mLista.get(index); }
	public int getNumItems(){ return mLista.size(); }
	
	public JVideosFecha(String fecha)
	{
		mFecha=fecha;
	}

	@Override
	public String toString() {
		return mFecha;
	}	
}
