/*
 * Copies a database bundled in the app's assets into place when the opened database has no
 * readable versiones table. When the helper opens the database, onOpen runs a probe query on that
 * table; any exception sets a flag, and copyDB then streams the asset into the app's databases
 * folder under the database name. onCreate and onUpgrade do nothing, so the tables come only from
 * that asset. Failures are logged, not thrown.
 */
package com.lanbelia.app58_aat.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class JAssetsBD extends SQLiteOpenHelper 
{
	private final String TAG="JAssetsBD";
	
    // Path to the device folder with databases
	private String DATABASE_PATH;
	private String DATABASE_NAME;
	private String DATABASE_ASSETS_FILE; 
	private int DATABASE_VERSION;	
	private Context mContext;
	
	public JAssetsBD(Context context,String nombre_bd,int version)
	{
		super(context, nombre_bd,null, version); 
		mContext=context;
		DATABASE_NAME=nombre_bd;
		// The asset is the database name plus .sqlite; for "videos" it is "videos.sqlite".
		DATABASE_ASSETS_FILE=String.format("%s.sqlite", DATABASE_NAME);
		DATABASE_VERSION=version;
		// The copy target is this folder plus DATABASE_NAME, inside the app's data directory.
		DATABASE_PATH = mContext.getApplicationInfo().dataDir + "/databases/";
	}
		
	@Override
	public void onCreate(SQLiteDatabase db) 
	{
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{
	}
	
	@Override
    public void onOpen(SQLiteDatabase db) 
	{
		boolean copiarBD = false;
		String sql;
		Cursor c;
		
		try
		{
			// Si falla la consulta de versiones copiamos la BD
			sql="SELECT max(_id) as VERSION FROM versiones";
			// The query only tests that the table exists and can be read; the value read below is
			// discarded.
			c=db.rawQuery(sql, null);
			if(c.moveToFirst())
				c.getInt(0);
			c.close();
		}
		catch(Exception ex)
		{	        
	        copiarBD=true;
	        Log.e(TAG,"onOpen: " + ex.getMessage());
		}
        
        if(copiarBD)
        {
        	try
        	{
        		copyDB(); 
            }
            catch(Exception ee)
            {
            	Log.e(TAG,"onOpen-copiarBD: " + ee.getMessage());
            }
        }
        
        // Runs whether or not the copy was made or succeeded.
        super.onOpen(db);
    }
	
	//Copia la base de datos de Assets a la carpeta de Databases
    private void copyDB()throws IOException 
    {
        try
        {
	    	InputStream myInput = mContext.getAssets().open(DATABASE_ASSETS_FILE);	 
	        String outFileName = DATABASE_PATH + DATABASE_NAME;	 
	        OutputStream myOutput = new FileOutputStream(outFileName);	 
	        byte[] buffer = new byte[1024];
	        int length;
	        // read returns -1 at the end of the stream, which ends the loop; each chunk is at most
	        // 1024 bytes.
	        while ((length = myInput.read(buffer)) > 0)
	        {
	        	myOutput.write(buffer, 0, length);
	        }
	 
	        myOutput.flush();
	        myOutput.close();
	        myInput.close();
        }
        catch(Exception ex)
        {
        	Log.e(TAG,"copyDB: " + ex.getMessage());
        }
    }
	
}
