package com.lanbelia.app58_aat.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbelia.app58_aat.R;
import com.lanbelia.app58_aat.ads.Ad_Activity;
import com.lanbelia.app58_aat.data.JDiarioPeso;
import com.lanbelia.app58_aat.data.JDiarioPesoBD;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Peso_Diary_Activity extends Ad_Activity {
	private final String TAG = "Peso_Diary_Activity";
	private final int ACT_ID = 5;

	private final int DLG_DELETE = 1;
	private final int DLG_PESOUD = 2;

	// Array con las unidades de peso
	private static final int PESO_KG = 1;
	private static final int PESO_LIB = 2;
	/**
	 * Index 0 is a placeholder so PESO_KG (1) and PESO_LIB (2) can index this array directly.
	 */
	private String[] mPesoUnidades = { "", "kg", "lib" };
	/**
	 * 0 means no unit has been chosen yet. The unit dialog only ever stores PESO_KG or PESO_LIB.
	 */
	private int PESO_UD; // Unidad de peso actual

	private JDiarioPeso mDiarioPeso;
	private ArrayList<JDiarioPeso> mLista;
	private ListView mListView;
	private DateFormat mDateFormat;
	private Date mDate;
	private String mFecha;
	private float mPeso;
	private DecimalFormat mDF;
	private CalendarView mCalendar;
	private MyArrayAdapter mAdapter;
	private JDiarioPesoBD mDBDiario;

	// Fin definición de variables globales

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.pesos_diary_layout, ACT_ID);

		try {
			// Obtener el patrón para formatear los datos de peso
			mDF = new DecimalFormat("#0.0");
			mDBDiario = new JDiarioPesoBD(this, mUtils.BD_DIARIO_PESO,
					mUtils.VERSION_ACTUAL);

			// Configurar el Calendar View
			mCalendar = (CalendarView) findViewById(R.id.cvCalendar);
			mCalendar.setShowWeekNumber(false);
			// setShownWeekCount only exists from API 16, so older devices keep the default week
			// count.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				mCalendar.setShownWeekCount(4);
			}

			// Definir el escuchador de cambio de fecha
			mCalendar
					.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
						// mDateFormat is assigned further down in onCreate. That happens before
						// any user selection can reach this callback.
						@Override
						public void onSelectedDayChange(CalendarView view,
								int year, int month, int dayOfMonth) {

							// CalendarView months are zero-based, hence month + 1. Parsing and
							// re-formatting pads single digits (3 becomes 03), so mFecha matches
							// the yyyy-MM-dd key used by the database.
							try {
								// Borrar el cuadro de texto con peso
								((EditText) findViewById(R.id.etDatePeso))
										.setText("");

								// Obtener la fecha seleccionada y mostrarla al
								// usuario
								Date date = mDateFormat.parse(String
										.format("%s-%s-%s", year, month + 1,
												dayOfMonth));
								mFecha = mDateFormat.format(date);
							} catch (ParseException e) {
								Log.e(TAG,
										"onSelectedDayChange: "
												+ e.getMessage());
								// On a parse failure, mFecha and the date label keep their
								// previous values.
								return;
							}
							((TextView) findViewById(R.id.tvPD_date))
									.setText(String.format("%s %s",
											getString(R.string.etiq_pd_weightatdate),
											mFecha));

							// Obtener el peso en la fecha
							float peso = mDBDiario.PesoGetFecha(mFecha);
							// The database holds kilograms, so pounds are converted only for
							// display. The comma is swapped for a dot so btnPesoSave_Click can
							// parse the text back with Float.valueOf.
							if (PESO_UD == PESO_LIB)
								peso = getPesoLibs(peso);
							((EditText) findViewById(R.id.etDatePeso))
									.setText(mDF.format(peso).replace(",", "."));
						}
					});

			// Definir objeto para formatear la fecha
			mDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			// Until a calendar day is picked, Save writes to today's entry.
			mDate = new Date();
			mFecha = mDateFormat.format(mDate);
			((TextView) findViewById(R.id.tvPD_date))
					.setText(String.format("%s %s",
							getString(R.string.etiq_pd_weightatdate), mFecha));

			// Configurar la lista
			mListView = (ListView) findViewById(R.id.mylist);
			// Definir el escuchador de click corto
			mListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {

							// Mostrar en cuadro de texto el valor de la fecha
							// seleccionada; Save guarda en esa fecha
							mFecha = mLista.get(position).getFecha();
							((TextView) findViewById(R.id.tvPD_date))
									.setText(String.format("%s %s",
											getString(R.string.etiq_pd_weightatdate),
											mLista.get(position).getFecha()));

							// Obtener el peso y mostrar los datos
							float peso_mostrar = mLista.get(position).getPeso();
							if (PESO_UD == PESO_LIB)
								peso_mostrar = getPesoLibs(peso_mostrar);

							// Formatear el número y mostrarlo
							((EditText) findViewById(R.id.etDatePeso))
									.setText(mDF.format(peso_mostrar).replace(
											",", "."));
						}
					});

			// Definir el escuchador de click largo
			mListView
					.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
						@Override
						public boolean onItemLongClick(AdapterView<?> parent,
								View view, int position, long id) {
							// Kept so the delete dialog's OK button knows which entry to remove.
							mDiarioPeso = mLista.get(position);
							MostrarDialogo(DLG_DELETE);
							// Returning true consumes the long press so the short click handler
							// does not also run.
							return true;
						}
					});

			// Obtener los datos de la BD y asignar el adaptador a la lista
			mLista = mDBDiario.PesoGetDiario();
			// The adapter captures the current mLista in its constructor, so mLista must be loaded
			// first.
			mAdapter = new MyArrayAdapter(Peso_Diary_Activity.this);
			mListView.setAdapter(mAdapter);

			
			// Obtener las preferencias de la aplicación
			SharedPreferences prefs = getSharedPreferences(mUtils.PREFERENCES,
					Context.MODE_PRIVATE);
			// Obtener la unidad de peso actual
			PESO_UD = prefs.getInt("peso_unidad", 0);
			// A missing preference reads as 0. The user is then asked for a unit, and the weight
			// field is left empty.
			if (PESO_UD <= 0) {
				// La variable no ha sido definida, entonces preguntar al
				// usuario

				MostrarDialogo(DLG_PESOUD);
			} else {
				// Obtener el último peso introducido
				mPeso = mDBDiario.PesoLast().getPeso();
				float peso_mostrar = mPeso;
				if (PESO_UD == PESO_LIB)
					peso_mostrar = getPesoLibs(peso_mostrar);

				// Formatear el número y mostrarlo
				((EditText) findViewById(R.id.etDatePeso)).setText(mDF.format(
						peso_mostrar).replace(",", "."));
				// Mostrar la unidad de peso actual
				((TextView) findViewById(R.id.tvPesoUD))
						.setText(mPesoUnidades[PESO_UD]);
				// Mostrar la unidad de medida actual
				((TextView) findViewById(R.id.tvPD_CurrentUD))
						.setText(String.format("%s %s",
								getString(R.string.msg_pd_current_ud),
								mPesoUnidades[PESO_UD]));
			}
		} catch (Exception e) {
			// Any failure above skips the rest of setup. The screen stays open with whatever was
			// configured so far.
			Log.e(TAG, "onCreate: " + e.getMessage());
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		Show_Interstitial();
	}
	
	/**
	 * The typed value is in the current display unit. Text that is not a number, or a value of
	 * zero or less, is rejected with a toast. The thrown Exception only routes zero or less into
	 * that same catch.
	 */
	public void btnPesoSave_Click(View view) {
		// Verificar que la información sea correcta
		float peso = 0;
		try {
			// Obtener el peso y verificar que sea número
			peso = Float
					.valueOf(((EditText) findViewById(R.id.etDatePeso))
							.getText().toString());
			if (peso <= 0) {
				// En caso de ser cero mostrar excepción
				throw new Exception();
			}
		} catch (Exception ex) {
			// Error de número incorrecto
			Toast.makeText(this, getString(R.string.aviso_ud_peso),
					Toast.LENGTH_SHORT).show();
			return;
		}

		// Guardar la información en la base de datos
		try {
		  
		  	// Asignación del peso según la unidad
		  	mPeso = peso;
		  	// Storage is always in kilograms, e.g. 150 lib becomes about 68.04 kg.
		  	if (PESO_UD == PESO_LIB) mPeso = getPesoKg(peso);  		
		  
			// Crear el objeto para abrir la BD
			JDiarioPesoBD tmpDiario = new JDiarioPesoBD(this,
					mUtils.BD_DIARIO_PESO, mUtils.VERSION_ACTUAL);
			// Guardar la información
			tmpDiario.PesoAddDiario(mFecha, mPeso);
		} catch (Exception e) {
			// Error al agregar el elemento
			Log.e(TAG, "btnPesoSave_Click: " + e.getMessage());
			// On a write failure there is no alert and the list is not refreshed.
			return;
		}

		// Mostrar el mensaje de actualización
		mUtils.MostrarAlerta(getString(R.string.app_name),
				getString(R.string.etiq_pd_item_updated), true);

		// Obtener nuevamente los elementos
		mLista = mDBDiario.PesoGetDiario();
		mAdapter = new MyArrayAdapter(Peso_Diary_Activity.this);
		mListView.setAdapter(mAdapter);
	}
	
	public void btnChangeUnit_Click(View v) {
		// Mostrar el diálogo para cambiar la unidad
		MostrarDialogo(DLG_PESOUD);
	}
	
	// Mostrar el diálogo según el identificador
	private void MostrarDialogo(int id) {
		// Crear el constructor del diálogo
		AlertDialog.Builder dialogo = new AlertDialog.Builder(this);
		try {
			dialogo.setTitle(this.getResources().getString(R.string.app_name));

			// Identificar el diálogo a mostrar
			switch (id) {
			// Eliminar un elemento de la BD
			case DLG_DELETE:
				dialogo.setMessage(this.getResources().getString(
						R.string.msg_ed_delete));
				dialogo.setPositiveButton(this.getResources().getString(
						R.string.msg_ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Eliminar el elemento
						mDBDiario.PesoDeleteDiario(mDiarioPeso.getID());
						// Mostrar el mensaje de actualización
						mUtils.MostrarAlerta(getString(R.string.app_name),
								getString(R.string.etiq_pd_item_removed), true);

						// Obtener nuevamente los elementos
						mLista = mDBDiario.PesoGetDiario();
						mAdapter = new MyArrayAdapter(
								Peso_Diary_Activity.this);
						mListView.setAdapter(mAdapter);
					}
				});
				dialogo.setNegativeButton(this.getResources().getString(
						R.string.msg_cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

							}
						});
				break;

			// Definir la unidad de peso
			case DLG_PESOUD:
				dialogo.setMessage(this.getResources().getString(R.string.msg_peso_ud));
				// Not cancelable, so the user must pick a unit. The positive button is KG and the
				// negative is LIB.
				dialogo.setCancelable(false);
				dialogo.setPositiveButton("KG",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								SharedPreferences prefs = getSharedPreferences(
										mUtils.PREFERENCES, Context.MODE_PRIVATE);
								SharedPreferences.Editor edit = prefs.edit();
								edit.putInt("peso_unidad", PESO_KG);
								// commit writes synchronously, so the preference is stored before
								// the in-memory unit changes.
								edit.commit();
								setPesoUD(PESO_KG);
								// Mostrar la unidad de peso actual
								((TextView) findViewById(R.id.tvPesoUD)).setText(mPesoUnidades[PESO_UD]);
								// Mostrar la unidad de peso actual
								((TextView) findViewById(R.id.tvPD_CurrentUD)).setText(String.format("%s %s",
										getString(R.string.msg_pd_current_ud), mPesoUnidades[PESO_UD]));

								// Mostrar nuevamente la lista
								mAdapter = new MyArrayAdapter(Peso_Diary_Activity.this);
								mListView.setAdapter(mAdapter);
							}
						});
				dialogo.setNegativeButton("LIB",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								SharedPreferences prefs = getSharedPreferences(
										mUtils.PREFERENCES,
										Context.MODE_PRIVATE);
								SharedPreferences.Editor edit = prefs.edit();
								edit.putInt("peso_unidad", PESO_LIB);
								edit.commit();
								setPesoUD(PESO_LIB);

								// Mostrar la unidad de peso actual
								((TextView) findViewById(R.id.tvPesoUD))
										.setText(mPesoUnidades[PESO_UD]);
								// Mostrar la unidad de peso actual
								((TextView) findViewById(R.id.tvPD_CurrentUD))
										.setText(String.format("%s %s",
												getString(R.string.msg_pd_current_ud),
												mPesoUnidades[PESO_UD]));

								// Mostrar nuevamente la lista
								mAdapter = new MyArrayAdapter(
										Peso_Diary_Activity.this);
								mListView.setAdapter(mAdapter);
							}
						});
				break;
			}

			// Mostrar el diálogo
			dialogo.create().show();

		} catch (Exception e) {
			Log.e(TAG, "MostrarDialogo: " + e.getMessage());
		}
	}
	
	// Cambiar la unidad actual, pasando a ella el peso del cuadro de texto
	private void setPesoUD(int peso_ud) {
		EditText etPeso = (EditText) findViewById(R.id.etDatePeso);
		try {
			float peso = Float.valueOf(etPeso.getText().toString());
			if (PESO_UD == PESO_LIB)
				peso = getPesoKg(peso);
			if (peso_ud == PESO_LIB)
				peso = getPesoLibs(peso);
			etPeso.setText(mDF.format(peso).replace(",", "."));
		} catch (NumberFormatException e) {
			// Cuadro vacío o sin número: no hay peso que convertir
			Log.e(TAG, "setPesoUD: " + e.getMessage());
		}
		PESO_UD = peso_ud;
	}

	/**
	 * Divides by pounds per kilogram, e.g. 220 lib / 2.2046225 ≈ 99.79 kg.
	 */
	private float getPesoKg(float peso_lib) {
		// Conversión libras a kilogramos
		final float LIB_TO_KG = 2.2046225F;
		return peso_lib / LIB_TO_KG;
	}

	// Obtener el peso en libras a partir del peso en kg
	private float getPesoLibs(float peso_kg) {
		// Conversión kilogramo a libras
		final float KG_LIB = 2.2046225F;
		return KG_LIB * peso_kg;
	}
	
	// Obtener el peso en la unidad definida por el usuario
	public String getPeso(float peso_kg) {
		float peso_mostrar = peso_kg;
		if (PESO_UD == PESO_LIB)
			peso_mostrar = getPesoLibs(peso_kg);

		// Formatear el número y mostrarlo
		return String.format("%s %s", mDF.format(peso_mostrar),
				mPesoUnidades[PESO_UD]);
	}
	
	private static class ItemHolder {
		protected TextView tvFecha;
		protected TextView tvPeso;
	}

	/**
	 * Backed by the mLista instance passed at construction. Replacing mLista needs a new adapter.
	 */
	public class MyArrayAdapter extends
			ArrayAdapter<JDiarioPeso> {
		public MyArrayAdapter(Context context) {
			super(context, R.layout.pesos_diary_row_layout, mLista);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View itemView = null;
			try {
				// Rows are recycled. The holder stored in the tag avoids repeated findViewById
				// lookups.
				if (convertView == null) {
					// Si la vista no ha sido inicializada, entonces crear el
					// layout del item y el holder
					LayoutInflater inflater = (LayoutInflater) getSystemService(
							Context.LAYOUT_INFLATER_SERVICE);
					itemView = inflater.inflate(R.layout.pesos_diary_row_layout,
							null);

					itemView.setPadding(5, 0, 0, 0);

					ItemHolder itemHolder = new ItemHolder();
					itemHolder.tvFecha = (TextView) itemView
							.findViewById(R.id.tvFecha);
					itemHolder.tvPeso = (TextView) itemView
							.findViewById(R.id.tvPeso);
					
					itemView.setTag(itemHolder);
				} else {
					// Obtener la referencia del item actual
					itemView = convertView;
				}

				ItemHolder itemHolder = (ItemHolder) itemView
						.getTag();

				itemHolder.tvFecha.setText(mLista.get(
						position).getFecha());
				
				// Mostrar en la unidad seleccionada
				itemHolder.tvPeso.setText(getPeso(mLista.get(position).getPeso()));
			} catch (Exception e) {
				Log.e(TAG, "getView: " + e.getMessage());
			}
			return itemView;
		}
	}
}
