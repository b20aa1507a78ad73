/*
 * Hosts one reader fragment for a single edition. onCreate finds the container, reads a
 * ReaderEdition and ContentOptions from the launching Intent, then asks the reader loader for a
 * fragment and puts it into the container. The edition and initialContentOptions fields carry data
 * from setupContents to loadContent, so that order matters; if either value is missing, the screen
 * stays empty. Any failure in either step is wrapped in a ContentException and reported through
 * ReaderManager rather than thrown.
 */
package com.news.sollario

import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.news.R
import com.sollario.reader_sdk.ReaderManager
import com.sollario.reader_sdk.component.content.ContentOptions
import com.sollario.reader_sdk.component.`object`.content.ContentException
import com.sollario.reader_sdk.component.`object`.content.PageCollection
import com.sollario.reader_sdk.component.`object`.content.ReaderEdition
import com.sollario.reader_sdk.fragment.reader.IReader

class ArticlePopupActivity : AppCompatActivity() {

    /**
     * Set only when the reader loader returns a fragment in loadContent; it stays null if a value
     * is missing or the call fails.
     */
    private var readerFragment: IReader<PageCollection>? = null
    private val psBroker = PsBroker.instance()

    private var initialContentOptions: ContentOptions? = null
    private var edition: ReaderEdition? = null
    private var fragmentContainer: FrameLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_articlepopup)
        setupViews()
        // Must run before loadContent, which does nothing unless both the edition and the options
        // have been filled in here.
        setupContents()
        loadContent()
    }

    private fun loadContent() {
        try {
            if (initialContentOptions != null && edition != null) {
                // Changes the options object read from the Intent before it is passed on, so the
                // reader is opened without a back stack entry.
                initialContentOptions?.addToBackStack = false
                readerFragment = psBroker?.readerManager?.readerLoader?.getReaderFragment(
                    edition!!,
                    initialContentOptions,
                    null
                )
                readerFragment?.let {
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.fragment_container, it as Fragment, "arg_reader_fragment")
                        .commit()
                }
            }
        } catch (exception: Throwable) {
            val contentException =
                ContentException(ContentException.Reason.EXCEPTION, "ArticlePopupActivity")
            contentException.internalException = exception
            ReaderManager.reportError(contentException)
        }
    }

    /**
     * Reads the edition and the initial content options from the Intent extras
     */
    private fun setupContents() {
        try {
            intent.extras?.apply {
                // Without a courier manager nothing is read, not even the content options, so
                // loadContent will skip loading.
                if (psBroker?.readerManager?.courierManager != null) {
                    val item: Any? =
                    psBroker?.readerManager?.courierManager?.obtainObjectFromBundle(this)
                    item?.let {
                        // Any other object from the bundle is ignored, which leaves edition null.
                        if (it is ReaderEdition) {
                            edition = it
                        }
                    }

                    initialContentOptions = getParcelable("arg_content_options")
                }
            }
        } catch (exception: Throwable) {
            val contentException =
                ContentException(ContentException.Reason.EXCEPTION, "ArticlePopupActivity")
            contentException.internalException = exception
            ReaderManager.reportError(contentException)
        }
    }

    /**
     * Initializes the UI views
     */
    private fun setupViews() {
        fragmentContainer = findViewById(R.id.fragment_container)
    }
}
