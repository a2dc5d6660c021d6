package com.lanbelia.app58_aat.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * The exercise diary: one row in diario_exer per exercise done, with its date and video id. The
 * table is made here when the database is new.
 */
public class JVideosDiarioBD extends SQLiteOpenHelper 
{
	private final String TAG="JVideosDiarioBD";
	
	public JVideosDiarioBD(Context context,String nombre_bd,int version)
	{
		super(context, nombre_bd,null, version); 
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) 
	{
		db.execSQL("CREATE TABLE diario_exer (_id INTEGER PRIMARY KEY AUTOINCREMENT, de_fecha TEXT, de_video INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{
	}
	
	// Añadir un ejercicio realizado en la fecha
	public void AddDiarioItem(String fecha,int id) 
	{
		try
		{
		    SQLiteDatabase db = this.getWritableDatabase();
		    db.execSQL("insert into diario_exer (de_fecha,de_video) values (?,?)", new Object[]{fecha,id});
		    db.close();
		}
		catch(Exception ex)
		{
			Log.e(TAG,"AddDiarioItem: " + ex.getMessage());
		}
	}
	
	// Número de ejercicios en el diario
	public int getTotalDiario() 
	{
		int total=0;
		try
		{
		    SQLiteDatabase db = this.getReadableDatabase();
		    Cursor cursor = db.rawQuery("Select count(*) as TOTAL from diario_exer", null);
		    if (cursor.moveToFirst()) 
		    	total=cursor.getInt(0);
		    cursor.close();
		    db.close();
		}
		catch(Exception ex)
		{
			Log.e(TAG,"getTotalDiario: " + ex.getMessage());
		}
		return total;
	}
	
	// Diario agrupado por fecha, de la más reciente a la más antigua
	public JVideosDiario getDiario() 
	{
		JVideosDiario diario=new JVideosDiario();
		try
		{
		    SQLiteDatabase db = this.getReadableDatabase();
		    Cursor cursor = db.rawQuery("SELECT de_fecha, de_video FROM diario_exer order by de_fecha Desc, _id Asc", null);
		    JVideosFecha fecha=null;
		    while (cursor.moveToNext()) 
		    {
		    	// Rows come sorted by date, so a new date starts a new group.
		    	if (fecha==null || !fecha.getFecha().equals(cursor.getString(0)))
		    	{
		    		fecha=new JVideosFecha(cursor.getString(0));
		    		fecha.setItems(new JVideos());
		    		diario.add(fecha);
		    	}
		    	fecha.getItems().add(new JVideo(cursor.getInt(1)));
		    }
		    cursor.close();
		    db.close();
		}
		catch(Exception ex)
		{
			Log.e(TAG,"getDiario: " + ex.getMessage());
		}
		return diario;
	}
}
