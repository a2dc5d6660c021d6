/*
 * Reads the video catalogue from the database that JAssetsBD copies from assets, turning category
 * and video rows into JVideosCategoria and JVideo objects. Each public method opens a readable
 * database, queries it and closes it. On any failure it logs and returns what it had built so far.
 * getDiarioVideos takes a diary whose entries hold only video ids and swaps each entry for the
 * full catalogue row, using the shared leerVideos reader.
 */
package com.lanbelia.app58_aat.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * The video catalogue, copied from assets by JAssetsBD: tables categorias and videos.
 */
public class JVideosBD extends JAssetsBD 
{
	private final String TAG="JVideosBD";
	
	public JVideosBD(Context context,String nombre_bd,int version)
	{
		super(context, nombre_bd, version); 
	}
	
	// Categorías del tipo indicado; condicion es un fragmento SQL que empieza con "and"
	public JVideosCategorias getCategorias(String condicion,int tipo) 
	{
		JVideosCategorias lista=new JVideosCategorias();
		try
		{
			SQLiteDatabase db = this.getReadableDatabase();
		    // Columns are looked up by name, so a missing column throws inside the loop and the
		    // caller gets only the categories read before it.
		    Cursor cursor = db.rawQuery("SELECT * FROM categorias WHERE c_tipo=? " + condicion,
		    		new String[]{String.valueOf(tipo)});
		    while (cursor.moveToNext()) 
		    {
		    	lista.add(new JVideosCategoria(
		    			cursor.getInt(cursor.getColumnIndexOrThrow("_id")),
		    			cursor.getString(cursor.getColumnIndexOrThrow("c_nombre")),
		    			cursor.getString(cursor.getColumnIndexOrThrow("c_desc")),
		    			cursor.getInt(cursor.getColumnIndexOrThrow("c_orden")),
		    			cursor.getInt(cursor.getColumnIndexOrThrow("c_sub")),
		    			cursor.getInt(cursor.getColumnIndexOrThrow("c_novedad"))==1));
		    }
		    cursor.close();
		    db.close();
		}
		catch(Exception ex)
		{
			Log.e(TAG,"getCategorias: " + ex.getMessage());
		}
		return lista;
	}
	
	// Vídeos que cumplen la condicion, un fragmento SQL que empieza con "and"
	public JVideos getVideos(String condicion) 
	{
		JVideos lista=new JVideos();
		try
		{
			SQLiteDatabase db = this.getReadableDatabase();
			// The 1=1 lets condicion start with "and" even when it is the only filter. An empty
			// condicion returns every video.
			lista=leerVideos(db, "SELECT * FROM videos WHERE 1=1 " + condicion, null);
		    db.close();
		}
		catch(Exception ex)
		{
			Log.e(TAG,"getVideos: " + ex.getMessage());
		}
		return lista;
	}
	
	// El mismo diario, con cada vídeo completado desde el catálogo (nombre, id de vídeo)
	public JVideosDiario getDiarioVideos(JVideosDiario diario) 
	{
		try
		{
			SQLiteDatabase db = this.getReadableDatabase();
			// One connection serves the whole diary, with one query per entry.
			for(JVideosFecha fecha:diario)
			{
				JVideos videos=new JVideos();
				for(JVideo video:fecha.getItems())
				{
					JVideos encontrados=leerVideos(db, "SELECT * FROM videos WHERE _id=?",
							new String[]{String.valueOf(video.getID())});
					// A video no longer in the catalogue keeps its bare id.
					videos.add(encontrados.size()>0 ? encontrados.get(0) : video);
				}
				// The diary's own JVideosFecha objects are changed, and the same diary is
				// returned. If a query fails, dates already handled keep full videos and the rest
				// keep bare ids.
				fecha.setItems(videos);
			}
		    db.close();
		}
		catch(Exception ex)
		{
			Log.e(TAG,"getDiarioVideos: " + ex.getMessage());
		}
		return diario;
	}
	
	/**
	 * Leaves db open, since the callers close it. v_novedad counts as new only when it is exactly
	 * 1.
	 */
	private JVideos leerVideos(SQLiteDatabase db,String sql,String[] args)
	{
		JVideos lista=new JVideos();
	    Cursor cursor = db.rawQuery(sql, args);
	    while (cursor.moveToNext()) 
	    {
	    	lista.add(new JVideo(
	    			cursor.getInt(cursor.getColumnIndexOrThrow("_id")),
	    			cursor.getInt(cursor.getColumnIndexOrThrow("v_categoria")),
	    			cursor.getString(cursor.getColumnIndexOrThrow("v_nombre")),
	    			cursor.getString(cursor.getColumnIndexOrThrow("v_duracion")),
	    			cursor.getString(cursor.getColumnIndexOrThrow("v_videoid")),
	    			cursor.getInt(cursor.getColumnIndexOrThrow("v_inicio")),
	    			cursor.getInt(cursor.getColumnIndexOrThrow("v_check")),
	    			cursor.getInt(cursor.getColumnIndexOrThrow("v_novedad"))==1));
	    }
	    cursor.close();
	    return lista;
	}
}
