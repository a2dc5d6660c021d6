/*
 * Shows every promo app from the ad database as a full-screen list, opened by Ad_Activity for
 * AD_OUR_WALL. onCreate fills mLista from JADBD before building the adapter, and both the adapter
 * and the click listener index that same list by position. Each row shows title, description, a
 * new marker and an icon fetched from the ad server, and a tap opens the app's link.
 */
package com.lanbelia.app58_aat.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.lanbelia.app58_aat.R;

import java.util.ArrayList;

public class Ad_MoreApps_Activity extends Activity {
    private String TAG = "Ad_MoreApps_Activity";
    private ArrayList<JApp> mLista;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.ad_moreapps_layout);
            ListView lista = (ListView) findViewById(R.id.lvMoreApps);
            lista.setOnItemClickListener(lvListener);

            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            JADBD bd = new JADBD(this, getString(R.string.bd_ads), info.versionCode);
            // mLista must be set before MyArrayAdapter is built, because its constructor hands
            // this list to ArrayAdapter as its data.
            mLista = bd.getPromoApps();

            MyArrayAdapter adapter = new MyArrayAdapter(this);
            lista.setAdapter(adapter);

        } catch (Exception ex) {
            Log.e(TAG, "onCreate:" + ex.getMessage());
        }
    }

    @SuppressWarnings("unused")
    public class MyArrayAdapter extends ArrayAdapter<JApp> {

        public MyArrayAdapter(Context context) {
            super(context, R.layout.ad_moreapps_row_layout, mLista);
        }

        /**
         * Rows use the view holder pattern: a new row is inflated once and its holder stored as
         * the tag, and a recycled convertView reuses that holder, so only the texts, marker and
         * image are set each time. An exception is logged and the row returned as it stands.
         */
        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            View itemView = null;
            ItemHolder itemHolder = null;

            try {
                if (convertView == null) {
                    LayoutInflater inflater = (LayoutInflater) getBaseContext()
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    itemView = inflater.inflate(R.layout.ad_moreapps_row_layout, null);
                    itemView.setPadding(5, 0, 0, 0);

                    itemHolder = new ItemHolder();
                    itemHolder.tvTitle = (TextView) itemView.findViewById(R.id.tvPubliWallItemTitle);
                    itemHolder.tvDesc = (TextView) itemView.findViewById(R.id.tvPubliWallItemDesc);
                    itemHolder.ivIcon = (ImageView) itemView.findViewById(R.id.ivPubliWallItemIcon);
                    itemHolder.ivNew = (ImageView) itemView.findViewById(R.id.ivPubliWallItemNew);

                    itemView.setTag(itemHolder);

                } else {
                    itemView = convertView;
                }

                itemHolder = (ItemHolder) itemView.getTag();
                itemHolder.tvTitle.setText(mLista.get(position).getTitle());
                itemHolder.tvDesc.setText(mLista.get(position).getDesc());

                // INVISIBLE rather than GONE keeps the marker's space, so the row layout stays the
                // same whether or not an app is new.
                if (mLista.get(position).isNovedad()) {
                    itemHolder.ivNew.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.ivNew.setVisibility(View.INVISIBLE);
                }

                // For app id 12 the icon comes from SW_ROOT + "ad_system/apps/img/icon_12.jpg",
                // with R.drawable.ad_wall as the fallback.
                String img = String.format("icon_%s.jpg", mLista.get(position).getID());
                AQuery aq = new AQuery(Ad_MoreApps_Activity.this);
                String imageUrl = String.format("%s%simg/%s", Ad_Activity.SW_ROOT, Ad_Activity.SW_FOLDER, img);
                aq.id(itemHolder.ivIcon).progress(this).image(imageUrl, false, true, 0, R.drawable.ad_wall, null, -1);
            } catch (Exception ex) {
                Log.e(TAG, "getView: " + ex.getMessage());
            }
            return itemView;
        }
    }

    private static class ItemHolder {
        protected TextView tvTitle;
        protected TextView tvDesc;
        protected ImageView ivIcon;
        protected ImageView ivNew;
    }

    /**
     * The tapped position indexes mLista directly, matching the adapter's order, and the link
     * opens in whichever app handles ACTION_VIEW for it.
     */
    private AdapterView.OnItemClickListener lvListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapter, View view, int posicion, long lIndice) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse(mLista.get(posicion).getLink())));
        }
    };
}
