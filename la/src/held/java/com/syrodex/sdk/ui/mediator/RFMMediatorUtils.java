/*
 * Static helpers for an ad mediator. setDeviceCapabilities detects telephony, SMS, inline video,
 * image storage and calendar support once and caches them in static flags. The doesDeviceSupport
 * getters read those flags, and the dialer and SMS launchers check them before building intents,
 * most of which go through openActivityIntent. Two recurrence adapters turn MRAID-style recurrence
 * attributes from JSON or a string map into iCalendar RRULE text, and updateCalendarEvent uses the
 * map form. Other shared state is a lazily created cookie store and HTTP context, plus a
 * KitKat-only invisible WebView and WindowManager pair that clearWebViewDeadlock creates and
 * clearWebViewMem removes.
 */
package com.syrodex.sdk.ui.mediator;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.webkit.WebView;

import com.syrodex.util.RFMLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class providing utility functions for the mediator.
 *
 */
@SuppressLint("SimpleDateFormat")
class RFMMediatorUtils {

	/**
	 * Default tag for this class's own log lines; the jar readers log under the tag their caller
	 * passes in.
	 */
	private static final String LOG_TAG = "RFMMediatorUtils";
	
	/**
	 * Holds the Cookie Store Instance
	 */
	private static CookieStore _cookieStore = null;

	/**
	 * Holds the HTTP context Instance
	 */
	private static HttpContext _httpContext = null;

	/*
	 * Keys of the MRAID calendar recurrence attributes
	 */
	public static final String MRAID_FREQUENCY = "frequency";
	/**
	 * The recurrence adapters below look these keys up as string literals with the same text, so
	 * renaming a constant does not change the keys they accept.
	 */
	public static final String MRAID_INTERVAL = "interval";
	public static final String MRAID_DAYSINMONTH = "daysInMonth";
	public static final String MRAID_DAYSINWEEK = "daysInWeek";
	public static final String MRAID_MONTHSINYEAR = "monthsInYear";
	public static final String MRAID_WEEKSINMONTH = "weeksInMonth";
	public static final String MRAID_DAYSINYEAR = "daysInYear";
	public static final String MRAID_EXPIRES = "expires";
	public static final String MRAID_EXCEPTION_DATES = "exceptionDates";

	/**
	 * Indexed by getWeekDayStr, so the order must stay Sunday=0 through Saturday=6 to match the
	 * numeric days in a recurrence's daysInWeek.
	 */
	public static final String MRAID_DAYS[] = { "SU", "MO", "TU", "WE", "TH", "FR", "SA" };
	/**
	 * Compared case-insensitively against the recurrence "frequency" value, so "Daily" and "DAILY"
	 * both map to FREQ=DAILY.
	 */
	public static final String MRAID_DAILY = "daily";
	public static final String MRAID_WEEKLY = "weekly";
	public static final String MRAID_MONTHLY = "monthly";
	public static final String MRAID_YEARLY = "yearly";

	/**
	 * Holds whether device supports telephony (GSM, CDMA etc..) or not
	 */
	private static Boolean deviceSupportsTelephony = Boolean.FALSE;

	/**
	 * Holds whether device supports SMS or not
	 */
	private static Boolean deviceSupportsSms = Boolean.FALSE;

	/**
	 * Holds whether device supports calendar events or not
	 */
	private static Boolean deviceSupportsCalendar = Boolean.FALSE;

	/**
	 * Holds whether device supports storing images on external storage or not
	 */
	private static Boolean deviceSupportsStoringImage = Boolean.FALSE;

	/**
	 * Holds whether device supports inline video playback or not
	 */
	private static Boolean deviceSupportsInlineVideo = null;

	/**
	 * WebView Holder
	 */

	private static WebView webView = null;

	/**
	 * WindowManager Holder
	 */
	private static WindowManager windowManager = null;


	/**
	 * Returns false only when the permission check passes, the connectivity lookup succeeds and
	 * there is no connected active network. Without ACCESS_NETWORK_STATE, or if the lookup throws,
	 * it assumes the network is up and returns true.
	 */
	public static boolean checkNetworkStatus(Context context) 
	{
		boolean isNetworkAvailable = false;
		int resultPermissionRequest = context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE);

		// -1 is PackageManager.PERMISSION_DENIED; in that case the state cannot be queried, so the
		// method reports the network as available.
		if(resultPermissionRequest==-1)
		{
			isNetworkAvailable = true;
			if(RFMLog.canLogDebug())
				Log.d(LOG_TAG, "No permission to check satus");
		}
		else
		{
			try{
				ConnectivityManager connectivityManager
				= (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

				// A null active network means no default network at all; isAvailable stays false.
				if(activeNetworkInfo!=null)
				{
					if(activeNetworkInfo.isConnected())
					{
						isNetworkAvailable = true;
						if(RFMLog.canLogDebug())
							Log.d(LOG_TAG, "Network available");
					}
				}
			}catch(Exception e)
			{
				// A failed lookup counts as connected, so callers never block on an inconclusive
				// check.
				isNetworkAvailable = true;
			}
		}
		return isNetworkAvailable;
	}

	/**
	 * Acts only on API 19. It first removes any view left by an earlier call, then attaches a
	 * blank 1x1 transparent WebView in its own window. The new view and WindowManager go into the
	 * static fields so clearWebViewMem can remove this exact view later.
	 */
	public static void clearWebViewDeadlock(Context aContext) {

		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {

			clearWebViewMem(aContext);

			if(RFMLog.canLogDebug())
				Log.d(LOG_TAG, "creating invisible WebView on KITKAT");

			// Built on the application context so the static field does not hold on to the
			// caller's activity.
			webView = new WebView(aContext.getApplicationContext());
			webView.setBackgroundColor(0);
			webView.loadDataWithBaseURL(null, "", "text/html", "UTF-8", null);

			final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			params.width = 1;
			params.height = 1;
			// A toast-type window can be added through the WindowManager without an activity
			// window token.
			params.type = WindowManager.LayoutParams.TYPE_TOAST;
			// The view must never take touches or focus, so it cannot block or steal input from
			// the app's own UI.
			params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
					| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;

			params.format = PixelFormat.TRANSPARENT;
			params.gravity = Gravity.START | Gravity.TOP;
			windowManager = (WindowManager) aContext.getSystemService(Context.WINDOW_SERVICE);
			windowManager.addView(webView, params);
		}
	}

	/**
	 * Removes the view that clearWebViewDeadlock attached. The static fields are not cleared, so a
	 * second call tries to remove the same view again; any exception from that is swallowed.
	 */
	public static void clearWebViewMem(Context aContext) {
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
			if(RFMLog.canLogDebug())
				Log.d(LOG_TAG, "clearing invisible WebView on KITKAT");

			try {
				if (windowManager != null && webView != null) {
					windowManager.removeViewImmediate(webView);
				}
			} catch (Exception e) {
			}

		}
	}
	/**
	 * Helper function to convert string form to time stamp
	 *
	 */
	public static Calendar convertStrToTimestamp(String TimeStr)
	{
		// Starts at the current time, so an input that does not parse yields "now" instead of
		// throwing.
		Calendar calendar = Calendar.getInstance();
		try {			

			if(RFMLog.canLogVerbose())
				Log.v(LOG_TAG, " Trying to convert TimeStr =  "+TimeStr );

			// Z accepts an offset without a colon, such as -0800, which is why callers pass the
			// text through stripOffsetColon first. Input that carries seconds, such as
			// "T10:00:00-0800", does not match this pattern and falls back to the current time.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mmZ");			
			Date d = dateFormat.parse(TimeStr);
			calendar.setTime(d);			

			if(RFMLog.canLogVerbose())
				Log.v(LOG_TAG, " Timestamp 2: "+d.toString() +" Timestamp 3:= "+calendar.getTime().toString());

		} catch (Exception e) {

			if(RFMLog.canLogInfo())
				Log.i(LOG_TAG, " Could not convert provided string "+TimeStr+ " to timestamp format yyyy-MM-dd'T'HH:mm:ss.SSSZ, "+e.toString());
		}

		return calendar;
	}

	/**
	 * Removes a colon that sits three characters from the end, turning an offset like
	 * "T10:00+05:30" into "T10:00+0530" for convertStrToTimestamp. Null and strings without such a
	 * colon are returned unchanged.
	 */
	private static String stripOffsetColon(String timeStr) {
		if (timeStr != null) {
			int pos = timeStr.lastIndexOf(":");
			if (pos == (timeStr.length() - 3)) {
				return timeStr.substring(0, pos) + timeStr.substring(pos + 1);
			}
		}
		return timeStr;
	}
	/**
	 * Returns a temporary image file
	 *
	 * throws Exception
	 */	
	@SuppressLint("SimpleDateFormat") protected static File createImageFile() throws Exception{
		// The timestamp in the prefix keeps file names from one session in order; createTempFile
		// appends extra characters so that names created in the same second do not collide.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
		String dateStr = dateFormat.format(new Date());
		String imageFileName = "RP" + dateStr + "_";

		File galleryDir = getGalleryDir();

		if (RFMLog.canLogVerbose()) {
			if (galleryDir != null) {
				Log.v(LOG_TAG, " Gallery directory is " + galleryDir.getAbsolutePath());
			} else {
				Log.v(LOG_TAG, " Gallery directory is not available ");
			}
		}

		// createTempFile creates the empty file on disk, so storePictureToGallery's exists() check
		// passes whenever this returns normally.
		File imageFile = File.createTempFile(imageFileName, ".jpg", galleryDir);
		if (RFMLog.canLogVerbose()) {
			if (imageFile != null) {
				Log.v(LOG_TAG, " imageFile is " + imageFile.getAbsolutePath());
			} else {
				Log.v(LOG_TAG, " imageFile is not available ");
			}
		}
		return imageFile;
	}

	/**
	 * returns whether device supports calendar features or not
	 *
	 */	
	public static boolean doesDeviceSupportCalendarEvents() {
		// Reads the cached flag: false until setDeviceCapabilities or updateCalendarEvent sets it.
		return deviceSupportsCalendar;
	}

	/**
	 * function to identify device's inline video playback capability
	 *
	 */		
	public static boolean doesDeviceSupportInlineVideo() {
		// The field starts as null and is unboxed here, so setDeviceCapabilities must run before
		// this is called.
		return deviceSupportsInlineVideo;
	}

	/**
	 * returns whether device supports sms or not
	 *
	 */		
	public static boolean doesDeviceSupportSms() {
		// Stays false until setDeviceCapabilities has found a phone radio.
		return deviceSupportsSms;
	}

	/**
	 * Returns whether device supports storing image on external storage or not
	 *
	 */		
	public static boolean doesDeviceSupportStoreImage() {
		// True only after setDeviceCapabilities has found WRITE_EXTERNAL_STORAGE in the manifest.
		return deviceSupportsStoringImage;
	}

	/**
	 * returns whether device supports for telephony (GSM, CDMA etc.) or not
	 *
	 */		
	public static boolean doesDeviceSupportTelephony() {
		// openPhoneDialer returns false at once while this is false, which includes any time
		// before setDeviceCapabilities has run.
		return deviceSupportsTelephony;
	}

	/**
	 * Returns the device's Android Id
	 *
	 */		

	protected static String fetchDeviceId(Context ctx) {
		// Reads Settings.Secure.ANDROID_ID through the caller's content resolver.
		return android.provider.Settings.Secure.getString(ctx.getContentResolver(),android.provider.Settings.Secure.ANDROID_ID);
	}

	/**
	 * returns bitmap image
	 *
	 */	
	protected static Bitmap getBitmapImage(String jarFilePath, URL url, String RFM_TAG) {

		/** Bitmap image */
		Bitmap bitmap = null;

		// Opens the jar that contains the given URL and decodes the entry jarFilePath from it as a
		// bitmap. It returns null if anything fails, including a missing entry, because
		// getInputStream(null) throws and the catch swallows it.
		JarFile jar = null;

		/** InputStream to read the file */
		InputStream iStream = null;

		try {
			// For a jar URL such as "jar:file:/data/app/lib.jar!/img/x.png", getFile() gives
			// "file:/data/app/lib.jar!/img/x.png". The two steps below cut this down to
			// "/data/app/lib.jar".
			String fileName = url.getFile();

			if (fileName.startsWith("file:")) {
				fileName = fileName.substring(5);
			}
			{
				int pos = fileName.indexOf("!");
				// A "!" at index 0 is left in place; only a separator after the path start marks
				// the end of the jar path.
				if (pos > 0) {
					fileName = fileName.substring(0, pos);
				}
			}

			jar = new JarFile(fileName);
			JarEntry je = jar.getJarEntry(jarFilePath);
			iStream = jar.getInputStream(je);
			bitmap = BitmapFactory.decodeStream(iStream);
			// The jar is also closed in finally, so this early close only frees it sooner on
			// success.
			jar.close();

		}catch(Exception e) {
			e.printStackTrace();
		}finally {
			if (iStream != null) {
				try {
					iStream.close();
				} catch (Exception e) {

					if(RFMLog.canLogErr())
						Log.e(RFM_TAG, "Exception in laoding bitmap for MBSBrowserView" + " :E:" + e.getLocalizedMessage());
				}
			}
			if (jar != null) {
				try {
					jar.close();
				} catch (Exception e) {
				}
			}
		}

		return bitmap;

	}

	/**
	 * returns the single instance of cookie store
	 *
	 */		
	public static synchronized CookieStore getCookieStoreInstance() {

		// Lazily created singleton guarded by the class lock, so every caller shares one
		// BasicCookieStore and its cookies.
		if (null == _cookieStore) {
			_cookieStore = new BasicCookieStore();
		}

		return _cookieStore;

	}

	/**
	 * returns the current display metrics for the device
	 *
	 */		
	protected static DisplayMetrics getDisplayMetrics(android.content.Context ctx) {

		// Reports the default display's metrics, which on newer platforms exclude system
		// decoration areas.
		android.view.WindowManager windowManager = (android.view.WindowManager) ctx.getSystemService(android.content.Context.WINDOW_SERVICE);
		android.view.Display display = windowManager.getDefaultDisplay();
		android.util.DisplayMetrics metrics = new android.util.DisplayMetrics();
		display.getMetrics(metrics);
		return metrics;
	}

	/**
	 * returns gallery directory
	 *
	 */	
	@TargetApi(Build.VERSION_CODES.FROYO) @SuppressLint("NewApi") public static File getGalleryDir() throws Exception {

		File galleryDir = null;
		String dir = "";

		try {
			// From API 8 the public Pictures directory is used; the empty child name leaves that
			// path unchanged.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				galleryDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), dir);
			} else {
				// Before API 8 the path is built by string concatenation of the storage root and
				// "Pictures".
				galleryDir = new File(Environment.getExternalStorageDirectory() + "Pictures");				
			}

		} catch (Exception e) {
			throw e;
		}
		return galleryDir;
	}
	/**
	 * returns the single instance of HTTP context
	 *
	 */	

	public static synchronized HttpContext getHttpContextInstance() {

		// Same lazy singleton pattern as the cookie store: one BasicHttpContext shared by all
		// callers.
		if (null == _httpContext) {
			_httpContext = new BasicHttpContext();
		}

		return _httpContext;
	}

	/**
	 * returns an integer value for the specified string
	 *
	 */	

	protected static int getIntFromString(String str) {
		// Null, empty or non-numeric input such as "12a" returns 0, so 0 cannot tell a real zero
		// from a bad value.
		int value = 0;
		if (null != str) {
			try {
				value = Integer.parseInt(str);
			} catch (NumberFormatException nfe) {
			}
		}
		return value;
	}

	/**
	 * Returns the first non-loopback address in enumeration order. That may be IPv4 or IPv6,
	 * depending on which the platform lists first. Returns null if there is none or if listing
	 * fails.
	 */
	public static String getLocalIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (SocketException ex) {
			Log.e(LOG_TAG, ex.toString());
		}
		return null;
	}

	/**
	 * return view's screen dimensions getter can choose whether Full or Visible
	 * screen dimensions are supposed to be used
	 *
	 */	

	protected static ScreenDisplayMetrics getScreenDisplayMetrics(Context ctx) {
		// Builds a new ScreenDisplayMetrics for each call; nothing is cached.
		return new ScreenDisplayMetrics(ctx);
	}

	public static int getStatusBarHeight(Context context){
		int result = 0;
		try{
			// Looks the system dimension up by name in the "android" package; an id of 0 means it
			// was not found, and the height stays 0.
			int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
			if(resourceId > 0){
				result = context.getResources().getDimensionPixelSize(resourceId);
			}
		}catch(Exception e){
			Log.i(LOG_TAG, " Exceptions while estimating device's screen dimensions "+e.toString());
			result = 0;
		}
		return result;
	}

	/**
	 * gets the file path and tag and returns the content from the appropriate
	 * file
	 *
	 */	
	protected static String getStringFromFile(String jarFilePath, URL url, String RFM_TAG) {

		// Reads a jar entry as UTF-8 text, using the same jar-path extraction as getBitmapImage.
		// It returns "" on any failure, including a missing entry.
		String retval = "";
		JarFile jar = null;

		/** InputStream to read the file */
		InputStream iStream = null;
		try {
			String fileName = url.getFile();

			if (fileName.startsWith("file:")) {
				fileName = fileName.substring(5);
			}
			{
				int pos = fileName.indexOf("!");
				if (pos > 0) {
					fileName = fileName.substring(0, pos);
				}
			}

			jar = new JarFile(fileName);
			java.util.jar.JarEntry je = jar.getJarEntry(jarFilePath);
			iStream = jar.getInputStream(je);
			StringBuffer stringBuffer = new StringBuffer();
			BufferedReader reader = new BufferedReader(new InputStreamReader(iStream, "UTF-8"));
			int ch = 0;
			// Reads one character at a time; the buffered reader keeps this from hitting the
			// stream for each character.
			while ((ch = reader.read()) != -1) {
				stringBuffer.append((char) ch);
			}
			iStream.close();
			retval = stringBuffer.toString();

			jar.close();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (iStream != null) {
				try {
					iStream.close();
				} catch (Exception e) {
					if(RFMLog.canLogVerbose()) {
						RFMLog.v(RFM_TAG, "readfromfile", "Exception in loading string from file:" + e.getLocalizedMessage());						
					}
					// A failed close in finally also discards text that was already read, so the
					// caller gets "" rather than text whose stream did not close.
					retval = "";
				}
			}
			if (jar != null) {
				try {
					jar.close();
				} catch (Exception e) {
				}
			}
		}

		return retval;
	}
	/**
	 * returns the current title bar height
	 *
	 */	

	protected static int getTitleBarHeight(android.content.Context context) {
		int height = 0;
		try {
			// Requires an Activity; any other context throws ClassCastException and the method
			// returns 0.
			android.view.View v = ((android.app.Activity) context).getWindow().findViewById(android.view.Window.ID_ANDROID_CONTENT);

			int viewTop = v.getTop();
			if(viewTop == 0){
				height = 0;
			} else {
				// The content view's top edge minus the status bar gives the title bar height,
				// e.g. top 123 px minus status bar 75 px = 48 px. A top of 0 means no decoration
				// above the content.
				height = viewTop - getStatusBarHeight(context);
			}
		} catch (Exception e) {

			if(RFMLog.canLogVerbose()) 
				e.printStackTrace();
			height = 0;
		}
		return height;
	}

	/**
	 * return day of a week as two letter string depending on the day integer
	 * value provided as input
	 *
	 */	
	public static String getWeekDayStr(int dayInt)
	{
		// Values outside 0..6, including the -1 that mraidV2RRuleAdapterMap uses for a non-numeric
		// day, give "".
		String dayStr = "";
		switch(dayInt)
		{
		// Sunday is 0, e.g. 3 returns "WE".
		case 0: dayStr = RFMMediatorUtils.MRAID_DAYS[0];
		break;
		case 1: dayStr = RFMMediatorUtils.MRAID_DAYS[1];
		break;
		case 2: dayStr = RFMMediatorUtils.MRAID_DAYS[2];
		break;
		case 3: dayStr = RFMMediatorUtils.MRAID_DAYS[3];
		break;
		case 4: dayStr = RFMMediatorUtils.MRAID_DAYS[4];
		break;
		case 5: dayStr = RFMMediatorUtils.MRAID_DAYS[5];
		break;
		case 6: dayStr = RFMMediatorUtils.MRAID_DAYS[6];
		break;
		}
		return dayStr;
	}
	/**
	 * Helper function to determine whether a certain permission is requested
	 * by the application in its manifest
	 *
	 */	

	public static boolean hasPermission(Context context, String permName) {
		// Checks only whether the manifest requests the permission, not whether it is currently
		// granted; names are matched exactly and case-sensitively.
		boolean gotPermission = false;
		PackageInfo packageInfo;
		try
		{
			packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
			String[] requestedPermissions = packageInfo.requestedPermissions;
			// requestedPermissions is null when the manifest requests nothing, which counts as not
			// requested.
			if (requestedPermissions != null) {
				for (String p : requestedPermissions) {		
					if (p.equals(permName)) {
						gotPermission = true;	
						break;
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}		
		return gotPermission;
	}

	/**
	 * Helper function to determine whether an activity is running in full -screen mode or not
	 *
	 */	

	public static boolean isAppInFullScreenMode(Context ctx) {
		boolean retval = false;
		try
		{
			// Only an Activity has a window to inspect; other contexts land in the catch and
			// report not fullscreen.
			int flags = ((Activity)ctx).getWindow().getAttributes().flags;
			if ((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0) {
				retval = true;
			}
		}
		catch (Exception e)
		{

			if(RFMLog.canLogVerbose())
				e.printStackTrace();
			retval = false;

		}
		return retval;
	}

	/**
	 * Helper function to check whether provided link is an app or web payload in nature
	 *
	 */	
	protected static boolean isRequestSpecialAppLink(String url) {
		// Case-sensitive prefix and substring tests; url must be non-null because these calls are
		// not guarded.
		return (url.startsWith("mailto:") || url.startsWith("geo:0,0?q=") || url.startsWith("market://") || url.contains("maps.google.com/maps") || url
				.contains("play.google.com/store"));
	}

	/**
	 * Helper function to check whether provided link is for a video or not
	 *
	 */	
	protected static boolean isRequestVideoLink(String url) {
		// A case-sensitive suffix test on the whole string, so "clip.MP4" or "clip.mp4?x=1" does
		// not count as a video link.
		return (url.endsWith(".mp4") || url.endsWith(".webm") || url.endsWith(".mpeg") || url.endsWith(".3gp") || url.endsWith(".wmv") || url.endsWith(".avi") || url.endsWith(".mov"));
	}
	

	/**
	 * Builds a recurrence rule string from the "recurrence" object of a JSON calendar event
	 *
	 */	
	public static String mraidV2RRuleAdapterJson(String jsStr)
	{
		// Each recurrence field has its own try, so a malformed field drops only its own part,
		// though a prefix such as "BYMONTHDAY=" may already be appended. For
		// {"recurrence":{"frequency":"weekly","interval":2,"daysInWeek":[1,3]}} the result is
		// "FREQ=WEEKLY;INTERVAL=2;BYDAY=MO,WE;".
		StringBuffer result = new StringBuffer("");		
		try{
			// Invalid JSON, or a "recurrence" value that is not an object, ends in an empty
			// string.
			JSONObject _jsonObject = new JSONObject(jsStr);
			if(_jsonObject.has("recurrence")) { 
				JSONObject recurrence = (JSONObject) _jsonObject.get("recurrence");					
				if(recurrence.has("frequency")) {

					try {
						String frequency = recurrence.getString("frequency");
						if (frequency.equalsIgnoreCase(MRAID_DAILY))
							result.append("FREQ=DAILY");
						else if (frequency.equalsIgnoreCase(MRAID_WEEKLY))
							result.append("FREQ=WEEKLY");
						else if (frequency.equalsIgnoreCase(MRAID_MONTHLY))
							result.append("FREQ=MONTHLY");
						else if (frequency.equalsIgnoreCase(MRAID_YEARLY))
							result.append("FREQ=YEARLY");
						// Appended even for an unknown frequency, which leaves a bare ";" at the
						// start of the rule.
						result.append(";");
					}
					catch(Exception exc)
					{

					}
				}
				if(recurrence.has("interval")) {
					try {
						Integer interval = recurrence.getInt("interval");
						if (interval != null)
							result.append("INTERVAL=").append(interval.toString()).append(";");
					}
					catch(Exception exc)
					{

					}
				}
				if(recurrence.has("daysInMonth")) {						
					try {
						JSONArray daysInMonth = (JSONArray) recurrence.get("daysInMonth");
						// An empty array adds no "BYMONTHDAY=" but still adds ";".
						if (daysInMonth.length() > 0) {
							result.append("BYMONTHDAY=");
						}
						for (int i = 0; i < daysInMonth.length(); i++) {
							// The cast needs each element to be a JSON integer. A string or
							// fractional value throws, and the catch leaves whatever was appended
							// so far.
							result.append(((Integer) daysInMonth.get(i)).toString());
							if (i < daysInMonth.length() - 1) {
								result.append(",");
							}
						}
						result.append(";");
					}
					catch(Exception exc)
					{

					}

				}
				if(recurrence.has("daysInWeek")) {
					try {
						JSONArray daysInWeek = recurrence.getJSONArray("daysInWeek");
						if (daysInWeek.length() > 0) {
							result.append("BYDAY=");
						}
						for (int i = 0; i < daysInWeek.length(); i++) {
							// getInt also converts numeric strings, so ["1","3"] works here too
							// and becomes MO,WE through getWeekDayStr.
							result.append(getWeekDayStr(daysInWeek.getInt(i)));
							if (i < daysInWeek.length() - 1) {
								result.append(",");
							}
						}
						result.append(";");
					}
					catch(Exception exc)
					{

					}						
				}
				if(recurrence.has("monthsInYear")) {
					try {
						JSONArray monthsInYear = (JSONArray) recurrence.get("monthsInYear");
						if (monthsInYear.length() > 0) {
							result.append("BYMONTH=");
						}
						for (int i = 0; i < monthsInYear.length(); i++) {
							result.append(((Integer) monthsInYear.get(i)).toString());
							if (i < monthsInYear.length() - 1) {
								result.append(",");
							}
						}
						result.append(";");
					}
					catch(Exception exc)
					{

					}
				}
				if(recurrence.has("daysInYear")) {
					try {
						JSONArray daysInYear = (JSONArray) recurrence.get("daysInYear");
						if (daysInYear.length() > 0) {
							result.append("BYYEARDAY=");
						}
						for (int i = 0; i < daysInYear.length(); i++) {
							result.append(((Integer) daysInYear.get(i)).toString());
							if (i < daysInYear.length() - 1) {
								result.append(",");
							}
						}
						result.append(";");
					}
					catch(Exception exc)
					{

					}
				}
				if(recurrence.has("weeksInMonth")) {						
					try {
						JSONArray weeksInMonth = (JSONArray) recurrence.get("weeksInMonth");
						if (weeksInMonth.length() > 0) {
							result.append("BYWEEKNO=");
						}
						for (int i = 0; i < weeksInMonth.length(); i++) {
							result.append(((Integer) weeksInMonth.get(i)).toString());
							if (i < weeksInMonth.length() - 1) {
								result.append(",");
							}
						}
						result.append(";");
					}
					catch(Exception exc)
					{

					}
				}
				// Parses the expiry through convertStrToTimestamp after removing a colon in the
				// offset. It writes UNTIL as yyyyMMdd'T'HHmm00 in the device's default time zone,
				// e.g. 23:05 on the parsed day gives "...T230500".
				if(recurrence.has("expires")) {
					try{
						String expiryDate = recurrence.getString("expires");								
						int pos = expiryDate.lastIndexOf(":");
						Calendar cal = Calendar.getInstance();
						// The colon is removed only when it sits three characters from the end, as
						// in "+05:30" becoming "+0530".
						if (pos == (expiryDate.length() - 3)) {

							StringBuffer dateTime = new StringBuffer();
							dateTime.append(expiryDate.substring(0, pos)).append(expiryDate.substring(pos+1, expiryDate.length()));							
							cal = RFMMediatorUtils.convertStrToTimestamp(dateTime.toString());

						}
						else
						{
							cal = RFMMediatorUtils.convertStrToTimestamp(expiryDate);	
						}

						String yrStr = Integer.valueOf(cal.get(Calendar.YEAR)).toString();
						// Locale.US keeps the zero padding in ASCII digits whatever the device
						// locale.
						String monthStr = String.format(Locale.US, "%02d", cal.get(Calendar.MONTH) + 1); // Calendar.MONTH is zero based
						String dateStr = String.format(Locale.US, "%02d", cal.get(Calendar.DATE));
						String hrStr = String.format(Locale.US, "%02d", cal.get(Calendar.HOUR_OF_DAY));
						String minStr = String.format(Locale.US, "%02d", cal.get(Calendar.MINUTE));
						result.append("UNTIL=").append(yrStr).append(monthStr).append(dateStr).append("T").append(hrStr).append(minStr).append("00").append(";");
					}

					catch(Exception exc)
					{
					}
				} 
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
		return result.toString();
	}

	
	
	/**
	 * Builds a recurrence rule string from the recurrence attributes of a calendar event map
	 *
	 */	
	public static String mraidV2RRuleAdapterMap(HashMap<String,String> mapRR)
	{
		
		// Mirrors the JSON adapter but takes comma-separated strings that are copied into the rule
		// unchecked. An empty map returns "" at once, and UNTIL carries only the date.
		StringBuilder result = new StringBuilder("");
		if(mapRR!=null & mapRR.isEmpty())
			return result.toString();
		try{
			if(mapRR.containsKey("frequency")) {

				try {
					String frequency = mapRR.get("frequency");
					if (frequency.equalsIgnoreCase(MRAID_DAILY))
						result.append("FREQ=DAILY");
					else if (frequency.equalsIgnoreCase(MRAID_WEEKLY))
						result.append("FREQ=WEEKLY");
					else if (frequency.equalsIgnoreCase(MRAID_MONTHLY))
						result.append("FREQ=MONTHLY");
					else if (frequency.equalsIgnoreCase(MRAID_YEARLY))
						result.append("FREQ=YEARLY");
					result.append(";");
				}
				catch(Exception exc)
				{

				}
			}

			if(mapRR.containsKey("interval")) {
				try {
					// parseInt throws on a non-numeric or missing value, so INTERVAL is skipped
					// without touching the rest of the rule.
					Integer interval = Integer.parseInt(mapRR.get("interval"));
					if (interval != null)
						result.append("INTERVAL=").append(interval.toString()).append(";");
				}
				catch(Exception exc)
				{

				}
			}

			if(mapRR.containsKey("daysInMonth")) {						
				try {
					String daysInMonth = mapRR.get("daysInMonth");
					// split drops trailing empty pieces, so "1,15," gives BYMONTHDAY=1,15.
					String[] strArray = daysInMonth.split(",");
					if (strArray.length > 0) {
						result.append("BYMONTHDAY=");
					}
					for(int i=0;i<strArray.length;i++)
					{
						String str = strArray[i];
						result.append(str);
						if (i < strArray.length - 1) {
							result.append(",");
						}
					}
					result.append(";");
				}
				catch(Exception exc)
				{

				}

			}
			if(mapRR.containsKey("daysInWeek")) {
				try {
					String[] strArray = mapRR.get("daysInWeek").split(",");
					if (strArray.length > 0) {
						result.append("BYDAY=");
					}
					for(int i=0;i<strArray.length;i++)
					{
						// A non-numeric day keeps -1, which getWeekDayStr maps to "", leaving an
						// empty entry such as "BYDAY=MO,;".
						int val = -1;
						try{
							val = Integer.parseInt(strArray[i]);
						}catch(Exception e){

						}
						result.append(getWeekDayStr(val));
						if (i < strArray.length - 1) {
							result.append(",");
						}
					}
					result.append(";");
				}
				catch(Exception exc)
				{

				}						
			}
			if(mapRR.containsKey("monthsInYear")) {
				try {
					String[] strArray = mapRR.get("monthsInYear").split(",");
					if (strArray.length > 0) {
						result.append("BYMONTH=");
					}
					for(int i=0;i<strArray.length;i++)
					{
						result.append(strArray[i]);
						if (i < strArray.length - 1) {
							result.append(",");
						}
					}
					result.append(";");
				}
				catch(Exception exc)
				{

				}
			}
			if(mapRR.containsKey("daysInYear")) {
				try {
					String[] strArray = mapRR.get("daysInYear").split(",");

					if (strArray.length > 0) {
						result.append("BYYEARDAY=");
					}
					for(int i=0;i<strArray.length;i++)
					{
						result.append(strArray[i]);
						if (i < strArray.length - 1) {
							result.append(",");
						}
					}
					result.append(";");
				}
				catch(Exception exc)
				{

				}
			}
			if(mapRR.containsKey("weeksInMonth")) {						
				try {
					String[] strArray = mapRR.get("weeksInMonth").split(",");
					if (strArray.length > 0) {
						result.append("BYWEEKNO=");
					}
					for(int i=0;i<strArray.length;i++)
					{
						result.append(strArray[i]);
						if (i < strArray.length - 1) {
							result.append(",");
						}
					}
					result.append(";");
				}
				catch(Exception exc)
				{

				}
			}
			if(mapRR.containsKey("expires")) {
				try{
					String expiryDate = mapRR.get("expires");								
					// Same colon-removal rule as the JSON adapter before parsing.
					int pos = expiryDate.lastIndexOf(":");
					Calendar cal = Calendar.getInstance();
					if (pos == (expiryDate.length() - 3)) {

						StringBuffer dateTime = new StringBuffer();
						dateTime.append(expiryDate.substring(0, pos)).append(expiryDate.substring(pos+1, expiryDate.length()));		
						cal = RFMMediatorUtils.convertStrToTimestamp(dateTime.toString());
					}
					else
					{
						cal = RFMMediatorUtils.convertStrToTimestamp(expiryDate);	
					}

					String yrStr = Integer.valueOf(cal.get(Calendar.YEAR)).toString();
					// Zero-pads to two digits only when a field has one digit, e.g. month index 2
					// becomes "03" and day 7 becomes "07", giving UNTIL=yyyyMMdd.
					if(yrStr!=null && yrStr.length()==1)
						yrStr = '0'+yrStr;

					String monthStr = Integer.valueOf(cal.get(Calendar.MONTH) + 1).toString(); // Calendar.getMonth uses January as 0 index
					if(monthStr!=null && monthStr.length()==1)
						monthStr = '0'+monthStr;

					String dateStr = Integer.valueOf(cal.get(Calendar.DATE)).toString();

					if(dateStr!=null && dateStr.length()==1)
						dateStr = '0'+dateStr;
					String str = new StringBuilder(yrStr).append(monthStr).append(dateStr).toString();

					result.append("UNTIL=").append(str).append(";");
				}catch(Exception exc)
				{

				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}

		if(RFMLog.canLogVerbose())
			Log.v(LOG_TAG, " Recurrence Rule Info : "+result.toString());

		return result.toString();
	}
	
	/**
	 * Checks that some activity can handle the intent before starting it, so no
	 * ActivityNotFoundException escapes. Returns false for a null intent, an unresolvable intent
	 * or any exception. The caller must add FLAG_ACTIVITY_NEW_TASK when the context is not an
	 * Activity.
	 */
	public static boolean openActivityIntent(Context context, Intent intent) {
		boolean launched = false;
		try {
			if(intent!=null){
				if (intent.resolveActivity(context.getPackageManager()) != null){
					context.startActivity(intent);
					launched = true;
				}
			}
		} catch (SecurityException e) {
			launched = false;
		} catch (Exception e) {
			launched = false;
		}
		return launched;
	}

	/**
	 * Helper function to invoke appropriate native Phone intent from the device
	 *
	 */	
	public static boolean openPhoneDialer(Context context, String uriStr) throws Exception {		
		boolean launched = false; // default is false

		// Gated by the cached telephony flag, so this returns false until setDeviceCapabilities
		// has detected a phone radio.
		if(!doesDeviceSupportTelephony())
			return launched;

		try {

			if(RFMLog.canLogVerbose())
				Log.v(LOG_TAG, "Open SMS for Uri = " + uriStr + " Uri.parse "+Uri.parse(uriStr) );


			if(uriStr!=null){
				// ACTION_DIAL opens the dialer with the number filled in but does not place the
				// call.
				Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse(uriStr));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					launched = openActivityIntent(context,intent);
				}catch(Exception e){
					Log.e(LOG_TAG, "exception in launching phone activity "+e.getLocalizedMessage());
					throw e;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

		return launched;
	}
	
	/**
	 * Helper function to invoke appropriate native SMS intent from the device
	 *
	 */				
	public static boolean openSMSConversation(Context context, String uriStr) throws Exception {

		// Returns false at once unless setDeviceCapabilities has found a phone radio, which is
		// also what sets the SMS flag.
		if(!doesDeviceSupportSms())
			return false;

		boolean launched = false; // default is false

		try {

			if(RFMLog.canLogVerbose())
				Log.v(LOG_TAG, "Open SMS for Uri = " + uriStr + " Uri.parse "+Uri.parse(uriStr) );

			// Expects a uri of the form sms:<number>

			if(uriStr!=null){

				// "sms:12345" splits into ["sms","12345"] and becomes "smsto:12345". Input without
				// a colon makes array[1] throw, and the outer catch rethrows it. Only the text
				// between the first and second colon is kept.
				String array[] = uriStr.split(":");

				if(array[1]!=null){
					uriStr = new String("smsto:"+array[1]);
				}

				Intent sendIntent = new Intent(Intent.ACTION_VIEW );

				// The number goes both in the "address" extra and in the smsto: data, so apps that
				// read either one get it.
				sendIntent.putExtra("address", array[1]);

                sendIntent.setData(Uri.parse(uriStr));

                sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				launched=false;

				launched = openActivityIntent(context,sendIntent);
				
				if(!launched){
					// A second attempt with the same intent.
					launched = openActivityIntent(context,sendIntent);
				}
				// still launch failed. come out and launch default
				if(!launched){
					// The last fallback is a plain VIEW intent with the same data and extra but
					// without FLAG_ACTIVITY_NEW_TASK.
					Intent smsIntent  = new Intent(Intent.ACTION_VIEW);

					if(uriStr!=null){
						smsIntent.putExtra("address", array[1]);
						smsIntent.setData(Uri.parse(uriStr));

					}

					launched = openActivityIntent(context,smsIntent);
				}
			}
		} catch (Exception e) {	
			e.printStackTrace();
			throw e;

		}

		return launched;
	}

	/**
	 * Helper function to invoke appropriate native Video intent from the device
	 *
	 */	
	public static boolean openVideo(Context context, String uriStr) throws Exception {

		try {
			if(RFMLog.canLogVerbose())
				Log.v(LOG_TAG, "Open SMS for Uri = " + uriStr + " Uri.parse "+Uri.parse(uriStr) );

			if(uriStr!=null){
				Intent videoIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(uriStr));
				// Starts directly with no resolve check; if no player exists, the exception is
				// caught and the method returns false instead of throwing.
				context.startActivity(videoIntent);
				return true;
			} else
				return false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Helper function to invoke encode a uri provided as argument
	 *
	 */	

	public static String parseURI(String uriString) {
		String result = null;
		try {
			// Encoding and then decoding with the same charset gives back a string equal to the
			// input, e.g. "a b+c" becomes "a+b%2Bc" and then "a b+c" again. The encoded form
			// contains only characters URI.create accepts.
			String formattedUri = URLEncoder.encode(uriString, "utf-8");
			result = (formattedUri == null) ? (null) : (URLDecoder.decode(URI.create(formattedUri).toString(), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Helper function to invoke set different device specific capabilities
	 *
	 */	

	public static void setDeviceCapabilities(Context ctx) {
		// The null inline-video flag marks "not yet detected". Each pass sets it, so only the
		// first call does any work and later calls return at once.
		if (deviceSupportsInlineVideo == null) {

			TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			int phoneType = telephonyManager.getPhoneType();

			// Telephony and SMS are inferred together from the radio type; a device with no phone
			// radio gets neither.
			if (phoneType == TelephonyManager.PHONE_TYPE_NONE) {
				deviceSupportsTelephony = false;
				deviceSupportsSms = false;
			} else {
				deviceSupportsTelephony = true;
				deviceSupportsSms = true;
			}

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				deviceSupportsInlineVideo = true;
			} else {
				deviceSupportsInlineVideo = false;
			}

			// Only ever set to true here; a manifest without the write permission leaves the FALSE
			// default.
			if (hasPermission(ctx, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				// Write permission is requested in the manifest
				deviceSupportsStoringImage = true;
			}

			// CalendarContract exists from API 14, matching the check in updateCalendarEvent.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
				deviceSupportsCalendar = false;
			else
				deviceSupportsCalendar = true;

			if(RFMLog.canLogVerbose()){
				Log.v(LOG_TAG, " Device Information, sms="+deviceSupportsSms+", telephony="+deviceSupportsTelephony+", storing Picture="+deviceSupportsStoringImage );
				Log.v(LOG_TAG, " Device support features, inline Video="+deviceSupportsInlineVideo+", calendar="+deviceSupportsCalendar);
			}
		}
	}



	/**
	 * Helper function to invoke store a picture under external shared storage / Pictures folder
	 *
	 */	

	protected static boolean storePictureToGallery(Context context, Bitmap bitmap) throws Exception {

		File imageFile = null;
		FileOutputStream fos = null;
		String galleryUrl = null;

		boolean isImageDownloadedOnGallery = false;

		try {
			// createImageFile names and creates the empty JPEG file in the gallery directory; a
			// missing file returns false before anything is written.
			imageFile = createImageFile();
			if (imageFile != null && imageFile.exists()) {
				fos = new FileOutputStream(imageFile);
			} else {
				return isImageDownloadedOnGallery;
			}

			// Quality 85 on a 0 to 100 scale. The stream is closed here and again in finally,
			// which is harmless for a FileOutputStream.
			bitmap.compress(CompressFormat.JPEG, 85, fos);
			fos.flush();
			fos.close();

			// Copies the saved file into the MediaStore, with its file name as both title and
			// description; the file written above stays on disk as well.
			galleryUrl = MediaStore.Images.Media.insertImage(context.getContentResolver(), imageFile.getAbsolutePath(), imageFile.getName(), imageFile.getName());

			// insertImage returns the url of the stored image, or null if it could not be stored
			if (RFMLog.canLogInfo()) {
				// The Info guard writes a verbose-level entry.
				Log.v(LOG_TAG, "Downloaded image at  " + galleryUrl);
			}
			if (null != galleryUrl) {
				isImageDownloadedOnGallery = true;
			}

		} catch (IOException e) {
			e.printStackTrace();
			throw e;

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
		}
		return isImageDownloadedOnGallery;
	}

	/**
	 * Helper function to update android calendar with appropriate reminder
	 *
	 */	
	
	@SuppressLint("NewApi")
	public static boolean updateCalendarEvent(Context context,
			HashMap<String, String> mapEvent) throws NoClassDefFoundError, Exception {
		// Does not write to the calendar provider. It builds an ACTION_INSERT intent for the
		// calendar app and returns true once startActivity succeeds, before the user has saved
		// anything.
		boolean isEventAdded = false;

		// Refreshes the shared calendar flag as a side effect, so doesDeviceSupportCalendarEvents
		// reflects this check too.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			deviceSupportsCalendar = false;
			return isEventAdded;
		} else {
			deviceSupportsCalendar = true;
		}

		String rrule = null;
		String description = null;
		String location = null;
		String summary = null;
		Calendar start = Calendar.getInstance();
		Calendar end = Calendar.getInstance();
		String status = null;
		String transparency = null;

		Intent calIntent = new Intent(Intent.ACTION_INSERT).setData(CalendarContract.Events.CONTENT_URI);
		calIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		if(mapEvent.containsKey("description")) {
			description = mapEvent.get("description");
			calIntent.putExtra(Events.DESCRIPTION, description);
		}
		if(mapEvent.containsKey("location")) {
			location = mapEvent.get("location");
			calIntent.putExtra(Events.EVENT_LOCATION, location);
		}
		if(mapEvent.containsKey("summary")) {
			summary = mapEvent.get("summary");
			calIntent.putExtra(Events.TITLE, summary);
		}

		if(mapEvent.containsKey("start")) {
			String calendarTime = mapEvent.get("start");								
			// Start and end go through stripOffsetColon because convertStrToTimestamp's pattern
			// needs an offset without a colon; unparseable times become the current time.
			start = RFMMediatorUtils.convertStrToTimestamp(stripOffsetColon(calendarTime));

			long startTimeInMs = start.getTimeInMillis();
			calIntent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startTimeInMs);
			// The event time zone is that of the parsed Calendar, which is the device default, not
			// the offset in the input string.
			calIntent.putExtra(Events.EVENT_TIMEZONE, start.getTimeZone().getID());

		}		

		if(mapEvent.containsKey("end")) {
			String endTimeStr = mapEvent.get("end");
			end = RFMMediatorUtils.convertStrToTimestamp(stripOffsetColon(endTimeStr));
			long endTimeInMs = end.getTimeInMillis();
			calIntent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTimeInMs);
		}

		if(mapEvent.containsKey("status")) {
			status = mapEvent.get("status");
			calIntent.putExtra(Events.STATUS, status);
		} 
		if(mapEvent.containsKey("transparency")) {
			transparency = mapEvent.get("transparency");
			// Any transparency value other than these two adds no availability extra.
			if ("transparent".equalsIgnoreCase(transparency))
				calIntent.putExtra(Events.AVAILABILITY, Events.AVAILABILITY_FREE);
			else if ("opaque".equalsIgnoreCase(transparency))
				calIntent.putExtra(Events.AVAILABILITY, Events.AVAILABILITY_BUSY);
		}

		// Recurrence keys live in the same map as the event fields, so the map adapter reads them
		// from mapEvent directly; an empty rule adds no RRULE extra.
		rrule = mraidV2RRuleAdapterMap(mapEvent);
		if(rrule!=null && rrule.length()>0){
			if(RFMLog.canLogVerbose())
				Log.v(LOG_TAG, "Adding recurrence rule for Mraid Calendar event");
			calIntent.putExtra(Events.RRULE, rrule);
		}

		if(mapEvent.containsKey("exceptionDates")) {
			try{
				if(RFMLog.canLogVerbose())
					Log.v(LOG_TAG, "Adding exception dates for Mraid Calendar event");
				String excDateStr = mapEvent.get("exceptionDates");

				// Splitting and rejoining gives back the same comma list, without trailing empty
				// entries.
				String[]  mapArray = excDateStr.split(",");
				StringBuffer exDate = new StringBuffer();

				for(int i=0;i<mapArray.length;i++)
				{
					exDate.append(mapArray[i]);
					if (i < mapArray.length - 1) {
						exDate.append(",");
					}
				}
				String exDateStr = exDate.toString();
				calIntent.putExtra(Events.EXDATE, exDateStr);
			}
			catch(Exception e){
				if(RFMLog.canLogVerbose())
					e.printStackTrace();
				if(RFMLog.canLogInfo())
					Log.i(LOG_TAG, "Problem while handling device calendar recurrence rule for RFM Ad");
			}
		}
		try{
			context.startActivity(calIntent);
			isEventAdded = true;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			if(RFMLog.canLogErr())
				Log.v(LOG_TAG, "Cannot schedule Calendar event as specified ");

			isEventAdded = false;
		}
		return isEventAdded;
	}

	/**
	 * Inserts one reminder row for eventId into the calendar provider and returns the new row id
	 * from the returned Uri. It needs calendar write access at run time, and a null insert result
	 * makes parseId throw.
	 */
	@SuppressLint("NewApi")
	long addReminder(ContentResolver cr, long eventId, int minutes, int method) {

		Uri url = CalendarContract.Reminders.CONTENT_URI;

		ContentValues values = new ContentValues();
		values.put(Reminders.EVENT_ID, eventId);
		values.put(Reminders.MINUTES, minutes);
		values.put(Reminders.METHOD, method);

		Uri result = cr.insert(url, values);
		long id = ContentUris.parseId(result);

		return id;
	}
}
