/*
 * Shows search results for a keyword one photo at a time, fetching them in batches. onCreate takes
 * the query from an ACTION_SEARCH intent and starts mGetPhotosRunner on a thread. The runner
 * appends each batch from GPicasaUtils to allPhotos and messages mHandler, which shows the photo
 * at currentPosition or else steps back and reports the end or an error. Moving next past the last
 * loaded photo starts another fetch. isLoadingPhotos keeps fetches from overlapping, and isEnd
 * stops them once an empty batch arrives.
 */
package com.garrovel.wps.hdgirls;

import android.app.SearchManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.bravovio.wallpapers.util.GPhoto;
import com.bravovio.wallpapers.util.GPicasaUtils;
import com.bravovio.wallpapers.util.PhotoSaver;
import com.bravovio.wallpapers.util.WallpapersDBAdapter;
import com.github.droidfu.widgets.WebImageView;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.util.ArrayList;

/**
 * google搜索功能返回的界面
 * 
 */
public class OnSearchActivity extends AbsActivity {
	/** 从界面传来的搜索关键字 */
	private String keyword;

	/** 关键字搜到的所有图片 */
	private ArrayList<GPhoto> allPhotos;

	/** 查看每张图片 */
	private WebImageView photoView;

	/** 收藏数据库 */
	WallpapersDBAdapter mPhotosDBAdapter;

	/** 是否正在加载系列图片 */
	private boolean isLoadingPhotos;

	/** 是否已经加载完所有图片 */
	private boolean isEnd;

	private static final int Loading_Photos_OK = 1000;
	private static final int Loading_OK = 1001;
	private static final int Loading_Now = 1002;
	private static final int SET_WALLPAPER = 1003;

	private static final int SAVE_OK = 1004;
	private static final int Loading_Photos_None = 1005;
	private ProgressBar mProgressBar;

	/**
	 * Index into allPhotos of the photo on screen; while a fetch started by next is running, it
	 * sits one past the last loaded photo until mHandler shows it or steps it back.
	 */
	private int currentPosition = 0;

	/** 四个按钮的父容器 */
	private View optionsView;

	/**
	 * 当前图片的Bitmap
	 */
	Bitmap currentBitmap;
	
	/**
	 * 按关键字加载下一批图片的runnable
	 */
	private Runnable mGetPhotosRunner = new Runnable() {

		public void run() {
			try {
				// The batch request passes one more than the count already held: with 10 photos
				// loaded, start is 10 and 11 is passed.
				int start = allPhotos.size();
				ArrayList<GPhoto> photos = GPicasaUtils.getPhotosByKeyword(
						keyword, start + 1);
				// An empty batch marks the end of results, and a null one a failed fetch that the
				// next tap tries again.
				if (photos != null && photos.size() > 0) {
					allPhotos.addAll(photos);
					mHandler.sendEmptyMessage(Loading_Photos_OK);
				} else {
					isEnd = photos != null;
					mHandler.sendEmptyMessage(Loading_Photos_None);
				}
			} catch (Exception exception) {
				// An exception leaves isEnd unchanged, so, like a null batch, a later tap can
				// retry.
				mHandler.sendEmptyMessage(Loading_Photos_None);
			}
		}
	};

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

				/*
				 * 对获取到的图片进行查看，对返回的错误代码进行判断
				 */
				case Loading_Photos_OK :
					// The flag is cleared on the main thread, where it was set, so the next tap
					// may fetch again. After a next tap the position already points at the first
					// new photo: with 10 loaded and position 9, next moves to 10, the batch is
					// appended, and index 10 is shown.
					isLoadingPhotos = false;
					if (allPhotos != null) {
						showPhoto(allPhotos.get(currentPosition), mHandler,
								photoView);
					}
					break;
				case Loading_Photos_None :
					// No batch came, so the step past the last photo is undone; with no photos at all
					// the position is -1, and the next tap asks for the first batch again.
					isLoadingPhotos = false;
					mProgressBar.setVisibility(View.INVISIBLE);
					currentPosition--;
					showMsg(isEnd ? R.string.the_end : R.string.search_error);
					break;
				case Loading_OK :
					mProgressBar.setVisibility(View.GONE);
					break;
				case Loading_Now :
					mProgressBar.setVisibility(View.VISIBLE);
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
				case SET_WALLPAPER :
					try {
						setWallpaper(currentBitmap);
						showMsg(R.string.wallpaper_ok);
					} catch (Exception e) {
						showMsg(R.string.wallpaper_error);
					}
					break;
				case SAVE_OK :
					Toast.makeText(
							OnSearchActivity.this,
							getString(R.string.download_ok,
									PhotoSaver.STOREAGE_PATH),
							Toast.LENGTH_SHORT).show();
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

		Intent intent = getIntent();
		if (intent != null) {
			if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
				keyword = intent.getStringExtra(SearchManager.QUERY);
				// An empty query becomes the default keyword; if the intent is not a search,
				// keyword stays null.
				if ("".equals(keyword)) {
					keyword = "girl";
				}
			}

		}

		mPhotosDBAdapter = new WallpapersDBAdapter(getBaseContext());

		allPhotos = new ArrayList<GPhoto>();
		initView();

		initOnClickListeners();

		// Both flags are false in a new activity, so the first fetch always starts here.
		if (!isLoadingPhotos && !isEnd) {
			isLoadingPhotos = true;
			new Thread(mGetPhotosRunner).start();
		}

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
				// With no results there is no photo to set or save.
				if (!allPhotos.isEmpty()) {
					setWallpapers(allPhotos.get(currentPosition), mHandler);
				}
				break;
			case R.id.likeButton :
				// With no results get throws, and the catch reports favorite_error.
				try {
					mPhotosDBAdapter.open();
					mPhotosDBAdapter.insertEntry(allPhotos.get(currentPosition));
					mPhotosDBAdapter.close();
					showMsg(R.string.favorite_ok);
				} catch (Exception e) {
					showMsg(R.string.favorite_error);
				}
				break;
			case R.id.saveButton :
				if (!allPhotos.isEmpty()) {
					savePhoto(allPhotos.get(currentPosition), mHandler);
				}
				break;
			default :
				break;
		}
	}

	/**
	 * 给图片和按钮设置点击事件监听器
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
	 * 初始化主要控件
	 */
	private void initView() {

		photoView = (WebImageView) findViewById(R.id.photoWebImageView);
		mProgressBar = (ProgressBar) findViewById(R.id.mProgressBar);
		mProgressBar.setVisibility(View.VISIBLE);
		optionsView = findViewById(R.id.opLinearLayout);

	}

	/**
	 * 显示上一张图片
	 */
	private void showPrivousPhoto() {
		// A step below 0 is undone and the first-photo message shown.
		currentPosition--;
		if (currentPosition >= 0) {
			showPhoto(allPhotos.get(currentPosition), mHandler, photoView);
		} else {
			currentPosition++;
			showMsg(R.string.the_first);
		}
	}

	/**
	 * 显示下一张图片
	 */
	private void showNextPhoto() {
		currentPosition++;
		if (currentPosition < allPhotos.size()) {
			showPhoto(allPhotos.get(currentPosition), mHandler, photoView);
		} else {
			// Past the loaded photos, a fetch starts if none is running and more may exist, and
			// the position stays one past the end. Otherwise the step is undone; the end message
			// appears only once results are exhausted, and nothing is shown while a fetch is still
			// running.
			if (!isLoadingPhotos && !isEnd) {
				isLoadingPhotos = true;
				new Thread(mGetPhotosRunner).start();
			} else {
				currentPosition--;
				if (isEnd) {
					showMsg(R.string.the_end);
				}
			}

		}
	}

}
