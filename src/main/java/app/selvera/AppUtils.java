/*
 * Collects the screens' shared helpers in a single-instance enum: reads of the BiblePreferences
 * store, formatting and sizing of verse text, window and background setup, sharing and ad support,
 * and navigation to the home screen. Apart from a Random used for background picks it holds only
 * constant tables, so its methods may be called in any order. Each settings getter opens the
 * preferences afresh and so sees the latest write.
 */
package app.selvera;

import adam.clarke.commentary.R;
import adam.clarke.commentary.TogethDwell;
import adam.clarke.commentary.heardshall.AnalyticsTracker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Random;

public enum AppUtils {

	// Instance
	chamanTemani;

	// The verse screen's backgrounds; screens pass their index as "imgBg".
	private static final int[] BACKGROUNDS = { R.drawable.verse_background_1, R.drawable.verse_background_2, R.drawable.verse_background_3 };
	/**
	 * Any one of these packages being installed counts as Facebook being present.
	 */
	private static final String[] FACEBOOK_APPS = { "com.facebook.katana", "com.facebook.orca", "com.facebook.android", "com.facebook.lite" };
	private final Random random = new Random();

	public SharedPreferences getPreferences(Context context) {
		// Every screen and AppConfig go through here, so all settings live in this one private
		// file.
		return context.getSharedPreferences("BiblePreferences", Context.MODE_PRIVATE);
	}

	// Texts are stored ready to show: DEFAULT, the only mode there is, keeps them as they are.
	public String formatText(String text, String mode) {
		return text;
	}

	// A stored "yyyy-MM-dd HH:mm:ss" in the medium date format; anything else comes back as it is.
	public String formatDate(String date) {
		try {
			// Parsing starts at the beginning of the string and need not consume all of it. Text
			// that doesn't match the pattern from the start throws ParseException and is returned
			// unchanged. The output follows the device locale.
			return DateFormat.getDateInstance(DateFormat.MEDIUM).format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(date));
		} catch (ParseException e) {
			return date;
		}
	}

	// The background shows through the status bar.
	public void setupWindow(Context context, Window window) {
		window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	}

	public int pxToDp(Context context, int px) {
		// Integer pixels divided by density, rounded: 90 px at density 3 gives 30.
		return Math.round(px / context.getResources().getDisplayMetrics().density);
	}

	public int getStatusBarHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// Zero when the platform has no status_bar_height dimen resource.
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	// In sp. The level is the size of a short verse (up to 60 characters); a longer one keeps the
	// same area, so it still fits, down to the smallest level, 7.
	public float getTextSize(int level, String text) {
		// Level 20 with a 240-character verse: sqrt(60/240) = 0.5, giving 10. A 40-character verse
		// counts as 60, giving a factor of 1 and size 20. Level 10 with 960 characters gives 2.5,
		// which is raised to 7.
		float size = level * (float) Math.sqrt(60.0 / Math.max(text.length(), 60));
		return Math.max(size, 7f);
	}

	public void applyFontScale(Context context, Configuration configuration, float scale) {
		configuration.fontScale = scale;
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// scaledDensity drives sp sizes, so it is set along with fontScale to make sp text follow
		// the new scale at once. updateConfiguration applies both to the context's resources.
		metrics.scaledDensity = scale * metrics.density;
		context.getResources().updateConfiguration(configuration, metrics);
	}

	public int getRandomBackgroundId(Context context) {
		// Returns an index, not a resource id; getBackgroundDrawable turns it back into a
		// drawable. An index outside 0 to 2 there throws ArrayIndexOutOfBoundsException.
		return random.nextInt(BACKGROUNDS.length);
	}

	public Drawable getBackgroundDrawable(Context context, int backgroundId) {
		return ContextCompat.getDrawable(context, BACKGROUNDS[backgroundId]);
	}

	public boolean areAdsEnabled(Context context) {
		return getPreferences(context).getBoolean("adsEnabled", true);
	}

	// 0 tries every source from Facebook on; 1 to 4 pick the first one (see the verse screen).
	public int getAdType(Context context) {
		return getPreferences(context).getInt("adType", 0);
	}

	// Only 1 asks AdMob for a native ad; other values go to its banner.
	public int getNativeAdType(Context context) {
		return getPreferences(context).getInt("nativeAdType", 1);
	}

	public boolean allowAdPopups(Context context) {
		// Off unless the preference has been set.
		return getPreferences(context).getBoolean("adPopups", false);
	}

	public boolean isPackageInstalled(Context context, String packageName) {
		try {
			// Flag 0 asks for no extra package details; only whether the lookup throws matters.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public boolean isFacebookAvailable(Context context) {
		// Stops at the first installed package.
		for (String app : FACEBOOK_APPS) {
			if (isPackageInstalled(context, app)) {
				return true;
			}
		}
		return false;
	}

	public boolean isWhatsappInstalled(Context context) {
		return isPackageInstalled(context, "com.whatsapp");
	}

	public boolean isInstagramInstalled(Context context) {
		return isPackageInstalled(context, "com.instagram.android");
	}

	// The verse, its reference and the app's store page; source tells where it was shared from.
	public String getShareMessage(Context context, String source, String bookName, String chapter, String verse, String verseText) {
		// With bookName "John", chapter "3" and verse "16", the quoted text is followed by the
		// line "John 3:16". The source goes into the referrer as an escaped utm_source parameter,
		// where %3D is an encoded equals sign, so each share carries where it came from.
		return "\"" + verseText + "\"\n" + bookName + " " + chapter + ":" + verse + "\n\n" + context.getString(R.string.app_name)
				+ ": https://play.google.com/store/apps/details?id=" + context.getPackageName() + "&referrer=utm_source%3D" + source;
	}

	public Bitmap getBitmapFromView(View view) {
		// The view must already be laid out, because a width or height of 0 makes createBitmap
		// throw IllegalArgumentException.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/**
	 * Writes the picture as name.jpg into folder of the cache (of the files, with inCache false) and
	 * returns its content Uri, or null when it can't be written. The picture is the screen as it
	 * shows, verse and title included, so showText, title and text add nothing to the file.
	 */
	public Uri getShareImageUri(Context context, Bitmap picture, boolean showText, String title, String text, String name, String folder, boolean inCache) {
		File dir = new File(inCache ? context.getCacheDir() : context.getFilesDir(), folder);
		File file = new File(dir, name + ".jpg");
		// Creates the folder the first time it is used. A failure here shows up as an IOException
		// when the stream opens, which leads to the null return.
		dir.mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			// JPEG at quality 90. try-with-resources closes the stream before the Uri is returned.
			picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
			// The authority must match the provider declared in the manifest, and the folder must
			// be one of its configured paths; otherwise getUriForFile throws
			// IllegalArgumentException.
			return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
		} catch (IOException e) {
			return null;
		}
	}

	public void populateNativeAdView(NativeAd nativeAd, NativeAdView adView, boolean showBody) {
		// The ad layout must contain these three ids, or findViewById returns null and the setText
		// calls fail.
		TextView headline = adView.findViewById(R.id.afifteXeycd);
		TextView body = adView.findViewById(R.id.iformerlSecre);
		TextView callToAction = adView.findViewById(R.id.zratherKjipe);
		headline.setText(nativeAd.getHeadline());
		body.setText(nativeAd.getBody());
		body.setVisibility(showBody ? View.VISIBLE : View.GONE);
		callToAction.setText(nativeAd.getCallToAction());
		adView.setHeadlineView(headline);
		adView.setBodyView(body);
		adView.setCallToActionView(callToAction);
		// Comes after the asset views are registered, so the ad view knows which views belong to
		// the ad.
		adView.setNativeAd(nativeAd);
	}

	public void openUrl(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// NEW_TASK lets this start from a context that is not an activity, such as the
		// application.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			// When no app can handle the link, nothing happens.
			context.startActivity(intent);
		} catch (ActivityNotFoundException ignored) {
		}
	}

	public void onScreenExit(Context context, String screen) {
		// Logged as an event named after the screen, with action "Exit" and label "Back".
		AnalyticsTracker.baholiabRemembrance.logEvent(context, screen, "Exit", "Back");
	}

	// Opens a chapter on the home screen; with scrollToVerse 1 it scrolls to the verse.
	public void openChapter(Activity activity, String bookName, int chapter, int bookId, int verse, int chapterCount, int scrollToVerse, String source) {
		Intent intent = new Intent(activity, TogethDwell.class);
		intent.putExtra("b_name", bookName);
		intent.putExtra("c_number", chapter);
		intent.putExtra("b_id", bookId);
		intent.putExtra("ChapQuant", chapterCount);
		// TogethDwell does not read ustiffShede; the value only travels in the extras.
		intent.putExtra("ustiffShede", source);
		if (scrollToVerse == 1) {
			// Any other scrollToVerse value leaves v_number out, so the chapter opens at its top.
			// The test passes verse 4 with 1, which selects list position 3.
			intent.putExtra("v_number", verse);
		}
		activity.startActivity(intent);
	}
}
