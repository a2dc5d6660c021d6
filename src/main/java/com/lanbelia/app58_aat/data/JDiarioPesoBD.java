/*
 * Reads and writes the weight diary in the SQLite database that the JAssetsBD base class provides.
 * Each method opens its own database handle and closes it before returning, so no connection stays
 * open between calls. Every method catches its own exceptions and logs them under TAG, returning a
 * fallback value (empty list, placeholder entry, null or zero) instead of throwing. Dates are
 * stored as text and sorted or compared with SQL on that text. getFechaIni also reads the
 * consumption and exercise diaries, using the fechas table as scratch space.
 */
package com.lanbelia.app58_aat.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

/**
 * Weight diary over the database that JAssetsBD copies from assets.
 */
public class JDiarioPesoBD extends JAssetsBD 
{
	private final String TAG="JDiarioPesoBD";
	
	public JDiarioPesoBD(Context context,String nombre_bd,int version)
	{
		super(context, nombre_bd, version); 
	}
	
    //dp_fecha,dp_peso
    // Adicionar o actualizar el peso en la fecha
	public void PesoAddDiario(String dp_fecha,float dp_peso) 
	{
		try
		{
		    SQLiteDatabase db = this.getReadableDatabase();
		    String sql="Select count(*) as TOTAL from diario_peso where dp_fecha=?";
		    Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(dp_fecha)});
		    int total=0;
		    // With no row returned, total stays 0 and the insert branch runs.
		    if (cursor.moveToFirst()) 
		    {
		    	total=cursor.getInt(0);	    	  
		    	cursor.close();
		    }
		    if(total>0)
		    	db.execSQL("update diario_peso set dp_peso=? where dp_fecha=?",
		    			new Object[]{String.valueOf(dp_peso),String.valueOf(dp_fecha)});
		    else
		    	db.execSQL("insert into diario_peso (dp_fecha,dp_peso) values (?,?)",
		    			new Object[]{String.valueOf(dp_fecha),String.valueOf(dp_peso)});
		    db.close();
		}
		catch(Exception ex)
		{
			Log.e(TAG,"PesoAddDiario: " + ex.getMessage());
		}
    }
	
    // Obtener la lista de pesos ordenada por fecha descendente
	public ArrayList<JDiarioPeso> PesoGetDiario() 
	{
		ArrayList<JDiarioPeso> recordList = new ArrayList<JDiarioPeso>();
		try
		{
			// DISTINCT applies to the whole selected row, not only to the date. Columns come back
			// as 0 = date, 1 = _id, 2 = weight, which the constructor call below relies on.
			String selectQuery = "SELECT distinct(dp_fecha) as FECHA,_id, dp_peso FROM diario_peso order by dp_fecha Desc";
			SQLiteDatabase db = this.getReadableDatabase();
		    Cursor cursor = db.rawQuery(selectQuery, null);
		    if (cursor.moveToFirst()) 
		    {
		    	do{
		    	  JDiarioPeso peso=new JDiarioPeso(cursor.getInt(1),cursor.getString(0),cursor.getFloat(2));	   
		    	  recordList.add(peso);
		    	 }while (cursor.moveToNext());
		    }
		    cursor.close();
		    db.close();
		}
		catch(Exception ex)
		{
			Log.e(TAG,"PesoGetDiario: " + ex.getMessage());
		}
		// Returns an empty list when the table is empty or the query throws.
		return recordList;		
    }
	
	// Borrar registros del peso
	public void PesoDeleteDiario(int id)
    {
		try
		{
		    SQLiteDatabase db = this.getReadableDatabase();
		    // The integer id is formatted into the SQL text, so it deletes the row whose _id
		    // matches; a missing id deletes nothing.
		    String sql=String.format("delete from diario_peso where _id='%s'",id);	    	
		    db.execSQL(sql);
		    db.close();
		}
		catch(Exception ex)
		{
			Log.e(TAG,"PesoDeleteDiario: " + ex.getMessage());
		}
    }
	
	// Obtenemos el último peso	
	public JDiarioPeso PesoLast() 
	{
		// Placeholder returned unchanged when the table is empty or the query fails.
		JDiarioPeso diarioPeso=new JDiarioPeso(0,"(No date)",0);
		try
		{
			// SELECT * is read by position as _id, dp_fecha, dp_peso, so this relies on that
			// column order in the table.
			String selectQuery = "SELECT * from diario_peso order by dp_fecha Desc limit 1";
			SQLiteDatabase db = this.getReadableDatabase();
		    Cursor cursor = db.rawQuery(selectQuery, null);
		    if (cursor.moveToFirst()) 
		    {
		          // Obtenemos los datos del último peso
		    	  diarioPeso=new JDiarioPeso(cursor.getInt(0),cursor.getString(1),cursor.getFloat(2)); 	   
		    }
		    cursor.close();
		    db.close();
		}
		catch(Exception ex)
		{
			Log.e(TAG,"PesoLast: " + ex.getMessage());
		}
		return diarioPeso;		
    }
	
	// Obtenemos la fecha de inicio de los datos	
	public String getFechaIni() 
	{
		// Empties the fechas table, adds the earliest date of each of the three diaries, then
		// takes the minimum of those. Each step has its own try, so a failing table is skipped and
		// the rest still count.
		SQLiteDatabase db = this.getReadableDatabase();
		String sql,fecha=null;
		Cursor cursor; 
		try
		{
			sql="delete from fechas"; 
			db.execSQL(sql);
		}
		catch(Exception ex)
		{
			Log.e(TAG,"getFechaIni: " + ex.getMessage());
		}
		
		try
		{
		    // min over an empty table yields NULL, which is still inserted; the final min ignores
		    // NULL rows.
		    sql="insert into fechas (fecha) SELECT min(dp_fecha) as INICIAL from diario_peso";
		    db.execSQL(sql);
		}
		catch(Exception ex)
		{
			Log.e(TAG,"getFechaIni (dp_fecha): " + ex.getMessage());
		}
		
		try
		{
		    sql="insert into fechas (fecha) SELECT min(dc_fecha) as INICIAL from diario_consumos";
		    db.execSQL(sql);
		}
		catch(Exception ex)
		{
			Log.e(TAG,"getFechaIni (dc_fecha): " + ex.getMessage());
		}
		
		try
		{
		    sql="insert into fechas (fecha) SELECT min(de_fecha) as INICIAL from diario_exer";
		    db.execSQL(sql);
		}
		catch(Exception ex)
		{
			Log.e(TAG,"getFechaIni (de_fecha): " + ex.getMessage());
		}	
		
		try
		{
			sql="Select min(fecha) as INICIAL from fechas";
		    cursor=db.rawQuery(sql, null);
		    if (cursor.moveToFirst()) 
		    {
		    	fecha=cursor.getString(0);
		    	cursor.close();
		    }
		    db.close();
		}
		catch(Exception ex)
		{
			Log.e(TAG,"getFechaIni: " + ex.getMessage());
		}
		// Null if every step failed or no diary had a date.
		return fecha;		
    }
		
	// Obtenemos el peso de una fecha
	public float PesoGetFecha(String fecha)
	{
		// Returns 0 when no row has that date or the query fails; if several rows share the date,
		// the first one returned is used.
		float peso=0.0f;
		try
		{
			String selectQuery = "SELECT dp_peso from diario_peso where dp_fecha=?";
			SQLiteDatabase db = this.getReadableDatabase();
		    Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(fecha)});
		    if (cursor.moveToFirst()) 
		    {
		          // Obtenemos el peso de la fecha
		    	  peso=cursor.getFloat(0); 	   
		    }
		    cursor.close();
		    db.close();
		}
		catch(Exception ex)
		{
			peso=0.0f;
			Log.e(TAG,"PesoGetFecha: " + ex.getMessage());
		}
		return peso;	
	}

}
