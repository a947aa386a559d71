/*
 * Home screen that shows a banner ad, buttons for recording, folders and rating, and two sets of
 * promoted apps fetched from servers: a grid of up to two randomly chosen apps and a top bar with
 * two pulsing icons. The network work runs as a chain through data_handler on the main thread.
 * AdDataFetch posts message 0, which fills the grid and starts GetTopAppLeftTask; that task's
 * message 1 fills the left slot and starts GetTopAppRightTask; its message 2 fills the right slot.
 * Each step starts the next only while the device reports being online, and each fetched list
 * drops entries whose package equals this app's package.
 */
package com.ixdevo.babyvoice;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ixdevo.babyvoice.classes.HomeTopLeftAppClass;
import com.ixdevo.babyvoice.classes.HomeTopRightAppClass;
import com.ixdevo.babyvoice.exit.ExitListActivity;
import com.ixdevo.babyvoice.exit.RestClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends Activity {

	// MESSAGE 99 IS SENT WHEN THE AD DATA COULD NOT BE LOADED.

	// FONT DECLARATION...
	public static Typeface roboto_font_type, aller_font_type;
	Button btnstart, btnrate, btnfolder;

	String TAG = "HomeActivity ::";

	// RELATIVE LAYOUT DECLARATION...
	RelativeLayout rel_top_apps, rel_top_left_app, rel_top_right_app;

	// IMAGEVIEW DECLARATION...
	ImageView img_top_left_app, img_top_right_app;

	// TEXTVIEW DECLARATION...
	TextView txt_top_left_app, txt_top_right_app;

	// STRING DECLARATION...
	String top_left_app_name, top_left_app_pakage, top_left_app_icon_url,
			top_right_app_name, top_right_app_pakage, top_right_app_icon_url,
			top_left_app_pakage_name, top_right_app_pakage_name;

	/**
	 * Scratch object, replaced for each JSON entry read by GetTopAppLeftTask; only entries that
	 * pass the package filter are kept in array_top_left_app.
	 */
	HomeTopLeftAppClass top_left_app_data;
	HomeTopRightAppClass top_right_app_data;

	/**
	 * Filled on a worker thread and read by the handler for messages 1 and 2 on the main thread.
	 */
	ArrayList<HomeTopLeftAppClass> array_top_left_app = new ArrayList<HomeTopLeftAppClass>();
	ArrayList<HomeTopRightAppClass> array_top_right_app = new ArrayList<HomeTopRightAppClass>();

	GetTopAppLeftTask get_top_left_app_task;
	GetTopAppRightTask get_top_right_app_task;

	GridView gridView;

	/**
	 * Every ad parsed by getAdData except this app's own entry; entries are appended, never
	 * cleared here.
	 */
	ArrayList<TapToStartActivity.AdData> arrAdData = new ArrayList<TapToStartActivity.AdData>();
	/**
	 * Up to two distinct entries drawn at random from arrAdData; this is what the grid shows.
	 */
	ArrayList<TapToStartActivity.AdData> arraydata = new ArrayList<TapToStartActivity.AdData>();

	/**
	 * response_string keeps the last HTTP body read by getAdData; pakage_name holds this app's own
	 * package for the filter there.
	 */
	String pakage_name, response_string;

	// IMAGE LOADER...
	DisplayImageOptions image_loader_options;
	/**
	 * Process-wide singleton; it must be initialised in onCreate before any displayImage call in
	 * the grid or the top bar.
	 */
	protected ImageLoader image_loader = ImageLoader.getInstance();

	// DIALOG DECLARATION ...
	Button btn_ad_yes, btn_ad_no;
	TextView txt_ad_header, txt_ad_message;
	Dialog ad_conform_dialog;
	String ad_header, ad_message;

	/**
	 * One holder shared by the adapter; getView reassigns it for every row it binds, so it only
	 * holds the row currently being bound.
	 */
	RecordHolder record_holder;

	// ADMOB DECLARATION ...
	AdView admob_banner_view;
	AdRequest banner_adRequest;

	/**
	 * Indices into arrAdData already drawn, so the same ad is not picked twice.
	 */
	ArrayList<Integer> random;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_home);

		// FIND FONT FROM ASSET FOLDER...
		roboto_font_type = Typeface.createFromAsset(getAssets(),
				AppHelper.roboto_font_path);
		// Fonts are stored in static fields before SetUpTopBar runs, because it, the grid rows and
		// the dialog all set these typefaces.
		aller_font_type = Typeface.createFromAsset(getAssets(),
				AppHelper.aller_font_path);

		// IMAGE LOADER...
		image_loader.init(ImageLoaderConfiguration.createDefault(this));
		// Options used only for the top-bar icons: the same placeholder appears while loading, for
		// an empty URI and on failure; images are cached in memory and on disk, and RGB_565 stores
		// 2 bytes per pixel instead of 4.
		image_loader_options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.exit_sample_loading).
				// Resource for loading image
				showImageForEmptyUri(R.drawable.exit_sample_loading)
				.
				// Resource or not found
				showImageOnFail(R.drawable.exit_sample_loading)
				.
				// Resource or fail
				cacheInMemory(true).cacheOnDisc(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		LoadAd();

		// SET UP THE TOP BAR FOR RECENTLY AD...
		SetUpTopBar();

		// This starts the fetch chain. When offline, no message 0 is ever sent, so the grid stays
		// empty and the top-bar tasks never start.
		if (RatingClass.isOnline(HomeActivity.this)) {
			new AdDataFetch().execute();
		}

		btnstart = (Button) findViewById(R.id.btnstart);
		btnrate = (Button) findViewById(R.id.btnrate);
		btnfolder = (Button) findViewById(R.id.btnfolder);

		btnfolder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FolderScreen();
			}
		});

		btnstart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RecordScreen();
			}
		});

		btnrate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RatingClass.RateApp(HomeActivity.this);
			}
		});
	}

	/**
	 * Finds the top-bar views and hides all of them; the bar becomes visible only when message 1
	 * or 2 finds an app to show.
	 */
	private void SetUpTopBar() {
		rel_top_apps = (RelativeLayout) findViewById(R.id.home_topapps_layout);
		rel_top_apps.setVisibility(View.GONE);

		// INITIALIZATION TOP LEFT APP LAYOUT...
		rel_top_left_app = (RelativeLayout) findViewById(R.id.home_top_left_app_layout);
		img_top_left_app = (ImageView) findViewById(R.id.home_top_left_img_appicon);
		txt_top_left_app = (TextView) findViewById(R.id.home_top_left_txt_newapp);
		txt_top_left_app.setTypeface(roboto_font_type);

		// INITIALIZATION TOP RIGHT APP LAYOUT...
		rel_top_right_app = (RelativeLayout) findViewById(R.id.home_top_right_app_layout);
		img_top_right_app = (ImageView) findViewById(R.id.home_top_right_img_appicon);
		txt_top_right_app = (TextView) findViewById(R.id.home_top_right_txt_newapp);
		txt_top_right_app.setTypeface(roboto_font_type);

		// ANIMATION TOP LEFT APP LAYOUT...
		rel_top_left_app.setVisibility(View.GONE);
		img_top_left_app.setVisibility(View.GONE);
		// Scales between 100% and 90% of the view's size, pivoting on its centre.
		Animation img_anim_left = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		img_top_left_app.startAnimation(img_anim_left);
		// A 600 ms linear pass that repeats forever in reverse, so the icon pulses between full
		// and 90% size.
		img_anim_left.setDuration(600);
		img_anim_left.setInterpolator(new LinearInterpolator());
		img_anim_left.setRepeatCount(Animation.INFINITE);
		img_anim_left.setRepeatMode(Animation.REVERSE);

		// ANIMATION TOP RIGHT APP LAYOUT...
		rel_top_right_app.setVisibility(View.GONE);
		img_top_right_app.setVisibility(View.GONE);
		Animation img_anim_right = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		img_top_right_app.startAnimation(img_anim_right);
		img_anim_right.setDuration(600);
		img_anim_right.setInterpolator(new LinearInterpolator());
		img_anim_right.setRepeatCount(Animation.INFINITE);
		img_anim_right.setRepeatMode(Animation.REVERSE);

		// ON CLICKED TOP LEFT APP LAYOUT...
		rel_top_left_app.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The slot only becomes visible after message 1 assigns top_left_app_pakage, so
				// the field is set before a tap can reach it. It can still be empty when the
				// server entry had no package_name, because optString returns "" for a missing
				// key.
				if (top_left_app_pakage.length() > 0) {
					String app_link = AppHelper.rate_url
							+ top_left_app_pakage.trim();
					RatingClass.GoToApp(HomeActivity.this, app_link);
				}
			}
		});

		// ON CLICKED TOP RIGHT APP LAYOUT...
		rel_top_right_app.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same guard as the left slot, using the package chosen by message 2.
				if (top_right_app_pakage.length() > 0) {
					String app_link = AppHelper.rate_url
							+ top_right_app_pakage.trim();
					RatingClass.GoToApp(HomeActivity.this, app_link);
				}
			}
		});
	}

	/**
	 * Loads the banner with a default request that has no targeting.
	 */
	private void LoadAd() {
		admob_banner_view = (AdView) findViewById(R.id.banner_ad);
		banner_adRequest = new AdRequest.Builder().build();
		admob_banner_view.loadAd(banner_adRequest);
	}

	// START THE RECORD ACTIVITY...
	protected void RecordScreen() {
		Intent i = new Intent(HomeActivity.this, RecordActivity.class);
		startActivity(i);
	}

	// START THE FOLDER ACTIVITY...
	protected void FolderScreen() {
		Intent i = new Intent(HomeActivity.this, FolderActivity.class);
		startActivity(i);
	}

	/**
	 * Inflates the link layout into staticlink_lay and binds a grid over the given list. The
	 * caller passes arraydata, so the grid holds at most two apps.
	 */
	private void showAd(ArrayList<TapToStartActivity.AdData> arrAdData) {
		if (arrAdData.size() > 0) {

			boolean k = true;

			if (k) {

				// Held in a final local so the item click listener can index the same list the
				// adapter was given.
				final ArrayList<TapToStartActivity.AdData> data = arrAdData;

				RelativeLayout staticlinklayout = (RelativeLayout) findViewById(R.id.staticlink_lay);
				staticlinklayout.setVisibility(View.VISIBLE);

				LayoutInflater inflater = (LayoutInflater) HomeActivity.this
						.getSystemService(LAYOUT_INFLATER_SERVICE);
				View mainmenu_view = inflater.inflate(R.layout.applink_layout,
						null);
				staticlinklayout.addView(mainmenu_view);

				gridView = (GridView) mainmenu_view
						.findViewById(R.id.gridView1);
				GridViewAdapter adapter = new GridViewAdapter(
						HomeActivity.this, R.layout.applink_listitem, data);

				gridView.setAdapter(adapter);

				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The tapped position indexes the same list the adapter was built from.
						final String app_name = data.get(position).getApp_name()
								.trim();
						final String pakage_name = data.get(position)
								.getPackage_name().trim();

						GotoAppStoreDialog(app_name, pakage_name);
					}
				});
			}
		}
	}

	// PLAY STORE DIALOG...
	public void GotoAppStoreDialog(String app_name, final String pakage_name) {
		// CREATE DIALOG...
		ad_conform_dialog = new Dialog(HomeActivity.this,
				R.style.TransparentBackground);
		// A new dialog and new view references replace the activity fields on each call; the
		// no-title feature must come before setContentView.
		ad_conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ad_conform_dialog.setContentView(R.layout.dialog_conform_playstore);

		// DIALOG INITIALIZATION...
		btn_ad_yes = (Button) ad_conform_dialog.findViewById(R.id.dialog_clear_btn_yes);
		btn_ad_no = (Button) ad_conform_dialog.findViewById(R.id.dialog_clear_btn_no);
		txt_ad_header = (TextView) ad_conform_dialog.findViewById(R.id.dialog_clear_txt_header);
		txt_ad_message = (TextView) ad_conform_dialog.findViewById(R.id.dialog_clear_txt_message);

		// ADD FONT...
		btn_ad_yes.setTypeface(roboto_font_type);
		btn_ad_no.setTypeface(roboto_font_type);
		txt_ad_header.setTypeface(roboto_font_type);
		txt_ad_message.setTypeface(roboto_font_type);

		ad_header = app_name;
		ad_message = "Are you sure you want to open " + app_name
				+ " in Play Store?";

		txt_ad_header.setText(ad_header);
		txt_ad_message.setText(ad_message);

		// DIALOG ON CLICK...
		btn_ad_yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The market scheme is handled by the Play Store app. If no app can handle it,
				// startActivity throws ActivityNotFoundException and the same page is opened over
				// http in a browser. The dialog is dismissed in both branches.
				try {
					// STARTACTIVITY FOR THE GOOGLE PLAY STORE
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://details?id=" + pakage_name)));
					ad_conform_dialog.dismiss();
				} catch (ActivityNotFoundException anfe) {
					// STARTACTIVITY FOR THE BROWSER
					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/apps/details?id="
									+ pakage_name)));
					ad_conform_dialog.dismiss();
				}
			}
		});

		// DIALOG ON CLICK...
		btn_ad_no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ad_conform_dialog.dismiss();
			}
		});

		// DIALOG SHOW...
		ad_conform_dialog.show();
	}

	/**
	 * Runs on the AsyncTask worker thread. It POSTs this app's package as the form field
	 * packagename, parses the "data" array, and appends each entry whose package_name differs from
	 * this app's to arrAdData, also publishing the list through AdData.setArrAdData. JSONException
	 * and IOException are caught here, so the caller then sees whatever entries were appended
	 * before the error.
	 */
	@SuppressLint("NewApi")
	private void getAdData() {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		// permitAll removes StrictMode's checks, including the one on network access, for the
		// thread that calls this.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		String strURL = AppHelper.home_static_url;
		HttpPost httpPost = new HttpPost(strURL);
		try {
			List<NameValuePair> nvp = new ArrayList<NameValuePair>(3);
			nvp.add(new BasicNameValuePair("packagename", getPackageName()));
			httpPost.setEntity(new UrlEncodedFormEntity(nvp));
			// If the request fails, the error is caught and response_string keeps its previous
			// value, which is null on the first run; parsing below then works on that value.
			try {
				HttpResponse response;
				response = httpClient.execute(httpPost);
				response_string = EntityUtils.toString(response.getEntity());
			} catch (Exception e) {
				e.toString();
			}
			Log.i("Response : ", response_string);
			JSONObject jSONObject = new JSONObject(response_string);
			// getJSONArray throws JSONException when "data" is missing, which ends this method
			// with nothing added.
			JSONArray data = jSONObject.getJSONArray("data");

			for (int i = 0; i < data.length(); i++) {
				JSONObject v1 = data.getJSONObject(i);
				String app_name = v1.getString("app_name");
				String package_name = v1.getString("package_name");
				String app_icon = v1.getString("app_icon");
				pakage_name = getApplicationContext().getPackageName().trim();

				if (!package_name.equals(pakage_name)) {
					TapToStartActivity.AdData item = new TapToStartActivity.AdData();
					item.setApp_name(app_name);
					item.setPackage_name(package_name);
					item.setApp_icon(app_icon);
					arrAdData.add(item);
					TapToStartActivity.AdData.setArrAdData(arrAdData);
				}
			}
		} catch (JSONException e1) {
		} catch (IOException e1) {
		}
	}

	/**
	 * Background stage of the chain: it fetches the ad list, draws up to two distinct ads into
	 * arraydata, and then posts message 0. If an exception escapes, it posts message 99 instead.
	 */
	private class AdDataFetch extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				getAdData();

				if (arrAdData.size() > 0) {
					// SET THE DATA AND CALL THE CORRESPONDING FUNCTION...

					int ads_length = Math.min(2, arrAdData.size());

					Random rand = new Random();
					int n = 0;
					arraydata = new ArrayList<TapToStartActivity.AdData>(
							ads_length);

					random = new ArrayList<Integer>(ads_length);
					int i = 0;

					// PICK DISTINCT RANDOM ADS...
					while (i < ads_length) {
						// Example with 5 ads: draws of 3, 3 and 1 give random [3, 1]. The repeated
						// 3 is skipped by continue, and arraydata becomes [ad3, ad1].
						n = rand.nextInt(arrAdData.size());
						if (random.contains(n)) {
							continue;
						}
						random.add(n);
						arraydata.add(i, arrAdData.get(n));
						i++;
					}
				}

				// Message 0 is sent even when no ads were found, so the top-bar fetch still
				// starts.
				data_handler.sendMessage(data_handler.obtainMessage(0));
			} catch (Exception ex) {
				// data_handler has no case for 99, so after this nothing more of the chain runs.
				data_handler.sendMessage(data_handler.obtainMessage(99));
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

	}

	@Override
	public void onBackPressed() {
		// The default back handling runs first, and then the exit list screen is opened.
		super.onBackPressed();

		ExitScreen();
	}

	/**
	 * Starts the exit list and finishes this activity, so it is removed from the back stack.
	 */
	private void ExitScreen() {
		Intent i = new Intent(HomeActivity.this, ExitListActivity.class);
		startActivity(i);
		finish();
	}

	/**
	 * Grid adapter for promoted apps; each row shows the app's icon loaded from its URL and its
	 * name in the Roboto font.
	 */
	private class GridViewAdapter extends
			ArrayAdapter<TapToStartActivity.AdData> {
		Context context;
		int layoutResourceId;
		ArrayList<TapToStartActivity.AdData> data = new ArrayList<TapToStartActivity.AdData>();

		public GridViewAdapter(Context context, int layoutResourceId,
				ArrayList<TapToStartActivity.AdData> data) {
			super(context, layoutResourceId, data);
			this.layoutResourceId = layoutResourceId;
			this.context = context;
			this.data = data;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row and its tagged holder instead of inflating and searching the
			// views again; only new rows get a fresh holder.
			View row = convertView;
			if (row == null) {
				LayoutInflater inflater = ((Activity) context)
						.getLayoutInflater();
				row = inflater.inflate(layoutResourceId, parent, false);
				record_holder = new RecordHolder();
				record_holder.appIcon = (ImageView) row
						.findViewById(R.id.appicon);
				record_holder.appName = (TextView) row
						.findViewById(R.id.appname);
				row.setTag(record_holder);
			} else {
				record_holder = (RecordHolder) row.getTag();
			}

			TapToStartActivity.AdData item = data.get(position);
			// Called without options, so the loader's default display options from its default
			// configuration apply here, not image_loader_options.
			image_loader.displayImage(item.getApp_icon(),
					record_holder.appIcon);
			record_holder.appName.setTypeface(roboto_font_type);
			record_holder.appName.setText(item.getApp_name());

			return row;
		}
	}

	/**
	 * Caches a row's two views, stored on the row as its tag.
	 */
	static class RecordHolder {
		TextView appName;
		ImageView appIcon;
	}

	/**
	 * Second stage of the chain. It fetches the left-slot candidates from home_top_left_url into
	 * array_top_left_app, without this app's own package, and posts message 1.
	 */
	public class GetTopAppLeftTask extends
			AsyncTask<String, Void, String> {

		/**
		 * Runs on the main thread before doInBackground, so the own-package value is ready for the
		 * filter below.
		 */
		@Override
		protected void onPreExecute() {
			// GET THE PROJECT PAKAGE NAME
			top_left_app_pakage_name = getApplicationContext().getPackageName()
					.trim();
		}

		@Override
		public String doInBackground(String... args) {
			try {

				// Cleared first so a repeated run does not keep entries from an earlier response.
				array_top_left_app.clear();
				RestClient client = new RestClient(AppHelper.home_top_left_url);

				client.execute(0);

				String responseString = client.getResponse();

				Log.e(TAG, responseString);

				JSONObject jsonResultObj = null;

				try {
					jsonResultObj = new JSONObject(responseString);
				} catch (Exception e) {
					Log.e("JSON", e.toString());
				}

				// An unparseable body or a missing "data" array posts 99. That message is ignored,
				// so the left slot stays hidden and the right-hand task is never started.
				if (jsonResultObj == null) {
					data_handler.sendMessage(data_handler.obtainMessage(99));
					return null;
				}

				JSONArray jsonResultArr = jsonResultObj.optJSONArray("data");

				if (jsonResultArr == null) {
					data_handler.sendMessage(data_handler.obtainMessage(99));
					return null;
				}

				for (int i = 0; i < jsonResultArr.length(); i++) {

					JSONObject jsonObj = jsonResultArr.optJSONObject(i);

					top_left_app_data = new HomeTopLeftAppClass();

					String app_name = jsonObj.optString("app_name");
					String pakage_name = jsonObj.optString("package_name");
					String icon_url = jsonObj.optString("app_icon");

					// An entry with no package_name gives "" here, which passes this filter; the
					// click guard in SetUpTopBar handles that case.
					if (!top_left_app_pakage_name.equals(pakage_name)) {

						top_left_app_data.app_name = app_name;
						top_left_app_data.app_pakage_name = pakage_name;
						top_left_app_data.app_icon_url = icon_url;

						array_top_left_app.add(top_left_app_data);

					}
				}

				// Posted even when every entry was filtered out; case 1 then hides the left slot
				// but still starts the right-hand task.
				data_handler.sendMessage(data_handler.obtainMessage(1));

			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {

		}
	}

	/**
	 * Last stage of the chain. It mirrors GetTopAppLeftTask using home_top_right_url and the
	 * right-hand fields, and posts message 2.
	 */
	public class GetTopAppRightTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			// GET THE PROJECT PAKAGE NAME
			top_right_app_pakage_name = getApplicationContext()
					.getPackageName().trim();
		}

		@Override
		public String doInBackground(String... args) {
			try {

				array_top_right_app.clear();
				RestClient client = new RestClient(
						AppHelper.home_top_right_url);

				client.execute(0);

				String responseString = client.getResponse();

				Log.e(TAG, responseString);

				JSONObject jsonResultObj = null;

				try {
					jsonResultObj = new JSONObject(responseString);
				} catch (Exception e) {
					Log.e("JSON", e.toString());
				}

				if (jsonResultObj == null) {
					data_handler.sendMessage(data_handler.obtainMessage(99));
					return null;
				}

				JSONArray jsonResultArr = jsonResultObj.optJSONArray("data");

				if (jsonResultArr == null) {
					data_handler.sendMessage(data_handler.obtainMessage(99));
					return null;
				}

				for (int i = 0; i < jsonResultArr.length(); i++) {

					JSONObject jsonObj = jsonResultArr.optJSONObject(i);

					top_right_app_data = new HomeTopRightAppClass();

					String app_name = jsonObj.optString("app_name");
					String pakage_name = jsonObj.optString("package_name");
					String icon_url = jsonObj.optString("app_icon");

					// Same own-package filter as the left task; a missing package_name reads as ""
					// and is kept.
					if (!top_right_app_pakage_name.equals(pakage_name)) {

						top_right_app_data.app_name = app_name;
						top_right_app_data.app_pakage_name = pakage_name;
						top_right_app_data.app_icon_url = icon_url;

						array_top_right_app.add(top_right_app_data);

					}
				}

				// Message 2 is the end of the chain; case 2 starts no further task.
				data_handler.sendMessage(data_handler.obtainMessage(2));

			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {

		}
	}

	/**
	 * The activity is constructed on the main thread, so this no-argument Handler is bound to that
	 * thread's looper, and every case below can safely update views.
	 */
	private Handler data_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// Shows the grid only when ads were drawn. It then starts the left task, or keeps the
			// left slot hidden when offline.
			case 0:
				// SHOW THE ADS DATA...
				if (arraydata.size() > 0) {
					showAd(arraydata);
				}

				if (RatingClass.isOnline(HomeActivity.this)) {
					get_top_left_app_task = new GetTopAppLeftTask();
					get_top_left_app_task.execute();
				} else {
					rel_top_left_app.setVisibility(View.GONE);
					img_top_left_app.setVisibility(View.GONE);
				}
				
				break;

			// Picks one random left-slot app, shows its icon, and then starts the right task
			// whether or not a left app was shown.
			case 1:
				if (array_top_left_app.size() > 0) {
					rel_top_apps.setVisibility(View.VISIBLE);
					int min = 0;
					int max = array_top_left_app.size() - 1;
					Random r = new Random();
					// nextInt(max - min + 1) + min with min 0 is nextInt(size). For example, 4
					// apps give max 3 and an index from 0 to 3.
					int random_no = r.nextInt(max - min + 1) + min;
					Log.e("Random No ::", String.valueOf(random_no));

					top_left_app_name = array_top_left_app.get(random_no).app_name
							.trim();
					top_left_app_pakage = array_top_left_app.get(random_no).app_pakage_name
							.trim();
					top_left_app_icon_url = array_top_left_app.get(random_no).app_icon_url
							.trim();
					
					// The slot is shown only when the chosen entry has an icon URL; an entry with
					// an empty URL leaves the slot hidden even though the bar itself was made
					// visible.
					if (top_left_app_icon_url.length() > 0) {
						rel_top_left_app.setVisibility(View.VISIBLE);
						img_top_left_app.setVisibility(View.VISIBLE);

						image_loader.displayImage(top_left_app_icon_url,
								img_top_left_app, image_loader_options);
					} else {
						rel_top_left_app.setVisibility(View.GONE);
						img_top_left_app.setVisibility(View.GONE);
					}
				} else {
					rel_top_left_app.setVisibility(View.GONE);
					img_top_left_app.setVisibility(View.GONE);
				}

				if (RatingClass.isOnline(HomeActivity.this)) {
					get_top_right_app_task = new GetTopAppRightTask();
					get_top_right_app_task.execute();
				} else {
					rel_top_right_app.setVisibility(View.GONE);
					img_top_right_app.setVisibility(View.GONE);
				}
				break;

			// Same random pick as case 1 for the right slot, using array_top_right_app.
			case 2:
				if (array_top_right_app.size() > 0) {
					rel_top_apps.setVisibility(View.VISIBLE);
					int min = 0;
					int max = array_top_right_app.size() - 1;
					Random r = new Random();
					int random_no = r.nextInt(max - min + 1) + min;
					Log.e("Random No ::", String.valueOf(random_no));

					top_right_app_name = array_top_right_app.get(random_no).app_name
							.trim();
					top_right_app_pakage = array_top_right_app.get(random_no).app_pakage_name
							.trim();
					top_right_app_icon_url = array_top_right_app.get(random_no).app_icon_url
							.trim();

					if (top_right_app_icon_url.length() > 0) {
						rel_top_right_app.setVisibility(View.VISIBLE);
						img_top_right_app.setVisibility(View.VISIBLE);

						image_loader.displayImage(top_right_app_icon_url,
								img_top_right_app, image_loader_options);
					} else {
						rel_top_right_app.setVisibility(View.GONE);
						img_top_right_app.setVisibility(View.GONE);
					}
				} else {
					rel_top_right_app.setVisibility(View.GONE);
					img_top_right_app.setVisibility(View.GONE);
				}
				break;
			}
		}
	};
}
