/*
 * Shared helper built from a Context: on construction it loads the app version, package name and
 * resource-defined preference and database names, plus whether the first-run notice is still due
 * for this version. Its instance methods then show toasts and alert dialogs, count days since a
 * yyyy-MM-dd date and report network connectivity. If the constructor throws, it logs the error
 * and the remaining fields keep Java defaults (0, null, false).
 */
package com.lanbelia.app58_aat.data;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.lanbelia.app58_aat.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class JUtils  
{
	private Context mContext;
	
	// Variables de configuracion
	public int VERSION_ACTUAL;
	public String PACKAGE;
	public String PREFERENCES;   
	public String BD_DATOS;
	public String BD_DIARIO;
	public String BD_DIARIO_PESO;
	
	public static final int TIPO_VIDEO=0;
	public static final int TIPO_NOTICIA=1;
	
	/**
	 * The preference key includes the version code, e.g. "aviso_inicial_12" for version 12, so
	 * each new version shows the notice again until that key is stored as false. Default is true.
	 */
	public boolean AVISO_INICIAL;
	
	public JUtils(Context context)
	{
	try
	{		
		mContext=context;
		
		// Informacion Inicial
        PackageManager curPackageManager = mContext.getPackageManager(); 
        PackageInfo curPackage = curPackageManager.getPackageInfo(mContext.getPackageName(), 0); 
        VERSION_ACTUAL = curPackage.versionCode;
        PACKAGE=curPackage.packageName;
        PREFERENCES=mContext.getString(R.string.app_preferences);
        BD_DATOS=mContext.getString(R.string.bd_datos);
        BD_DIARIO=mContext.getString(R.string.bd_diario);
        BD_DIARIO_PESO=mContext.getString(R.string.bd_diario_peso);
            		                
        SharedPreferences prefs=mContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		
		// Indica si hay que mostrar el aviso inicial de esta version
		AVISO_INICIAL=prefs.getBoolean(String.format("aviso_inicial_%s", VERSION_ACTUAL),true);
	}
	catch(Exception ex)
	{
		Log.e("JUtils","AppData_Load: " + ex.getMessage());
	}
	}
	
	// Muestra Mensaje
	public void MostrarMensaje(int aviso)
	{
		MostrarMensaje(mContext.getString(aviso));
	}
	
	//Muestra mensajes toast
	public void MostrarMensaje(String aviso)
    {
        Toast toast = Toast.makeText(mContext, aviso, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0); // Centramos en el layout principal
        toast.show();
    }
	
	// Muestra ALERTA explicando operacion...
	public void MostrarAlerta(String title,String message,Boolean status) 
	{
		AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		
		if (status != null)
			alertDialog.setIcon((status) ? R.drawable.success : R.drawable.fail);
		
		alertDialog.setButton("OK", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
			}
		});
		alertDialog.show();
    }
	
	// Calcular días desde una fecha
	public int getDias(String fecha)
	{
		// Constante con el número de milisegundos de un día
		final long MILLSECS_PER_DAY = 24 * 60 * 60 * 1000;

		// Creamos dos instancias de la clase Date con las dos fechas
		// a comparar
		int dias=0;
		try
		{
			Date hoy=new Date();
			SimpleDateFormat frmt = new SimpleDateFormat("yyyy-MM-dd");
			Date ultimo = frmt.parse(fecha);		
	
			// Calculamos el número de días
			dias=(int) Math.round((hoy.getTime() - ultimo.getTime()) / MILLSECS_PER_DAY);
		}
		catch(Exception ex)
		{
		}
		return dias;
	}

	  // Hay conexion a la red
    public boolean haveNetworkConnection()
    {
    	boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;
        boolean result = false;
        try
        {
	        ConnectivityManager cm=(ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
	        for(NetworkInfo ni:netInfo)
	        {
	            if(ni.getTypeName().equalsIgnoreCase("WIFI"))
	                if(ni.isConnected())
	                    haveConnectedWifi=true;
	            if(ni.getTypeName().equalsIgnoreCase("MOBILE"))
	                if(ni.isConnected())
	                	haveConnectedMobile=true;
	        }
	        result= haveConnectedWifi || haveConnectedMobile;
        }
        catch(Exception ex)
        {
        	Log.e("JUtils","haveNetworkConnection: " + ex.getMessage());
        }
        return result;
    }
}
