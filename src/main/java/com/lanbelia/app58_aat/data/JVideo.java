/*
 * Holds one video's catalogue data plus per-item flags for watched state and a check value. Only
 * the full constructor sets the image name, novelty flag and check value; the shorter ones leave
 * them at defaults (null, false, 0).
 */
package com.lanbelia.app58_aat.data;

public class JVideo 
{
    private String mCatNombre;
	private int mID;
	private int mCatID;
	private String mNombre; 
	private String mDuracion; 
	private String mImg;
	private final String IMG="item";
	private String mVideoID;
	private boolean mVisto;
	private int mInicio;
	private boolean mNovedad;
	private int mCheck;
	
	public JVideo(int ID)
	{
		mID=ID;
	}
	
	/**
	 * Leaves mImg null, mCheck at 0 and mNovedad false.
	 */
	public JVideo(int ID,int catID,String Nombre,String Duracion,String VideoID,int Inicio)
	{
		mCatID=catID;
		mID=ID;		
		mNombre=Nombre;
		mDuracion=Duracion;	
		mVideoID=VideoID;
		mInicio=Inicio;
	}
	
	public JVideo(int ID,int catID,String Nombre,String Duracion,String VideoID,int Inicio,int check,boolean novedad)
	{
		mCatID=catID;
		mID=ID;		
		mNombre=Nombre;
		mDuracion=Duracion;	
		mVideoID=VideoID;
		// Image name is "item_" plus the id, e.g. id 7 gives "item_7".
		mImg=String.format("%s_%s",IMG,String.valueOf(mID));
		mVisto=false;
		mInicio=Inicio;
		mNovedad=novedad;
		mCheck=check;
	}	
	
	public int getID(){return mID;}
	public int getCatID(){return mCatID;}
	public String getNombre(){return mNombre;}
	public String getDuracion(){return mDuracion;}
	public String getImg(){return mImg;}
	public String getVideoID(){return mVideoID;}
	/**
	 * Starts false and changes only through setVisto.
	 */
	public boolean getVisto(){return mVisto;}
	public void setVisto(boolean visto){mVisto=visto;}
	public int getInicio(){return mInicio;}
	public boolean isNovedad(){return mNovedad;}
	public void setCheck(int check){mCheck=check;}
	public int getCheck(){return mCheck;}
			
	@Override
	public String toString() {
		return mNombre;
	}	
}
