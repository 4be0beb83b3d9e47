/*
 * Binds each album to a row view inflated from the layout id given to the constructor, filling a
 * count text and a name text. The adapter reads items from the list passed in, which
 * GAlbumsActivity shares with its item-click handler.
 */
package com.garrovel.wps.hdgirls;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bravovio.wallpapers.util.GAlbum;

import java.util.List;

public class GAlbumItemAdapter  extends ArrayAdapter<GAlbum> {
	private int resourceId;
	LayoutInflater mLayoutInflater;
	
	public GAlbumItemAdapter(Context context,
			int textViewResourceId, List<GAlbum> objects) {
		super(context, textViewResourceId, objects);
		resourceId=textViewResourceId;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when the list supplies one, so the layout is inflated only for new
		// rows.
		if(convertView==null){
			convertView= mLayoutInflater.inflate(resourceId, null);
		}
		GAlbum mAlbum=getItem(position);

		TextView countText = (TextView) convertView.findViewById(R.id.countTextView);
		countText.setText(mAlbum.count);
		
		TextView nameText = (TextView) convertView.findViewById(R.id.nameTextView);
		nameText.setText(mAlbum.albumName);
		
		return convertView;
	}	
}
