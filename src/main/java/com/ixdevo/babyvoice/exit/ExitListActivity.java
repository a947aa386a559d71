/*
 * Fills a grid from the list returned by TapToStartActivity.AdData.getArrAdData(), showing each
 * entry's icon through the Universal Image Loader singleton and its name. Tapping a cell opens
 * AppHelper.rate_url plus that entry's package name through RatingClass.GoToApp. The adapter and
 * the click handler both read data.get(position), so a cell's position matches the entry it opens.
 */
package com.ixdevo.babyvoice.exit;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdevo.babyvoice.AppHelper;
import com.ixdevo.babyvoice.R;
import com.ixdevo.babyvoice.RatingClass;
import com.ixdevo.babyvoice.TapToStartActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Shown on leaving the home screen: the other apps that the home screen fetched, each opening its
 * store page when tapped.
 */
public class ExitListActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.applink_layout);

		final ArrayList<TapToStartActivity.AdData> data = TapToStartActivity.AdData.getArrAdData();

		GridView gridView = (GridView) findViewById(R.id.gridView1);
		gridView.setAdapter(new ArrayAdapter<TapToStartActivity.AdData>(this,
				R.layout.applink_listitem, data) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = convertView;
				// Inflates a cell only when no recycled one is given. A reused cell still gets its
				// icon and name rewritten, so it shows this position's entry.
				if (row == null) {
					row = getLayoutInflater().inflate(R.layout.applink_listitem, parent, false);
				}
				ImageLoader.getInstance().displayImage(data.get(position).getApp_icon(),
						(ImageView) row.findViewById(R.id.appicon));
				((TextView) row.findViewById(R.id.appname)).setText(data.get(position).getApp_name());
				return row;
			}
		});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// trim() drops spaces or line breaks around the package name so they don't end up
				// inside the link.
				RatingClass.GoToApp(ExitListActivity.this,
						AppHelper.rate_url + data.get(position).getPackage_name().trim());
			}
		});
	}
}
