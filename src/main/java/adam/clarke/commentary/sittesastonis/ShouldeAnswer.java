/*
 * Shows one verse, identified by book, chapter and verse number, over a background image, and lets
 * the user share it as an image or open its chapter. onCreate takes the verse from the launching
 * intent, from saved instance state or from a random database draw. It then posts a runnable that
 * sizes the text and picks ad layouts once the ad container has been measured. Ads run through a
 * fallback chain: a Facebook native ad, an AdMob native ad and an AdMob banner hand over to one
 * another on failure, raising adAttempt at each step, until a loader entered past maxAdAttempts
 * switches to a web banner. Lifecycle callbacks pause, resume and destroy whichever ad views were
 * created.
 */
package adam.clarke.commentary.sittesastonis;

import adam.clarke.commentary.BaseActivity;
import adam.clarke.commentary.R;
import adam.clarke.commentary.TogethDwell;
import adam.clarke.commentary.WhereiConside;
import adam.clarke.commentary.widget.HatethWorship;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.nativead.NativeAdView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * onRequestPermissionsResult forwards results to EasyPermissions, which calls back into
 * onPermissionsGranted or onPermissionsDenied below; request codes 12 to 15 end in a share either
 * way.
 */
public class ShouldeAnswer extends BaseActivity implements EasyPermissions.PermissionCallbacks {
	private NativeAd facebookNativeAd;
	private com.google.android.gms.ads.nativead.NativeAd admobNativeAd;
	private NativeAdView admobNativeView;
	private LinearLayout nativeAdView;
	private MediaView adMediaView, adMediaView2;
	private NativeAdLayout nativeAdLayout;
	private NativeAdListener nativeAdListener;
	private RelativeLayout rootLayout;
	private AdView adView;
	private WebView webView;
	private LinearLayout adContainer;
	private Runnable mRunnable;
	/**
	 * randomMode is set when the verse came from a random draw and lets the dice control draw a
	 * new verse; webError is raised by the web banner's error callback and cleared when a page
	 * starts, so only a failed load hides the banner.
	 */
	private boolean randomMode, webError, smallScreen;
	/**
	 * adAttempt counts steps through the ad fallback chain, starting at 1; bannerLayout and
	 * nativeLayout are the layout ids the ad loaders inflate, replaced by the sizing runnable in
	 * onCreate.
	 */
	private int verseNumber, chapterNumber, fontSize, backgroundId, chapterCount, bookId, textSizeLevel, adAttempt = 1, bannerLayout, nativeLayout;
	private String verseText, bookName, shareTitle, shareTag, sourceTag;
	/**
	 * Row from getRandomBlessing, read by position: 0 verse number, 1 book id, 2 chapter number, 3
	 * book name, 4 verse text; the numbers arrive as strings and go through Integer.parseInt.
	 */
	private ArrayList<String> verseList;
	private TextView titleTextView;
	/**
	 * With adAttempt starting at 1, loader steps run while it is 1 to 6; a loader entered with
	 * adAttempt 7 switches to the web banner instead.
	 */
	private final int maxAdAttempts = 6;
	private HatethWorship verseTextView;
	private androidx.appcompat.app.AppCompatActivity activityObject;

	/**
	 * Renders the given view to a bitmap and asks appUtils for a shareable image Uri built from it
	 * plus the share title, verse text and shareTag; shareVerse attaches the result only when it
	 * is not null.
	 */
	private Uri buildShareUri(View view, boolean showText) {
		Bitmap bitmap = appUtils.getBitmapFromView(view);
		return appUtils.getShareImageUri(appContext, bitmap, showText, shareTitle, verseText, shareTag, "", true);
	}
	private void advanceAdAttempt() {
		++adAttempt;
	}
	/**
	 * First link of the ad chain. It loads a Facebook native ad only when Facebook is available,
	 * Facebook ads are enabled and adContainer exists; otherwise it spends one attempt and moves
	 * to the AdMob native loader. A loaded ad is shown inside the R.id.zbrougClust layout.
	 */
	private void loadFacebookNativeAd() {
		if (adAttempt <= maxAdAttempts) {
			// Each hop between the two native loaders raises adAttempt, so if both networks are
			// off they alternate until adAttempt reaches 7 and the web banner takes over.
			if (appUtils.isFacebookAvailable(appContext) && WhereiConside.facebookAdsEnabled && adContainer != null) {

				facebookNativeAd = new NativeAd(appContext, getString(R.string.eblessFdhya));
				nativeAdListener = new NativeAdListener() {
					@Override
					public void onMediaDownloaded(Ad nativeAd) {
						// Native ad finished downloading all assets
					}
					@Override
					public void onError(Ad ad, AdError adError) {
						// A load error is logged, the previous native view is removed from
						// adContainer, and the chain moves to the AdMob native loader with
						// adAttempt one higher.
						analytics.logEvent(appContext, "Facebook", "Native", "Error: " + adError.getErrorMessage());
						// Native ad failed to load
						adContainer.removeView(nativeAdView);
						advanceAdAttempt();
						loadAdmobNativeAd();
					}
					@Override
					public void onAdLoaded(Ad ad) {
						// A null ad here hands over to the AdMob native loader without raising
						// adAttempt.
						if (facebookNativeAd == null) {
							analytics.logEvent(appContext, "Facebook", "Native", "Error: null onAdLoaded");
							adContainer.removeView(nativeAdView);
							loadAdmobNativeAd();
						}
						else {
							// Native ad is loaded and ready to be displayed
							facebookNativeAd.unregisterView();
							// Inflate Native Ad into Container
							nativeAdLayout = findViewById(R.id.zbrougClust);
							if (nativeAdLayout != null) {
								nativeAdLayout.setVisibility(View.VISIBLE);
								LayoutInflater inflater = LayoutInflater.from(ShouldeAnswer.this);
								// Inflated with attachToRoot false so the parent only supplies
								// layout params; the view is added explicitly below once both it
								// and its parent exist. nativeLayout is whichever layout the
								// sizing runnable last chose, or the default from onCreate.
								nativeAdView = (LinearLayout) inflater.inflate(nativeLayout, nativeAdLayout, false);
							}
							if (nativeAdView != null && nativeAdLayout != null) {
								nativeAdLayout.addView(nativeAdView);

								//Object ad components
								adMediaView = nativeAdView.findViewById(R.id.mjufzhLying);//ad icon
								TextView nativeAdTitle = nativeAdView.findViewById(R.id.afifteXeycd);//Ad Title 
								TextView nativeAdBody = nativeAdView.findViewById(R.id.iformerlSecre);//ad body
								adMediaView2 = nativeAdView.findViewById(R.id.native_ad_media);//ad media
								Button nativeAdCallToAction = nativeAdView.findViewById(R.id.zratherKjipe);//call to action button

								// Setting the Text
								nativeAdTitle.setText(facebookNativeAd.getAdvertiserName());
								nativeAdBody.setText(facebookNativeAd.getAdBodyText());
								nativeAdCallToAction.setText(facebookNativeAd.getAdCallToAction());

								//facebook ad choices
								LinearLayout adChoicesContainer = findViewById(R.id.wjosiahLooke);
								// The ad-choices icon is built against nativeAdLayout and placed
								// at index 0 of R.id.wjosiahLooke after that container is cleared,
								// so a second load does not stack a second icon.
								AdOptionsView adOptionsView = new AdOptionsView(ShouldeAnswer.this, facebookNativeAd, nativeAdLayout);
								adOptionsView.setIconColor(ContextCompat.getColor(appContext, R.color.wteroqGreeti));
								adOptionsView.setSingleIcon(true);
								adOptionsView.setIconSizeDp(15);
								adChoicesContainer.removeAllViews();
								adChoicesContainer.addView(adOptionsView, 0);

								//set all clickable views
								List<View> clickableViews = new ArrayList<>();
								clickableViews.add(adMediaView);
								clickableViews.add(nativeAdTitle);
								clickableViews.add(nativeAdBody);
								clickableViews.add(nativeAdCallToAction);
								// Register the clickable views for interaction.
								facebookNativeAd.registerViewForInteraction(nativeAdView, adMediaView2, adMediaView, clickableViews);
							}
						}
					}
					@Override
					public void onAdClicked(Ad ad) {
						// Native ad clicked
						analytics.logEvent(appContext, "Facebook", "Native", "Click");
					}
					@Override
					public void onLoggingImpression(Ad ad) {
						// Native ad impression
					}
				};

				// Load ad configuration
				facebookNativeAd.loadAd(facebookNativeAd.buildLoadAdConfig()
						.withAdListener(nativeAdListener)
						.build());
			}
			else {
				advanceAdAttempt();
				loadAdmobNativeAd();
			}
		}
		else {
			// fall back to the web banner if too many fail
			loadWebBanner();
		}
	}
	@SuppressLint("InflateParams")
	private void loadAdmobNativeAd() {
		if (adAttempt <= maxAdAttempts) {
			if (WhereiConside.admobAdsEnabled && adContainer != null) {
				if (appUtils.getNativeAdType(appContext) == 1) {
					AdLoader.Builder builder = new AdLoader.Builder(appContext, getString(R.string.lgivingHungr));
					builder.forNativeAd(new com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener() {
						@Override
						public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd unifiedNativeAd) {
							// If this callback occurs after the activity is destroyed, you must call destroy and return or you may get a memory leak.
							if (isDestroyed() || isFinishing() || isChangingConfigurations()) {
								unifiedNativeAd.destroy();
								return;
							}

							// You must call destroy on old ads when you are done with them, otherwise you will have a memory leak.
							if (admobNativeAd != null) {
								admobNativeAd.destroy();
							}
							admobNativeAd = unifiedNativeAd;
							// The native ad is inflated from bannerLayout, not nativeLayout, with
							// no parent, and then replaces everything in adContainer.
							admobNativeView = (NativeAdView) getLayoutInflater().inflate(bannerLayout, null);
							appUtils.populateNativeAdView(unifiedNativeAd, admobNativeView, true);

							adContainer.removeAllViews();
							adContainer.addView(admobNativeView);
						}
					});
					// Video creatives in the native ad start muted.
					VideoOptions adOptions = new VideoOptions.Builder().setStartMuted(true).build();
					builder.withNativeAdOptions(new com.google.android.gms.ads.nativead.NativeAdOptions.Builder().setVideoOptions(adOptions).build());
					AdRequest.Builder	adRequestBuilder = new AdRequest.Builder();
					AdListener adListener = new AdListener() {
						@Override
						public void onAdFailedToLoad(LoadAdError errorCode) {
							// On failure the native view is removed, the error is logged and the
							// chain moves to the AdMob banner with one more attempt spent.
							adContainer.removeView(admobNativeView);
							analytics.logEvent(appContext, "Admob", "Native", "Error: " + errorCode);
							advanceAdAttempt();
							loadAdmobBannerAd();
						}
						@Override
						public void onAdClicked() {
							analytics.logEvent(appContext, "Admob", "Native", "Click");
						}
						@Override
						public void onAdClosed() {
							analytics.logEvent(appContext, "Admob", "Native", "Closed");
						}
					};
					// run load
					builder.withAdListener(adListener).build().loadAd(adRequestBuilder.build());
				}
				else {
					loadAdmobBannerAd();
				}
			}
			else {
				advanceAdAttempt();
				loadFacebookNativeAd();
			}
		}
		else {
			// fall back to the web banner if too many fail
			loadWebBanner();
		}
	}
	/**
	 * Third link of the chain. The banner is sized inside a runnable posted to adContainer and
	 * stored in mRunnable, so onPause and onDestroy can remove it if it has not yet run. With
	 * AdMob disabled or no container it returns to the Facebook loader without spending an
	 * attempt.
	 */
	private void loadAdmobBannerAd() {
		if (adAttempt <= maxAdAttempts) {
			if (WhereiConside.admobAdsEnabled && adContainer != null) {
				adContainer.post(mRunnable = new Runnable() {
					@Override
					public void run() {
						// adContainer height / width not available until after onCreate(); determine the max ad size
						int sizeWidth, sizeHeight;

						//get orientation
						int orientation = getResources().getConfiguration().orientation;

						//get main window height
						sizeHeight = appUtils.pxToDp(appContext, adContainer.getHeight());
						sizeWidth = appUtils.pxToDp(appContext, adContainer.getWidth());
						int statusBarHeight = appUtils.pxToDp(appContext, appUtils.getStatusBarHeight(appContext));
						// Sizes are in dp. This default height only survives for orientations
						// other than landscape and portrait, which replace it below.
						int heightPadding = (sizeHeight - statusBarHeight);
						//for height remove status bar height
						if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
							// Landscape example: a 300 by 700 dp container with a 24 dp status bar
							// gives height 300 - 70 = 230 and width 700 - 54 = 646, so the banner
							// is requested at 646 by 230 dp.
							heightPadding = (sizeHeight - (20 + 30 + 20));
							sizeWidth = (sizeWidth - (statusBarHeight + 30));
						}
						else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
							// Portrait example: a 400 by 360 dp container with a 24 dp status bar
							// gives height 400 - 34 = 366 and width 360 - 70 = 290.
							heightPadding = (sizeHeight - (statusBarHeight + 10));
							sizeWidth = (sizeWidth - 70);
						}
						AdSize maxAdSize;
						if (sizeWidth > 0 && heightPadding > 0) {
							maxAdSize = new AdSize(sizeWidth, heightPadding);
						}
						else {
							// If either size came out zero or negative, as with an unmeasured
							// container, the request falls back to AdMob's FULL_WIDTH (-1) by
							// AUTO_HEIGHT (-2).
							maxAdSize = new AdSize(-1, -2);
						}
						adView = new AdView(appContext);
						adView.setAdSize(maxAdSize);
						adView.setAdUnitId(appContext.getString(R.string.xlendethGlitt));
						AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
						//setting the gravity to center
						adContainer.setGravity(Gravity.CENTER);
						// The container is centered and the banner added before the request
						// starts; each run creates a new AdView and overwrites the adView field.
						adContainer.addView(adView);
						adView.loadAd(adRequestBuilder.build());
						adView.setAdListener(new AdListener() {
							@Override
							public void onAdFailedToLoad(LoadAdError errorCode) {
								adContainer.removeView(adView);
								analytics.logEvent(appContext, "Admob", "Banner", "Error: " + errorCode);
								advanceAdAttempt();
								// On failure the banner is removed and the chain wraps back to the
								// Facebook loader with adAttempt one higher. A full loop of three
								// failures spends three attempts, so starting at 1, two loops
								// bring it to 7 and the next loader falls back to the web banner.
								loadFacebookNativeAd();
							}
							@Override
							public void onAdClicked() {
								analytics.logEvent(appContext, "Admob", "Banner", "Click");
							}
							@Override
							public void onAdImpression() {

							}
							@Override
							public void onAdClosed() {
								analytics.logEvent(appContext, "Admob", "Banner", "Closed");
							}
							@Override
							public void onAdLoaded() {
							}
						});
					}
				});
			}
			else {
				loadFacebookNativeAd();
			}
		}
		else {
			// fall back to the web banner if too many fail
			loadWebBanner();
		}
	}
	/**
	 * Builds an ACTION_SEND intent with the app name as subject and a text message from appUtils,
	 * optionally restricts it to one target app, attaches a rendered image of view when some
	 * activity can take it, and opens it through a chooser. targetApp "wp", "ig" or "fb" picks a
	 * target; any other value, such as "all", leaves the intent open to every handler.
	 */
	private void shareVerse(View view, boolean showText, String targetApp) {
		String message = appUtils.getShareMessage(appContext, "Other", bookName, String.valueOf((chapterNumber)), String.valueOf(verseNumber), verseText);

		Intent share = new Intent(Intent.ACTION_SEND);
		share.putExtra(Intent.EXTRA_SUBJECT, appContext.getResources().getString(R.string.app_name));
		share.putExtra(Intent.EXTRA_TEXT, message);
		share.setType("image/jpeg");

		// Each target sets a package only when its app check passes; if the check fails the intent
		// keeps no package and the chooser lists every handler.
		switch (targetApp) {
			case "wp":
				if (appUtils.isWhatsappInstalled(appContext)) {
					try {
						if(analytics != null) {
							analytics.logEvent(appContext, "After", "Share image", "Whatsapp");
						}
						share.setPackage("com.whatsapp");
					} catch (ActivityNotFoundException ignored) {
					}
				}
				break;
			case "ig":
				if (appUtils.isInstagramInstalled(appContext)) {
					try {
						if(analytics != null) {
							analytics.logEvent(appContext, "After", "Share image", "Instagram");
						}
						share.setPackage("com.instagram.android");
					} catch (ActivityNotFoundException ignored) {
					}
				}
				break;
			case "fb":
				if (appUtils.isFacebookAvailable(appContext)) {
					if(analytics != null) {
						analytics.logEvent(appContext, "After", "Share image", "Facebook");
					}
					// Candidate packages are tried in this fixed order and the first installed one
					// wins; when none is installed the event is still logged but the intent stays
					// unrestricted.
					if (appUtils.isPackageInstalled(appContext, "com.facebook.katana")) {
						share.setPackage("com.facebook.katana");
					}
					else if (appUtils.isPackageInstalled(appContext, "com.facebook.orca")) {
						share.setPackage("com.facebook.orca");
					}
					else if (appUtils.isPackageInstalled(appContext, "com.facebook.android")) {
						share.setPackage("com.facebook.android");
					}
					else if (appUtils.isPackageInstalled(appContext, "com.facebook.lite")) {
						share.setPackage("com.facebook.lite");
					}
				}
				break;
		}
		String title = appContext.getResources().getString(R.string.bzimriCanaa);

		PackageManager manager = getPackageManager();
		// Checks whether any activity, within the chosen package if one is set, accepts an
		// image/jpeg send. If so the rendered image is attached; if its Uri is null the intent
		// goes out typed image/jpeg but with text only.
		List<ResolveInfo> list = manager.queryIntentActivities(share, PackageManager.MATCH_DEFAULT_ONLY);
		if (list.size() > 0) {
			Uri uri = buildShareUri(view, showText);
			if (uri != null) {
				share.setType("image/jpeg");
				share.putExtra(Intent.EXTRA_STREAM, uri);
			}
		}
		else {
			// No handler for an image: the share degrades to plain text carried in EXTRA_TEXT, and
			// no bitmap is rendered.
			share.setType("text/plain");
		}
		try {
			// A missing chooser activity is swallowed, so a failed share shows nothing.
			startActivity(Intent.createChooser(share, title));
		} catch (ActivityNotFoundException ignored) {
		}
	}
	@SuppressLint("SetJavaScriptEnabled")
	private void loadWebBanner() {
		if (appUtils.areAdsEnabled(appContext)) {
			webView = findViewById(R.id.ccommunLead);
			if (webView != null) {
				webView.setVisibility(View.VISIBLE);
				webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
				WebSettings webSettings = webView.getSettings();
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
					// Third-party cookie control exists from API 21; earlier versions skip the
					// call.
					CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
				}
				webSettings.setJavaScriptEnabled(true);
				webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
				webSettings.setLoadWithOverviewMode(true);
				webSettings.setPluginState(WebSettings.PluginState.ON);
				webSettings.setDomStorageEnabled(true);
				webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
				webSettings.setSupportMultipleWindows(true);
				// Pop-up windows get a handler only when allowAdPopups is true.
				if (appUtils.allowAdPopups(appContext)) {
					webView.setWebChromeClient(new WebChromeClient() {
						@Override
						public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
							// A window request is answered with a fresh WebView handed back
							// through the WebViewTransport in resultMsg; that pop-up view sends
							// any non-empty URL it is asked to load to appUtils.openUrl. Returning
							// true reports that the window was created.
							WebView	newWebView = new WebView(view.getContext());
							WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
							transport.setWebView(newWebView);
							resultMsg.sendToTarget();
							newWebView.setWebViewClient(new WebViewClient() {
								@SuppressLint("NewApi")
								@Override
								public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
									// The request-based overload delegates to the String overload
									// so both callback forms follow one rule.
									return shouldOverrideUrlLoading(view, request.getUrl().toString());
								}

								@Override
								public boolean shouldOverrideUrlLoading(WebView view, String url) {
									// open the link outside the web view
									if (url != null && !url.isEmpty()) {
										appUtils.openUrl(appContext, url);
									}
									return false;
								}
							});
							return true;
						}
					});
				}
				webView.setWebViewClient(new WebViewClient() {

					// Clears the error flag at each page start, so onPageFinished only reacts to
					// errors from the current load.
					public void onPageStarted(WebView view, String url, Bitmap favicon) {
						webError = false; // reset error flag
					}

					// http, https and market links are opened outside through appUtils.openUrl and
					// not loaded here. A URL ending in .banner.html stays inside even with one of
					// those schemes, and any other scheme loads in place.
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						// open links outside the web view
						if (url != null
								&& (url.startsWith("http://")
								|| url.startsWith("https://")
								|| url.startsWith("market://"))
								&& !url.endsWith(".banner.html")) {
							appUtils.openUrl(appContext, url);

							return true; // do not load url into web view
						}
						return false;
					}

					@Override
					public void onLoadResource(WebView view, String url) {
					}

					@Override
					public void onPageFinished(WebView view, String url) {
						// A page that reported an error is hidden once loading ends; INVISIBLE
						// keeps its space in the layout, unlike GONE.
						if (webError) {
							webView.setVisibility(View.INVISIBLE);
						}
					}

					@Override
					public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
						webError = true;
					}

					@Override
					public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
						super.doUpdateVisitedHistory(view, url, isReload);
					}
				});
				// The URL is the base string resource, then "a/", the package name and
				// ".banner.html", so the loaded page matches the .banner.html exception in
				// shouldOverrideUrlLoading and stays in the view.
				webView.loadUrl(getResources().getString(R.string.zpreserBeware) + "a/" + getPackageName() + ".banner.html");

			}
		}
	}
	@Override
	public boolean onSupportNavigateUp() {
		// The toolbar's up arrow behaves like back, including the exit logging in onBackPressed.
		onBackPressed();
		return true;
	}
	@Override
	public void onPermissionsDenied(int requestCode, List<String> list) {
		analytics.logEvent(appContext, "Permission", "Write external", "Denied");
		// Request codes 12 to 15 map to the targets all, fb, wp and ig; a denied permission still
		// shares, with showText false, and other codes do nothing.
		switch (requestCode) {
			case 12:
				shareVerse(rootLayout, false, "all");
				break;
			case 13:
				shareVerse(rootLayout, false, "fb");
				break;
			case 14:
				shareVerse(rootLayout, false, "wp");
				break;
			case 15:
				shareVerse(rootLayout, false, "ig");
				break;
			default:
				break;
		}
	}
	/**
	 * Click handler for several views, told apart by id: two ids per share target share with
	 * showText true, two ids open TogethDwell, and two ids change the background. Any other id
	 * does nothing.
	 */
	public void nhachaliSilenc(View view) {
		switch (view.getId()) {
			case R.id.uabundEfaoy:
				shareVerse(rootLayout, true, "all");
				break;
			case R.id.tqotfWonde:
				shareVerse(rootLayout, true, "wp");
				break;
			case R.id.balterExecu:
				shareVerse(rootLayout, true, "ig");
				break;
			case R.id.npacifDecreas:
				shareVerse(rootLayout, true, "fb");
				break;
			case R.id.adiseaseSheke:
				shareVerse(rootLayout, true, "all");
				break;
			case R.id.pjebusiNazare:
				shareVerse(rootLayout, true, "wp");
				break;
			case R.id.smorninEnter:
				shareVerse(rootLayout, true, "ig");
				break;
			case R.id.tstoopedFurnac:
				shareVerse(rootLayout, true, "fb");
				break;
			case R.id.ygoodsEtxvu:
			case R.id.smdikJbxyh:
				// Opens TogethDwell with no extras.
				Intent i = new Intent(this, TogethDwell.class);
				startActivity(i);
				break;
			case R.id.nsacrifiSpread:
			case R.id.opolluteFair:
				// A random background replaces the current one on every press, with the same
				// fade-in animation used at creation.
				rootLayout.setBackground(appUtils.getBackgroundDrawable(appContext, appUtils.getRandomBackgroundId(appContext)));
				Animation fadeIn = AnimationUtils.loadAnimation(appContext, R.anim.xztyb_frien);
				rootLayout.startAnimation(fadeIn);
				if(randomMode) {
					verseList = bibleDatabase.getRandomBlessing();
					// A new background is always applied. A new verse is drawn only in random
					// mode; the title, verse text and the chapter count of its book are refreshed.
					if (verseList.size() > 0) {
						verseText = verseList.get(4);
						bookName = verseList.get(3);
						verseNumber = Integer.parseInt(verseList.get(0));
						chapterNumber = Integer.parseInt(verseList.get(2));
						bookId = Integer.parseInt(verseList.get(1));
						chapterCount = bibleDatabase.getChapterCount(bookId);
						shareTitle = bookName + " " + (chapterNumber) + ":" + (verseNumber);
						titleTextView.setText(shareTitle);
						verseTextView.setText(verseText);
					}
				}
				break;
		}
	}
	@Override
	public void onBackPressed() {
		// The exit is reported after the default back handling, and only when the screen was
		// opened with source tag "Daily".
		super.onBackPressed();
		if (sourceTag != null) {
			if(sourceTag.equals("Daily")) {
				appUtils.onScreenExit(appContext, "After");
			}
		}
	}
	// set page props on creation
	@Override
	protected void onCreate(Bundle savdInsBundle) {
		// The ad loaders read adContainer and the two layout ids, so views and default layouts are
		// set before any loader runs; ad loading starts before the verse is chosen, and text
		// sizing waits for a posted runnable.
		super.onCreate(savdInsBundle);
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		activityObject = this;
		// Below API 21 a separate layout is used and smallScreen is set, which later picks the
		// smaller dice image.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			smallScreen = true;
			setContentView(R.layout.forward_asham);
		}
		else {
			setContentView(R.layout.creatu_darlin);
		}

		androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
		appUtils.setupWindow(appContext,getWindow());
		rootLayout= findViewById(R.id.kprincesServa);
		adContainer = findViewById(R.id.lprdmHangin);
		verseTextView = findViewById(R.id.wegxwqStreets);
		titleTextView = findViewById(R.id.snothiSaints);
		TextView shareButton = findViewById(R.id.otaberVillage);
		verseTextView.setText("");
		titleTextView.setText("");
		shareButton.setText("");
		// The view held as shareButton ends up showing the package name.
		shareButton.setText(appContext.getPackageName());

		// Defaults used by any ad that loads before the sizing runnable replaces them.
		bannerLayout = R.layout.praise_jesus;
		nativeLayout = R.layout.syria_ascende;

		// actionbar visibility	    	

		if (actionBar != null) {
			actionBar.hide();
		}
		if(analytics != null) {
			analytics.logScreenView(this, "After");
		}
		//get shared pref
		boolean isPurchased = prefs.getBoolean("isPurchased", false);
		// Either flag stops every ad on this screen, the web banner included, since no loader is
		// started.
		boolean adsRemoved = prefs.getBoolean("noBanner", false);

		fontSize = prefs.getInt("fontSize", Integer.parseInt(appContext.getString(R.string.grichesDwellin)));
		// Resets a shared counter on WhereiConside each time this screen is created.
		WhereiConside.adCounter = 0;

		if (appUtils.areAdsEnabled(appContext)) {
			if (!adsRemoved) {
				if (!isPurchased) {
					// The ad type picks where the chain starts: 1 Facebook native, 2 AdMob native,
					// 3 web banner directly, 4 AdMob banner; 0 clears the container and starts at
					// Facebook; any other value loads nothing.
					int adType = appUtils.getAdType(appContext);
					if(adType != 0) {
						switch (adType) {
							case 1:
								loadFacebookNativeAd();
								break;
							case 2:
								loadAdmobNativeAd();
								break;
							case 3:
								loadWebBanner();
								break;
							case 4:
								loadAdmobBannerAd();
								break;
						}
					}
					else {
						if (adContainer != null) {
							adContainer.removeAllViews();
						}
						loadFacebookNativeAd();
					}
				}
			}
		}

		// A random row is fetched on every creation, even when the intent or saved state supplies
		// the verse, and is kept in verseList.
		verseList = bibleDatabase.getRandomBlessing();//get random verse variables

		//get verse details from intent or instance state
		Bundle extras = getIntent().getExtras();
		// Intent extras win over saved instance state: if the activity is recreated after being
		// started with extras, the saved bundle is ignored and, for a "Random" source, a new verse
		// is drawn.
		if (extras != null) {// get bundle from intent
			sourceTag = extras.getString("ustiffShede");
			if (sourceTag != null) {
				if(sourceTag.equals("Daily")) {
					WhereiConside.openedFromDaily = true;
				}
			}
			// A "Random" source takes the verse from the row just fetched; if that row is empty,
			// the verse fields keep their defaults of null text and zero numbers.
			if (sourceTag != null && sourceTag.equals("Random")) {
				randomMode = true;
				if (verseList.size() > 0) {
					verseText = verseList.get(4);
					bookName = verseList.get(3);
					verseNumber = Integer.parseInt(verseList.get(0));
					chapterNumber = Integer.parseInt(verseList.get(2));
					bookId = Integer.parseInt(verseList.get(1));
					chapterCount = bibleDatabase.getChapterCount(bookId);
					backgroundId = appUtils.getRandomBackgroundId(appContext);
				}
			}
			else {
				// set custom dice button image
				ImageView dice = findViewById(R.id.opolluteFair);
				TextView diceLabel = findViewById(R.id.nsacrifiSpread);
				// For a chosen verse the dice control gets its own image and label, the small
				// variant before API 21; the verse fields come from extras under the same keys
				// onSaveInstanceState writes.
				dice.setImageResource(!smallScreen ? R.drawable.unders_blasp : R.drawable.ic_low_image);
				diceLabel.setText(R.string.acxujoFoursc);
				verseText = extras.getString("v_text");
				bookName = extras.getString("b_name");
				verseNumber = extras.getInt("v_number");
				chapterNumber = extras.getInt("c_number");
				bookId = extras.getInt("b_id");
				chapterCount = extras.getInt("ChapQuant");
				backgroundId = extras.getInt("imgBg");
			}
		}
		else if (savdInsBundle != null) {
			randomMode = true; // started without extras, as the random launch below
			// Restores every field onSaveInstanceState wrote, under the same keys.
			verseText = savdInsBundle.getString("v_text");
			bookName = savdInsBundle.getString("b_name");
			verseNumber = savdInsBundle.getInt("v_number");
			chapterNumber = savdInsBundle.getInt("c_number");
			bookId = savdInsBundle.getInt("b_id");
			chapterCount = savdInsBundle.getInt("ChapQuant");
			backgroundId = savdInsBundle.getInt("imgBg");
			sourceTag = savdInsBundle.getString("ustiffShede");
		}
		else {
			randomMode = true;
			// One retry if the first draw was empty; the reads below expect the list to then hold
			// at least five entries.
			if (verseList.size() == 0){verseList = bibleDatabase.getRandomBlessing();}
			// get random variables fields from db helper
			verseText = verseList.get(4);
			bookName = verseList.get(3);
			verseNumber = Integer.parseInt(verseList.get(0));
			chapterNumber = Integer.parseInt(verseList.get(2));
			bookId = Integer.parseInt(verseList.get(1));
			backgroundId = appUtils.getRandomBackgroundId(appContext);
			chapterCount = bibleDatabase.getChapterCount(bookId);
		}

		// Example: book 1, chapter 3, verse 16 gives the package name followed by "_1316".
		shareTag = getPackageName() + "_" + bookId + chapterNumber + verseNumber; // ensure unique share tag

		// spray background
		rootLayout.setBackground(appUtils.getBackgroundDrawable(appContext, backgroundId));
		Animation fadeIn = AnimationUtils.loadAnimation(appContext, R.anim.xztyb_frien);
		rootLayout.startAnimation(fadeIn);

		// Quoted copy of the verse for display, fixed before the runnable is posted; a verse drawn
		// later by the dice control is shown unquoted.
		final String verseTextStr =  "\"" + verseText + "\"";
		shareTitle = bookName + " " + (chapterNumber) + ":" + (verseNumber);
		textSizeLevel = 15;

		// Runs after layout, when adContainer has a height. The height in dp picks a text size
		// level and a pair of ad layouts, and getTextSize combines the level with the quoted verse
		// to give an sp size. Example: a 320 dp container falls in the 300 to 350 band, giving
		// level 13 and the offered_qkpov and keeper_egyptia layouts.
		adContainer.post(mRunnable = new Runnable() {
			@Override
			public void run() {
				// adContainer height not available until after onCreate();
				int screenHeight = appUtils.pxToDp(appContext, adContainer.getHeight());

				// Bands are tested upward in 50 dp steps from 100; a height takes the first band
				// whose bound it does not exceed, and anything above 800 gets level 70.
				if (screenHeight <= 100) {
					textSizeLevel = 7;
					bannerLayout = R.layout.borne_overthr;
					nativeLayout = R.layout.neithe_vdiop;
				} else if (screenHeight <= 150) {
					textSizeLevel = 8;
					bannerLayout = R.layout.praise_jesus;
					nativeLayout = R.layout.syria_ascende;
				} else if (screenHeight <= 200) {
					textSizeLevel = 9;
					bannerLayout = R.layout.praise_jesus;
					nativeLayout = R.layout.syria_ascende;
				} else if (screenHeight <= 250) {
					textSizeLevel = 10;
					bannerLayout = R.layout.hittite_hilkiah;
					nativeLayout = R.layout.hosts_offeri;
				} else if (screenHeight <= 300) {
					textSizeLevel = 11;
					bannerLayout = R.layout.beside_spirit;
					nativeLayout = R.layout.cease_inhabit;
				} else if (screenHeight <= 350) {
					textSizeLevel = 13;
					bannerLayout = R.layout.offered_qkpov;
					nativeLayout = R.layout.keeper_egyptia;
				} else if (screenHeight <= 400) {
					textSizeLevel = 16;
					bannerLayout = R.layout.offered_qkpov;
					nativeLayout = R.layout.keeper_egyptia;
				} else if (screenHeight <= 450) {
					textSizeLevel = 19;
					bannerLayout = R.layout.offered_qkpov;
					nativeLayout = R.layout.keeper_egyptia;
				} else if (screenHeight <= 500) {
					textSizeLevel = 23;
					bannerLayout = R.layout.offered_qkpov;
					nativeLayout = R.layout.keeper_egyptia;
				} else if (screenHeight <= 550) {
					textSizeLevel = 27;
					bannerLayout = R.layout.offered_qkpov;
					nativeLayout = R.layout.keeper_egyptia;
				} else if (screenHeight <= 600) {
					textSizeLevel = 32;
					bannerLayout = R.layout.offered_qkpov;
					nativeLayout = R.layout.keeper_egyptia;
				} else if (screenHeight <= 650) {
					textSizeLevel = 38;
					bannerLayout = R.layout.offered_qkpov;
					nativeLayout = R.layout.keeper_egyptia;
				} else if (screenHeight <= 700) {
					textSizeLevel = 42;
					bannerLayout = R.layout.nzrwj_stand;
					nativeLayout = R.layout.mountai_write;
				} else if (screenHeight <= 750) {
					textSizeLevel = 50;
					bannerLayout = R.layout.nzrwj_stand;
					nativeLayout = R.layout.mountai_write;
				} else if (screenHeight <= 800) {
					textSizeLevel = 62;
					bannerLayout = R.layout.nzrwj_stand;
					nativeLayout = R.layout.mountai_write;
				} else {
					textSizeLevel = 70;
					bannerLayout = R.layout.nzrwj_stand;
					nativeLayout = R.layout.mountai_write;
				}
				// Only ads loaded after this point use the new layout ids; an ad already shown
				// keeps its layout.
				verseTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, appUtils.getTextSize(textSizeLevel, verseTextStr));
				Animation fadeIn = AnimationUtils.loadAnimation(appContext, R.anim.xztyb_frien);
				verseTextView.startAnimation(fadeIn);
				verseTextView.setText(verseTextStr);
				titleTextView.setText(shareTitle);
			}
		});

		verseTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both the verse and the title open the chapter through appUtils.openChapter with
				// the fields as they are at click time, so a verse drawn by the dice control opens
				// its own chapter.
				appUtils.openChapter(activityObject, bookName, chapterNumber, bookId, verseNumber, chapterCount, 1, sourceTag);
			}
		});
		titleTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				appUtils.openChapter(activityObject, bookName, chapterNumber, bookId, verseNumber, chapterCount, 1, sourceTag);
			}
		});
	}
	@Override
	public void onDestroy() {
		// Releases each ad object that was created; every release is guarded because only the
		// loaders that ran set their fields.
		super.onDestroy();
		if (admobNativeAd != null) {
			admobNativeAd.destroy();
		}
		if (adView != null) {
			adView.destroy();
		}
		if (webView != null) {
			webView.destroy();
		}
		if(adContainer != null) {
			if(mRunnable != null) {
				// Removes the sizing runnable if it is still queued; mRunnable holds the last one
				// posted.
				adContainer.removeCallbacks(mRunnable);
			}
		}

		if (adContainer != null) {
			adContainer.removeAllViews();
		}

		// The Facebook ad, its layout and its listener fields are set to null after release.
		if (facebookNativeAd != null) {
			facebookNativeAd.destroy();
			facebookNativeAd.unregisterView();
			facebookNativeAd = null;
		}
		if (nativeAdLayout != null) {
			nativeAdLayout.removeAllViews();
			nativeAdLayout = null;
		}
		if (nativeAdListener != null) {
			nativeAdListener = null;
		}
		if (adMediaView != null) {
			adMediaView.destroy();
		}
		if (adMediaView2 != null) {
			adMediaView2.destroy();
		}
	}
	@Override
	public void onPause() {
		// The web banner is paused only when ads are enabled, the same condition under which
		// loadWebBanner creates it.
		if (appUtils.areAdsEnabled(appContext)) {
			if (webView != null) {
				webView.onPause();
			}
		}
		if (adView != null) {
			adView.pause();
		}

		// A sizing runnable still queued when the screen pauses is dropped, and onResume does not
		// post it again.
		if(adContainer != null) {
			if(mRunnable != null) {
				adContainer.removeCallbacks(mRunnable);
			}
		}
		super.onPause();
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}
	@Override
	public void onResume() {
		//set font size
		String timesToMultiply = "1." + fontSize + "f";
		// The stored font size becomes a scale by writing it after "1.": fontSize 5 gives "1.5f",
		// parsed as 1.5, and fontSize 0 gives 1.0; Float.parseFloat accepts the trailing f.
		appUtils.applyFontScale(this, getResources().getConfiguration(), Float.parseFloat(timesToMultiply));
		if (adView != null) {
			adView.resume();
		}
		if (appUtils.areAdsEnabled(appContext)) {
			if (webView != null) {
				webView.onResume();
			}
		}
		super.onResume();
	}
	//save instance state when leaving activity
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keys match the extra names onCreate reads, so an activity recreated without extras
		// restores the same verse and background with randomMode on.
		outState.putInt("ChapQuant", chapterCount);
		outState.putString("v_text", verseText);
		outState.putString("b_name", bookName);
		outState.putInt("v_number", verseNumber);
		outState.putInt("c_number", chapterNumber);
		outState.putInt("b_id", bookId);
		outState.putInt("imgBg", backgroundId);
		outState.putString("ustiffShede", sourceTag);
	}
	@Override
	public void onStart() {
		super.onStart();
	}
	@Override
	public void onStop() {
		super.onStop();
	}
	@Override
	public void onPermissionsGranted(int requestCode, List<String> list) {
		analytics.logEvent(appContext, "Permission", "Write external", "Granted");
		// Same mapping as onPermissionsDenied: a granted permission also shares with showText
		// false.
		switch (requestCode) {
			case 12:
				shareVerse(rootLayout, false, "all");
				break;
			case 13:
				shareVerse(rootLayout, false, "fb");
				break;
			case 14:
				shareVerse(rootLayout, false, "wp");
				break;
			case 15:
				shareVerse(rootLayout, false, "ig");
				break;
			default:
				break;
		}
	}
}
