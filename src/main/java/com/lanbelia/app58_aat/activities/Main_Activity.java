/*
 * Home screen that offers three options in a grid: videos, diary and weight. The grid position
 * selects both the image and label for each cell and the screen that a click opens. Each screen is
 * opened for a result, and coming back from any of them requests an interstitial. The back key is
 * intercepted. If no rating choice has been saved, a rating dialog with a "do not ask again"
 * checkbox appears; otherwise an exit confirmation does. mRatingSet and mCheckBoxView are shared
 * between Rating_Show, the checkbox listener and the dialog buttons. onCreate can also show a
 * one-time notice, and it starts an icon animation.
 */
package com.lanbelia.app58_aat.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbelia.app58_aat.R;
import com.lanbelia.app58_aat.ads.Ad_Activity;
import com.lanbelia.app58_aat.data.JVideosDiarioBD;

public class Main_Activity extends Ad_Activity {

    // Elementos GUI
    private int[] listFile;
    private GridView imagegrid;
    private ImageAdapter imageAdapter;
    private String[] mOptions;
    /**
     * Loaded from preferences on each back press, then overwritten by the checkbox. The dialog
     * buttons save the "don't ask again" choice only while this is true.
     */
    private boolean mRatingSet;
    /**
     * Inflated by Rating_Show and attached as the dialog view for both DLG_RATING and DLG_AVISO.
     */
    private View mCheckBoxView;
    private final String TAG = "Main_Activity";
    private final int ACT_ID = 1;

    // DIALOGOS
    private final int DLG_EXIT = 100;
    /**
     * Dialog IDs serve only as switch keys in MostrarDialogo.
     */
    private final int DLG_RATING = 101;
    private final int DLG_RATE = 102;
    private final int DLG_AVISO = 103;

    // Opciones
    private final int OPT_VIDEOS = 0;
    /**
     * Option values equal grid positions, so their order must match listFile and the main_options
     * string array.
     */
    private final int OPT_DIARY = 1;
    private final int OPT_PESO = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.main_layout, ACT_ID);

        try {

            // The cell images are listed in the same order as the OPT_ values. Their count sets
            // the grid's item count.
            listFile = new int[]{
                    R.drawable.btn_main_videos,
                    R.drawable.btn_main_diario,
                    R.drawable.btn_main_peso
            };

            // Labels are indexed by the same grid position, so the array needs at least as many
            // entries as listFile.
            mOptions = getResources().getStringArray(R.array.main_options);

            imagegrid = (GridView) findViewById(R.id.gridView);
            imageAdapter = new ImageAdapter();
            imagegrid.setAdapter(imageAdapter);

            imagegrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    Intent intent = null;

                    // Request codes 0, 1 and 2 are passed, but onActivityResult does not look at
                    // them.
                    switch (position) {
                        case OPT_VIDEOS:
                            intent = new Intent(Main_Activity.this, Categorias_Activity.class);
                            startActivityForResult(intent, 0);
                            break;

                        case OPT_DIARY:
                            // The diary count is checked first, so the diary screen opens only
                            // when it has entries. Otherwise an alert is shown.
                            JVideosDiarioBD db = new JVideosDiarioBD(Main_Activity.this, mUtils.BD_DIARIO,
                                    mUtils.VERSION_ACTUAL);
                            if (db.getTotalDiario() > 0) {
                                intent = new Intent(Main_Activity.this, Diario_Activity.class);
                                startActivityForResult(intent, 1);
                            } else {
                                mUtils.MostrarAlerta(getString(R.string.app_name), getString(R.string.title_diario_vacio), false);
                            }
                            break;

                        case OPT_PESO:
                            intent = new Intent(Main_Activity.this, Peso_Diary_Activity.class);
                            startActivityForResult(intent, 2);
                            break;
                    }
                }
            });

            // Mostrar cuadro "Aviso Inicial"?
            if (mUtils.AVISO_INICIAL) {
                // onCreate already runs on the UI thread, so runOnUiThread shows the notice dialog
                // at once.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MostrarDialogo(DLG_AVISO);
                    }
                });
            }

            // Iniciar la animacion
            startAnimation(0, 250);
        } catch (Exception err) {
            Log.e(TAG, "onCreate: " + err.getMessage());
        }
    }

    public void btnMoreApps_Click(View view) {
        // Passes the more-apps value from mAD to the base class's Show_Interstitial overload.
        Show_Interstitial(mAD.getMoreApps());
    }

    private void startAnimation(int seccion, int tiempo) {
        try {
            // Drawables icono_video_0 through icono_video_3 are looked up by name at run time.
            Drawable[] mImgsDrawables = new Drawable[4];
            for (int i = 0; i <= 3; i++) {
                String uri = String.format("drawable/icono_video_%s", i);
                int imageResources = getResources().getIdentifier(uri, "drawable", this.getPackageName());
                // getIdentifier returns 0 for a missing resource, which leaves that slot null.
                if (imageResources > 0)
                    mImgsDrawables[i] = getResources().getDrawable(imageResources);
            }
            CyclicTransitionDrawable ctd = new CyclicTransitionDrawable(mImgsDrawables);
            ImageView imgView = (ImageView) findViewById(R.id.iconvideos);
            imgView.setImageDrawable(ctd);
            // The same time value, 250 from onCreate, is passed as both transition arguments.
            ctd.startTransition(tiempo, tiempo);
        } catch (Exception err) {
            Log.e(TAG, "startAnimation: " + err.getMessage());
        }
    }

    /**
     * Builds and shows the dialog for the given ID. Any other ID gives a dialog that has only the
     * title.
     */
    protected void MostrarDialogo(int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        try {
            builder.setTitle(getResources().getString(R.string.app_name));
            switch (id) {
                case DLG_EXIT:
                    builder.setMessage(getResources().getString(R.string.msg_exit));
                    builder.setPositiveButton(getResources().getString(R.string.msg_ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            Main_Activity.this.finish();
                        }
                    });
                    builder.setNegativeButton(getResources().getString(R.string.msg_cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    });
                    break;

                case DLG_RATING:
                    builder.setMessage(getResources().getString(R.string.msg_rate));
                    // The checkbox view from Rating_Show lets the user choose not to be asked
                    // again.
                    builder.setView(mCheckBoxView);
                    builder.setPositiveButton(getResources().getString(R.string.msg_rate_ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // The choice is saved before the store is opened, and the screen
                            // closes after either button.
                            if (mRatingSet) {
                                Rating_Set();
                            }
                            try {
                                // The store page is opened for this app's own package. If no app
                                // can handle it, the error is logged and the screen still closes.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("market://details?id=%s", getPackageName()))));
                            } catch (Exception err) {
                                // Sin tienda de aplicaciones en el dispositivo
                                Log.e(TAG, "DLG_RATING: " + err.getMessage());
                            }
                            Main_Activity.this.finish();
                        }
                    });
                    builder.setNegativeButton(getResources().getString(R.string.msg_rate_late), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            if (mRatingSet) {
                                Rating_Set();
                            }
                            Main_Activity.this.finish();
                        }
                    });
                    break;

                case DLG_RATE:
                    builder.setMessage(getResources().getString(R.string.msg_rate));
                    // Unlike DLG_RATING, this variant has no checkbox view and does not close the
                    // screen. Its "later" button uses whatever mRatingSet last held.
                    builder.setPositiveButton(getResources().getString(R.string.msg_rate_ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("market://details?id=%s", getPackageName()))));
                            } catch (Exception err) {
                                // Sin tienda de aplicaciones en el dispositivo
                                Log.e(TAG, "DLG_RATE: " + err.getMessage());
                            }
                        }
                    });
                    builder.setNegativeButton(getResources().getString(R.string.msg_rate_late), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            if (mRatingSet) {
                                Rating_Set();
                            }
                        }
                    });
                    break;

                case DLG_AVISO:
                    builder.setMessage(getResources().getString(R.string.msg_aviso_inicial));
                    builder.setView(mCheckBoxView);
                    builder.setPositiveButton(getResources().getString(R.string.msg_ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // The notice flag goes in mUtils.PREFERENCES, which is a different
                            // file from the rating flag's app_preferences. Its key includes
                            // VERSION_ACTUAL, so each version value gets its own flag. Pressing OK
                            // always stores false, whatever the checkbox state is.
                            SharedPreferences prefs = getSharedPreferences(mUtils.PREFERENCES, Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putBoolean(String.format("aviso_inicial_%s", mUtils.VERSION_ACTUAL), false);
                            editor.commit();
                            dialog.cancel();
                        }
                    });
                    break;
            }
            builder.create().show();
        } catch (Exception err) {
            Log.e(TAG, "MostrarDialogo: " + err.getMessage());
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {
        // An interstitial is requested on every return from a child screen, whatever the codes
        // are.
        Show_Interstitial();
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Image Adapter class
     */
    public class ImageAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public ImageAdapter() {
            mInflater = (LayoutInflater) Main_Activity.this.getSystemService(LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // The grid has one cell per image in listFile.
            return listFile.length;
        }

        @Override
        public Object getItem(int position) {
            // The item is just its position, since a click is handled by position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(
                        R.layout.main_item_layout, null);
                holder.imageview = (ImageView) convertView.findViewById(R.id.ivMainOption);
                holder.tvOption = (TextView) convertView.findViewById(R.id.tvMainOption);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.imageview.setImageResource(listFile[position]);
            // Labels are shown upper-cased in the current locale.
            holder.tvOption.setText(mOptions[position].toUpperCase());

            return convertView;
        }
    }

    private class ViewHolder {
        ImageView imageview;
        TextView tvOption;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            // Only back key-downs are handled. Back is always consumed, so it never closes the
            // screen directly; other keys, such as volume, keep their default handling.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

                SharedPreferences prefs = getSharedPreferences(getString(R.string.app_preferences), Context.MODE_PRIVATE);
                // The flag is re-read on every back press, so a choice saved earlier skips the
                // rating dialog and goes straight to the exit prompt.
                mRatingSet = prefs.getBoolean("rating_set", false);
                if (!mRatingSet) {
                    Rating_Show();
                } else {
                    MostrarDialogo(DLG_EXIT);
                }
            }
        } catch (Exception err) {
            Log.e(TAG, "onKeyDown: " + err.getMessage());
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    /**
     * A new checkbox view is inflated on each call. Its listener copies the checked state into
     * mRatingSet, and the rating dialog that is then shown reads it.
     */
    public void Rating_Show() {
        try {
            runOnUiThread(new Runnable() {
                public void run() {
                    mCheckBoxView = View.inflate(Main_Activity.this, R.layout.checkbox, null);
                    CheckBox checkBox = (CheckBox) mCheckBoxView.findViewById(R.id.checkbox);
                    checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            mRatingSet = isChecked;
                        }
                    });
                    checkBox.setText(R.string.msg_do_not_ask_again);
                    MostrarDialogo(DLG_RATING);
                }
            });
        } catch (Exception err) {
            Log.e(TAG, "Rating_Show: " + err.getMessage());
        }
    }

    /**
     * Stores the rating flag as true, using commit, which writes synchronously before returning.
     */
    private void Rating_Set() {
        try {
            SharedPreferences preferencias = getSharedPreferences(getString(R.string.app_preferences), Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = preferencias.edit();
            editor.putBoolean("rating_set", true);
            editor.commit();
        } catch (Exception err) {
            Log.e(TAG, "Rating_Set: " + err.getMessage());
        }
    }
}
