/*
 * Turns a parsed NativeContent into an ArticleModel by copying its top-level fields, mapping each
 * content item to a model item by its runtime type, and collecting the article's attached images.
 * getItems does the type dispatch. It hands most items to the Text, Byline, Date, Media and
 * PullQuote mappers and builds the remaining small models inline. Galleries and videos go through
 * local helpers that choose between two representations. The image UrlResolver reaches only image
 * and gallery items, and baseUrl reaches only POSTTV-hosted video, with nothing kept between
 * calls.
 */
package com.evrerel.flagship.json.mapper

import com.evrerel.flagship.features.articles.models.ArWikitudeModelItem
import com.evrerel.flagship.features.articles.models.ArticleModel
import com.evrerel.flagship.features.articles.models.ArticleModelItem
import com.evrerel.flagship.features.articles.models.AttachedImageItem
import com.evrerel.flagship.features.articles.models.AuthorInfoModel
import com.evrerel.flagship.features.articles.models.DeckModel
import com.evrerel.flagship.features.articles.models.InlinePlayableMediaContentItem
import com.evrerel.flagship.features.articles.models.MediaItem
import com.evrerel.flagship.features.articles.models.OlympicsMedalsModel
import com.evrerel.flagship.json.ArWikitudeItem
import com.evrerel.flagship.json.AuthorInfoItem
import com.evrerel.flagship.json.BylineItem
import com.evrerel.flagship.json.DateItem
import com.evrerel.flagship.json.DeckItem
import com.evrerel.flagship.json.GalleryItem
import com.evrerel.flagship.json.GenericImage
import com.evrerel.flagship.json.ImageItem
import com.evrerel.flagship.json.InstagramItem
import com.evrerel.flagship.json.KickerItem
import com.evrerel.flagship.json.ListItem
import com.evrerel.flagship.json.NativeContent
import com.evrerel.flagship.json.OlympicsMedalsItem
import com.evrerel.flagship.json.PullQuote
import com.evrerel.flagship.json.SanatizedHtmlItem
import com.evrerel.flagship.json.TitleItem
import com.evrerel.flagship.json.TweetItem
import com.evrerel.flagship.json.VideoItem
import com.evrerel.flagship.json.VideoSource
import com.evrerel.flagship.json.mapper.BylineMapper.getByline
import com.evrerel.flagship.json.mapper.DateMapper.getDate
import com.evrerel.flagship.json.mapper.MediaMapper.getAttachedItem
import com.evrerel.flagship.json.mapper.MediaMapper.getGalleryItem
import com.evrerel.flagship.json.mapper.MediaMapper.getInstagramItem
import com.evrerel.flagship.json.mapper.MediaMapper.getMediaItem
import com.evrerel.flagship.json.mapper.MediaMapper.getPlayableMediaItem
import com.evrerel.flagship.json.mapper.MediaMapper.getTweetItem
import com.evrerel.flagship.json.mapper.MediaMapper.getVideoData
import com.evrerel.flagship.json.mapper.PullQuoteMapper.getPullQuote
import com.evrerel.flagship.json.mapper.TextMapper.getKickerModel
import com.evrerel.flagship.json.mapper.TextMapper.getText
import com.evrerel.flagship.json.mapper.TextMapper.getTextList
import com.evrerel.flagship.json.mapper.TextMapper.getTitleModel

object ArticleMapper {

  @JvmStatic
  fun getArticle(nativeContent: NativeContent, imageUrlResolver: UrlResolver): ArticleModel? {
    // Delegates with a null baseUrl. The result is never null, even though this overload declares
    // a nullable type.
    return getArticle(nativeContent, imageUrlResolver, null)
  }

  @JvmStatic
  fun getArticle(nativeContent: NativeContent, imageUrlResolver: UrlResolver, baseUrl: String?): ArticleModel {
    // Each call builds a fresh ArticleModel; the item list and the image list are derived
    // independently from the same content.
    return ArticleModel().apply {
      this.lmt = nativeContent.lmt
      this.title = nativeContent.title
      this.adKey = nativeContent.adKey
      // The model keeps a reference to the input content itself alongside the extracted fields.
      this.source = nativeContent
      this.id = nativeContent.id
      this.items = getItems(nativeContent, imageUrlResolver, baseUrl)
      // The image list is built apart from items, so an ImageItem in a gallery can show up both
      // here and as part of the mapped items.
      this.images = getImages(nativeContent)
      this.accessLevel = nativeContent.accessLevel
      this.sourceid = nativeContent.sourceid
      this.sourceSection = nativeContent.sourceSection
    }
  }

  /**
   * Three images give a gallery item, one image gives a plain media item, and an empty list or a
   * null gallery gives null.
   */
  private fun getGalleryModel(item: GalleryItem?, resolver: UrlResolver): MediaItem? {
    val galleryModel: MediaItem? = when {
      // A null gallery or one with no images gives null, which getItems then drops.
      item != null && item.images.isNotEmpty() -> when {
        // A gallery with exactly one image becomes a single media item instead of a gallery.
        item.images.size == 1 -> {
          getMediaItem(item.images[0], resolver)
        }
        else -> {
          getGalleryItem(item, resolver)
        }
      }
      else -> null
    }
    return galleryModel
  }

  /**
   * For example, with images null, type "gallery" and items [ImageItem, TitleItem, ImageItem], two
   * attached items come back. With type "Gallery" the result is an empty list.
   */
  private fun getImages(content: NativeContent): List<AttachedImageItem> {
    return when {
      // A non-null images list wins even when it is empty, so gallery items are then not
      // consulted.
      content.images != null -> content.images.map { getAttachedItem(it) }

      // Only when images is null and the type is exactly "gallery" (case-sensitive). Non-ImageItem
      // entries are skipped.
      content.type.equals("gallery") && content.items != null -> content.items!!.mapNotNull { (it as? ImageItem)?.let { model -> getAttachedItem(model) } }
      else -> emptyList()
    }
  }

  private fun getItems(content: NativeContent, resolver: UrlResolver, baseUrl: String?): List<ArticleModelItem> {
    // Binding content.items once in the when subject lets the else branch use it as non-null
    // without re-reading the property.
    return when (val items = content.items) {
      null -> emptyList()
      else -> {
        // Output keeps input order. Unknown item types and mappers returning null are removed by
        // filterNotNull.
        items.map {
          // Branches are tested top to bottom and the first matching type wins, so an item
          // matching more than one check is mapped by the earlier branch.
          when (it) {
            is TitleItem -> getTitleModel(it)

            is BylineItem -> getByline(it)

            is DateItem -> getDate(it)

            is KickerItem -> getKickerModel(it)

            is SanatizedHtmlItem -> getText(it)

            is ListItem -> getTextList(it)

            is GenericImage -> getMediaItem(it, resolver)

            is VideoItem -> getPlayableMediaContentItem(it, it.bottomPadding, it.topPadding, baseUrl)

            is GalleryItem -> getGalleryModel(it, resolver)

            is InstagramItem -> getInstagramItem(it)

            is TweetItem -> getTweetItem(it)

            is PullQuote -> getPullQuote(it)

            is DeckItem -> DeckModel().apply { isHeader = it.isHeader; this.content = it.content }

            is AuthorInfoItem -> AuthorInfoModel().apply { isHeader = it.isHeader; bio = it.content }

            is OlympicsMedalsItem -> OlympicsMedalsModel().apply {
              // The medals model copies header flag, title, link text, link URL and data straight
              // from the item without transformation.
              isHeader = it.isHeader; title = it.title; link = it.link; linkURL = it.linkURL; data = it.data
            }

            is ArWikitudeItem -> ArWikitudeModelItem().apply {
              // The AR item's fields are copied one-to-one onto the model, with no validation of
              // URLs, versions or platforms here.
              isHeader = it.isHeader; experience = it.experience; experienceurl = it.experienceurl
              fullcaption = it.fullcaption; headline = it.headline; bundleurl = it.bundleurl
              deviceclasses = it.deviceclasses; requiredversion = it.requiredversion
              deviceunsupportedmessage = it.deviceunsupportedmessage; parameters = it.parameters
              imageurl = it.imageurl; osplatforms = it.osplatforms
            }

            else -> null
          }

        }.filterNotNull()
      }
    }
  }

  /**
   * Paddings arrive as separate arguments, although getItems always passes the video item's own
   * values.
   */
  private fun getPlayableMediaContentItem(videoItem: VideoItem, bottomPadding: Int?, topPadding: Int?, baseUrl: String?): ArticleModelItem? {
    // Only a host exactly equal to the POSTTV name plays inline, with paddings and
    // baseUrl-resolved data. Null or other hosts use getPlayableMediaItem.
    return if (videoItem.host != null && videoItem.host.equals(VideoSource.POSTTV.name)) {
      // For host "POSTTV", getVideoData receives baseUrl, so the same item can resolve differently
      // depending on which getArticle overload was used.
      InlinePlayableMediaContentItem(getVideoData(videoItem, baseUrl), bottomPadding, topPadding)
    } else {
      // This path ignores both paddings and baseUrl; for example, a host of "posttv" in lowercase
      // lands here because the name check is case-sensitive.
      getPlayableMediaItem(videoItem)
    }
  }
}
