/*
 * Contract for sharing. The share overloads take a title, a link and the view the share starts
 * from, with an optional subject line or description, share title and image. The email overloads
 * take either one e-mail URL or a separate recipient, subject and message, optionally with a
 * chooser title. URL masking can be switched on, and its mask can be read or set.
 */
package com.sollario.reader_sdk.component.sharing;

import android.content.Context;
import android.net.Uri;
import android.view.View;

/**
 * Shares pages and articles and sends e-mail.
 */
public interface ISharingManager {
    void enableUrlMasking(boolean enable);

    String getUrlMask();

    void setUrlMask(String urlMask);

    void email(Context context, String emailUrl);

    void email(Context context, String emailTo, String emailSubject, String emailMessage);

    void email(Context context, String emailTo, String emailSubject, String emailMessage, String selectorTitle);

    void share(Context context, String title, String shareLink, View sharedView);

    void share(Context context, String title, String subjectLine, String shareLink, View sharedView);

    void share(Context context, String title, String subjectLine, String shareLink, Uri image, View sharedView);

    void share(Context context, String title, String subjectLine, String shareLink, String shareTitle, View sharedView);

    void share(Context context, String title, String description, String shareLink, String shareTitle, Uri bmpImage, View sharedView);
}
