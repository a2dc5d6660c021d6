/*
 * Video category holding its display data and a JVideos collection that starts empty and is filled
 * with addItem or replaced whole by setVideos.
 */
package com.lanbelia.app58_aat.data;

public class JVideosCategoria 
{
	private final String IMG="cat";
	private int mID;
	private int mSubFamilia;
	private String mNombre; 
	private String mDesc; 
	private String mImg;
	private JVideos mListaVideos;
	private int mOrden;
	private boolean mNovedad;
		
	public JVideosCategoria(int ID,String Nombre,String Desc,int Orden,int subfamilia,boolean Novedad)
	{
		mID=ID;		
		mNombre=Nombre;
		mDesc=Desc;
		mOrden=Orden;
		mNovedad=Novedad;
		mSubFamilia=subfamilia;
		// Image name is "cat_" plus the id, e.g. id 5 gives "cat_5".
		mImg=String.format("%s_%s",IMG,String.valueOf(mID));
		mListaVideos=new JVideos();
	}	
	
	public int getID(){return mID;}
	public int getSubFamilia(){return mSubFamilia;}
	public String getNombre(){return mNombre;}
	public void setNombre(String nombre){mNombre=nombre;}
	public String getDesc(){return mDesc;}
	public String getImg(){return mImg;}
	public int getOrden(){return mOrden;}
	public boolean isNovedad(){return mNovedad;}
	
	public void addItem(JVideo video)
	{
		mListaVideos.add(video);
	}	
	
	public void setVideos(JVideos listaVideos)
    {		
		mListaVideos=listaVideos;
    }
	
	public JVideos getItems()
    {
		return mListaVideos;
    }
	
	/**
	 * Delegates to JVideos.get with the position unchanged.
	 */
	public JVideo getItem(int posicion)
	{
		return mListaVideos.get(posicion);
	}
	
	public int getNumItems()
	{
		return mListaVideos.size();
	}
		
	@Override
	public String toString() {
		return mNombre;
	}
}
