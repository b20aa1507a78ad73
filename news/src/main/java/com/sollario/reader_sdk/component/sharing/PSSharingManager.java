/*
 * Builds Android share and email intents for reader content and opens them through a system
 * chooser. Every public entry point catches any Throwable and reports it through
 * ReaderManager.reportError as a ContentException instead of throwing to the caller. The shorter
 * share and email overloads fill missing arguments with empty strings and delegate to the fuller
 * ones. Links go through maskUrl, which reads the masking flag and mask held in this instance, so
 * enableUrlMasking and setUrlMask must be called before sharing to take effect.
 */
package com.sollario.reader_sdk.component.sharing;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.ShareCompat;

import com.sollario.reader_sdk.IReaderManager;
import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.content.BaseManager;
import com.sollario.reader_sdk.component.downloads2.PSEndpointManager;
import com.sollario.reader_sdk.component.object.content.ContentException;

import java.net.URL;

public class PSSharingManager extends BaseManager implements ISharingManager {

    private static final String TAG = "PSSharingManager";

    /**
     * Masking is off by default, so links are shared unchanged until enableUrlMasking(true) is
     * called.
     */
    protected boolean isUrlMasked = false;
    /**
     * An empty mask makes maskUrl load one from the reader_share_urlmask resource the first time
     * it masks a link, and that value then stays here, so getUrlMask returns it afterwards.
     */
    protected String urlMask = "";

    public PSSharingManager(final IReaderManager readerManager) {
        super(readerManager);
    }

    @Override
    public void enableUrlMasking(boolean enable) {
        this.isUrlMasked = enable;
    }

    @Override
    public String getUrlMask() {
        return urlMask;
    }

    @Override
    public void setUrlMask(String urlMask) {
        this.urlMask = urlMask;
    }

    @Override
    public void email(Context context, String emailUrl){
        try{
            // The caller supplies the whole target URI, for example a full mailto string, which is
            // parsed unchanged.
            Intent emailSelectorIntent = new Intent(Intent.ACTION_SENDTO,Uri.parse(emailUrl));
            context.startActivity(Intent.createChooser(emailSelectorIntent, context.getString(R.string.email_via_title)));
        } catch (Exception e){
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG,e));
        }
    }

    @Override
    public void email(Context context, String emailTo, String emailSubject, String emailMessage) {
        try{
            email(context, emailTo, emailSubject, emailMessage, "");

        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG,e));
        }
    }

    @Override
    public void email(Context context, String emailTo, String emailSubject, String emailMessage, String selectorTitle){
        try{
            final Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            // With ACTION_SENDTO, a bare mailto: URI limits the chooser to apps that handle email;
            // the recipients travel in EXTRA_EMAIL instead.
            emailIntent.setData(Uri.parse("mailto:"));
            // A null or empty recipient is replaced with a fixed default address, so the intent
            // always carries exactly one recipient.
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { (TextUtils.isEmpty(emailTo) ? "support@mail.example" : emailTo) });

            // A null subject or message leaves that extra out entirely rather than setting it to
            // null.
            if (emailSubject != null) {
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
            }
            if (emailMessage != null) {
                emailIntent.putExtra(Intent.EXTRA_TEXT, emailMessage);
            }

            // An empty selector title falls back to the email_via_title string resource.
            if (!selectorTitle.isEmpty()) {
                context.startActivity(Intent.createChooser(emailIntent, selectorTitle));
            }
            else {
                context.startActivity(Intent.createChooser(emailIntent, context.getString(R.string.email_via_title)));
            }

        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    @Override
    public void share(Context context, String title, String shareLink, View sharedView){
        try {
            share(context, title, "", shareLink, "", sharedView);

        } catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }

    @Override
    public void share(Context context, String title, String subjectLine, String shareLink, View sharedView){
        try {
            share(context, title, subjectLine, shareLink, "", sharedView);

        } catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }

    @Override
    public void share(Context context, String title, String subjectLine, String shareLink, Uri image, View sharedView){
        try {
            share(context, title, subjectLine, shareLink, "", image, sharedView);

        } catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }

    /**
     * Share link
     * @param title Subject of the share, also placed before the description
     * @param subjectLine Description added to the shared text
     * @param shareLink URL to share
     * @param shareTitle Title to display on the chooser
     * @param sharedView Optional view that is being shared
     */
    @Override
    public void share(Context context, String title, String subjectLine, String shareLink, String shareTitle, final View sharedView) {
        try{
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, title);

            // With an empty link, the shared text is just subjectLine and no URL is added or
            // masked.
            if(!shareLink.isEmpty()) {
                String urlToShare = maskUrl(context, shareLink);
                title.isEmpty();
                String body = urlToShare;
                // Only a non-empty subjectLine brings in the title; for example title "News",
                // subjectLine "Storm ahead" and link L give "News\nStorm ahead\n \n" followed by
                // the masked L, while an empty subjectLine shares the masked link alone.
                if(!subjectLine.isEmpty()){
                    body = title + "\n" + subjectLine + "\n \n" + urlToShare;
                }

                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
            }
            else{
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, subjectLine);
            }


            if(!shareTitle.isEmpty()) {
                context.startActivity(Intent.createChooser(shareIntent, shareTitle));
            }
            else{
                context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.share_via_title)));
            }
        } catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }

    @Override
    public void share(Context context, String title, String description, String shareLink, String shareTitle, Uri bmpImage, View sharedView) {
        try {
            ShareCompat.IntentBuilder builder = new ShareCompat.IntentBuilder(context);
            if (bmpImage != null) {
                builder.setType("image/*");
                builder.addStream(bmpImage);

            } else {
                builder.setType("text/plain");
            }

            // The body comes from buildShareBody using description, so unlike the text-only share
            // above, the title appears only as the subject.
            builder.setText(buildShareBody(context, title, description, shareLink));
            builder.setSubject(title);
            builder.setChooserTitle(TextUtils.isEmpty(shareTitle) ? context.getString(R.string.share_via_title) : shareTitle);
            builder.startChooser();

        } catch (Throwable e) {
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }
    }

    /**
     * Returns the text to share. A non-empty htmlText is followed by a blank line and the masked
     * link, so "Read this" with link L gives "Read this\n \n" plus the masked L. An empty htmlText
     * gives the masked link alone, and an empty shareLink returns htmlText unchanged. A null
     * shareLink or htmlText throws, which the calling share method catches and reports.
     */
    public String buildShareBody(Context context, String nativeText, String htmlText, String shareLink) {
        if (!shareLink.isEmpty()) {
            String urlToShare = maskUrl(context, shareLink);
            nativeText.isEmpty();

            if (!htmlText.isEmpty()) {
                return htmlText + "\n \n" + urlToShare;
            }

            return htmlText.trim() + urlToShare;
        }

        return htmlText;
    }

    /**
     * Returns the original url whenever masking is off, no mask can be found, or the url cannot be
     * parsed. In the parse case, the MalformedURLException is reported rather than thrown.
     */
    protected String maskUrl(Context context, String url){
        try{
            if(isUrlMasked){
                // The resource lookup runs only while the field is empty, so a mask set through
                // setUrlMask always takes precedence.
                if (TextUtils.isEmpty(urlMask)) {
                    urlMask = context.getResources().getString(R.string.reader_share_urlmask);
                }

                if(!TextUtils.isEmpty(urlMask)){
                    URL shareLink = new URL(url);

                    String maskedUrl = PSEndpointManager.BASE_HTTPS + urlMask;
                    maskedUrl += shareLink.getPath();
                    String queryString = shareLink.getQuery();
                    if(!TextUtils.isEmpty(queryString)){
                        maskedUrl += "?" + queryString;
                    }

                    return maskedUrl;
                }
            }

        } catch (Throwable e){
            ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            contentException.setInternalException(e);
            ReaderManager.reportError(contentException);
        }

        return url;
    }
}
