/*
 * Pages through a photo list four at a time in four image tiles. onCreate reads the FROM extra,
 * and a background runnable loads either an album's photos or the favorites from the database. It
 * stores the list in both allPhotos and the matching static list in GPicasaApplication, then posts
 * Loading_Photos_OK. The handler hides the progress bar and fills the tiles from currentIndex. The
 * previous and next buttons move currentIndex by four, and tapping a tile opens
 * OnePhotoShowActivity with FROM and the tapped photo's index.
 */
package com.garrovel.wps.hdgirls;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bravovio.wallpapers.util.GAlbum;
import com.bravovio.wallpapers.util.GPhoto;
import com.bravovio.wallpapers.util.PhotoShowTask;
import com.bravovio.wallpapers.util.WallpapersDBAdapter;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.util.ArrayList;

public class FourPhotosActivity extends AbsActivity {
	/**
	 * Holds the FROM extra. It decides which list the loader fetches and is passed on to the
	 * single-photo screen.
	 */
	private String  from;
	private static final int GET_4_PHOTOS_NOW = 100256;
	private static final int LOADING_ALL_PHOTOS_END = 21;
	private static final int Loading_Photos_OK = 10;
	private WallpapersDBAdapter mPhotosDBAdapter;
	private GAlbum currentCategory;
	private TextView albumTextView;
	private ProgressBar mProgressBar;
	/**
	 * Starts as an empty list and is later replaced by the static list that the loader fills. The
	 * single-photo screen is opened with an index into that same list.
	 */
	private ArrayList<GPhoto> allPhotos = new ArrayList<GPhoto>();
	ImageView ImageView01,ImageView02,ImageView03,ImageView04;
	/**
	 * Index of the photo in the first tile. It starts at 0 and only moves in steps of 4.
	 */
	private int currentIndex=0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.album_photos_activity);
		mProgressBar  = (ProgressBar) findViewById(R.id.mProgressBar);
		mProgressBar.setVisibility(View.VISIBLE);
		
		mPhotosDBAdapter = new WallpapersDBAdapter(this);

		Intent intent= getIntent();
	    if(intent!=null){
	    	from = intent.getStringExtra(GPicasaApplication.FROM);
	    }

	    albumTextView = (TextView) findViewById(R.id.albumTextView);
	    if(GPicasaApplication.FROM_ALBUM.equals(from)){
	    	// Read only for the album case, and the loader thread depends on it being set before
	    	// it starts.
	    	currentCategory = (GAlbum) intent.getSerializableExtra(GPicasaApplication.ALBUM);
	    	albumTextView.setText(getString(R.string.title_album, currentCategory.albumName));
	    }else if(GPicasaApplication.FROM_FAVORITE.equals(from)){
	    	albumTextView.setText(R.string.Favorite_Photos);
	    }
	    
	    initGridView();
	    initBottomButtons();
	    
	    
	    // Started after the views are bound, because the handler touches the progress bar and the
	    // tiles once loading finishes.
	    new Thread(mGetPhotosRunner).start();

    	//AD from google admob
		AdView adView = (AdView)this.findViewById(R.id.adView);
		adView.loadAd(new AdRequest());
	}

	private void initGridView() {
	 ImageView01 = (ImageView) findViewById(R.id.ImageView01);
	 ImageView02 = (ImageView) findViewById(R.id.ImageView02);
	 ImageView03 = (ImageView) findViewById(R.id.ImageView03);
	 ImageView04 = (ImageView) findViewById(R.id.ImageView04);

	 ImageView01.setOnClickListener(imageOnClickListener);
	 ImageView02.setOnClickListener(imageOnClickListener);
	 ImageView03.setOnClickListener(imageOnClickListener);
	 ImageView04.setOnClickListener(imageOnClickListener);
	}

	private void initBottomButtons() {
	 findViewById(R.id.privousButton).setOnClickListener(this);
	 findViewById(R.id.albumsButton).setOnClickListener(this);
	 findViewById(R.id.nextButton).setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.privousButton:
			showPrivousPhotos();
			break;
		case R.id.nextButton:
			showNextPhotos();
			break;
		case R.id.albumsButton:
			Intent mIntent = new Intent(this, GAlbumsActivity.class);
			startActivity(mIntent);
			break;
		default:
			break;
		}
	}
	
	private Runnable mGetPhotosRunner = new Runnable() {

		@Override
		public void run() {
			// Any failure is swallowed, and Loading_Photos_OK is still posted afterwards. The bar
			// then hides, and allPhotos keeps whatever it held before, initially an empty list.
			try {
				mPhotosDBAdapter.open();
				if(GPicasaApplication.FROM_ALBUM.equals(from)){
					GPicasaApplication.albumPhotosList = mPhotosDBAdapter.getAllPhotosByAlbum(currentCategory);
					allPhotos = GPicasaApplication.albumPhotosList;
				}else if(GPicasaApplication.FROM_FAVORITE.equals(from)){
					GPicasaApplication.favoritePhotosList = mPhotosDBAdapter.getFavoritePhotos();
					allPhotos = GPicasaApplication.favoritePhotosList;
				}
				mPhotosDBAdapter.close();
			} catch (Exception e) {
				
			}
			mHandler.sendEmptyMessage(Loading_Photos_OK);
		}
	};

	/**
	 * Each tile is handled separately: an index past the end makes get throw, and that tile shows
	 * the empty drawable. With 6 photos at index 4, tiles 1 and 2 load and tiles 3 and 4 go empty.
	 */
	protected void showPhotos() {
		try {
			new PhotoShowTask(getIconURL(allPhotos.get(currentIndex)), mHandler).execute(ImageView01);
		} catch (Exception e) {
			ImageView01.setImageResource(R.drawable.empty);
		}
		try {
			new PhotoShowTask(getIconURL(allPhotos.get(currentIndex+1)), mHandler).execute(ImageView02);
		} catch (Exception e) {
			ImageView02.setImageResource(R.drawable.empty);
		}
		try {
			new PhotoShowTask(getIconURL(allPhotos.get(currentIndex+2)), mHandler).execute(ImageView03);
		} catch (Exception e) {
			ImageView03.setImageResource(R.drawable.empty);
		}
		try {
			new PhotoShowTask(getIconURL(allPhotos.get(currentIndex+3)), mHandler).execute(ImageView04);
		} catch (Exception e) {
			ImageView04.setImageResource(R.drawable.empty);
		}	
	}

	
	protected void showNextPhotos(){
		currentIndex = currentIndex+4;
		// Advances while a photo remains from the new index, so the last page may be short. With
		// 6 photos at index 0, it moves to 4 and shows two.
		if(currentIndex > allPhotos.size()-1){
			currentIndex = currentIndex-4;
			showMsg(R.string.the_end);
			return ;
		}else{
			showPhotos();
		}
	}

	protected void showPrivousPhotos() {
		// Going back from index 0 gives -4, so the index is reset to 0 and the tiles are not
		// redrawn.
		currentIndex = currentIndex -4;
		if(currentIndex <0){
			currentIndex =0;
			showMsg(R.string.the_first);
		}else{
			showPhotos();
		}
	}
	
	
	/**
	 * Created on the UI thread when the activity is built, so messages posted from the loader
	 * thread and PhotoShowTask run here on the UI thread.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOADING_ALL_PHOTOS_END:
				mProgressBar.setVisibility(View.INVISIBLE);
				break;
			case GET_4_PHOTOS_NOW:
				mProgressBar.setVisibility(View.VISIBLE);
				break;
			case Loading_Photos_OK:
				mProgressBar.setVisibility(View.INVISIBLE);
				// An empty list still calls showPhotos, which sets every tile to the empty
				// drawable.
				if(allPhotos!=null ){
					showPhotos();
				}else{
					showMsg(R.string.the_end);
				}
				break;
			case IMAGE_LOADING_START:
				// Only changes the visibility when it differs, so repeated start or end codes have
				// no extra effect.
				if(mProgressBar.getVisibility() != View.VISIBLE){
					mProgressBar.setVisibility(View.VISIBLE);
				}
				break;

			case IMAGE_LOADING_END:
				if( mProgressBar.getVisibility() == View.VISIBLE){
					mProgressBar.setVisibility(View.INVISIBLE);
				}
				break;
				
			default:
				break;
			}
		}
	};
	
	View.OnClickListener imageOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The position is currentIndex plus the tile's offset, 0 for the first tile up to 3
			// for the fourth. With currentIndex 8, tapping the third tile sends 10.
			int postion  = currentIndex;
			if(allPhotos.size() > 0 ){
				if(v.getId() == R.id.ImageView02){
					postion = currentIndex+1;
				}else if(v.getId() == R.id.ImageView03){
					postion = currentIndex+2;
				}else if(v.getId() == R.id.ImageView04){
					postion = currentIndex+3;
				}
				Intent intent = new Intent();
				intent.setClass(FourPhotosActivity.this, OnePhotoShowActivity.class);
				intent.putExtra(GPicasaApplication.FROM, from);
				intent.putExtra(GPicasaApplication.INDEX, postion);
				startActivity(intent);
			}
		}
	};
}
