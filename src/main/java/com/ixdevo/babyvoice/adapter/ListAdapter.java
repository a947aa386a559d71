/*
 * Shows each string in the list as a row with its name and two buttons. Taps on either button go
 * to one listener with the row's position, its text, and "btn1" for Play or "btn2" for Translate.
 */
package com.ixdevo.babyvoice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixdevo.babyvoice.R;

import java.util.ArrayList;

/**
 * One row a recording: its file name, a Play button (id "btn1") and a Translate button (id
 * "btn2"), both reported to the customButtonListener.
 */
public class ListAdapter extends ArrayAdapter<String> {

	/**
	 * Set through setCustomButtonListner. The click handlers call it without a null check, so it
	 * must be set before any button can be tapped.
	 */
	customButtonListener customListner;

	public interface customButtonListener {
		public void onButtonClickListner(int position, String value, String id);
	}

	public void setCustomButtonListner(customButtonListener listener) {
		this.customListner = listener;
	}

	public ListAdapter(Context context, ArrayList<String> dataItem) {
		super(context, R.layout.list_item, dataItem);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item, parent, false);
		}
		final String value = getItem(position);
		((TextView) convertView.findViewById(R.id.list_item_txt_name)).setText(value);

		// Listeners are attached again on every call, even on a reused row. That way a recycled
		// view reports its new position and value, not the ones it was first built for.
		convertView.findViewById(R.id.list_item_btn_play).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				customListner.onButtonClickListner(position, value, "btn1");
			}
		});
		convertView.findViewById(R.id.list_item_btn_translate).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				customListner.onButtonClickListner(position, value, "btn2");
			}
		});
		return convertView;
	}
}
