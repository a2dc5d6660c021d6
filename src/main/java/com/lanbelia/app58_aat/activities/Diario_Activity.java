/*
 * Shows the saved diary as an expandable list in which each group is one dated entry and each
 * child is one of that entry's videos. onCreate reads the entries from the diary database and,
 * when there is at least one, passes them to the video database to be filled in. The adapter reads
 * the shared mDiario field on every call, so mDiario must be loaded before setAdapter. Child rows
 * show a video name and a thumbnail that is downloaded when a network connection exists. An
 * interstitial is requested on every resume.
 */
package com.lanbelia.app58_aat.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.lanbelia.app58_aat.R;
import com.lanbelia.app58_aat.ads.Ad_Activity;
import com.lanbelia.app58_aat.data.JVideos;
import com.lanbelia.app58_aat.data.JVideosBD;
import com.lanbelia.app58_aat.data.JVideosDiario;
import com.lanbelia.app58_aat.data.JVideosDiarioBD;
import com.lanbelia.app58_aat.data.JVideosFecha;

public class Diario_Activity extends Ad_Activity {

	private final String TAG = "Diario_Activity";
	private final int ACT_ID = 4;
	
	private JVideosDiario mDiario;
	private ExpandableListView mListView;
	private MyExpandableListAdapter mAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		// The base class overload receives the layout and this screen's ID (4).
		super.onCreate (savedInstanceState, R.layout.diario_layout, ACT_ID);
		// Any failure while loading or binding is only logged, so the screen can stay without an
		// adapter.
		try{			
			mListView = (ExpandableListView) findViewById(android.R.id.list);
			JVideosDiarioBD dbDiario = new JVideosDiarioBD(this, mUtils.BD_DIARIO, mUtils.VERSION_ACTUAL);
			mDiario = dbDiario.getDiario();
			// With an empty diary the video lookup is skipped, and mDiario keeps the empty result,
			// so the list shows no groups.
			if ( mDiario.size() > 0 ){
				JVideosBD db = new JVideosBD(this, mUtils.BD_DATOS, mUtils.VERSION_ACTUAL);
				mDiario = db.getDiarioVideos(mDiario);
			}
			mAdapter = new MyExpandableListAdapter();
			mListView.setAdapter(mAdapter);			
		}
		catch (Exception err){
			Log.e(TAG,"onCreate: "+ err.getMessage());
		}			
	}

	@Override
	protected void onResume ()
	{
		super.onResume();
		Show_Interstitial();
	}
	
	public class MyExpandableListAdapter extends BaseExpandableListAdapter 
	{
		@Override
		public Object getChild (int groupPosition, int childPosition)
		{
	         // Children are indexed within the items of their own group.
	         return mDiario.get(groupPosition).getItems().get(childPosition);
		}

		@Override
		public long getChildId (int groupPosition, int childPosition)
		{
			// The ID is the child's position, so it is unique only inside one group.
			return childPosition;
		}

		@Override
		public int getChildrenCount (int groupPosition)
		{
			return mDiario.get(groupPosition).getNumItems();
		}

		@Override
		public View getChildView (int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent)
		{
			View rowView = null;
			
            try
            {
				// On first use a row is inflated and its views are cached in an ItemHolder tag.
				// Recycled rows reuse that holder, which skips the repeated findViewById calls.
				if (convertView == null){
					LayoutInflater inflater = (LayoutInflater) getBaseContext().
							  getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					rowView = inflater.inflate(R.layout.diario_child, null);
					rowView.setPadding(5, 0, 0, 0);
					ItemHolder item = new ItemHolder();
					item.ivVideo  = (ImageView) rowView.findViewById(R.id.ivVideo);
					item.tvNombre = (TextView) rowView.findViewById(R.id.tvNombre);
					rowView.setTag(item);
				}
				else{
					rowView = convertView;
				}
				ItemHolder item = (ItemHolder) rowView.getTag();	
				JVideos videos = mDiario.get(groupPosition).getItems();
			
				// Set Images
		        if (mUtils.haveNetworkConnection())
		        {
			        AQuery aq = new AQuery(convertView); 
			        String video_ID = videos.get(childPosition).getVideoID();
			        // The thumbnail address is built by inserting the entry's video ID into a
			        // fixed URL pattern.
			        String imageUrl = String.format("http://img.youtube.com/vi/%s/default.jpg", video_ID);
			        // AQuery loads the image with memory and file caching on, no target width (0)
			        // and the launcher icon as fallback. The callback then puts the loaded bitmap
			        // into the ImageView.
			        aq.id(item.ivVideo).progress(MyExpandableListAdapter.this).image(imageUrl, true, true, 0, R.drawable.ic_launcher, 
		        		  new BitmapAjaxCallback(){ @Override
		                  public void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
			        	          iv.setImageBitmap(bm); }}
			        		);
		        }
		        else{
		        	item.ivVideo.setImageResource(R.drawable.ic_launcher); 
		        }
				// The name is set whether or not a network connection exists.
				item.tvNombre.setText(videos.get(childPosition).getNombre());
            }
            catch (Exception err)
            {
				Log.e(TAG,"getChildView-ERR: "+ err.getMessage());
            }
            // If an exception happens before rowView is assigned, null is returned.
            return rowView;
		}

		@Override
		public Object getGroup (int groupPosition)
		{
			return mDiario.get(groupPosition);
		}

		@Override
		public int getGroupCount ()
		{
			return mDiario.size();
		}

		@Override
		public long getGroupId (int groupPosition)
		{
			return groupPosition;
		}

		@Override
		public View getGroupView (int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent)
		{
			// Group rows use the same holder-caching pattern as the child rows.
			View rowView = null;
			try
			{
				if (convertView == null){
					LayoutInflater inflater = (LayoutInflater) getBaseContext().
							  getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					rowView = inflater.inflate(R.layout.diario_parent, null);
					ViewHolder item = new ViewHolder();
					item.tvFecha = (TextView) rowView.findViewById(R.id.tvFecha);
					rowView.setTag(item);
				}
				else{
					rowView = convertView;
				}
				ViewHolder item = (ViewHolder) rowView.getTag();	
				item.tvFecha.setText(mDiario.get(groupPosition).getFecha());
				// The font is loaded from assets on every group bind and applied before the text
				// appearance style.
				Typeface font = Typeface.createFromAsset(getAssets(), "fonts/calibriz.ttf");
				item.tvFecha.setTypeface(font);
				item.tvFecha.setTextAppearance(getBaseContext(),R.style.ResultadosParent);
			}
            catch (Exception err)
            {
				Log.e(TAG,"getGroupView-ERR: "+ err.getMessage());
            }
			return rowView;
		}

		@Override
		public boolean hasStableIds ()
		{
			return true;
		}

		@Override
		public boolean isChildSelectable (int groupPosition, int childPosition)
		{
			return true;
		}
	}

	/**
	 * Cached child-row views, stored as the row's tag.
	 */
	private static class ItemHolder
	{
		protected TextView tvNombre;
		protected ImageView ivVideo;
	}
	/**
	 * Cached group-row view, stored as the row's tag.
	 */
	private static class ViewHolder
	{
		protected TextView tvFecha;
	}		
}
