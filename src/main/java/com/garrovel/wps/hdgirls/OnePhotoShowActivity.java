/*
 * Full-screen viewer that steps one photo at a time through a list handed over by another screen.
 * onCreate reads the start index and the FROM tag from the intent, picks the matching shared list
 * in GPicasaApplication and shows that photo. The previous and next buttons move currentPosition
 * within that list. Tapping the photo shows or hides the option buttons, which set, save or
 * favorite the current photo. mHandler is passed to each of these calls and handles the loading
 * and save codes.
 */
package com.garrovel.wps.hdgirls;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;

import com.bravovio.wallpapers.util.GPhoto;
import com.bravovio.wallpapers.util.PhotoSaver;
import com.bravovio.wallpapers.util.WallpapersDBAdapter;
import com.github.droidfu.widgets.WebImageView;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.util.ArrayList;

/**
 * 针对一系列图片能够滑动的浏览界面，例如从网格界面跳转过来
 * 
 */
public class OnePhotoShowActivity extends AbsActivity {


	/** 收藏数据库 */
	private WallpapersDBAdapter mPhotosDBAdapter;

	/** 查看每张图片 */
	private WebImageView photoView;

	/** 显示的图片的索引 */
	private int currentPosition = 0;

	/** 前一个界面传入的图集 */
	private ArrayList<GPhoto> photosList;

	/**
	 * Visible from initView until an IMAGE_LOADING_END message hides it.
	 */
	private ProgressBar mProgressBar;

	/** 四个按钮的父容器 */
	private View optionsView;

	/**
	 * IMAGE_LOADING_START and IMAGE_LOADING_END toggle the progress bar. IMAGE_SAVE_OK is the
	 * save-finished code, the same value OnSearchActivity names SAVE_OK.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case IMAGE_SAVE_OK :
					showMsg(getString(R.string.download_ok,
							PhotoSaver.STOREAGE_PATH));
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

				default :
					break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_show_activity);
		
		// Each favorite tap opens and closes this adapter around a single insert.
		mPhotosDBAdapter = new WallpapersDBAdapter(this);
		initView();

		initOnClickListeners();

		Intent intent = getIntent();
		if (intent != null) {
			currentPosition = intent.getIntExtra(
					GPicasaApplication.INDEX, 0);

			/**从跳转的界面判断显示图集*/
			String from = intent.getStringExtra(GPicasaApplication.FROM);
			// FROM must be FROM_ALBUM, FROM_HOME or FROM_FAVORITE. With any other value,
			// photosList stays null. The shared list itself is used, not a copy.
			if (GPicasaApplication.FROM_ALBUM.equals(from)) {
				photosList = GPicasaApplication.albumPhotosList;
			} else if (GPicasaApplication.FROM_HOME.equals(from)) {
				photosList = GPicasaApplication.gPicasaPhotosList;
			} else if (GPicasaApplication.FROM_FAVORITE.equals(from)) {
				photosList = GPicasaApplication.favoritePhotosList;
			}
		}

		// An index past the end falls back to the first photo: from the home grid with 10 photos
		// on the page at 8, a tap on the fourth image sends 11, so photo 0 is shown.
		if (photosList.size() <= currentPosition) {
			currentPosition = 0;
		}

		showPhoto(photosList.get(currentPosition), mHandler, photoView);
		
		AdView adView = (AdView) this.findViewById(R.id.adView);
		adView.loadAd(new AdRequest());

	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
			case R.id.privousButton :
				showPrivousPhoto();
				break;
			case R.id.nextButton :
				showNextPhoto();
				break;
			case R.id.photoWebImageView :
				if (optionsView.getVisibility() == View.VISIBLE) {
					optionsView.setVisibility(View.INVISIBLE);
				} else {
					optionsView.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.setwallpaperButton :
				setWallpapers(photosList.get(currentPosition), mHandler);

				break;
			case R.id.likeButton :
				// A failed open or insert is caught and reported with favorite_error.
				try {
					mPhotosDBAdapter.open();
					mPhotosDBAdapter.insertEntry(photosList.get(currentPosition));
					mPhotosDBAdapter.close();
					showMsg(R.string.favorite_ok);
				} catch (Exception e) {
					showMsg(R.string.favorite_error);
				}
				break;
			case R.id.saveButton :
				savePhoto(photosList.get(currentPosition), mHandler);
				break;
			default :
				break;
		}
	}

	/**
	 * 初始化按钮的点击事件
	 */
	private void initOnClickListeners() {

		findViewById(R.id.photoWebImageView).setOnClickListener(this);
		findViewById(R.id.setwallpaperButton).setOnClickListener(this);
		findViewById(R.id.nextButton).setOnClickListener(this);
		findViewById(R.id.privousButton).setOnClickListener(this);
		findViewById(R.id.likeButton).setOnClickListener(this);
		findViewById(R.id.saveButton).setOnClickListener(this);

	}

	/**
	 * 实例化相应的控件类
	 */
	private void initView() {

		photoView = (WebImageView) findViewById(R.id.photoWebImageView);
		mProgressBar = (ProgressBar) findViewById(R.id.mProgressBar);
		mProgressBar.setVisibility(View.VISIBLE);
		optionsView = findViewById(R.id.opLinearLayout);

	}

	/**
	 * 显示上一系列图片中的上一张图片
	 */
	private void showPrivousPhoto() {
		// A step below 0 is undone, so the position stays on the first photo.
		currentPosition--;
		if (currentPosition >= 0) {
			showPhoto(photosList.get(currentPosition), mHandler, photoView);

		} else {
			currentPosition++;
			showMsg(R.string.the_first);

		}
	}

	/**
	 * 显示上一系列图片中的下一张图片
	 */
	private void showNextPhoto() {
		// Unlike the search viewer, this one fetches nothing more at the end of the list; it only
		// undoes the step and reports the end.
		currentPosition++;
		if (currentPosition < photosList.size()) {
			showPhoto(photosList.get(currentPosition), mHandler, photoView);
		} else {
			currentPosition--;
			showMsg(R.string.the_end);
		}
	}

}
