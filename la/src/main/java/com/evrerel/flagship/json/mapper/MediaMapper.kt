/*
 * Converts parsed JSON media entities (images, galleries, Instagram and Twitter embeds, videos)
 * into the article view models that screens render. Each public function creates a new model and
 * copies fields across. Layout values come from Utils.floatPositionToIntValue and the private
 * getWidthFactor, and blurb/credit caption pairs come from makeCaptionSequence. Video entities
 * pass through getVideoData and extractVideoContentItem, which build a VideoData; the playable
 * models copy their preview fields from it and keep it as their source. No state is kept between
 * calls.
 */
package com.evrerel.flagship.json.mapper

import android.text.Html
import android.text.TextUtils
import com.evrerel.flagship.features.articles.Utils
import com.evrerel.flagship.features.articles.models.AttachedImageItem
import com.evrerel.flagship.features.articles.models.GalleryChildItem
import com.evrerel.flagship.features.articles.models.GalleryParentItem
import com.evrerel.flagship.features.articles.models.InstagramPlayableItem
import com.evrerel.flagship.features.articles.models.MediaItem
import com.evrerel.flagship.features.articles.models.PlayableMediaItem
import com.evrerel.flagship.features.articles.models.TwitterItem
import com.evrerel.flagship.features.articles.models.VideoData
import com.evrerel.flagship.json.AttachedImage
import com.evrerel.flagship.json.Content
import com.evrerel.flagship.json.GalleryItem
import com.evrerel.flagship.json.GenericImage
import com.evrerel.flagship.json.ImageItem
import com.evrerel.flagship.json.InstagramItem
import com.evrerel.flagship.json.TweetItem
import com.evrerel.flagship.json.VideoContent
import com.evrerel.flagship.json.VideoItem

object MediaMapper {

    /**
     * Copies an AttachedImage field by field. The width and height are force-unwrapped, so an
     * image without sizes throws NullPointerException here instead of producing a zero-sized item.
     */
    @JvmStatic
    fun getAttachedItem(entity: AttachedImage): AttachedImageItem {
        val item = AttachedImageItem()
        item.surfaceUrl = entity.imageURL
        item.imageWidth = entity.imageWidth!!
        item.imageHeight = entity.imageHeight!!
        item.credit = entity.credit
        item.blurb = entity.blurb
        item.photographerCredit = entity.photographerCredit
        item.title = entity.title
        item.fullCaption = entity.fullCaption
        return item
    }

    /**
     * Does the same mapping for an ImageItem, but converts the sizes with toInt() instead of
     * force-unwrapping them. The photographer credit and full caption are read through getter
     * methods on the entity.
     */
    @JvmStatic
    fun getAttachedItem(entity: ImageItem): AttachedImageItem {
        val item = AttachedImageItem()
        item.surfaceUrl = entity.imageURL
        item.imageWidth = entity.imageWidth.toInt()
        item.imageHeight = entity.imageHeight.toInt()
        item.credit = entity.credit
        item.blurb = entity.blurb
        item.photographerCredit = entity.getPhotographerCredit()
        item.title = entity.title
        item.fullCaption = entity.getFullCaption()
        return item
    }

    /**
     * Builds a gallery parent whose layout, resolved URL, sizes and caption pair all come from the
     * entity's topImage. Every child is mapped into a GalleryChildItem and tagged with the
     * gallery's contenturl. Child URLs are copied as they are, without the resolver that is
     * applied to the cover. A null images list leaves the parent with an empty list rather than
     * null.
     */
    @Suppress("DEPRECATION")
    @JvmStatic
    fun getGalleryItem(entity: GalleryItem, imageUrlResolver: UrlResolver): GalleryParentItem {
        val item = GalleryParentItem()
        item.isHeader = entity.isHeader
        var images = emptyList<GalleryChildItem>()
        val topImage = entity.topImage
        val imagesTemp: List<GalleryChildItem>?
        item.floatPosition = Utils.floatPositionToIntValue(topImage.placement)
        item.widthFactor = getWidthFactor(topImage.widthFactor)
        item.type = null
        item.surfaceUrl = imageUrlResolver.resolveUrl(topImage.imageURL)
        item.imageWidth = topImage.imageWidth!!
        item.imageHeight = topImage.imageHeight!!
        // The surface caption is the fixed string "gallery" rather than any text from the entity.
        item.surfaceCaption = "gallery"
        if (entity.images != null) {
            imagesTemp = entity.images.map {
                val image = GalleryChildItem()
                image.surfaceUrl = it.imageURL
                // Child sizes are force-unwrapped as well, so a single child without dimensions
                // makes the whole gallery mapping throw.
                image.imageWidth = it.imageWidth!!
                image.imageHeight = it.imageHeight!!
                image.credit = it.credit
                image.blurb = it.blurb
                image.photographerCredit = it.photographerCredit
                image.title = it.title
                image.fullCaption = it.fullCaption
                image
            }
            // Each child records the content URL of its parent gallery.
            for (galleryImage in imagesTemp) {
                galleryImage.parentContentUrl = entity.contenturl
            }
        } else {
            imagesTemp = null
        }
        if (imagesTemp != null) {
            images = imagesTemp
        }
        item.images = images
        item.title = entity.title
        // topImage is a GenericImage, so the credit half of this pair is filled only when it is an
        // AttachedImage or an ImageItem.
        item.setCaptionSequence(makeCaptionSequence(topImage))
        item.setSource(entity)
        item.title = entity.title
        item.fullCaption = topImage.fullCaption
        return item
    }

    /**
     * VIDEO content becomes a playable item whose preview fields come from a VideoData built from
     * the embedded content. Any other content type becomes a still image that uses the entity's
     * own URL and sizes. Both branches use the default layout: a null placement and width factor
     * 0.
     */
    @JvmStatic
    fun getInstagramItem(entity: InstagramItem): InstagramPlayableItem {
        val item = InstagramPlayableItem()
        item.isHeader = entity.isHeader
        if (entity.contentType == InstagramItem.ContentType.VIDEO) {
            item.setHasVideo(true)
            val videoData = VideoData()
            // When content is null the VideoData keeps its defaults, and the item then copies
            // those default preview values.
            if (entity.content != null) {
                videoData.videoCaption = entity.content.title
                videoData.videoImage = entity.imageURL
                videoData.videoHost = entity.content.providerName
                videoData.videoUrl = entity.content.url
                // A missing preview size falls back to 0.
                videoData.previewWidth = entity.content.width ?: 0
                videoData.previewHeight = entity.content.height ?: 0
            }
            item.floatPosition = Utils.floatPositionToIntValue(null)
            item.widthFactor = getWidthFactor(null)
            item.previewHeight = videoData.previewHeight
            item.previewWidth = videoData.previewWidth
            item.videoCaption = videoData.videoCaption
            item.videoImage = videoData.videoImage
            item.type = null
            item.surfaceUrl = entity.imageURL
            item.setSource(videoData)
        } else {
            item.setHasVideo(false)
            item.floatPosition = Utils.floatPositionToIntValue(null)
            item.widthFactor = getWidthFactor(null)
            item.type = null
            item.surfaceUrl = entity.imageURL
            item.imageWidth = entity.imageWidth
            item.imageHeight = entity.imageHeight
            item.surfaceCaption = entity.content?.title
            // Passing null yields [null, null], so the still Instagram image has no blurb or
            // credit line.
            item.setCaptionSequence(makeCaptionSequence(null))
        }
        return item
    }

    /**
     * Maps a standalone image. Its URL goes through the resolver, and the caption is built here
     * rather than by makeCaptionSequence.
     */
    @Suppress("DEPRECATION")
    @JvmStatic
    fun getMediaItem(entity: GenericImage, imageUrlResolver: UrlResolver): MediaItem {
        val item = MediaItem()
        item.floatPosition = Utils.floatPositionToIntValue(entity.placement)
        item.widthFactor = getWidthFactor(entity.widthFactor)
        item.type = null
        item.surfaceUrl = imageUrlResolver.resolveUrl(entity.imageURL)
        item.imageWidth = entity.imageWidth
        item.imageHeight = entity.imageHeight
        item.surfaceCaption = null
        // Caption comes from the full caption with line breaks kept as HTML breaks; no credit line
        val fullCaption = entity.fullCaption
        // For example, "Line one\nLine two" becomes "Line one<br/>Line two" before Html.fromHtml
        // renders it. A null or empty caption gives "" instead of null, and the credit slot is
        // always "".
        item.setCaptionSequence(arrayOf<CharSequence?>(
                if (!fullCaption.isNullOrEmpty()) Html.fromHtml(fullCaption.replace("\n", "<br/>", true)) else "",
                ""))
        item.setSource(entity)
        return item
    }

    /**
     * A video tweet (content present and isTweetVideo true) gets a VideoData that uses the first
     * photo media URL as its image and entity.videoUrl as its stream. Any other tweet becomes an
     * item with no image and zero sizes. The tweet metadata after the branch is copied in both
     * cases through null-safe calls, with the counts defaulting to 0.
     */
    @JvmStatic
    fun getTweetItem(entity: TweetItem): TwitterItem {
        val item = TwitterItem()
        item.isHeader = entity.isHeader
        val tweet = entity.content
        if (tweet != null && entity.isTweetVideo) {
            val videoData = VideoData()
            if (entity.content != null) {
                videoData.videoCaption = entity.content.title
                videoData.videoImage = getMediaUrlIfAvailable(entity.content)
                videoData.videoHost = entity.content.providerName
                videoData.videoUrl = entity.videoUrl
            }
            item.setSource(videoData)
            item.floatPosition = Utils.floatPositionToIntValue(null)
            item.widthFactor = getWidthFactor(null)
            // The preview sizes are never set on this VideoData, so the item receives VideoData's
            // default values.
            item.previewHeight = videoData.previewHeight
            item.previewWidth = videoData.previewWidth
            item.videoCaption = videoData.videoCaption
            item.videoImage = videoData.videoImage
            item.type = null
        } else {
            item.floatPosition = Utils.floatPositionToIntValue(null)
            item.widthFactor = getWidthFactor(null)
            item.type = null
            item.surfaceUrl = null
            item.imageWidth = 0
            item.imageHeight = 0
            item.surfaceCaption = null
            item.setCaptionSequence(makeCaptionSequence(null))
        }
        item.createdAt = tweet?.createdAt
        item.favoriteCount = tweet?.favoriteCount ?: 0
        item.idStr = tweet?.idStr
        // This is the first media entry's URL only when that entry's type is "photo"; otherwise it
        // is null.
        item.mediaUrl = getMediaUrlIfAvailable(tweet)
        item.retweetCount = tweet?.retweetCount ?: 0
        item.text = tweet?.text
        item.userId = tweet?.user?.idStr
        item.profileImageUrl = tweet?.user?.profileImageUrl
        item.userName = tweet?.user?.name
        item.userScreenName = tweet?.user?.screenName
        item.setSource(entity)
        return item
    }

    /**
     * The VideoData is built without an ad tag URL, so its ad flags are set only when the entity
     * carries an adConfig. The item type is fixed to "video".
     */
    @JvmStatic
    fun getPlayableMediaItem(entity: VideoItem): PlayableMediaItem {
        val videoData = getVideoData(entity, null)
        val item = PlayableMediaItem()
        item.floatPosition = Utils.floatPositionToIntValue(entity.placement)
        item.widthFactor = getWidthFactor(entity.widthFactor)
        item.previewHeight = videoData.previewHeight
        item.previewWidth = videoData.previewWidth
        item.videoCaption = videoData.videoCaption
        item.videoImage = videoData.videoImage
        item.type = "video"
        item.setSource(videoData)
        item.isHeader = entity.isHeader
        return item
    }

    /**
     * A null item returns an empty VideoData. Otherwise the VideoItem is cast to VideoContent,
     * which throws ClassCastException if it is not one.
     */
    @JvmStatic
    fun getVideoData(item: VideoItem?, adTagUrl: String?): VideoData {
        return if (item == null) {
            VideoData()
        } else {
            extractVideoContentItem(item as VideoContent, adTagUrl)
        }
    }

    /**
     * Html.fromHtml renders the caption, credits and full caption only when they are non-empty, so
     * empty strings leave those VideoData fields untouched.
     */
    @Suppress("DEPRECATION")
    private fun extractVideoContentItem(content: VideoContent, adTagUrl: String?): VideoData {
        val videoData = VideoData()
        if (!content.caption.isNullOrEmpty()) {
            videoData.videoCaption = Html.fromHtml(content.caption)
        }
        if (!content.credits.isNullOrEmpty()) {
            videoData.videoCredits = Html.fromHtml(content.credits)
        }
        if (!content.fullCaption.isNullOrEmpty()) {
            videoData.videoFullCaption = Html.fromHtml(content.fullCaption)
        }
        videoData.videoImage = content.imageURL
        videoData.upScale = content.isUpscale
        videoData.subtitlesUrl = content.subtitlesURL
        videoData.videoHost = content.host
        videoData.videoUrl = content.mediaURL
        videoData.videoShareUrl = content.shareUrl
        videoData.videoClassification = content.videoClassification
        videoData.videoCredit = content.videoCredit
        videoData.videoOwner = content.videoOwner
        videoData.videoSlug = content.videoSlug
        videoData.videoSource = content.videoSource
        videoData.videoSourceId = content.videoSourceid
        // Unlike getWidthFactor, only "full-bleed" maps to 1 here, and "mug" becomes 0 instead of
        // 2.
        videoData.widthFactor = if (content.widthFactor == "full-bleed") 1 else 0
        videoData.previewHeight = content.imageHeight ?: 0
        videoData.previewWidth = content.imageWidth ?: 0
        videoData.videoTitle = content.title
        videoData.placement = Utils.floatPositionToIntValue(content.placement)
        videoData.vertical = content.isVertical
        // With an adConfig, the ad flags come from that config, and isPlayAds is true if either ad
        // switch is set. Without one but with a non-empty adTagUrl, every ad flag is forced to
        // true. With neither, VideoData's defaults remain. In both set cases, autoPlay mirrors
        // autoPlayPreRoll.
        val adConfig = content.adConfig
        if (adConfig != null) {
            videoData.preRollOnly = content.isPreRollOnly
            videoData.playAdForEachVideo = adConfig.isForceAd
            videoData.autoPlayPreRoll = adConfig.isAutoPlayPreroll
            videoData.autoPlay = videoData.autoPlayPreRoll
            videoData.isPlayAds = adConfig.isPlayAds || adConfig.isPlayVideoAds || false
        } else if (!TextUtils.isEmpty(adTagUrl)) {
            videoData.preRollOnly = true
            videoData.playAdForEachVideo = true
            videoData.autoPlayPreRoll = true
            videoData.autoPlay = videoData.autoPlayPreRoll
            videoData.isPlayAds = true
        }
        // The tag is stored even when it is null or empty.
        videoData.adTagUrl = adTagUrl
        if (content.content != null) {
            videoData.videoId = content.content.id
        }
        videoData.duration = content.duration
        videoData.setSource(content)
        videoData.fallbackURL = content.fallbackURL
        // The analytics fields come from omniture and are null when omniture is absent.
        videoData.pageName = content.omniture?.pageName
        videoData.contentSource = content.omniture?.contentSource
        videoData.contentSubSection = content.omniture?.contentSubsection
        videoData.contentId = content.omniture?.contentId
        return videoData
    }

    /**
     * "full-bleed" maps to 1 and "mug" to 2; "default", null and any other string map to 0.
     */
    private fun getWidthFactor(widthFactor: String?): Int {
        return when (widthFactor) {
            "full-bleed" -> 1
            "mug" -> 2
            "default", null -> 0
            else -> 0
        }
    }

    /**
     * Returns the mediaUrl of the first entry in content.entries.media only when that entry's type
     * is "photo". A null content, null entries, an empty list, a null first entry or any other
     * type gives null. The return inside apply exits this whole function.
     */
    private fun getMediaUrlIfAvailable(content: Content?): String? {
        content?.entries?.apply {
            if (media != null && media.size > 0) {
                val instaMedia = media[0]
                if (instaMedia != null) {
                    if (instaMedia.type != null && instaMedia.type == "photo") {
                        return instaMedia.mediaUrl
                    }
                }
            }
        }
        return null
    }

    /**
     * Produces the two-element [blurb, credit] array that models use as their caption. A null
     * image gives [null, null], and a non-empty blurb is rendered through Html.fromHtml.
     */
    @Suppress("DEPRECATION")
    private fun makeCaptionSequence(image: GenericImage?): Array<CharSequence?> {
        if (image == null) {
            return arrayOf(null, null)
        }

        var blurbCharSequence: CharSequence? = null
        if (!image.blurb.isNullOrEmpty()) {
            blurbCharSequence = Html.fromHtml(image.blurb)
        }

        var creditCharSequence: CharSequence? = null
        // For an AttachedImage, both strings are stripped of HTML and joined with "/", so
        // photographer "A" with credit "B" gives "A/B". An ImageItem joins the raw strings without
        // HTML conversion. With no photographer credit the result is "", and for other
        // GenericImage subtypes it stays null.
        when (image) {
            is AttachedImage -> {
                val credit = image.credit
                val photographerCredit = image.photographerCredit
                if (!TextUtils.isEmpty(photographerCredit)) {
                    val photographer = Html.fromHtml(photographerCredit).toString()
                    val source = if (!TextUtils.isEmpty(credit)) "/" + Html.fromHtml(credit).toString() else ""
                    creditCharSequence = "${photographer}${source}"
                } else {
                    creditCharSequence = ""
                }
            }
            is ImageItem -> {
                val credit = image.credit
                val photographerCredit = image.photographerCredit
                if (!TextUtils.isEmpty(photographerCredit)) {
                    val source = if (!TextUtils.isEmpty(credit)) "/" + credit else ""
                    creditCharSequence = "${photographerCredit}${source}"
                } else {
                    creditCharSequence = ""
                }
            }
        }
        return arrayOf(blurbCharSequence, creditCharSequence)
    }

}
