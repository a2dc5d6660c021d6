/*
 * Shows the splash screen's cycling loading image while two background tasks fetch ad settings and
 * promoted apps from the ad server as JSON and store them through JADBD. A main-thread polling
 * loop waits until both tasks have finished, or until about five seconds have passed. It then
 * preloads an interstitial if one is configured and opens Main_Activity. The splash finishes once
 * Main_Activity returns.
 */
package com.lanbelia.app58_aat;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import com.lanbelia.app58_aat.activities.CyclicTransitionDrawable;
import com.lanbelia.app58_aat.activities.Main_Activity;
import com.lanbelia.app58_aat.ads.Ad_Activity;
import com.lanbelia.app58_aat.ads.JADBD;
import com.lanbelia.app58_aat.ads.JAd;
import com.lanbelia.app58_aat.ads.JApp;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Splash_Activity extends Ad_Activity {
	private final String TAG = "Splash_Activity";
	private final int ACT_ID = 0;

	/**
	 * Set only by the two tasks' onPostExecute and read only by the polling runnable in Loading,
	 * so all access happens on the main thread.
	 */
	private boolean mAdChecked, mPromoChecked;
	/**
	 * mTimeOut counts the re-checks still allowed, and mDelay is the wait in milliseconds before
	 * the next check.
	 */
	private int mTimeOut, mDelay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.splash_layout, ACT_ID);
		try {

			mAdChecked = false;
			mPromoChecked = false;
			// The first check comes after 1000 ms and each retry 250 ms later. Sixteen retries
			// give an upper bound of 1000 + 16 × 250 = 5000 ms before LoadNext runs anyway.
			mTimeOut = 16;
			mDelay = 1000;

			// Both syncs are started before polling begins, so their results can arrive during the
			// first delay.
			Ad_Sync ad_sync = new Ad_Sync();
			ad_sync.execute();

			Promo_Sync promo_sync = new Promo_Sync();
			promo_sync.execute();

			
			// Posting defers the image setup until onCreate has returned and the layout set by
			// super.onCreate is in place.
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					try {
						// Set Loading Image
						Drawable[] mImgsDrawables = new Drawable[4];
						int imageResources = 0;
						// Indexes 0 to 3 fill the four array slots. getIdentifier returns 0 for a
						// missing resource, which leaves that slot null.
						for (int i = 0; i <= 3; i++) {
							String uri = String.format("drawable/icono_loading_%s", i);
							imageResources = getResources().getIdentifier(uri, "drawable", getPackageName());

							if (imageResources > 0) {
								mImgsDrawables[i] = getResources().getDrawable(imageResources);
							}

						}
						CyclicTransitionDrawable ctd = new CyclicTransitionDrawable(mImgsDrawables);
						ImageView imgView = (ImageView) findViewById(R.id.iconloading);
						imgView.setImageDrawable(ctd);
						ctd.startTransition(200, 200);
					} catch (Exception e) {
						Log.e(TAG, "Loading: " + e.getMessage());
					}
				}
			});
			Loading();

		} catch (Exception e) {
			Log.e(TAG, "onCreate:" + e.getMessage());
		}
	}

	private void Loading() {
		try {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// Success and timeout lead to the same place, so a stalled network call can
					// delay the splash but cannot block it.
					if ((mAdChecked && mPromoChecked) || mTimeOut <= 0) {
						LoadNext();
					} else {
						mDelay = 250;
						mTimeOut--;
						// Each retry posts a fresh delayed runnable rather than looping, which
						// keeps the main thread free between checks.
						Loading();
					}
				}
			}, mDelay);
		} catch (Exception e) {
			Log.e(TAG, "Loading:" + e.getMessage());
		}
	}

	private void LoadNext() {
		try {
			// Preload Interstitial
			mAD = mAdBD.getAd(ACT_ID);
			// An inters value of 0 means no interstitial is configured for activity 0, so the
			// preload is skipped.
			if (mAD.getInters() != 0) {
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						Load_Interstitial(mAD.getInters());
					}
				});
			}

			Intent i = new Intent(this, Main_Activity.class);
			// The result request is what makes onActivityResult fire when the user leaves
			// Main_Activity.
			startActivityForResult(i, 0);

		} catch (Exception e) {
			Log.e(TAG, "LoadNext:" + e.getMessage());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The splash closes itself as soon as Main_Activity returns, so it is never shown again on
		// back navigation.
		finish();
		Show_Interstitial();
		super.onActivityResult(requestCode, resultCode, data);
	}

	private class Ad_Sync extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {
			JSONArray jsonResponse = null;
			JSONObject jsonRequest;
			boolean resultado = false;

			try {
				// Request
				jsonRequest = new JSONObject();
				jsonRequest.put("apv_cod", getString(R.string.apv_cod));

				String respuesta = ServerConnection(jsonRequest, "sw_apps_ad_sync.php");

				if (respuesta != null) {
					try {
						jsonResponse = new JSONArray(respuesta);
					} catch (Exception e) {
						Log.e(TAG, "Ad_Sync doIn: (jsonResponse):" + e.getMessage());
						jsonResponse = null;
					}
				}

				// A null response, from either a network failure or JSON that does not parse,
				// becomes an exception. The outer catch then logs it and returns false.
				if (jsonResponse == null) {
					throw new Exception("JSONResponse es nulo");
				} else {
					resultado = true;
					// Insertar en la base de datos los datos
					PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);

					// Create de base Datos
					JADBD adBD = new JADBD(Splash_Activity.this, getString(R.string.bd_ads), info.versionCode);
					JAd _JAd;
					int activity_id, ban_top, ban_bot, inters, moreapps;
					JSONObject itemJSON;

					// Each row replaces the stored ad settings for its activity id. resultado
					// holds the outcome of the last updateAds call, and stays true if the array is
					// empty.
					for (int i = 0; i < jsonResponse.length(); i++) {
						itemJSON = jsonResponse.getJSONObject(i);

						activity_id = itemJSON.getInt("apad_activity_id");
						ban_top = itemJSON.getInt("apad_ban_top");
						ban_bot = itemJSON.getInt("apad_ban_bot");
						inters = itemJSON.getInt("apad_inters");
						moreapps = itemJSON.getInt("apad_moreapps");

						_JAd = new JAd(activity_id, ban_top, ban_bot, inters, moreapps);
						resultado = adBD.updateAds(_JAd);
					}
				}

			} catch (Exception e) {
				Log.e(TAG, "Ad_Sync (doIn):" + e.getMessage());
			}

			return resultado;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Set whether the sync succeeded or failed, so the polling loop never waits for a task
			// that has already ended.
			mAdChecked = true;
			super.onPostExecute(result);
		}
	}

	private class Promo_Sync extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {
			JSONArray jsonResponse = null;
			JSONObject jsonRequest;
			boolean resultado = false;

			try {
				// Request
				jsonRequest = new JSONObject();
				jsonRequest.put("apv_cod", getString(R.string.apv_cod));

				String respuesta = ServerConnection(jsonRequest, "sw_apps_promo.php");

				if (respuesta != null) {
					try {
						jsonResponse = new JSONArray(respuesta);
					} catch (Exception e) {
						Log.e(TAG, "Promo_Sync doIn: (jsonResponse):" + e.getMessage());
						jsonResponse = null;
					}
				}

				if (jsonResponse == null) {
					throw new Exception("JSONResponse es nulo");
				} else {
					JApp _JApp = null;
					ArrayList<JApp> promo_apps = new ArrayList<JApp>();
					JSONObject itemJSON;
					int cod, nov;
					String title, desc, link;

					// Any missing or mistyped field throws, which abandons the whole batch before
					// anything is written.
					for (int i = 0; i < jsonResponse.length(); i++) {
						itemJSON = jsonResponse.getJSONObject(i);

						cod = itemJSON.getInt("apub_cod");
						title = itemJSON.getString("apub_title");
						desc = itemJSON.getString("apub_desc");
						link = itemJSON.getString("apub_link");
						nov = itemJSON.getInt("apub_novedad");

						_JApp = new JApp(cod, title, desc, link, nov);
						promo_apps.add(_JApp);
					}

					// An empty list leaves the database untouched.
					if (promo_apps.size() > 0) {
						// Insertar en la base de datos los datos
						PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);

						// Create de base Datos
						JADBD adBD = new JADBD(Splash_Activity.this, getString(R.string.bd_ads), info.versionCode);
						adBD.updatePromo(promo_apps);
					}
				}

			} catch (Exception e) {
				Log.e(TAG, "Promo_Sync (doIn):" + e.getMessage());
			}

			return resultado;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			mPromoChecked = true;
			super.onPostExecute(result);
		}
	}

	/**
	 * Posts jsonRequest to the named script and returns the whole response body, or null on any
	 * exception.
	 */
	private String ServerConnection(JSONObject jsonRequest, String web_service) {

		String result = null;
		// web_service is appended with no separator, so it must be a bare file name. The system
		// property adserver.url points the request at another server.
		String link = String.format("%s%s%s%s", System.getProperty("adserver.url", "https://www.adserver.example/"), SW_FOLDER, SW_VERSION, web_service);

		URL url = null;
		HttpURLConnection client = null;

		try {
			url = new URL(link);
			client = (HttpURLConnection) url.openConnection();

			client.setDoOutput(true);
			client.setDoInput(true);

			client.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			client.setRequestMethod("POST");
			client.connect();

			// set JSON request
			OutputStreamWriter outputWriter = new OutputStreamWriter(client.getOutputStream());
			outputWriter.write(jsonRequest.toString());
			outputWriter.flush();
			outputWriter.close();

			// read and parse result
			InputStream inputStream = client.getInputStream();
			BufferedReader inputReader = new BufferedReader(new InputStreamReader(inputStream));
			String line;
			StringBuilder resultStr = new StringBuilder();
			// Lines are appended without separators. That is enough for a JSON body but drops line
			// breaks.
			while ((line = inputReader.readLine()) != null) {
				resultStr.append(line);
			}
			inputReader.close();

			result = resultStr.toString();
		} catch (Exception e) {
			Log.e(TAG, "ServerConnection:" + e.getMessage());
			result = null;
		} finally {
			// Runs on both success and failure, so the connection is released even when the read
			// throws.
			if (client != null)
				client.disconnect();
		}

		return result;
	}
}
