/*
 * Shows a publication's editions in a two-column grid of cover images, each with a date label and
 * a download or delete control. create packs the editions into the fragment arguments, and
 * onViewCreated reads them back as the list items. onBindViewHolder resets each cell, shows any
 * download already in progress, and wires taps: the cover returns the edition's guid to the
 * previous screen, and the panel either starts a download or asks to delete one. createListener
 * turns download callbacks into UI changes, and download() uses it so a retry gets the same
 * handling.
 */
package com.news.sollario

import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorsavan.extensions.attach
import com.lorsavan.extensions.extract
import com.lorsavan.extensions.popBackStack
import com.lorsavan.extensions.runOnUiThread
import com.lorsavan.extensions.showSnackbar
import com.lorsavan.extensions.update
import com.lorsavan.ui.Alert
import com.lorsavan.ui.Arguments
import com.lorsavan.ui.fragments.recycler.RecyclerFragment
import com.lorsavan.ui.fragments.recycler.ViewHolder
import com.lorsavan.utils.Logger
import com.news.R
import com.news.databinding.EnewsArchveItemBinding
import com.sollario.reader_sdk.ReaderManagerInstance
import com.sollario.reader_sdk.component.`object`.content.PageCollection
import com.sollario.reader_sdk.component.`object`.content.ReaderEdition
import com.sollario.reader_sdk.component.`object`.content.ReaderPublication
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

/**
 * This class is a grid of all the E-editions data items
 */

class EditionsGrid: RecyclerFragment<ReaderEdition, EditionsGrid.Holder>() {

    companion object {

        /**
         * Key in the fragment result bundle that holds the chosen edition's guid.
         */
        const val PARAMETER_ID = "id"
        private const val PARAMETER_EDITIONS = "editions"

        /**
         * Used as the cover's aspect ratio; HEIGHT is also sent as text to the image endpoint.
         */
        private const val WIDTH = 193
        private const val HEIGHT = 400

        fun create(publication: ReaderPublication): Fragment {
            return EditionsGrid().attach(Arguments().apply {
                // The editions list is cast to ArrayList so it can go into the Bundle; the same
                // key is read back in onViewCreated.
                bundle.putParcelableArrayList(PARAMETER_EDITIONS, publication.editions as ArrayList<out Parcelable?>)
            })
        }

        /**
         * Converts a day-first date to month-first text, or returns null if it cannot be parsed.
         * For "Day,dd/MM/yyyy", only the part after the first comma is kept. Its day and month
         * then swap places on output. Any text after a second comma is dropped.
         */
        fun processDate(time: String, defaultFormat: String = "dd/MM/yyyy"): String? {
            var dateText = time
            if (dateText.contains(",")) {
                val dateArrayList: List<String> = dateText.split(",")
                if (dateArrayList.size > 1) {
                    //Set the date text from the Array
                    dateText = dateArrayList[1]
                }
            }
            val inputFormat: DateFormat =
                SimpleDateFormat(defaultFormat, Locale.US)
            val outputFormat: DateFormat =
                SimpleDateFormat("MM/dd/yyyy", Locale.US)
            var dateStr: String? = null
            try {
                // DateFormat.parse(String) throws ParseException when the start of the text does
                // not match the pattern. That exception is logged here and the method returns
                // null.
                val date: Date? = inputFormat.parse(dateText)
                if (date != null) {
                    dateStr = outputFormat.format(date)
                }
            } catch (e: ParseException) {
                Logger.e(e)
            }
            return dateStr
        }
    }

    class Holder(view: View) : ViewHolder(view) {
        val binding = EnewsArchveItemBinding.bind(view)
    }

    override fun layoutId(): Int {
        return R.layout.recycler_view_fragment_toolbar
    }

    override fun getItemLayoutId(viewType: Int): Int {
        return R.layout.enews_archve_item
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        extract().bundle.getParcelableArrayList<ReaderEdition>(PARAMETER_EDITIONS)?.let {
            // Items come only from the fragment arguments; if the list is missing, the grid stays
            // empty.
            setItems(it, 0)
        }
        update(R.string.editions, true)
    }

    override fun onCreateViewHolder(v: View, viewType: Int): Holder {
        return Holder(v)
    }

    override fun createLayoutManager(): GridLayoutManager {
        return GridLayoutManager(context, 2, RecyclerView.VERTICAL, false)
    }

    override fun onBindViewHolder(holder: Holder, item: ReaderEdition, position: Int) {
        item.date?.let {
            holder.binding.text.text = processDate(it)
        }

        val broker = PsBroker.instance()
        // Cells are reused, so every state a previous edition may have left is reset before this
        // item's download state is applied.
        holder.binding.icon.visibility = View.VISIBLE
        holder.binding.progress.visibility = View.GONE
        holder.binding.downloadProgress.visibility = View.GONE
        // If the broker already has a download for this edition, the cell shows the spinner and
        // listens for progress. This way an item scrolled back into view resumes its progress
        // display.
        broker?.getDownload(item)?.apply {
            holder.binding.icon.visibility = View.GONE
            holder.binding.progress.visibility = View.VISIBLE
            subscribe(createListener(holder, item))
        }

        val imageUrl: Uri =
            ReaderManagerInstance.getInstance().endpointManager.getImageByPnumEndpoint(
                item.id,
                "1",
                HEIGHT.toString(),
                0
            )
        // Stores the URL on the view with the image itself, under R.id.tag_imageUrl.
        holder.binding.image.setTag(R.id.tag_imageUrl, imageUrl.toString())
        holder.binding.image.setAspectRatio(WIDTH, HEIGHT)
        ReaderManagerInstance.getInstance().imageManager.loadImage(
            holder.binding.image,
            imageUrl.toString()
        )

        holder.binding.image.setOnClickListener {
            // Leaves the grid first, then posts the guid under PsBroker.REQUEST_KEY for whichever
            // fragment listens for that key.
            popBackStack()
            parentFragmentManager.setFragmentResult(PsBroker.REQUEST_KEY, Bundle().apply {
                putString(PARAMETER_ID, item.editionGuid)
            })
        }
        holder.binding.downloadPanel.setOnClickListener {
            // A null broker falls through to the delete branch, just as an edition that is already
            // downloaded does.
            if (broker != null && !broker.isDownloaded(item)) {
                holder.binding.icon.visibility = View.GONE
                holder.binding.progress.visibility = View.VISIBLE
                Logger.i("Edition is not downloaded.")
                download(holder, item)
            } else {
                Logger.i("Edition is downloaded.")
                context?.apply {
                    Alert.show(
                    this,
                    getString(R.string.delete),
                    getString(R.string.delete_edition_confirmation),
                    { _, _ ->
                        holder.binding.icon.visibility = View.GONE
                        holder.binding.progress.visibility = View.VISIBLE

                        broker?.delete(item, object : Download.DownloadListener() {
                            override fun onDownloadComplete(
                                edition: PageCollection?,
                                isSuccess: Boolean
                            ) {
                                // Only the visibility change is moved onto the UI thread here; the
                                // icon update that follows runs on the callback's own thread.
                                runOnUiThread {
                                    holder.binding.icon.visibility = View.VISIBLE
                                    holder.binding.progress.visibility = View.GONE
                                }
                                edition?.let {
                                    updateIcon(it.isDownloaded, holder.binding.icon)
                                }
                            }
                        })
                    },
                    { _, _ -> }
                )}
            }
        }

        // Sets the icon from the current download state, even while a download is running. A null
        // result shows the not-downloaded icon.
        updateIcon(broker?.isDownloaded(item), holder.binding.icon)
    }

    private fun createListener(holder: Holder, edition: PageCollection): Download.DownloadListener {
        return object : Download.DownloadListener() {
            /**
             * Progress replaces both the spinner and the icon with a percentage label.
             */
            override fun onDownloadProgress(progress: Int) {
                runOnUiThread {
                    holder.binding.progress.visibility = View.GONE
                    holder.binding.icon.visibility = View.GONE
                    holder.binding.downloadProgress.text =
                        getString(R.string.percentage, progress)
                    holder.binding.downloadProgress.visibility = View.VISIBLE
                }
            }

            override fun onDownloadComplete(
                edition: PageCollection?,
                isSuccess: Boolean
            ) {
                // This line runs on the callback's thread, before the UI-thread block that
                // restores the icon.
                holder.binding.progress.visibility = View.GONE
                runOnUiThread {
                    edition?.let { updateIcon(it.isDownloaded, holder.binding.icon) }
                    holder.binding.downloadProgress.visibility = View.GONE
                    holder.binding.icon.visibility = View.VISIBLE
                }
                // On failure, the snackbar's action starts a new download for the edition passed
                // back to this callback. Nothing is retried if that edition is null.
                if (!isSuccess) {
                    showSnackbar(
                        R.string.download_failed,
                        R.string.try_again
                    ) {
                        edition?.let {
                            download(holder, it)
                        }
                    }
                }
            }
        }
    }

    private fun download(holder: Holder, edition: PageCollection) {
        val broker = PsBroker.instance()
        // requireContext throws if the fragment is no longer attached. A new listener is
        // subscribed for each download started here.
        broker?.download(requireContext(), edition)?.apply {
            subscribe(createListener(holder, edition))
        }
    }

    /**
     * Treats null and false the same way, so the download icon is shown whenever the state is
     * unknown.
     */
    private fun updateIcon(isDownload: Boolean?, icon: ImageView) {
        icon.setImageResource(
            if (isDownload == true) R.drawable.ic_downloaded
            else R.drawable.ic_download
        )
    }
}
