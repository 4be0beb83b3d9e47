/*
 * Shows the album list and opens FourPhotosActivity for the album tapped. onCreate fetches the
 * albums on the UI thread into the static albumsList before building the list view. The adapter
 * and the click handler both read that same list by position.
 */
package com.garrovel.wps.hdgirls;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bravovio.wallpapers.util.GAlbum;
import com.bravovio.wallpapers.util.GPicasaUtils;

public class GAlbumsActivity extends AbsActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.albums_activity);
	    //Block UI to get Albums List
		GPicasaApplication.albumsList = GPicasaUtils.getGAlbums(this);
		initGridView();
		
	}

	protected void initGridView() {
		ListView mListView  = (ListView) findViewById(R.id.mListView);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The album is put into the intent as a Serializable, and FourPhotosActivity reads
				// it back with getSerializableExtra.
				GAlbum mAlbum = GPicasaApplication.albumsList.get(position);
				Intent mIntent = new Intent(GAlbumsActivity.this, FourPhotosActivity.class);
				mIntent.putExtra(GPicasaApplication.FROM, GPicasaApplication.FROM_ALBUM);
				mIntent.putExtra(GPicasaApplication.ALBUM, mAlbum);
				startActivity(mIntent);
			}
		});
		GAlbumItemAdapter cAdapter = new GAlbumItemAdapter(this, R.layout.album_item, GPicasaApplication.albumsList);
		mListView.setAdapter(cAdapter);
	}
	
}
