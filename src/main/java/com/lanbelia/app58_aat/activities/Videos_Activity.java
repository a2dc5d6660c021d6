package com.lanbelia.app58_aat.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.lanbelia.app58_aat.R;
import com.lanbelia.app58_aat.ads.Ad_Activity;
import com.lanbelia.app58_aat.data.JVideo;
import com.lanbelia.app58_aat.data.JVideos;
import com.lanbelia.app58_aat.data.JVideosBD;
import com.lanbelia.app58_aat.data.JVideosDiarioBD;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Videos_Activity extends Ad_Activity {
	private final String TAG = "Videos_Activity";
	private final int ACT_ID = 3;
	
	private int mCategoria;
	private int mVideoID;
	private JVideos mDatosVideos;
	private MyArrayAdapter mAdapter;
	private ListView mListaVideos;
	
	// Diálogo ejercicio realizado
	private final int DLG_EXERCISE = 0;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.videos_layout, ACT_ID);
		try {
			// Obtener el tipo de ejercicio seleccionado
			Bundle parametro = this.getIntent().getExtras();
			// Requires the extras "cat_id" and "cat_nombre". If either is missing, the exception
			// lands in the catch below and the list is never set up.
			mCategoria = parametro.getInt("cat_id");
			
			String cat_nombre = parametro.getString("cat_nombre");
			
			// Obtener el ListView
			mListaVideos = (ListView) findViewById(R.id.mylist);
			
			TextView tvCategoria = (TextView) findViewById(R.id.tvCategoriaSel);
			tvCategoria.setText(cat_nombre.toUpperCase());

			// Cargar los videos para esa categoría
			CargarVideos();

			// Asignar el adapter a la lista
			mAdapter = new MyArrayAdapter(this);
			mListaVideos.setAdapter(mAdapter);
			
			// Definir el escuchador de eventos para el ListView
			mListaVideos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Obtener el ID del video
					mVideoID = mDatosVideos.get(position).getID();
					
					String url = String.format(
							"http://www.youtube.com/watch?v=%s", mDatosVideos.get(position)
									.getVideoID());
					// Any return from the viewer, including back, triggers onActivityResult and
					// the dialog. The result code is ignored.
					startActivityForResult(new Intent(Intent.ACTION_VIEW,
							Uri.parse(url)), 0);
					mUtils.MostrarMensaje(R.string.cargando);
				}
			});
		} catch (Exception e) {
			Log.e(TAG, "onCreate-ERR: " + e.getMessage());
		}
	}

	private void CargarVideos() {
		try {

			// Crear el objeto y obtener los datos
			JVideosBD db = new JVideosBD(this, mUtils.BD_DATOS, mUtils.VERSION_ACTUAL);
			// The fragment starts with " and", so it only fits after an existing condition. Videos
			// with a version above the current one are excluded, and _id order fixes list
			// positions.
			String condicion = String.format(" and v_categoria='%s' and v_version<='%s' order by _id Asc", mCategoria, mUtils.VERSION_ACTUAL);
			mDatosVideos = db.getVideos(condicion);
		} catch (Exception e) {
			// On failure mDatosVideos stays null. The adapter constructor then throws inside
			// onCreate's catch.
			Log.e(TAG, "CargarVideos: " + e.getMessage());
		}
	}

	// Mostrar cuadro de diálogo
	private void MostrarDialogo(int id) {
		// Crear el constructor del diálogo
		AlertDialog.Builder dialogo = new AlertDialog.Builder(this);
		try {
			dialogo.setTitle(getString(R.string.title_exercise_realized));

			dialogo.setPositiveButton(this.getResources().getString(R.string.msg_ok),
					new DialogInterface.OnClickListener() {
						// Logs today's date (yyyy-MM-dd) with mVideoID in the diary database. Both
						// buttons then show the interstitial.
						public void onClick(DialogInterface dialog, int whichButton) {
							try {
								// Obtener fecha actual
								DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
								Date date = new Date();
								
								String fecha = dateFormat.format(date);
								
								JVideosDiarioBD db = new JVideosDiarioBD(Videos_Activity.this, mUtils.BD_DIARIO, mUtils.VERSION_ACTUAL);
								db.AddDiarioItem(fecha, mVideoID);
								
								Show_Interstitial();
							} catch (Exception e) {
								Log.e(TAG, "MostrarDialogo OK" + e.getMessage());
							}
						}
					});
			dialogo.setNegativeButton(this.getResources().getString(R.string.msg_cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							Show_Interstitial();
						}
					});

			// Mostrar el diálogo
			dialogo.create().show();
		} catch (Exception e) {
			Log.e(TAG, "MostrarDialogo: " + e.getMessage());
		}
	}
	
    /**
     * Fires for every result, so the dialog appears whenever the viewer returns.
     */
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
	    try {
	    	// Mostrar el diálogo al finalizar el vídeo
	    	MostrarDialogo(DLG_EXERCISE);
	    } catch(Exception e) {
	    	Log.e(TAG, "onActResult" +e.getMessage());
	    }
		super.onActivityResult(requestCode, resultCode, data);
    }
    
	// Clase privada para almacenar los widgets en cada item de la lista
	private static class ItemHolder {
		protected ImageView ivImage;
		protected TextView tvNombre;
		protected TextView tvDuracion;
		protected ImageView ivNew;
	}
	
	 /**
	  * The string array only sets the row count. Rows are drawn from mDatosVideos by position, so
	  * both must share the same order.
	  */
	 public class MyArrayAdapter extends ArrayAdapter<String> {
		public MyArrayAdapter(Context context) {
			super(context, R.layout.videos_row, mDatosVideos.toStringArray());
		}
		
		public View getView(int position, View convertView, ViewGroup parent) {
			View itemView = null;
			try {
				if (convertView == null) {
					// Si la vista no ha sido inicializada, entonces crear el layout del item y el holder
					LayoutInflater inflater = (LayoutInflater) Videos_Activity.this.getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					itemView = inflater.inflate(R.layout.videos_row, null);

					itemView.setPadding(5, 0, 0, 0);

					ItemHolder itemHolder = new ItemHolder();
					itemHolder.ivImage = (ImageView) itemView.findViewById(R.id.ivItemImg);
					itemHolder.tvNombre = (TextView) itemView.findViewById(R.id.tvItemNombre);
					itemHolder.tvDuracion = (TextView) itemView.findViewById(R.id.tvItemDuracion);
					itemHolder.ivNew = (ImageView) itemView.findViewById(R.id.ivItemNew);

					itemView.setTag(itemHolder);
				} else {
					// Obtener la referencia del item actual
					itemView = convertView;
				}

				ItemHolder itemHolder = (ItemHolder) itemView.getTag();

				// Para la asignación de la vista usaremos AQuery
				if (Videos_Activity.this.mUtils.haveNetworkConnection()) {
					// Si tenemos conexión a Internet, entonces mostrar la imagen de Youtube

					AQuery aq = new AQuery(convertView);
					String video_ID = mDatosVideos.get(position).getVideoID();

					// Crear la dirección para acceder a la imagen por defecto de Youtube: Calidad baja
					String imageUrl = String.format(
							"http://img.youtube.com/vi/%s/default.jpg",
							video_ID);
					// Caches the thumbnail in memory and on file, with no target width and no
					// fallback image. The callback sets the bitmap directly.
					aq.id(itemHolder.ivImage).progress(this)
							.image(imageUrl, true, true, 0, 0, new BitmapAjaxCallback() {
								@Override
								public void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
									iv.setImageBitmap(bm);
								}
							});
				} else {
					// Si no tenemos acceso a Internet asignar la imagen por defecto

					itemHolder.ivImage.setImageResource(R.drawable.ic_launcher);
				}

				// Mostrar el nombre
				itemHolder.tvNombre.setText(mDatosVideos.get(position).getNombre());

				// Mostrar la duración del vídeo
				String duracion = String.format("Time: %s", mDatosVideos.get(
						position).getDuracion());
				itemHolder.tvDuracion.setText(duracion);
			
				// Si el vídeo es una novedad, entonces se activará el 
				// indicador correspondiente
				if (mDatosVideos.get(position).isNovedad()) {
					itemHolder.ivNew.setVisibility(View.VISIBLE);
				} else {
					itemHolder.ivNew.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				Log.e(TAG, "getView-ERR: " + e.getMessage());
			}
			return itemView;
		}
	}
}
