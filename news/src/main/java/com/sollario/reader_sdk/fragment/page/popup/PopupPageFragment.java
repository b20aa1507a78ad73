/*
 * Shows a single popup article as HTML in a child web-view fragment, and handles text size, dark
 * mode, sharing, printing and text-to-speech for it. loadContent fetches the PageGroup and passes
 * it to loadWebView. loadWebView rewrites the article body, puts it in the arguments of a new
 * PopupWebViewFragment, attaches load and interaction callbacks, and commits that fragment into
 * the container on the UI thread. Text-size changes and speech status travel as Actions through
 * the shared action manager, and handleAction applies the ones that come back to this page's
 * WebView. The chosen text size is kept in shared preferences, so every popup page reads the same
 * value.
 */
package com.sollario.reader_sdk.fragment.page.popup;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.content.IContentManager;
import com.sollario.reader_sdk.component.listener.LoadingCallback;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.IContent;
import com.sollario.reader_sdk.component.object.content.PageGroup;
import com.sollario.reader_sdk.component.object.content.PopupContentObject;
import com.sollario.reader_sdk.component.object.content.PopupPage;
import com.sollario.reader_sdk.component.object.content.SimpleContent;
import com.sollario.reader_sdk.component.threading.PSThreadManager;
import com.sollario.reader_sdk.component.viewholders.ErrorCardVH;
import com.sollario.reader_sdk.component.viewholders.PopupErrorCardVH;
import com.sollario.reader_sdk.fragment.page.PageFragment;
import com.sollario.utilities.FileManipUtils;

import java.io.File;
import java.util.HashMap;

/**
 * Abstract base for popup article pages. It owns the child web-view fragment and the offscreen
 * print WebView, and exposes TextSizeChangeInterface to page script once the WebView has loaded.
 * Subclasses can supply a different web-view fragment through getWebViewFragment.
 */
public abstract class PopupPageFragment extends PageFragment
{
    /**
     * Callbacks the web-view fragment uses for the article's share, print and speak controls;
     * loadWebView wires them to the sharing manager, printPage and handleTextToSpeech.
     */
    public interface ArticleInteractionListener
    {
        public void share();
        public void print();
        public void textToSpeech();
    }

    /**
     * Log tag, also passed as the source of every ContentException and Action this class raises.
     */
    protected static final String TAG = "PS_PopupPageFragment";

    /**
     * Child fragment that hosts the article WebView. It is set in loadWebView and stays null until
     * content is delivered, so each use checks it first.
     */
    protected PopupWebViewFragment mWebViewFragment;
    /**
     * Becomes true once this page has asked for speech, so that onPause only sends a stop request
     * for speech this page started.
     */
    protected boolean mHasTTS = false;
    /**
     * Holder of the child WebView fragment. It is kept hidden until onPageContentLoaded makes it
     * visible.
     */
    protected ViewGroup mWebViewContainer;
    /**
     * Holds the offscreen print WebView from loading until its print job is created, then is
     * cleared.
     */
    protected WebView mTempWebView;

    /**
     * Bridge registered under the name "Android" on the article WebView, so page script can report
     * a new text size. Both methods do the same thing: store the size and broadcast it through
     * updateTextSize.
     */
    public class TextSizeChangeInterface
    {
        /**
         * Runs on the WebView's script bridge thread, not the UI thread. Errors are reported
         * rather than thrown back into page script.
         */
        @JavascriptInterface
        public void increaseTextSize(final String textSize)
        {
            try
            {
                updateTextSize(textSize);
            }
            catch (Throwable e)
            {
                ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                ce.setInternalException(e);
                ReaderManager.reportError(ce);
            }
        }

        /**
         * Same path as increaseTextSize. The direction is already applied by the page, so only the
         * resulting size string matters here.
         */
        @JavascriptInterface
        public void decreaseTextSize(final String textSize)
        {
            try
            {
                updateTextSize(textSize);
            }
            catch (Throwable e)
            {
                ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                ce.setInternalException(e);
                ReaderManager.reportError(ce);
            }
        }
    }

    /**
     * Swaps the speak button image in the article between its pause and speech icons. The script
     * is posted to the WebView's queue, so it runs on the UI thread even when the status arrives
     * from elsewhere.
     */
    protected void onTextToSpeechStatusChanged(final boolean in_bPlaying)
    {
        try
        {
            if(usable() && mWebViewFragment != null && mWebViewFragment.getWebView() != null)
            {
                // The WebView is fetched again inside the posted task because the fragment may
                // have dropped it before the task runs.
                mWebViewFragment.getWebView().post(() ->
                {
                    try
                    {
                        WebView webView = mWebViewFragment.getWebView();
                        if(webView != null)
                        {
                            // Built as a self-invoking function so the script leaves no variables
                            // in the page's global scope. It assumes an element with id
                            // btnSpeakAloud.
                            String sJavaScript = "(function() {";
                            if(in_bPlaying)
                                sJavaScript += " document.getElementById(\"btnSpeakAloud\").src = \"https://media.publisher.example/managedservice/assets/icon_pause.png\";";
                            else
                                sJavaScript += " document.getElementById(\"btnSpeakAloud\").src = \"https://media.publisher.example/managedservice/assets/icon_speech.png\";";
                            sJavaScript += " })();";
                            webView.evaluateJavascript(sJavaScript, null);
                        }
                    }
                    catch (Throwable e)
                    {
                        ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        ce.setInternalException(e);
                        ReaderManager.reportError(ce);
                    }
                });
            }
        }
        catch (Throwable e)
        {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.reportError(ce);
        }
    }

    @Override
    public int getLayout()
    {
        return R.layout.pspopup_page_fragment;
    }

    @Override
    public void loadPageContent(File in_oFile)
    {

    }

    @Override
    public void loadContent()
    {
        try
        {
            loadContent(new IContentManager.IContentListener<PageGroup>()
            {
                @Override
                public void deliverContent(final PageGroup in_oContent)
                {
                    try
                    {
                        loadWebView(in_oContent);
                        hideErrorCard();
                    }
                    catch (Throwable e)
                    {
                        ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                    }
                }

                @Override
                public void failed(final ContentException in_oEx)
                {
                    try
                    {
                        onPageLoadFailed(in_oEx);
                    }
                    catch (Throwable e)
                    {
                        ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                    }
                }
            });
        }
        catch (Throwable e)
        {
            onPageLoadFailed(e);
        }
    }

    /**
     * Adds the text-size script just before the closing body tag. The script is read from the
     * asset article-text-size-injct.js with [[FONTSIZE]] replaced by the saved size. Empty input,
     * a body that does not end exactly with "</body></html>", or an unusable fragment returns the
     * input unchanged. So does any failure, which is also reported.
     */
    protected String injectTextSizeCallbacks(String in_sBodyHtml)
    {
        try
        {
            if(!TextUtils.isEmpty(in_sBodyHtml) && usable())
            {
                if(in_sBodyHtml.endsWith("</body></html>"))
                {
                    //Need to include some JS to get the change text size injected.
                    String sJsFile = FileManipUtils.loadAssetTextAsString(getContext(),
                            "article-text-size-injct.js").replace("[[FONTSIZE]]", getArticleTextSizePreference());
                    // The closing tags "</body></html>" are 7 + 7 = 14 characters. For a body of
                    // length 40 the script goes in at index 26, just inside </body>, so it runs
                    // after the article markup.
                    int iIndex = in_sBodyHtml.length() - 14;

                    StringBuilder oBuilder = new StringBuilder(in_sBodyHtml);
                    oBuilder.insert(iIndex, "<script>" + sJsFile + "</script>");

                    in_sBodyHtml = oBuilder.toString();
                }
            }
        }
        catch (Throwable e)
        {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }

        return in_sBodyHtml;
    }

    @Override
    public void onPageContentLoaded(final IContent in_oPageGroup)
    {
        super.onPageContentLoaded(in_oPageGroup);

        try
        {
            mWebViewContainer.post(() ->
            {
                try
                {
                    mWebViewContainer.setVisibility(View.VISIBLE);
                }
                catch (Throwable e)
                {
                    ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                }
            });
        }
        catch (Throwable e)
        {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    @Override
    public Action createPageViewedAction()
    {
        Action viewedAction = super.createPageViewedAction();
        viewedAction.addParam(Action.ActionParam.EVENT_NAME, "com.sollario.replica.articleView");
        return viewedAction;
    }

    @Override
    public void setupViews(View in_oView)
    {
        super.setupViews(in_oView);

        try
        {
            mWebViewContainer = in_oView.findViewById(R.id.webViewContainer);
        }
        catch (Throwable e)
        {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Unwraps PageGroup to PopupPage to PopupContentObject, and fails with INVALID_ARTICLES if
     * either cast does not match. It then edits the body in place on the content object: speech
     * hook, text-size script, dark-mode class. Only after that is the body copied into the
     * fragment arguments, so these edits must stay before getWebViewArgs. Nothing happens when the
     * fragment is not usable.
     */
    protected void loadWebView(final PageGroup in_oContent)
    {
        try
        {
            if(usable())
            {
                BaseReaderPage oPage = in_oContent.getPage();
                if(oPage instanceof PopupPage)
                {
                    PopupPage popupPage = (PopupPage)oPage;
                    SimpleContent oContent = popupPage.getPageContent();
                    if(oContent instanceof PopupContentObject)
                    {
                        PopupContentObject oPopupContent = (PopupContentObject)oContent;
                        if(oPopupContent.getBody().contains("onclick=\"read()\""))
                        {
                            oPopupContent.setBody(oPopupContent.getBody().replace("onclick=\"read()\"", "onclick=\"window.location = 'infinity://TEXTTOSPEECH'\""));
                        }

                        // Injected JS calls to add text-size buttons to the WebView implementation
                        oPopupContent.setBody(injectTextSizeCallbacks(oPopupContent.getBody()));

                        // Replaces the dark-mode placeholder with a class name when dark mode is enabled.
                        try
                        {
                            // The dark-mode placeholder is always removed from the body: it
                            // becomes the ps-dark-mode class when the reader is in dark mode and
                            // an empty string otherwise. A failure here is reported but does not
                            // stop the page from loading.
                            if(oPopupContent.getBody().contains("{{{DARKMODE}}}"))
                            {
                                if(ReaderManagerInstance.getInstance().isDarkMode())
                                    oPopupContent.setBody(oPopupContent.getBody().replace("{{{DARKMODE}}}", "ps-dark-mode"));
                                else
                                    oPopupContent.setBody(oPopupContent.getBody().replace("{{{DARKMODE}}}", ""));
                            }
                        }
                        catch (Throwable e)
                        {
                            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                        }

                        // A new fragment is made on each load, replacing any earlier one the field
                        // held.
                        mWebViewFragment = getWebViewFragment();
                        mWebViewFragment.setArguments(getWebViewArgs(in_oContent, oPopupContent.getBody()));
                        // Called when the WebView itself is ready. This is where the "Android"
                        // text-size bridge is attached, because the WebView does not exist before
                        // then.
                        mWebViewFragment.setWebViewLoadListener(new LoadingCallback()
                        {
                            @Override
                            public void loaded(boolean in_bLoadFromCache)
                            {
                                try
                                {
                                    WebView webView = PopupPageFragment.this.mWebViewFragment.getWebView();
                                    webView.addJavascriptInterface(new TextSizeChangeInterface(), "Android");
                                }
                                catch (Throwable e)
                                {
                                    ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                                }
                            }

                            @Override
                            public void failed(ContentException in_oEx)
                            {
                                try
                                {
                                    hideProgressBar();
                                }
                                catch (Throwable e)
                                {
                                    ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                                }
                            }
                        });
                        // Content-load callback. Success and failure do the same thing, so the
                        // progress bar always goes away and the container is always shown, even
                        // for content that failed to load.
                        mWebViewFragment.setWebViewContentLoadListener(new LoadingCallback()
                        {
                            @Override
                            public void loaded(boolean in_bLoadFromCache)
                            {
                                try
                                {
                                    hideProgressBar();
                                    onPageContentLoaded(in_oContent);
                                }
                                catch (Throwable e)
                                {
                                    ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                                }
                            }

                            @Override
                            public void failed(ContentException in_oEx)
                            {
                                try
                                {
                                    hideProgressBar();
                                    onPageContentLoaded(in_oContent);
                                }
                                catch (Throwable e)
                                {
                                    ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                                }
                            }
                        });
                        mWebViewFragment.setArticleInteractionListener(new ArticleInteractionListener()
                        {
                            @Override
                            public void share()
                            {
                                try
                                {
                                    if(usable())
                                    {
                                        // The share action uses the headline both as title and as
                                        // text, together with the article's share link.
                                        if(oPopupContent != null)
                                        {
                                            ReaderManagerInstance.getInstance().getSharingManager().share(getActivity(), oPopupContent.getHeadline(),
                                                    oPopupContent.getHeadline(), oPopupContent.getShareLink(), null);
                                        }
                                    }
                                }
                                catch (Throwable e)
                                {
                                    ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                                }
                            }

                            @Override
                            public void print()
                            {
                                try
                                {
                                    printPage(oPopupContent);
                                }
                                catch (Throwable e)
                                {
                                    ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                                }
                            }

                            @Override
                            public void textToSpeech()
                            {
                                try
                                {
                                    handleTextToSpeech(oPopupContent);
                                }
                                catch (Throwable e)
                                {
                                    ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                                }
                            }
                        });

                        // Posted to the UI thread because a fragment transaction must be committed
                        // there. usable() is checked again because the page may have been detached
                        // before the task runs.
                        PSThreadManager.getInstance().submitOnUiThread(() ->
                        {
                            if (usable())
                            {
                                FragmentTransaction oTransaction = getChildFragmentManager().beginTransaction();
                                oTransaction.replace(R.id.webViewContainer, mWebViewFragment);
                                oTransaction.commit();
                            }
                        });
                    }
                    else
                        onPageLoadFailed(new ContentException(ContentException.Reason.INVALID_ARTICLES, TAG));
                }
                else
                    onPageLoadFailed(new ContentException(ContentException.Reason.INVALID_ARTICLES, TAG));
            }
        }
        catch (Throwable e)
        {
            onPageLoadFailed(e);
        }
    }

    /**
     * Arguments read by the web-view fragment: the page URL, the rewritten HTML body, a flag that
     * turns off the redirect prompt, this content's id and directory, and the edition id. mContent
     * must already be set when this runs.
     */
    protected Bundle getWebViewArgs(PageGroup in_oContent, String in_sBody)
    {
        Bundle oBundle = new Bundle();
        oBundle.putString("url", in_oContent.getUrl());
        oBundle.putString("htmlContent", in_sBody);
        oBundle.putBoolean("disableRedirectPrompt", true);
        oBundle.putString("popupContent", mContent.getId());
        oBundle.putString("popupContentDir", mContent.getContentDir());
        oBundle.putString("arg_edition_id", mEditionGuid);
        return oBundle;
    }

    @Override
    protected String getPageTypeDef() {
        return "popup";
    }

    protected PopupWebViewFragment getWebViewFragment()
    {
        return new PopupWebViewFragment();
    }

    @Override
    public boolean handleAction(final Action in_oAction)
    {
        if(in_oAction != null)
        {
            try
            {
                Action.ActionName eName = in_oAction.getName();
                HashMap<Action.ActionParam, Object> mParams = in_oAction.getParams();

                switch(eName)
                {
                    case TTS_ICONCHANGE:
                        if(mParams != null)
                        {
                            String sPopupId;
                            Object oPopupId = mParams.get(Action.ActionParam.POPUP_ID);
                            if(oPopupId instanceof String)
                                sPopupId = (String)oPopupId;
                            else
                                sPopupId = null;

                            // Only the popup whose content id matches the action's POPUP_ID
                            // updates its icon, so other open popups leave theirs alone. A missing
                            // or non-string id is ignored.
                            if(sPopupId != null && mContent != null && mContent.getId().equals(sPopupId))
                            {
                                Object oPayload = mParams.get(Action.ActionParam.TTS_BOOLEAN);
                                // The payload is unboxed directly, so it must be a Boolean.
                                onTextToSpeechStatusChanged((Boolean)oPayload);
                            }
                        }
                        return true;
                    case TEXT_SIZE_CHANGED:
                        if(mParams != null)
                        {
                            Object psPageId = mParams.get(Action.ActionParam.PAGE_GUID);
                            if (psPageId instanceof String)
                            {
                                String psPageIdAction = (String)psPageId;

                                // The page that raised the change already resized its own text in
                                // script, so only other pages reapply the size. They read it back
                                // from preferences, where updateTextSize stored it before
                                // broadcasting.
                                if (!psPageIdAction.equals(mContent.getId()))
                                {
                                    if (mWebViewFragment != null && mWebViewFragment.getWebView() != null)
                                    {
                                        mWebViewFragment.getWebView().post(() ->
                                        {
                                            WebView webView = mWebViewFragment.getWebView();
                                            if(webView != null)
                                            {
                                                // Calls the page's setFontSizeTo function, which the
                                                // injected text-size script is expected to define.
                                                webView.evaluateJavascript("setFontSizeTo(\"" + getArticleTextSizePreference() + "\")", null);
                                            }
                                        });
                                    }
                                }
                            }
                        }

                        Log.d(TAG, "Action: " + eName);
                        return true;
                }
            }
            catch (Throwable e)
            {
                ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                exception.setInternalException(e);
                ReaderManager.reportError(exception);
            }
        }

        return super.handleAction(in_oAction);
    }

    @Override
    public String getUniqueId() {
        String sUniqueId = null;

        try
        {
            if(mContent != null)
                sUniqueId = mContent.getPage().getEditionGuid();
        }
        catch (Throwable e)
        {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.reportError(exception);
        }

        return sUniqueId;
    }

    /**
     * Print-only CSS. It is reset on each doWebViewPrint call and read later by the print
     * WebView's finish callback.
     */
    protected String cssString;
    /**
     * Script that adds cssString to the print document's head. It is empty unless the article is a
     * puzzle.
     */
    protected String jsString;

    /**
     * Loads the HTML into a new offscreen WebView. When the page finishes it optionally runs
     * jsString, waits 500 ms on the UI handler, then hands the WebView to createWebPrintJob.
     * JavaScript is enabled so the injected style script can run. Does nothing when the fragment
     * is not usable.
     */
    protected void doWebViewPrint(String in_webPageHtml)
    {
        try
        {
            if(usable())
            {
                cssString = "";
                jsString = "";

                // Puzzle articles get extra print CSS so the image fills the printed page
                if (in_webPageHtml.contains("Puzzles -"))
                {
                    // This CSS is embedded inside a single-quoted script string, so it must never
                    // contain a single quote.
                    cssString = "img { max-height: 95% !important; max-width: 95% !important; display: block; margin: 0px auto; } @media print { .textContainer { display: none !important; } .innerContainer, .imageContainer,.contentImages, .contentImage, html, body { height: 100%; width: 100%; overflow: hidden; position: relative;}}";

                    jsString = "var style = document.createElement('style'); style.innerHTML = '{CSSSTRING}'; document.head.appendChild(style);";
                    jsString = jsString.replace("{CSSSTRING}", cssString);
                }

                WebView webPrintWebView = new WebView(getActivity());
                webPrintWebView.setWebViewClient(new WebViewClient()
                {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
                    {
                        return false;
                    }
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url)
                    {
                        return false;
                    }
                    @Override
                    public void onPageFinished(WebView webView, String url)
                    {
                        super.onPageFinished(webView, url);
                        try
                        {
                            // With no extra style the job starts straight after the delay.
                            // Otherwise the style script runs first and the delay starts from its
                            // callback, so the style is in place before the print adapter is
                            // created.
                            if (TextUtils.isEmpty(cssString) || TextUtils.isEmpty(jsString))
                            {
                                getUIHandler().postDelayed(() ->
                                {
                                    try
                                    {
                                        if (usable())
                                        {
                                            // The fragment may have been detached during the 500
                                            // ms wait; in that case no print job starts and
                                            // mTempWebView keeps its reference.
                                            createWebPrintJob(webView);
                                            mTempWebView = null;
                                        }
                                    }
                                    catch (Throwable e)
                                    {
                                        ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                                    }
                                }, 500);
                            }
                            else
                            {
                                webView.evaluateJavascript(jsString, result ->
                                {
                                    getUIHandler().postDelayed(() ->
                                    {
                                        try
                                        {
                                            if (usable())
                                            {
                                                createWebPrintJob(webView);
                                                mTempWebView = null;
                                            }
                                        }
                                        catch (Throwable e)
                                        {
                                            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                                        }
                                    }, 500);
                                });
                            }
                        }
                        catch (Throwable e)
                        {
                            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                        }
                    }
                });
                WebSettings webSettings = webPrintWebView.getSettings();
                webSettings.setDefaultTextEncodingName("utf-8");
                webSettings.setJavaScriptEnabled(true);
                // A null base URL means relative links in the article HTML do not resolve against
                // any server.
                webPrintWebView.loadDataWithBaseURL(null,
                        in_webPageHtml, "text/html; charset=utf-8",
                        "utf-8", null);
                mTempWebView = webPrintWebView;
            }
        }
        catch (Throwable e)
        {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Creates a print adapter from the given WebView and sends it to the system print service with
     * default attributes, naming the job after the app name plus " Document". A missing print
     * service, a missing adapter, or an exception each show a different short error toast.
     */
    protected void createWebPrintJob(WebView in_oWebView)
    {
        try
        {
            if(usable())
            {
                PrintManager oPrintManager = (PrintManager)getActivity().getSystemService(Context.PRINT_SERVICE);
                if(oPrintManager != null)
                {
                    String sDocName = getString(R.string.app_name) + " Document";
                    PrintDocumentAdapter oAdapter = in_oWebView.createPrintDocumentAdapter(sDocName);

                    if(oAdapter != null)
                    {
                        oPrintManager.print(sDocName, oAdapter, (new PrintAttributes.Builder()).build());
                    }
                    else
                        Toast.makeText(getActivity(), R.string.error_print_adapterNotAvailable, Toast.LENGTH_SHORT).show();
                }
                else
                    Toast.makeText(getActivity(), R.string.error_print_notAvailable, Toast.LENGTH_SHORT).show();
            }
        }
        catch (Throwable e)
        {
            Toast.makeText(getActivity(), R.string.error_print_failedToPrint, Toast.LENGTH_SHORT).show();
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.reportError(exception);
        }
    }

    /**
     * Turns the article body into plain text and sends it as a TTS_SPEAK action tagged with this
     * popup's id and edition. It keeps only what sits between the body tag's closing '>' and
     * "</body>", drops scripts and images, converts the HTML to text, and cleans up what is left.
     */
    protected void handleTextToSpeech(final PopupContentObject in_oPopupContent)
    {
        try
        {
            if(usable() && in_oPopupContent != null && !TextUtils.isEmpty(in_oPopupContent.getBody()))
            {
                String sStripped = in_oPopupContent.getBody();

                int iStart = sStripped.indexOf("<body");
                sStripped = sStripped.substring(iStart);
                // Newlines are removed before the HTML conversion, so the only newlines left
                // afterwards are the line breaks the conversion itself produces for block
                // elements.
                sStripped = sStripped.replace("\n", "");
                int iStartTag = sStripped.indexOf(">");
                sStripped = sStripped.substring(iStartTag+1);

                int iEnd = sStripped.indexOf("</body>");
                sStripped = sStripped.substring(0,iEnd);
                sStripped = removeScripts(sStripped);
                sStripped = removeImages(sStripped);
                Spanned oSpanned = Html.fromHtml(sStripped);

                // Copies the Spanned into a plain character array so the spoken text carries no
                // span objects.
                char[] chars = new char[oSpanned.length()];
                TextUtils.getChars(oSpanned, 0, oSpanned.length(), chars, 0);
                sStripped = new String(chars);
                sStripped = sStripped.replace("<[^>]*>", " ");
                sStripped = sStripped.replace("&nbsp;", " ");
                sStripped = sStripped.replace("&amp;", "&");
                sStripped = sStripped.replace("<", "");
                sStripped = sStripped.replace(">", "");
                sStripped = sStripped.replace("\\s\\s+", "");
                // Each line break left by the conversion becomes a period, so separate paragraphs
                // are read as separate sentences.
                sStripped = sStripped.replace("\n", ".");

                // Marks this page as the speaker so that onPause will send TTS_STOP for it.
                mHasTTS = true;
                Action oTTS = new Action(Action.ActionName.TTS_SPEAK, TAG);
                oTTS.addParam(Action.ActionParam.TTS_SPEECH, sStripped);
                oTTS.addParam(Action.ActionParam.POPUP_ID, mContent.getId());
                oTTS.addParam(Action.ActionParam.EDITION_GUID, getUniqueId());
                ReaderManagerInstance.getInstance().getActionManager().notify(oTTS);
            }
        }
        catch (Throwable e)
        {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.reportError(exception);
        }
    }

    /**
     * Removes every block from "<script" through the end of the next "</script>" and returns the
     * new string. For "a<script>x</script>b": iScript = 1, iEnd = 9, iEndTag = 8, so iRealEnd = 9
     * + 1 + 8 + 1 = 19 and the result is "ab". If anything throws, the input is returned unchanged
     * and the error is reported.
     */
    protected String removeScripts(String in_sString)
    {
        final String sOriginal = in_sString;

        try
        {
            int strLen = in_sString.length();
            int iScript = in_sString.indexOf("<script");
            while(iScript != -1)
            {
                String sRemaining = in_sString.substring(iScript);

                int iEnd = sRemaining.indexOf("</script>");
                sRemaining = sRemaining.substring(iEnd);
                int iEndTag = sRemaining.indexOf(">");

                if(iEndTag != -1)
                {
                    int iRealEnd = iEnd+iScript+iEndTag + 1;
                    // strLen is the length before any removal. When the computed end is beyond it,
                    // everything from the script tag onward is dropped.
                    if(iRealEnd <= strLen)
                    {
                        in_sString = in_sString.substring(0, iScript) + in_sString.substring(iRealEnd);
                    }
                    else
                        in_sString = in_sString.substring(0, iScript);
                    iScript = in_sString.indexOf("<script");
                }
            }
        }
        catch (Throwable e)
        {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.reportError(exception);
            in_sString = sOriginal;
        }

        return in_sString;
    }

    /**
     * Removes each "<img" tag up to its first '>'. For "a<img src=x>b": iImg = 1 and iEnd = 10, so
     * iRealEnd = 12 and the result is "ab". A tag with no closing '>' ends the loop and leaves the
     * rest as it is. On an exception the input is returned unchanged.
     */
    protected String removeImages(String in_sString)
    {
        final String sOriginal = in_sString;

        try
        {
            int strLen = in_sString.length();
            int iImg = in_sString.indexOf("<img");
            while(iImg != -1)
            {
                String sRemaining = in_sString.substring(iImg);

                int iEnd = sRemaining.indexOf(">");

                if(iEnd != -1)
                {
                    int iRealEnd = iEnd+iImg + 1;
                    if(iRealEnd <= strLen)
                    {
                        in_sString = in_sString.substring(0, iImg) + in_sString.substring(iRealEnd);
                    }
                    else
                        in_sString = in_sString.substring(0, iImg);

                    iImg = in_sString.indexOf("<img");
                }
                else
                    break;
            }
        }
        catch (Throwable e)
        {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.reportError(exception);
            in_sString = sOriginal;
        }

        return in_sString;
    }

    /**
     * Stores the size under article_text_size_key in the private user_preferences file. commit
     * writes synchronously, so a page that reads the value right after the broadcast sees the new
     * size.
     */
    public void saveArticleTextSizePreference(String size)
    {
        try
        {
            if(usable())
            {
                SharedPreferences oPrefs = getActivity().getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
                SharedPreferences.Editor oEditor = oPrefs.edit();
                oEditor.putString("article_text_size_key", size);
                oEditor.commit();
            }
        }
        catch (Throwable e)
        {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.reportError(exception);
        }
    }

    /**
     * Returns the saved size string. It falls back to "26px" when nothing is stored, when the
     * fragment is unusable, or when reading throws.
     */
    public String getArticleTextSizePreference()
    {
        try
        {
            if(usable())
            {
                SharedPreferences preferences = getActivity().getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
                return preferences.getString("article_text_size_key", "26px");
            }
        }
        catch (Throwable e)
        {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.reportError(exception);
        }

        return "26px";
    }

    /**
     * Saves the size first, then broadcasts TEXT_SIZE_CHANGED with this page's id as PAGE_GUID and
     * force-notify set, so other pages reread the saved value. The save must come first because
     * receivers read the size from preferences, not from the action.
     */
    public void updateTextSize(String size)
    {
        try
        {
            saveArticleTextSizePreference(size);

            Action action = new Action(Action.ActionName.TEXT_SIZE_CHANGED, TAG, Action.ActionParam.PAGE_GUID, mContent.getId());
            action.setForceNotify(true);
            action.addParam(Action.ActionParam.EDITION_GUID, getUniqueId());
            ReaderManagerInstance.getInstance().getActionManager().notify(action);
        }
        catch (Throwable e)
        {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.reportError(exception);
        }
    }

    /**
     * Passes the request on to the web-view fragment. It does nothing before loadWebView has
     * created it or when the fragment is not usable.
     */
    public void adjustFontTextSize()
    {
        try
        {
            if(usable())
            {
                if(mWebViewFragment != null)
                    mWebViewFragment.adjustFontSize();
            }
        }
        catch (Throwable e)
        {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.reportError(exception);
        }
    }

    @Override
    protected ErrorCardVH createErrorCardVH(ViewGroup container, View.OnClickListener onRefreshClicked, View.OnClickListener onDismissClicked) {
        return new PopupErrorCardVH(container, onRefreshClicked, onDismissClicked);
    }

    @Override
    public void printPage(final SimpleContent<?> in_oContent) {
        try
        {
            if(usable() && in_oContent instanceof PopupContentObject)
            {
                PopupContentObject oPopupContent = (PopupContentObject)in_oContent;
                doWebViewPrint(oPopupContent.getBody());
            }
        }
        catch (Throwable e)
        {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.reportError(exception);
        }
    }

    /**
     * Same unwrapping as loadWebView but applied to mContent. Returns null when the fragment is
     * not usable, there is no content, or either type check fails.
     */
    public PopupContentObject getPopupContentObject()
    {
        PopupContentObject oPopupContent = null;

        try
        {
            if(usable() && mContent != null)
            {
                BaseReaderPage oPage = mContent.getPage();
                if(oPage instanceof PopupPage)
                {
                    PopupPage popupPage = (PopupPage)oPage;
                    SimpleContent oContent = popupPage.getPageContent();
                    if(oContent instanceof PopupContentObject)
                        oPopupContent = (PopupContentObject)oContent;
                }
            }
        }
        catch (Throwable e)
        {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.reportError(exception);
        }

        return oPopupContent;
    }

    /**
     * Returns the current page as a PopupPage, or null when it is another page type or there is no
     * content.
     */
    public PopupPage getPopupPage()
    {
        PopupPage oPopup = null;

        try
        {
            if(usable() && mContent != null)
            {
                BaseReaderPage oPage = mContent.getPage();
                if(oPage instanceof PopupPage)
                    oPopup = (PopupPage)oPage;
            }
        }
        catch (Throwable e)
        {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.reportError(exception);
        }

        return oPopup;
    }

    @Override
    public void onPause() {

        try
        {
            if(mHasTTS)
            {
                Action oTTS = new Action(Action.ActionName.TTS_STOP, TAG);
                oTTS.addParam(Action.ActionParam.TTS_BOOLEAN, false);
                oTTS.addParam(Action.ActionParam.POPUP_ID, mContent.getId());
                oTTS.addParam(Action.ActionParam.EDITION_GUID, getUniqueId());
                ReaderManagerInstance.getInstance().getActionManager().notify(oTTS);
            }
        }
        catch (Throwable e)
        {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(e);
            ReaderManager.reportError(exception);
        }

        super.onPause();
    }

    @Override
    public View getContentView() {
        if(mWebViewFragment != null)
            return mWebViewFragment.getWebView();

        return null;
    }
}
