/*
 * Shows a list of image URLs full screen, one swipeable page each, starting at a position taken
 * from the intent extras or from saved state. A grid overlay can jump to any image, and a single
 * tap on an image slides the toolbar and button bar out or back in. Sharing downloads the current
 * image with DownloadManager into the public Downloads folder. A receiver, registered only while
 * the activity is resumed, waits for the download to finish and opens a share chooser with a
 * FileProvider URI. URLs starting with "/" get the root URL in front in the pager, the grid and
 * the share path alike.
 */
package com.zalverel.activity;

import android.Manifest;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.Phoblographer.android.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.appbar.AppBarLayout;
import com.zalverel.application.AppResources;
import com.zalverel.utils.SettingsUtils;
import com.zalverel.views.TouchImageView;

import java.io.File;
import java.util.ArrayList;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Receives single taps from each page's TouchImageView through the double-tap listener, and page
 * changes from the ViewPager, which update the arrow buttons, the counter and the zoom.
 */
public class ImagePagerActivity extends BaseFragmentActivity implements GestureDetector.OnDoubleTapListener, ViewPager.OnPageChangeListener {

	/**
	 * Request code that onRequestPermissionsResult matches to retry a pending share.
	 */
	private static final int PERMISSION_WRITE_EXTERNAL_STORAGE_CODE = 1;
	/**
	 * The launching intent must carry extras holding a string list under this key, because
	 * onCreate reads it straight from getExtras().
	 */
	public static String EXTRA_IMAGES = "IMAGES";
	public static String EXTRA_POSITION = "POSITION";
	/**
	 * Bundle key for the page shown before recreation; when present it overrides EXTRA_POSITION.
	 */
	private static final String STATE_POSITION = "STATE_POSITION";

	private ViewPager pager;
	private GridView gallery;
	private RelativeLayout buttonBar;
	private RelativeLayout gallery_layout;
	private AppBarLayout appBar;
	/**
	 * Decides what back does: true closes the grid overlay, false finishes the activity.
	 */
	private boolean galleryOpen = false;
	/**
	 * Flipped by each confirmed single tap to pick between showTools and hideTools.
	 */
	private boolean toolsShown = true;
	private ImageButton forward;
	private ImageButton back;
	private float oldX, oldY, newX, newY;
	/**
	 * Set to true on a single tap and cleared when a tools animation ends.
	 */
	private boolean animating = false;
	private TextView counter;
	private Toolbar toolbar;
	private ActionBar actionBar;
	public static final int FINGER_TOUCHED	 = 1;
	public static final int FINGER_DRAGGING	 = 2;
	public static final int FINGER_TWOFINGERS = 3; //single touches are supported, but tracking gets complex when two fingers are involved
	public static final int FINGER_UNDEFINED = 4;

	private final static int FINGER_RELEASED = 0;
	private final int fingerState 	= FINGER_RELEASED;
	private ArrayList<String> imageUrls;
	private MaterialProgressBar progressBar;
	/**
	 * Holds the share URL while the storage permission dialog is open, so a grant can retry the
	 * same download.
	 */
	private String lastImageUrlToShare;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_image_pager);

		appBar = findViewById(R.id.gallery_app_bar);
		toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		// Setting the status bar color needs API 21, so older devices keep their default.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().setStatusBarColor(0xFF000000);
		}
		toolbar.setBackgroundColor(getResources().getColor(R.color.gallery_button_bar_color));
		actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);
		}

		progressBar = findViewById(R.id.progress_image_pager);

		Bundle extras = getIntent().getExtras();

		// One list feeds both adapters, the arrow bounds checks, the counter and the share path.
		imageUrls = extras.getStringArrayList(EXTRA_IMAGES);

		int pagerPosition = extras.getInt(EXTRA_POSITION, 0);

		// After recreation the saved page wins over the page the intent asked for.
		if(savedInstanceState != null){
			pagerPosition = savedInstanceState.getInt(STATE_POSITION);
		}

		pager = findViewById(R.id.pager);
		pager.setAdapter(new ImagePagerAdapter(imageUrls));
		pager.setCurrentItem(pagerPosition);

		pager.setOnPageChangeListener(this);



		gallery = findViewById(R.id.gridview);
		gallery.setAdapter(new ImageAdapter());
		// Picking a thumbnail closes the overlay and jumps the pager to the same index.
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				galleryOpen = false;
				hideView(gallery_layout, false, false);
				pager.setCurrentItem(position);
			}
		});
		buttonBar = findViewById(R.id.buttonBar);

		gallery_layout = findViewById(R.id.gallery_layout);
		// The grid starts hidden and is only shown by openGallery.
		gallery_layout.setVisibility(View.GONE);

		forward = findViewById(R.id.forward_button);
		back = findViewById(R.id.back_button);

		counter = findViewById(R.id.image_count);

		// Sets the arrows and counter for the first page. It must run after forward, back and
		// counter are looked up, since onPageSelected uses all three.
		onPageSelected(pagerPosition);



	}

	@Override
	protected void onResume(){
		super.onResume();
		// The receiver only lives between onResume and onPause, so a download that finishes while
		// paused opens no share chooser.
		registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
	}

	@Override
	protected void onPause(){
		super.onPause();
		unregisterReceiver(downloadReceiver);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case PERMISSION_WRITE_EXTERNAL_STORAGE_CODE:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					saveToGalleryAndShare(lastImageUrlToShare);
				}
				break;
		}
	}

	/**
	 * Moves one page on only inside bounds: with 5 images at index 4, 4 + 1 < 5 is false, so the
	 * pager stays.
	 */
	public void onImageForward(View v) {
		int currentItemIndex =  pager.getCurrentItem();
		if(currentItemIndex + 1 < imageUrls.size()) {
			currentItemIndex++;
			pager.setCurrentItem(currentItemIndex);
		}
	}

	public void onImageBack(View v) {
		int currentItemIndex =  pager.getCurrentItem();
		if(currentItemIndex > 0) {
			currentItemIndex--;
			pager.setCurrentItem(currentItemIndex);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState){
		outState.putInt(STATE_POSITION, pager.getCurrentItem());
	}

	public void openGallery(View v){
		galleryOpen = true;
		showView(gallery_layout, false, false);
	}

	/**
	 * Back closes an open grid first; only a second back, with the grid closed, finishes the
	 * activity.
	 */
	private void onExitGallery(){
		if(galleryOpen){
			galleryOpen = false;
			hideView(gallery_layout, false, false);
		}else{
			finish();
		}
	}

	/**
	 * With the permission granted, the download is queued and the progress bar stays up until the
	 * receiver sees it finish. Without it, the bar is hidden, the URL stored and the permission
	 * requested.
	 */
	private void saveToGalleryAndShare(String shareUrl) {
		if (ActivityCompat.checkSelfPermission(getBaseContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
			DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
			DownloadManager.Request request = new DownloadManager.Request(Uri.parse(shareUrl));
			request.allowScanningByMediaScanner();
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
			// The file is named after the last path segment, so ".../photos/cat.jpg" is saved as
			// "cat.jpg" in Downloads.
			request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, shareUrl.substring(shareUrl.lastIndexOf('/') + 1));

			// enqueue this request
			downloadManager.enqueue(request);
		} else {
			progressBar.setVisibility(View.GONE);
			lastImageUrlToShare = shareUrl;
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_WRITE_EXTERNAL_STORAGE_CODE);
		}
	}

	/**
	 * Shows the progress bar, which the receiver or the permission branch of saveToGalleryAndShare
	 * later hides.
	 */
	public void onShareImage(View v){
		progressBar.setVisibility(View.VISIBLE);
		// Root-relative URLs get the root URL in front, as the pages load them.
		String url = imageUrls.get(pager.getCurrentItem());
		if (url.startsWith("/")) {
			url = SettingsUtils.getRootUrl() + url;
		}
		saveToGalleryAndShare(url);
	}

	/**
	 * topAnimationShow picks the top_out animation for the app bar, otherwise top_to_bottom. The
	 * view goes GONE only when the animation ends, and only tools animations clear the animating
	 * flag.
	 */
	private void hideView(final View v, final boolean tools, boolean topAnimationShow){

		Animation anim;
		if(topAnimationShow){
			anim = AnimationUtils.loadAnimation(this, R.anim.top_out);
		}else{
			anim = AnimationUtils.loadAnimation(this, R.anim.top_to_bottom);
		}

		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				v.setVisibility(View.GONE);
				if(tools){
					animating = false;
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});

		v.startAnimation(anim);
	}

	/**
	 * The view is made visible as the animation starts, so it slides in rather than popping in
	 * before or after.
	 */
	private void showView(final View v, final boolean tools, boolean topAnimationShow){

		Animation anim;
		if(topAnimationShow){
			anim = AnimationUtils.loadAnimation(this, R.anim.top_in);
		}else{
			anim = AnimationUtils.loadAnimation(this, R.anim.bottom_to_top);
		}
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				v.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if(tools) {
					animating = false;
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});

		v.startAnimation(anim);

	}

	/**
	 * Hides the progress bar on every completion broadcast. It then looks the download up by id
	 * and shares it only when its status is successful.
	 */
	private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			progressBar.setVisibility(View.GONE);
			String action = intent.getAction();
			DownloadManager mgr = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);

			if(DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)){
				long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
				DownloadManager.Query query = new DownloadManager.Query();
				query.setFilterById(downloadId);
				Cursor c = mgr.query(query);
				if (c.moveToFirst()) {
					int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
					if (DownloadManager.STATUS_SUCCESSFUL == c.getInt(columnIndex)) {
						String uriString = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));

						if (uriString.substring(0,7).matches("file://")) {
							uriString = uriString.substring(7);
						}

						// FileProvider only maps files inside its configured paths, and only when
						// the authority matches a provider declared for the app.
						Uri contentUri = FileProvider.getUriForFile(context, "com.Phoblographer.android.fileprovider", new File(uriString));

						Intent shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
						shareIntent.setType("image/*");
						shareIntent = Intent.createChooser(shareIntent, getString(R.string.action_share));
						startActivity(shareIntent);
					}
				}
				c.close();
			}
		}
	};

	/**
	 * Builds one page per URL and hands the page view itself back as the pager's key object.
	 */
	private class ImagePagerAdapter extends PagerAdapter {

		private final ArrayList<String> images;
		private final LayoutInflater inflater;

		ImagePagerAdapter(ArrayList<String> images) {
			this.images = images;
			inflater = getLayoutInflater();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			// The page is inflated without attaching it, because it is added by hand at index 0
			// below.
			View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
			TouchImageView imageView = imageLayout.findViewById(R.id.image);
			// Routes the image's single taps to onSingleTapConfirmed, which toggles the bars.
			imageView.setOnDoubleTapListener(ImagePagerActivity.this);

			String url = imageUrls.get(position);
			if (url.startsWith("/")) {
				url = SettingsUtils.getRootUrl() + url;
			}

			Glide.with(ImagePagerActivity.this)
                    .load(url)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);

			// The page view itself is the key object returned to the pager, which is what
			// isViewFromObject compares. Its tag is its position, for onPageSelected.
			imageLayout.setTag(position);
			view.addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The pager asks which page belongs to which key, and since the key is the view
			// itself, identity settles it.
			return view.equals(object);
		}

		/**
		 * No adapter state is saved or restored; the pages are rebuilt from imageUrls.
		 */
		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}
	}

	/**
	 * Caches the ImageView of a recycled grid cell so getView skips findViewById on reuse.
	 */
	static class ViewHolder {
		ImageView imageView;
	}

	/**
	 * Thumbnail grid for the overlay, indexed the same way as the pager.
	 */
	public class ImageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return imageUrls.size();
		}

		@Override
		public Object getItem(int position) {
			// Cells are addressed only by position; the click listener uses the position, not the
			// item.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup viewGroup) {
			ViewHolder holder;

			// A new cell is inflated only when the grid has none to recycle; a recycled cell
			// already carries its holder as its tag.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.item_grid_image, viewGroup, false);
				holder = new ViewHolder();
				holder.imageView = convertView.findViewById(R.id.image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}


			String url = imageUrls.get(position);
			if (url.startsWith("/")) {
				url = SettingsUtils.getRootUrl() + url;
			}

			Glide.with(ImagePagerActivity.this)
				.load(url)
				.asBitmap()
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.into(holder.imageView);

			return convertView;
		}
	}

	/**
	 * Hides only the button bar and leaves the app bar in place.
	 */
	Runnable hideToolsTask = new Runnable() {
		@Override
		public void run() {
			toolsShown = false;
			hideView(buttonBar, true, false);
		}
	};

	/**
	 * Both bars animate together: the button bar from the bottom, the app bar through the top
	 * animations.
	 */
	private void showTools(){
		toolsShown = true;
		showView(buttonBar, true, false);
		showView(appBar, true, true);
	}

	private void hideTools(){
		toolsShown = false;
		hideView(buttonBar, true, false);
		hideView(appBar, true, true);
	}

	/**
	 * Toggles both bars on each confirmed single tap. It returns false, so the tap is not reported
	 * as handled.
	 */
	@Override
	public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
		animating = true;
		if(toolsShown){
			hideTools();
		}else{
			showTools();
		}
		return false;
	}

	@Override
	public boolean onDoubleTap(MotionEvent motionEvent) {
		return false;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent motionEvent) {
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The toolbar's up arrow finishes at once, even when the grid overlay is open.
			case android.R.id.home: {
				finish();
				return true;
			}
			default:
				return super.onOptionsItemSelected(item);
		}
	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

	/**
	 * Disabled arrows are dimmed to alpha 64 of 255. With 3 images at position 0, back is
	 * disabled, forward is enabled and the counter reads "1 of 3".
	 */
	@Override
	public void onPageSelected(int position) {
		int sdk = android.os.Build.VERSION.SDK_INT;
		if(position == 0) {
			this.back.setEnabled(false);
		} else {
			this.back.setEnabled(true);
		}
		// Dim the button when disabled; setImageAlpha needs API 16
		if(sdk < Build.VERSION_CODES.JELLY_BEAN) {
			this.back.setAlpha(this.back.isEnabled() ? 255 : 64);
		} else {
			this.back.setImageAlpha(this.back.isEnabled() ? 255 : 64);
		}
		if (position + 1 >= imageUrls.size()) {
			this.forward.setEnabled(false);
		} else {
			this.forward.setEnabled(true);
		}
		// Dim the button when disabled; setImageAlpha needs API 16
		if(sdk < Build.VERSION_CODES.JELLY_BEAN) {
			this.forward.setAlpha(this.forward.isEnabled() ? 255 : 64);
		} else {
			this.forward.setImageAlpha(this.forward.isEnabled() ? 255 : 64);
		}

		// Clamps a negative position to 0 for the counter and the tag lookup below.
		if (position < 0) {
			position = 0;
		}

		counter.setText(
				(position + 1) + " "
				+ AppResources.getString(R.string.of) + " "
				+ imageUrls.size()
		);

		// Finds the page by the Integer tag set in instantiateItem; it is null if the pager has
		// not built that page.
		View currentView = pager.findViewWithTag(position);
		if (currentView != null) {
			TouchImageView image = currentView.findViewById(R.id.image);
			if (image != null) {
				image.resetZoom();
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {}

	@Override
	public void onBackPressed(){
		// Back goes through onExitGallery, so an open grid closes before the activity does.
		onExitGallery();
	}
}
