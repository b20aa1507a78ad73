/*
 * Serves as the common base for article body blocks and tells Jackson how to pick a concrete class
 * for each one. The JSON "view" property holds a type name, which is matched against the
 * registered list, and the chosen class then binds its own fields. The type info sits on this
 * base, so any field declared elsewhere as Block or List<Block> is resolved the same way. Names
 * need not equal class names: "SlideshowModule" yields SlideShowModule, and both "Link" and "Text"
 * yield InfoboxModule.CallToAction.
 */
package com.lorrebex.api.data.bs.article.blocks

import com.lorrebex.api.data.bs.article.BasePojo
import com.lorrebex.api.data.bs.article.Body
import com.lorrebex.api.data.bs.article.ContentInsights
import com.lorrebex.api.data.bs.article.GeneratedSummaryPrompt
import com.lorrebex.api.data.bs.article.Image
import com.lorrebex.api.data.bs.article.PoliticalPerspectiveAnalysis
import com.lorrebex.api.data.bs.articles.Promo
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo

/**
 * A missing view, or a view with no registered name, falls back to Void, which makes Jackson
 * return null for that block instead of failing. Because visible = true, the view property stays
 * in the stream and can also be bound as an ordinary field.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "view", defaultImpl = Void::class, visible = true)
@JsonSubTypes(
    *[JsonSubTypes.Type(name = "RichTextParagraphBlock", value = RichTextParagraphBlock::class),
        JsonSubTypes.Type(name = "SlideshowModule", value = SlideShowModule::class),
        JsonSubTypes.Type(name = "ModuleEnhancement", value = ModuleEnhancement::class),
        JsonSubTypes.Type(name = "VideoEnhancement", value = VideoEnhancement::class),
        JsonSubTypes.Type(name = "QuoteModule", value = QuoteModule::class),
        JsonSubTypes.Type(name = "Image", value = Image::class),
        JsonSubTypes.Type(name = "SocialMediaEnhancement", value = SocialMediaEnhancement::class),
        JsonSubTypes.Type(name = "IFrameContentModule", value = IFrameContentModule::class),
        JsonSubTypes.Type(name = "HtmlModule", value = HtmlModule::class),
        JsonSubTypes.Type(name = "PlaylistModule", value = PlaylistModule::class),
        JsonSubTypes.Type(name = "OEmbedEnhancement", value = OEmbedEnhancement::class),
        JsonSubTypes.Type(name = "BannerModule", value = BannerModule::class),
        JsonSubTypes.Type(name = "RecipeCard", value = RecipeCard::class),
        JsonSubTypes.Type(name = "NewsletterModule", value = NewsletterModule::class),
        JsonSubTypes.Type(name = "FaqModule", value = FaqModule::class),
        JsonSubTypes.Type(name = "InfoboxModule", value = InfoboxModule::class),
        JsonSubTypes.Type(name = "Link", value = InfoboxModule.CallToAction::class),
        JsonSubTypes.Type(name = "Text", value = InfoboxModule.CallToAction::class),
        JsonSubTypes.Type(name = "RichTextWithEnhancements", value = Body::class),
        JsonSubTypes.Type(name = "ContainerModule", value = ContainerModule::class),
        JsonSubTypes.Type(name = "AnswerBoxModule", value = AnswerBox::class),
        JsonSubTypes.Type(name = "PromoModule", value = Promo::class),
        JsonSubTypes.Type(name = "SectionDividerEnhancement", value = SectionDividerEnhancement::class),
        JsonSubTypes.Type(name = "MediaSetModule", value = MediaSetModule::class),
        JsonSubTypes.Type(name = "ListModule", value = ListModule::class),
        JsonSubTypes.Type(name = "ContentInsights", value = ContentInsights::class),
        JsonSubTypes.Type(name = "PoliticalPerspectiveAnalysis", value = PoliticalPerspectiveAnalysis::class),
        JsonSubTypes.Type(name = "GeneratedSummaryPrompt", value = GeneratedSummaryPrompt::class)]
)
/**
 * Keys that match no class property are skipped instead of raising an error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
open class Block : BasePojo()
