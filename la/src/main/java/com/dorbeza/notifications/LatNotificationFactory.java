/*
 * Turns an Urban Airship push message into an Android notification. createNotification reads the
 * alert text and title, and uses getUrl to pick the target URL and its type from the message
 * actions. It pulls an optional big-picture URL from the style payload and downloads that image
 * synchronously before building. WEB links switch to a provider without a save button. Read and
 * save become broadcast PendingIntents carrying the URL, type and id, and each built
 * notification's data is recorded in the service's alert data store.
 */
package com.dorbeza.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.selrator.IMainApp;
import com.urbanairship.json.JsonSerializable;
import com.urbanairship.json.JsonValue;
import com.urbanairship.push.PushMessage;
import com.evrerel.flagship.content.notifications.NotificationData;
import com.evrerel.flagship.features.notification.NotificationBuilderProvider;
import com.evrerel.flagship.features.notification.NotificationBuilderUtils;
import com.evrerel.sdk.WapoNotificationFactory;
import com.lorvalor.android.notifications.R;
import com.android.volley.Request;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.RequestFuture;
import com.lorvalor.urbanairship.UrbanNotificationService;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Notification factory for Lat
 */
public final class LatNotificationFactory extends WapoNotificationFactory {

  public LatNotificationFactory(Context context) {
    super(context);
  }

  /**
   * Returns the big_picture string from the style payload JSON. It returns null when the payload
   * is absent, the key is missing, the value is not a string, or parsing throws.
   */
  private static String getImageUrl(PushMessage message) {
    try {
      String stylePayload = message.getStylePayload();

      if (stylePayload == null) {
        return null;
      }

      String url = JsonValue
          .parseString(stylePayload) // parse the style payload
          .optMap()                  // get the style payload JSON object
          .opt("big_picture")        // get the big picture value
          .getString(null);          // return string or null

      return url;
    } catch (Throwable ex) {
      // Log, but not a fatal error
      Log.e("LatNotificationFactory", "Can not get image url from the payload");
    }

    return null;
  }

  /**
   * Checks four action keys in a fixed order and returns the first one present: the first two give
   * type SLUG, the last two WEB. With none present, or if reading a value throws, the result is an
   * empty URL and an empty type. A present key whose value is not a string still wins, giving a
   * null URL.
   */
  public static NotificationDataWrapper getUrl(Map<String, ? extends JsonSerializable>
      extras) {
    try {
      if (extras.containsKey("^d")) {
        return new NotificationDataWrapper(
            extras.get("^d").toJsonValue().getString(null),
            "SLUG");
      }

      if (extras.containsKey("deep_link_action")) {
        return new NotificationDataWrapper(
            extras.get("deep_link_action").toJsonValue().getString(null),
            "SLUG");
      }

      if (extras.containsKey("^u")) {
        return new NotificationDataWrapper(
            extras.get("^u").toJsonValue().getString(null),
            "WEB");
      }

      if (extras.containsKey("open_external_url_action")) {
        return new NotificationDataWrapper(
            extras.get("open_external_url_action").toJsonValue().getString(null),
            "WEB");
      }

    } catch (Throwable e) {
      Log.e("LatNotificationFactory", "Couldn't get article id from the payload");
    }

    return new NotificationDataWrapper("", "");
  }


  @Override
  public int getNextId(PushMessage message) {
    // Ignores the message and takes a fresh id from the shared generator.
    return NotificationBuilderUtils.generateNotifId();
  }

  @Override
  public Notification createNotification(PushMessage message, int id) {

    // When the user has turned alerts off, nothing is built and nothing is recorded in the data
    // store.
    if (!UrbanNotificationService.instance.alertDataStore.isAlertEnabled()) {
      return null;
    }

    NotificationManager notificationManager =
        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    // Channels exist only from Android O. Recreating an existing channel id does not duplicate it,
    // so this runs for every notification, and the builder below posts to the same id.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      NotificationChannel mChannel = new NotificationChannel("channel_id", "channel_name", NotificationManager.IMPORTANCE_DEFAULT);
      // Configure the notification channel.
      mChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

      notificationManager.createNotificationChannel(mChannel);
    }

    NotificationData notifData = new NotificationData("");
    notifData.kicker = message.getAlert();
    notifData.headline = message.getTitle();

    // For example, an action map holding only open_external_url_action yields storyUrl set to that
    // value and type WEB.
    NotificationDataWrapper notificationDataWrapper = getUrl(message.getActions());

    notifData.storyUrl = notificationDataWrapper.deeplinkedUrl;
    notifData.type = notificationDataWrapper.type;
    notifData.imageUrl = getImageUrl(message);
    notifData.notifId = String.valueOf(id);
    notifData.id = id;
    notifData.timestamp = UrbanNotificationService.instance.simpleDateFormat.format(new Date());

    Bitmap imageBitmap = null;

    // The image is fetched through the app's shared Volley queue, and this thread blocks on the
    // future for up to 30 seconds. A timeout or failure leaves the notification without a big
    // picture. Passing 0, 0 requests no resizing, and the context must be the application
    // implementing IMainApp.
    if(!TextUtils.isEmpty(notifData.imageUrl)) {
      RequestFuture<Bitmap> future = RequestFuture.newFuture();
      Request<Bitmap> request =
          new ImageRequest(notifData.imageUrl, future, 0, 0, Bitmap.Config.RGB_565, future);
      request.setShouldCache(false);
      ((IMainApp) context).getMainAppController().getRequestQueue().add(request);

      try {
        imageBitmap = future.get(30L, TimeUnit.SECONDS);
      } catch (Throwable e) {
        Log.e("LatNotificationFactory", "Couldn't get bitmap for notification");
      }
    }

    NotificationBuilderProvider builderProvider =
        UrbanNotificationService.instance.notificationBuilderProvider;

    // For WEB links the provider reports no save receiver, so only the read action is added below.
    if("WEB".equals(notifData.type)) {
      builderProvider = new NoSavedButtonNotificationProvider(context.getApplicationContext());
    }

    Integer notificationId = id;

    if (notificationId == null) {
      notificationId = NotificationBuilderUtils.generateNotifId();
    }

    // An empty title falls back to the app name. The kicker is used both as the collapsed text and
    // as the expanded big text.
    String headline = (!TextUtils.isEmpty(notifData.headline))
        ? notifData.headline
        : NotificationBuilderUtils.getAppName(context);
    String kicker = notifData.kicker;

    NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "channel_id")
        .setContentTitle(headline)
        .setContentText(kicker)
        .setStyle(new NotificationCompat.BigTextStyle().bigText(kicker))
        .setAutoCancel(true);

    // A zero resource id is treated as no icon, and the setter is skipped.
    if (builderProvider != null && builderProvider.getPushIcon() != 0) {
      builder.setSmallIcon(builderProvider.getPushIcon());
    }

    if (builderProvider != null && builderProvider.getLargePushIcon() != 0) {
      Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(),
          builderProvider.getLargePushIcon());
      if (largeIcon != null) {
        builder.setLargeIcon(largeIcon);
      }
    }

    // A downloaded image replaces the big text style, and the kicker is kept as the summary text.
    if (imageBitmap != null) {
      NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
      bigPictureStyle.bigPicture(imageBitmap);
      bigPictureStyle.setSummaryText(kicker);
      builder.setStyle(bigPictureStyle);
    }

    String storyUrl = notifData.storyUrl;
    String type = notifData.type;

    // Without a provider the notification has no tap intent and no actions.
    if (builderProvider != null) {
      Intent readIntent = new Intent(context, builderProvider.getReadArticleReceiver());
      readIntent.putExtra("url", storyUrl);
      readIntent.putExtra("notification_id", notificationId);
      if (!TextUtils.isEmpty(type)) {
        readIntent.putExtra("type", type);
      }
      // Read and save use different request codes (even and odd) so they don't replace each other.
      // Codes are derived from the notification id, so each notification keeps its own intents.
      PendingIntent readArticle = PendingIntent.getBroadcast(
          context,
          notificationId * 2,
          readIntent,
          PendingIntent.FLAG_CANCEL_CURRENT);
      // Tapping the notification body sends the same broadcast as the read button.
      builder.setContentIntent(readArticle);
      // Action buttons appear only when there is a target URL; the empty URL that getUrl returns
      // on no match leaves just the tap intent.
      if (!TextUtils.isEmpty(storyUrl)) {
        if (builderProvider.getReadArticleReceiver() != null) {
          builder.addAction(0, context.getString(R.string.notification_read), readArticle);
        }
        if (builderProvider.getSaveArticleReceiver() != null) {
          Intent saveIntent = new Intent(context, builderProvider.getSaveArticleReceiver());
          saveIntent.putExtra("url", storyUrl);
          saveIntent.putExtra("notification_id", notificationId);
          if (!TextUtils.isEmpty(type)) {
            saveIntent.putExtra("type", type);
          }
          // For notification id 7, the read intent uses request code 14 and the save intent uses
          // 15.
          PendingIntent saveArticle = PendingIntent.getBroadcast(
              context,
              notificationId * 2 + 1,
              saveIntent,
              PendingIntent.FLAG_CANCEL_CURRENT);
          builder.addAction(0, context.getString(R.string.notification_save), saveArticle);
        }
      }
    }

    Notification notification = builder.build();

    // Recorded only after a successful build, so each stored entry matches a returned
    // notification.
    UrbanNotificationService.instance.alertDataStore.addData(notifData);

    return notification;
  }

  /**
   * Inner class that reuses the app provider but reports no save receiver.
   */
  final class NoSavedButtonNotificationProvider extends LatNotificationBuilderProvider {

    NoSavedButtonNotificationProvider(Context context) {
      super(context);
    }

    @Override
    public Class<?> getSaveArticleReceiver() {
      return null;
    }
  }

  /**
   * Pairs the target URL with its type, SLUG or WEB, or holds empty strings when no known action
   * key is present.
   */
  public static final class NotificationDataWrapper {
    public final String deeplinkedUrl;
    public final String type;

    NotificationDataWrapper(String deeplinkedUrl, String type) {
      this.deeplinkedUrl = deeplinkedUrl;
      this.type = type;
    }
  }
}
