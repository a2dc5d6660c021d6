/*
 * Immutable record of one weight-diary entry (row id, date text, weight), built by JDiarioPesoBD
 * and shown in lists by its date.
 */
package com.lanbelia.app58_aat.data;

public class JDiarioPeso {
	private int mID;
	private String mFecha;
	private float mPeso;
	
	public int getID(){return mID;}
	public String getFecha(){return mFecha;}
	public float getPeso(){return mPeso;}
	
	public JDiarioPeso(int ID,String Fecha,float Peso)
	{
		mID=ID;
		mFecha=Fecha;
		mPeso=Peso;		
	}
	
	@Override
	public String toString() {
		return mFecha;
	}	
}
