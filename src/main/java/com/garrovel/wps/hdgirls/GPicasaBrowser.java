/*
 * Home screen that pages through one of two albums, four photos at a time. onCreate records the
 * two albums and runs initWebDB once if needed, then sends LOADING_PHOTOS. The handler then starts
 * mGetGPhotosRunner on a thread, which reads the current album from the database into the shared
 * GPicasaApplication.gPicasaPhotosList and posts LOADING_PHOTO_OK so showPhotos fills the four
 * image views starting at currentIndex. Previous and next move currentIndex by four, the two
 * toggles switch album and reload, and tapping an image opens OnePhotoShowActivity at that photo's
 * list index.
 */
package com.garrovel.wps.hdgirls;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ToggleButton;

import com.bravovio.wallpapers.util.GAlbum;
import com.bravovio.wallpapers.util.GPicasaUtils;
import com.bravovio.wallpapers.util.PhotoShowTask;
import com.bravovio.wallpapers.util.WallpapersDBAdapter;
import com.github.droidfu.imageloader.ImageLoader;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.util.Date;

/**
 * 浏览器界面
 * 
 */
public class GPicasaBrowser extends AbsActivity {

	/**当前显示的第一张图的图片索引 */
	int currentIndex = 0;

	SharedPreferences mPreferences;

	/**
	 * Grid slots for list indexes currentIndex to currentIndex + 3, in that order.
	 */
	ImageView ImageView01, ImageView02, ImageView03, ImageView04;

	/** 当前显示的图集 */
	GAlbum currentGAlbum;

	/** 顶部按钮 */
	ToggleButton exploreTgBtn, featureTgBtn;

	/**
	 * LOADING_PHOTOS asks for an album load; LOADING_PHOTO_OK reports that the load thread ended,
	 * whether or not the read worked.
	 */
	private final int LOADING_PHOTO_OK = 0x00000001;
	private final int LOADING_PHOTOS = 0x00000002;

	ProgressBar mProgressBar;

	WallpapersDBAdapter mWallpapersDB;
	
	
	/**
	 * Runs on the main thread. LOADING_PHOTOS starts a background load, and LOADING_PHOTO_OK draws
	 * the result. IMAGE_LOADING_START and IMAGE_LOADING_END only show or hide the progress bar.
	 * This handler is also passed to each PhotoShowTask.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
				case LOADING_PHOTO_OK :
					mProgressBar.setVisibility(View.INVISIBLE);
					// This runs after the load thread ends even if the read failed, so the grid
					// shows whatever the shared list holds, or empty slots.
					showPhotos();

					break;
				case LOADING_PHOTOS :
					mProgressBar.setVisibility(View.VISIBLE);
					new Thread(mGetGPhotosRunner).start();
					break;
				case IMAGE_LOADING_START :
					if (mProgressBar.getVisibility() != View.VISIBLE) {
						mProgressBar.setVisibility(View.VISIBLE);
					}
					break;

				case IMAGE_LOADING_END :
					if (mProgressBar.getVisibility() == View.VISIBLE) {
						mProgressBar.setVisibility(View.INVISIBLE);
					}
					break;
			}
		}
	};

	/**
	 * 相册的四张图片的点击事件
	 */
	View.OnClickListener imageOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// During a reload the shared list has been cleared, so taps on the grid do nothing
			// until photos arrive.
			if (GPicasaApplication.gPicasaPhotosList.size() > 0) {
				// The slot's offset is added to currentIndex: with currentIndex 8, a tap on
				// ImageView03 opens index 10. OnePhotoShowActivity falls back to index 0 if that
				// is past the list end.
				int postion = currentIndex;
				if (view.getId() == R.id.ImageView02) {
					postion = currentIndex + 1;
				} else if (view.getId() == R.id.ImageView03) {
					postion = currentIndex + 2;
				} else if (view.getId() == R.id.ImageView04) {
					postion = currentIndex + 3;
				}
				Intent intent = new Intent();
				intent.setClass(GPicasaBrowser.this,
						OnePhotoShowActivity.class);
				intent.putExtra(GPicasaApplication.FROM,
						GPicasaApplication.FROM_HOME);
				intent.putExtra(GPicasaApplication.INDEX, postion);
				startActivity(intent);
			}
		}
	};

	/**
	 * 显示图片
	 * 
	 */
	private void showPhotos() {
		// Each slot is filled in its own try, so a failure in one leaves the others alone. With 10
		// photos and currentIndex 8, slots one and two show photos 8 and 9, while get throws for
		// 10 and 11 and slots three and four show the empty drawable.
		try {
			PhotoShowTask pstask = new PhotoShowTask(
					getIconURL(GPicasaApplication.gPicasaPhotosList
							.get(currentIndex)), mHandler);
			pstask.execute(ImageView01);
		} catch (Exception e) {
			ImageView01.setImageResource(R.drawable.empty);
		}
		try {
			PhotoShowTask pstask = new PhotoShowTask(
					getIconURL(GPicasaApplication.gPicasaPhotosList
							.get(currentIndex + 1)), mHandler);
			pstask.execute(ImageView02);
		} catch (Exception e) {
			ImageView02.setImageResource(R.drawable.empty);
		}
		try {
			PhotoShowTask pstask = new PhotoShowTask(
					getIconURL(GPicasaApplication.gPicasaPhotosList
							.get(currentIndex + 2)), mHandler);
			pstask.execute(ImageView03);
		} catch (Exception e) {
			ImageView03.setImageResource(R.drawable.empty);
		}
		try {
			PhotoShowTask pstask = new PhotoShowTask(
					getIconURL(GPicasaApplication.gPicasaPhotosList
							.get(currentIndex + 3)), mHandler);
			pstask.execute(ImageView04);
		} catch (Exception e) {
			ImageView04.setImageResource(R.drawable.empty);
		}
	}

	@Override
	protected void onDestroy() {
		// Date.getDay gives the weekday, 0 for Sunday up to 6, so the image cache is cleared only
		// when the activity is destroyed on a Monday, Wednesday or Friday; a failure while
		// clearing is ignored.
		if (new Date().getDay() % 2 != 0) {
			try {
				ImageLoader.clearCache();
			} catch (Exception e) {
			}
		}
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gpicasa_main_activity);

		mProgressBar = (ProgressBar) findViewById(R.id.mProgressBar);

		mProgressBar.setVisibility(View.VISIBLE);

		/** 设置Explore图集和Feature图集的uid */
		GPicasaApplication.EXPLORE_UID = GPicasaUtils.getGAlbums(this).get(0);
		// getGAlbums is called again here; its list needs at least two entries, the first taken as
		// Explore and the second as Feature, or get throws.
		GPicasaApplication.FEATURE_UID = GPicasaUtils.getGAlbums(this).get(1);

		Display d = getWindowManager().getDefaultDisplay();
		GPicasaApplication.WIDTH = d.getWidth();

		mWallpapersDB = new WallpapersDBAdapter(this);

		initTopButtons();
		initGridView();
		initBottomButtons();

		currentGAlbum = GPicasaApplication.FEATURE_UID;
		
		mPreferences = getSharedPreferences("wallpaper", MODE_PRIVATE);
		// A missing key reads as 0, so on a first launch, or whenever the stored value is below
		// 820, initWebDB runs on a background thread. Only after it ends is 820 stored and
		// LOADING_PHOTOS sent, so the first load reads the prepared database; later launches load
		// at once.
		if (mPreferences.getLong("date", 0) < 820) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					mWallpapersDB.initWebDB();
					mPreferences.edit().putLong("date", 820).commit();
					mHandler.sendEmptyMessage(LOADING_PHOTOS);

				}

			}).start();
		} else {
			mHandler.sendEmptyMessage(LOADING_PHOTOS);
		}
		
		AdView adView = (AdView) this.findViewById(R.id.adView);
		adView.loadAd(new AdRequest());
	}

	/**
	 * 初始化首页网格界面的4个图片
	 */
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

	/**
	 * 初始化首页顶部的按钮
	 */
	private void initTopButtons() {
		exploreTgBtn = (ToggleButton) findViewById(R.id.exploreToggleButton);
		featureTgBtn = (ToggleButton) findViewById(R.id.featureToggleButton);
		featureTgBtn.setChecked(true);
		currentGAlbum = GPicasaApplication.FEATURE_UID;
		// Top and bottom buttons all go to this activity's onClick; the four grid images use
		// imageOnClickListener instead.
		findViewById(R.id.searchImageButton).setOnClickListener(this);
		findViewById(R.id.exploreToggleButton).setOnClickListener(this);
		findViewById(R.id.featureToggleButton).setOnClickListener(this);
		findViewById(R.id.favoriteButton).setOnClickListener(this);
	}

	/**
	 * 初始化首页底部的按钮
	 */
	private void initBottomButtons() {
		findViewById(R.id.privousButton).setOnClickListener(this);
		findViewById(R.id.albumsButton).setOnClickListener(this);
		findViewById(R.id.nextButton).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
			case R.id.privousButton :
				showPrivousPhotos();
				break;
			case R.id.albumsButton :
				Intent albumsActivity = new Intent(this, GAlbumsActivity.class);
				startActivity(albumsActivity);
				break;
			case R.id.nextButton :
				showNextPhotos();
				break;
			case R.id.searchImageButton :
				onSearchRequested();
				break;
			case R.id.exploreToggleButton :
				// ToggleButton flips its state before onClick runs. Checking Explore unchecks
				// Feature, resets to index 0 and empties the shared list before reloading; tapping
				// an already checked button unchecks it, so the else branch checks it again and
				// one album always stays selected.
				if (exploreTgBtn.isChecked()) {
					featureTgBtn.setChecked(false);
					currentGAlbum = GPicasaApplication.EXPLORE_UID;
					currentIndex = 0;
					GPicasaApplication.gPicasaPhotosList.clear();
					mHandler.sendEmptyMessage(LOADING_PHOTOS);
				} else {
					exploreTgBtn.setChecked(true);
				}
				break;
			case R.id.featureToggleButton :
				if (featureTgBtn.isChecked()) {
					exploreTgBtn.setChecked(false);
					currentGAlbum = GPicasaApplication.FEATURE_UID;
					currentIndex = 0;
					GPicasaApplication.gPicasaPhotosList.clear();
					mHandler.sendEmptyMessage(LOADING_PHOTOS);
				} else {
					featureTgBtn.setChecked(true);
				}
				break;
			case R.id.favoriteButton :
				Intent intent = new Intent(this, FourPhotosActivity.class);
				intent.putExtra(GPicasaApplication.FROM,
						GPicasaApplication.FROM_FAVORITE);

				startActivity(intent);
				break;
			default :
				break;
		}

	}

	/**
	 * 显示前4张图片
	 */
	protected void showPrivousPhotos() {
		// currentIndex starts at 0 and only moves in steps of four, so it stays a multiple of
		// four. On the first page it would drop to -4; it is reset to 0 and the grid is not
		// redrawn.
		currentIndex -= 4;
		if (currentIndex < 0) {
			currentIndex = 0;
			showMsg(R.string.the_first);
		} else {

			showPhotos();
		}
	}

	/**
	 * 显示后4张图片
	 */
	protected void showNextPhotos() {
		currentIndex += 4;
		// A page is moved to when its first photo exists, so the last page may be short. With 10
		// photos at index 4, it moves to 8 and shows two.
		if (currentIndex > GPicasaApplication.gPicasaPhotosList.size() - 1) {
			currentIndex -= 4;
			showMsg(R.string.the_end);
		} else {
			showPhotos();
		}
	}

	/**
	 * 从数据库加载当前图集的图片
	 */
	private Runnable mGetGPhotosRunner = new Runnable() {

		@Override
		public void run() {

			try {
				mWallpapersDB.open();
				// The read runs on the worker thread and replaces the shared list object outright.
				// If anything throws, the list keeps its earlier value, which after an album
				// switch is the cleared, empty list.
				GPicasaApplication.gPicasaPhotosList = mWallpapersDB
						.getAllPhotosByAlbum(currentGAlbum);
				mWallpapersDB.close();

			} catch (Exception e) {
			}
			mHandler.sendEmptyMessage(LOADING_PHOTO_OK);
		}
	};

}
