/*
 * Sets up a WebView for article pages, with a chosen or default link-handling client, JavaScript,
 * DOM storage and a language-tagged user agent. Single-argument URL loads are sent with
 * authorization headers. An optional touch listener tells taps from drags on images. A long press
 * saves the image, and a short tap opens the image viewer. HTML loaded as data gets its text
 * direction attribute rewritten from the config. setup must run before handleUrlLoad or the image
 * touch listener can use the client.
 */
package com.zalverel.webview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zalverel.config.Config;
import com.zalverel.config.PostSettings;
import com.zalverel.listener.ImageClickListener;
import com.zalverel.tools.AuthorizeFunctions;
import com.zalverel.utils.LinkUtil;

import java.util.Locale;
import java.util.Map;

public class MLWebView extends WebView
{
	/**
	 * A press on an image held at least this long counts as a save request, not a tap.
	 */
	private static final int LONG_TAP_DURATION_TO_SAVE_IMAGE_MILLIS = 1000;

	private ImageClickListener imageListener = null;

	/**
	 * Time of the last finger down. It is cleared to 0 after a save so that the same press cannot
	 * count as a long tap twice.
	 */
	private long lastDown = 0;
	/**
	 * Null until setup runs; only the two setters below check for null.
	 */
	private ZalverelWebViewClient webViewClient;
	boolean canHandleOwnLinks;

	public MLWebView(Context context)
	{
		super(context);
	}

	public MLWebView(Context context, AttributeSet attributeSet)
	{
        super(context, attributeSet);
    }

	public MLWebView(Context context, AttributeSet attributeSet, int defStyleAttr)
	{
        super(context, attributeSet, defStyleAttr);
    }

    public void setup(Activity activity, ZalverelWebViewClient webViewClient)
	{
		// With no client given, a default client bound to this view is built with its other
		// arguments null.
		if (webViewClient == null)
			this.webViewClient = new ZalverelWebViewClient(activity, MLWebView.this, null, null, null);
		else
			this.webViewClient = webViewClient;

		setWebViewClient(this.webViewClient);

		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(false);
		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setAllowFileAccess(true);
		settings.setDefaultTextEncodingName("utf-8");
		settings.setUseWideViewPort(false);
		// No cache, so every load goes to the network instead of serving stored pages.
		getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		settings.setAllowUniversalAccessFromFileURLs(false);
		settings.setAllowFileAccessFromFileURLs(false);

		// Appends the ISO language code of the default locale; for an English locale the agent
		// ends with " Zalverel Language/en".
		String language = Locale.getDefault().getLanguage();
		getSettings().setUserAgentString(getSettings().getUserAgentString() + " Zalverel Language/" + language);
	}

	public void setAllowOpenBrowserActivity(boolean allow)
	{
		if (this.webViewClient != null)
			this.webViewClient.setAllowOpenBrowserActivity(allow);
	}

	public void setIgnoreFirstUrl(boolean ignore)
	{
        if (this.webViewClient != null)
            this.webViewClient.setIgnoreFirstUrl(ignore);
    }

	@Override
	public void loadUrl(final String url)
	{
		super.loadUrl(url, AuthorizeFunctions.getHttpHeaders());
	}

	@Override
	public void loadUrl(String url, Map<String, String> additionalHttpHeaders)
	{
		super.loadUrl(url, additionalHttpHeaders);
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	public void setImageTouchListener(final ImageClickListener imageListener)
	{
		this.imageListener = imageListener;

		// Returning false from onTouch lets the WebView still process the event. Only the image
		// tap branches return true, and that consumes the up event.
		this.setOnTouchListener(new OnTouchListener() {

			// A down moves released or undefined to touched. Moving more than 10 px moves touched to
			// dragging. Any other action makes the state undefined.
			static final int FINGER_UNDEFINED = 3;
			static final int FINGER_TOUCHED = 1;
			static final int FINGER_DRAGGING = 2;
			static final int FINGER_RELEASED = 0;

			private int fingerState = FINGER_RELEASED;
			private float oldX;
			private float oldY;
			private float newX;
			private float newY;
            private boolean isHorizontalScroll = false;

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				switch(event.getAction())
				{
				case MotionEvent.ACTION_DOWN:
					if(this.fingerState == FINGER_RELEASED || this.fingerState == FINGER_UNDEFINED)
					{
						this.fingerState = FINGER_TOUCHED;
						oldX = event.getX();
						oldY = event.getY();
					}
					// Reset at each down, so the horizontal flag only describes the current
					// gesture.
					isHorizontalScroll = false;

					lastDown = System.currentTimeMillis();
					break;

				case MotionEvent.ACTION_MOVE:

					newX = event.getX();
					newY = event.getY();

                    // Measured from the down point: a move of 30 px across and 10 px down counts
                    // as horizontal, so the parent is asked not to intercept and the page keeps
                    // the drag.
                    isHorizontalScroll = (Math.abs(newX - oldX) > Math.abs(newY - oldY));
                    v.getParent().requestDisallowInterceptTouchEvent(isHorizontalScroll);

					if( this.fingerState == FINGER_TOUCHED)
					{
						// Straight-line distance from the down point; moving 6 px across and 8 px
						// down gives exactly 10, which is not above 10f, so the state stays
						// touched.
						if ((float) Math.sqrt( (newX - oldX) * (newX - oldX)
									+ (newY - oldY) * (newY - oldY)) > 10f)
						{
							this.fingerState = FINGER_DRAGGING;
						}
					}
					else
						if (this.fingerState == FINGER_DRAGGING)
						{
							// Already dragging -> WebView handles scrolling
						}
						else
							this.fingerState = FINGER_UNDEFINED;

					break;

				case MotionEvent.ACTION_UP:
					if (this.fingerState != FINGER_DRAGGING)
					{
						this.fingerState = FINGER_RELEASED;

						// The hit test reports the element under the last touch, so an image and
						// its URL (in getExtra) are known without a JavaScript call.
						HitTestResult hr = getHitTestResult();
						if( hr == null)
							break;

						int type = hr.getType();
						if( type == HitTestResult.IMAGE_TYPE || type == HitTestResult.SRC_IMAGE_ANCHOR_TYPE)
						{
							if (hr.getExtra() != null &&
								!hr.getExtra().contains("zoomradar_weather_map") &&
								!hr.getExtra().contains("data:image") &&
								!LinkUtil.isGoogleMapsUrl(hr.getExtra()) &&
                                !LinkUtil.isTwitterImageUrl(hr.getExtra()) &&
                                !LinkUtil.isAdsUrl(hr.getExtra()))
							{
								// Long tap

								if (lastDown != 0 && System.currentTimeMillis() - lastDown >= LONG_TAP_DURATION_TO_SAVE_IMAGE_MILLIS)
								{
									lastDown = 0;
									MLWebView.this.imageListener.saveImage(hr.getExtra());
									return true;
								}
								else
								{
                                    // A short tap opens the image viewer only when image links are
                                    // not followed and the gesture was not a horizontal swipe. The
                                    // client is then marked as coming from the image pager.
                                    if (!PostSettings.instance().followImageLinks && !isHorizontalScroll) {
                                        MLWebView.this.imageListener.launchImages(hr.getExtra());
                                        webViewClient.setFromImagePager(true);
                                    }
									// Consumes the tap when image links are not followed;
									// otherwise returns false so the WebView handles the link
									// itself.
									return !PostSettings.instance().followImageLinks;
								}
							}
						}
					}
					else
						this.fingerState = FINGER_RELEASED;
					break;
				default:
					// Cancel and any other action make the state undefined; the next down starts a
					// fresh touch.
					this.fingerState = FINGER_UNDEFINED;
				}
				return false;
			}
		});
	}


	public boolean handleUrlLoad(final String url)
	{
		return this.webViewClient.handleUrlLoad(url);
	}

	@Override
	public boolean onCheckIsTextEditor()
	{
    	return true;
    }

	@Override
	public void loadDataWithBaseURL (String baseUrl, String data, String mimeType, String encoding, String failUrl)
	{
		// Drops the first dir attribute with its quoted value, wherever it appears, before a new
		// one is inserted.
		String replaceDirAttr = data.replaceFirst("dir=\".*?\"","");
		// One character past "<html"; for data beginning "<html ..." this is 6.
		int pos = replaceDirAttr.indexOf("<html" ) + "<html".length() + 1;
		if( pos <= replaceDirAttr.length() )
		{
			boolean isRtl = Config.instance().rtlEnabled;
			String dirStr = "";
			if(!isRtlCheckDisabled){
				// With the RTL check disabled, dirStr stays empty and only the removal of the old
				// attribute takes effect.
				if(isRtl) dirStr = "dir=\"rtl\"";
				else dirStr = "dir=\"ltr\"";
			}
			replaceDirAttr = new StringBuilder(replaceDirAttr).insert(pos, dirStr ).toString();
		}
		else
			replaceDirAttr = "";
		super.loadDataWithBaseURL (baseUrl, replaceDirAttr, mimeType, encoding, failUrl);
	}

	/**
	 * Set by the six-argument overload and kept for later five-argument calls until changed again.
	 */
	private boolean isRtlCheckDisabled = false;
	public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String failUrl, boolean isRtlCheckDisabled) {
		this.isRtlCheckDisabled = isRtlCheckDisabled;
		loadDataWithBaseURL(baseUrl, data, mimeType, encoding, failUrl);
	}
}
