/*
 * Lists the video categories of sub-family 1 from the local JVideosBD database in a grid. Each
 * cell shows a drawable named after the category id, with the category name in capitals. Tapping a
 * cell opens Videos_Activity for that category. Returning from it triggers the inherited
 * interstitial display.
 */
package com.lanbelia.app58_aat.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbelia.app58_aat.R;
import com.lanbelia.app58_aat.ads.Ad_Activity;
import com.lanbelia.app58_aat.data.JVideosBD;
import com.lanbelia.app58_aat.data.JVideosCategorias;

public class Categorias_Activity extends Ad_Activity {

	private final String TAG = "Categorias_Activity";
	private final int ACT_ID = 2;
	private GridView imagegrid;
	private ImageAdapter imageAdapter;
	/**
	 * Drawable resource ids kept in the same order as mListaCategorias, so a single position
	 * indexes both.
	 */
	private int[] listFile;
	private JVideosCategorias mListaCategorias;
	/**
	 * Used as the c_sub filter when loading the categories.
	 */
	private int mSubFamilia = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.categorias_layout, ACT_ID);
		try {

			CargarCategorias();

			// If CargarCategorias failed, mListaCategorias is null and this throws. The catch
			// below logs it and the grid is never set up.
			listFile = new int[mListaCategorias.size()];

			for (int i = 0; i < mListaCategorias.size(); i++) {

				// A category with id 5 looks up btn_cat_5. A missing drawable yields resource id
				// 0.
				String uri = String.format("btn_cat_%s", mListaCategorias.get(i).getID());
				listFile[i] = getResources().getIdentifier(uri, "drawable", getPackageName());
			}

			imagegrid = (GridView) findViewById(R.id.gridView);
			imageAdapter = new ImageAdapter();
			imagegrid.setAdapter(imageAdapter);

			imagegrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					Intent intent = new Intent(Categorias_Activity.this, Videos_Activity.class);
					// Id and name are passed as extras, which Videos_Activity reads as cat_id and
					// cat_nombre.
					intent.putExtra("cat_id", mListaCategorias.get(position).getID());
					intent.putExtra("cat_nombre", mListaCategorias.get(position).getNombre());
					startActivityForResult(intent, 0);
				}
			});

		} catch (Exception e) {
			Log.e(TAG, "onCreate: " + e.getMessage());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs on every return from Videos_Activity, whatever result it sends back.
		Show_Interstitial();
		super.onActivityResult(requestCode, resultCode, data);
	}

	public class ImageAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public ImageAdapter() {
			mInflater = (LayoutInflater) getSystemService(Categorias_Activity.LAYOUT_INFLATER_SERVICE);

		}

		@Override
		public int getCount() {

			// The count comes from listFile, which onCreate sized to the category list, so every
			// position is valid in both arrays.
			return listFile.length;
		}

		@Override
		public Object getItem(int position) {

			return position;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// Inflation and view lookups happen only for new rows. Recycled rows reuse the holder
			// stored in their tag and just get new image and text.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.categorias_item_layout, null);
				holder.imageview = (ImageView) convertView.findViewById(R.id.image);
				holder.tvCategoria = (TextView) convertView.findViewById(R.id.tvCategoria);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.imageview.setImageResource(listFile[position]);
			holder.tvCategoria.setText(mListaCategorias.get(position).getNombre().toUpperCase());

			return convertView;
		}

	}

	private class ViewHolder {

		TextView tvCategoria;
		ImageView imageview;
	}

	private void CargarCategorias() {
		try {

			JVideosBD BD = new JVideosBD(this, mUtils.BD_DATOS, mUtils.VERSION_ACTUAL);

			// With sub-family 1, the filter reads "and c_sub='1' and c_version<='V' order by
			// c_orden Asc", where V is mUtils.VERSION_ACTUAL.
			String condicion = String.format("and c_sub='%s' and c_version<='%s' order by c_orden Asc",
												mSubFamilia, mUtils.VERSION_ACTUAL);
			mListaCategorias = BD.getCategorias(condicion, 0);

		} catch (Exception e) {
			Log.e(TAG, "CargarCategorias: " + e.getMessage());
		}
	}
}
