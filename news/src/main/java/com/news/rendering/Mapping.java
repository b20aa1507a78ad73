/*
 * Assigns each piece of content an integer view type and turns that type back into a layout
 * resource and a renderer instance. A view type is the index of a row in a static table, and each
 * row pairs a renderer class, a data class and a layout. getTypeByContentData picks a row from the
 * content's data. getLayoutIdByType gives the layout to inflate, and createRenderer builds the
 * renderer reflectively around the inflated View. render then hands that renderer to the content's
 * update. A type of -1 means no match: it uses the default layout and an UnknownRenderer.
 */
package com.news.rendering;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.lorrebex.api.data.bs.article.Image;
import com.lorrebex.api.data.bs.article.VideoPage;
import com.lorrebex.api.data.bs.article.VideoProvider;
import com.lorrebex.api.data.bs.article.blocks.FaqModule;
import com.lorrebex.api.data.bs.article.blocks.IFrameContentModule;
import com.lorrebex.api.data.bs.article.blocks.InfoboxModule;
import com.lorrebex.api.data.bs.article.blocks.ListModule;
import com.lorrebex.api.data.bs.article.blocks.MediaSetModule;
import com.lorrebex.api.data.bs.article.blocks.OEmbedEnhancement;
import com.lorrebex.api.data.bs.article.blocks.PlaylistModule;
import com.lorrebex.api.data.bs.article.blocks.QuoteModule;
import com.lorrebex.api.data.bs.article.blocks.RecipeCard;
import com.lorrebex.api.data.bs.article.blocks.RichTextParagraphBlock;
import com.lorrebex.api.data.bs.article.blocks.SlideShowModule;
import com.lorrebex.api.data.bs.article.blocks.VideoEnhancement;
import com.lorsavan.utils.Logger;
import com.news.R;
import com.news.embed.EmbedHostRenderer;
import com.news.embed.EmbedIsland;
import com.news.mvvm.me.HorizontalNewslettersRenderer;
import com.news.mvvm.me.MeFeaturedPromosRenderer;
import com.news.mvvm.me.MeRecentAndSavedRenderer;
import com.news.mvvm.me.RecommendedForYouRenderer;
import com.news.rendering.blocks.AboutBoxRenderer;
import com.news.rendering.blocks.AdRenderer;
import com.news.rendering.blocks.BlockListModuleRenderer;
import com.news.rendering.blocks.CarouselListModuleRenderer;
import com.news.rendering.blocks.CommentsRenderer;
import com.news.rendering.blocks.ContentInsightsRenderer;
import com.news.rendering.blocks.ElementalVideoRenderer;
import com.news.rendering.blocks.FaqRenderer;
import com.news.rendering.blocks.HtmlRenderer;
import com.news.rendering.blocks.IFrameRenderer;
import com.news.rendering.blocks.ImageRenderer;
import com.news.rendering.blocks.InfoboxRenderer;
import com.news.rendering.blocks.MediaSetModuleRenderer;
import com.news.rendering.blocks.NewsletterRenderer;
import com.news.rendering.blocks.OEmbedHolder;
import com.news.rendering.blocks.PlaylistRenderer;
import com.news.rendering.blocks.QuoteRenderer;
import com.news.rendering.blocks.RecipeRenderer;
import com.news.rendering.blocks.SectionDividerEnhancementRenderer;
import com.news.rendering.blocks.SliderRenderer;
import com.news.rendering.blocks.SummaryRenderer;
import com.news.rendering.blocks.TextRenderer;
import com.news.rendering.blocks.TitleHolder;
import com.news.rendering.blocks.UnknownRenderer;
import com.news.rendering.blocks.VerticalVideoCarouselRenderer;
import com.news.rendering.blocks.VimeoEmbedRenderer;
import com.news.rendering.blocks.WebSvgRenderer;
import com.news.rendering.blocks.YouTubeEmbedRenderer;
import com.news.rendering.content.AdBlock;
import com.news.rendering.content.NewsletterDelegate;
import com.news.rendering.misc.AmendmentsRenderer;
import com.news.rendering.misc.AuthorsRenderer;
import com.news.rendering.misc.HeaderRenderer;
import com.news.rendering.misc.HeadlineRenderer;
import com.news.rendering.misc.HeadlineStoryStreamTimelineRenderer;
import com.news.rendering.misc.LargePromoTopStoriesRenderer;
import com.news.rendering.misc.NavigationRenderer;
import com.news.rendering.misc.PromoRenderer;
import com.news.rendering.misc.SectionTopStoriesVideoRenderer;
import com.news.rendering.misc.SectionVideoRenderer;
import com.news.rendering.misc.SmallPromoTopStoriesRenderer;
import com.news.rendering.misc.SpotlightPromoRenderer;
import com.news.rendering.misc.VideoHeaderRenderer;
import com.news.rendering.misc.WeatherHolder;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

/**
 * The unchecked casts in render need this suppression.
 */
@SuppressWarnings("unchecked")
public final class Mapping {

    /**
     * Row order defines the view type numbers, so inserting, removing or reordering rows renumbers
     * every type after that point. Every lookup scans from the top and takes the first match, so
     * when rows share a renderer, data class or layout, the earliest row wins.
     */
    private static final List<Entry> TABLE = new ArrayList<Entry>() {{

        add(new Entry(TextRenderer.class, RichTextParagraphBlock.class, R.layout.block_text));
        add(new Entry(ImageRenderer.class, Image.class, R.layout.block_image));
        add(new Entry(WebSvgRenderer.class, WebSvgRenderer.Data.class, R.layout.block_html));
        add(new Entry(SliderRenderer.class, SlideShowModule.class, R.layout.block_slider));
        add(new Entry(QuoteRenderer.class, QuoteModule.class, R.layout.block_quote));
        add(new Entry(PlaylistRenderer.class, PlaylistModule.class, R.layout.block_slider));
        add(new Entry(AdRenderer.class, AdBlock.class, R.layout.block_ad));
        add(new Entry(IFrameRenderer.class, IFrameContentModule.class, R.layout.block_iframe_html));
        add(new Entry(HtmlRenderer.class, HtmlRenderer.Data.class, R.layout.block_html));
        add(new Entry(OEmbedHolder.class, OEmbedEnhancement.class, R.layout.block_html));
        add(new Entry(EmbedHostRenderer.class, EmbedIsland.class, R.layout.block_embed_host));
        add(new Entry(RecipeRenderer.class, RecipeCard.class, R.layout.block_recipe));
        add(new Entry(NewsletterRenderer.class, NewsletterDelegate.class, R.layout.block_newsletter));
        add(new Entry(FaqRenderer.class, FaqModule.class, R.layout.block_faq));
        add(new Entry(InfoboxRenderer.class, InfoboxModule.class, R.layout.block_infobox));
        add(new Entry(HorizontalNewslettersRenderer.class, HorizontalNewslettersRenderer.Data.class, R.layout.horizontal_newsletters));

        add(new Entry(MeRecentAndSavedRenderer.class, MeRecentAndSavedRenderer.Data.class, R.layout.me_recent_and_saved));
        add(new Entry(RecommendedForYouRenderer.class, RecommendedForYouRenderer.Data.class, R.layout.recommended_for_you));
        add(new Entry(MeFeaturedPromosRenderer.class, MeFeaturedPromosRenderer.Data.class, R.layout.me_featured_promos));
        add(new Entry(PromoRenderer.class, PromoRenderer.Data.class, R.layout.promo));
        // Data-class lookup for PromoRenderer.Data always stops at the PromoRenderer row above
        // (index 19). This row and the other PromoRenderer.Data rows are reached only by layout
        // id.
        add(new Entry(HeadlineRenderer.class, PromoRenderer.Data.class, R.layout.promo_featured));
        add(new Entry(SectionVideoRenderer.class, PromoRenderer.Data.class, R.layout.vertical_and_livestream_video));
        add(new Entry(SpotlightPromoRenderer.class, PromoRenderer.Data.class, R.layout.spotlight_promo));
        add(new Entry(HeadlineStoryStreamTimelineRenderer.class, HeadlineStoryStreamTimelineRenderer.StoryStreamData.class, R.layout.promo_story_stream_timeline));

        add(new Entry(CarouselListModuleRenderer.class, CarouselListModuleRenderer.Data.class, R.layout.carousel_listmodule));

        add(new Entry(LargePromoTopStoriesRenderer.class, PromoRenderer.Data.class,R.layout.promo_large_top_stories));
        add(new Entry(SmallPromoTopStoriesRenderer.class, PromoRenderer.Data.class,R.layout.promo_small_top_stories));
        add(new Entry(SectionTopStoriesVideoRenderer.class, PromoRenderer.Data.class, R.layout.promo_vertical_video_inf_top_stories));
        add(new Entry(VerticalVideoCarouselRenderer.class, VerticalVideoCarouselRenderer.Data.class, R.layout.vertical_video_list_module));

        // These three rows share VideoEnhancement, so data-class lookup cannot tell them apart;
        // getTypeByContentData chooses among them by the video provider's view name instead.
        add(new Entry(YouTubeEmbedRenderer.class, VideoEnhancement.class, R.layout.embed_block_html));
        add(new Entry(VimeoEmbedRenderer.class, VideoEnhancement.class, R.layout.embed_block_html));
        add(new Entry(ElementalVideoRenderer.class, VideoEnhancement.class, R.layout.block_elemental));

        add(new Entry(AmendmentsRenderer.class, AmendmentsRenderer.Data.class, R.layout.amendments));
        add(new Entry(AuthorsRenderer.class, AuthorsRenderer.Data.class, R.layout.authors));
        add(new Entry(AboutBoxRenderer.class, AboutBoxRenderer.Data.class, R.layout.about_box));
        add(new Entry(NavigationRenderer.class, NavigationRenderer.Data.class, R.layout.contextual_navigation));
        // Both header rows share HeaderRenderer.Data and the article_header layout, so
        // getTypeByContentData chooses between them by story type.
        add(new Entry(HeaderRenderer.StoryHeaderRenderer.class, HeaderRenderer.Data.class, R.layout.article_header));
        add(new Entry(VideoHeaderRenderer.class, HeaderRenderer.Data.class, R.layout.article_header));
        add(new Entry(TitleHolder.class, com.lorrebex.api.data.bs.modules.Module.class, R.layout.module_title));
        add(new Entry(WeatherHolder.class, WeatherHolder.Weather.class, R.layout.block_weather));
        add(new Entry(SectionDividerEnhancementRenderer.class, SectionDividerEnhancementRenderer.Data.class,
                R.layout.section_divider_image));
        add(new Entry(MediaSetModuleRenderer.class, MediaSetModule.class,
                R.layout.media_set_module_container_block));
        add(new Entry(BlockListModuleRenderer.class, ListModule.class, R.layout.block_list_module));
        // The earlier ListModule row wins lookups by renderer and by data class (index 42), so
        // this row (index 43) is reachable only through getTypeByLayout with
        // block_endorsement_list_module.
        add(new Entry(BlockListModuleRenderer.class, ListModule.class, R.layout.block_endorsement_list_module));
        add(new Entry(CommentsRenderer.class, CommentsRenderer.Data.class, R.layout.block_comments));
        add(new Entry(SummaryRenderer.class, String.class, R.layout.block_summary));
        add(new Entry(ContentInsightsRenderer.class, ContentInsightsRenderer.Data.class, R.layout.content_insights));

    }};

    /**
     * Each row's renderer class must have a public constructor taking a single View, because
     * createRenderer finds it with getConstructor(View.class).
     */
    private static final class Entry {

        private final Class<? extends Renderer<?>> rendererClass;
        private final Class<?> dataClass;
        private final int layoutId;

        Entry(Class<? extends Renderer<?>> rendererClass, Class<?> dataClass, int layoutId) {
            this.rendererClass = rendererClass;
            this.dataClass = dataClass;
            this.layoutId = layoutId;
        }
    }

    private Mapping() {
        // no instance
    }

    /**
     * Compares classes with ==, so only the exact class matches, not a subclass. With a renderer
     * listed twice, the first row's index is returned. Entry does not override equals, so indexOf
     * finds that same row again.
     */
    private static int getTypeByRenderer(Class<? extends Renderer<?>> clazz) {
        for(Entry entry : TABLE) {
            if(entry.rendererClass == clazz) {
                return TABLE.indexOf(entry);
            }
        }
        return -1;
    }

    /**
     * Any value other than -1 must be a valid index into TABLE; otherwise get throws
     * IndexOutOfBoundsException.
     */
    private static Class<? extends Renderer<?>> getRendererByType(int type) {
        if(type == -1) {
            return null;
        } else {
            return TABLE.get(type).rendererClass;
        }
    }

    /**
     * For example, type 0 gives block_text and -1 gives block_default. Out-of-range types throw,
     * just as in getRendererByType.
     */
    public static int getLayoutIdByType(int type) {
        return type == -1 ? R.layout.block_default : TABLE.get(type).layoutId;
    }

    /**
     * Returns null if reflection fails, including when the renderer's own constructor throws
     * (wrapped in InvocationTargetException). Callers must handle a null renderer. Type -1 gives
     * an UnknownRenderer, not null.
     */
    public static Renderer<?> createRenderer(View v, int viewType) {

        try {

            // Null here only for type -1, which takes the UnknownRenderer branch below.
            Class<? extends Renderer<?>> rendererType = getRendererByType(viewType);
            if(rendererType != null) {
                return rendererType.getConstructor(View.class).newInstance(v);
            } else {
                return new UnknownRenderer<>(v);
            }

        } catch (IllegalAccessException | InstantiationException | InvocationTargetException | NoSuchMethodException e) {
            // The exception is logged and swallowed, so the failure shows up to the caller only as
            // the null return.
            Logger.e(e);
            return null;
        }
    }

    /**
     * The casts are unchecked, so nothing here checks that the renderer fits the content. That
     * holds only when the renderer was created from the type that getTypeByContentData returned
     * for this same content.
     */
    public static void render(Fragment fragment, Renderer<?> renderer, Content<?> content) {
        Logger.d("%s -> %s", content.getClass().getSimpleName(), renderer.getClass().getSimpleName());
        ((Content<Object>) content).update(fragment, (Renderer<Object>) renderer);
    }

    /**
     * Convert layout id to viewType.
     * @param layoutId layout id that previously has been bound to viewType
     * @return viewType
     */
    public static int getTypeByLayout(int layoutId) {
        // The first row with this layout wins. For example, block_slider resolves to the
        // SliderRenderer row (index 3), not the PlaylistRenderer row (index 5).
        for(Entry entry : TABLE) {
            if(entry.layoutId == layoutId) {
                return TABLE.indexOf(entry);
            }
        }
        // An unknown layout is logged and gives -1, which maps back to block_default and an
        // UnknownRenderer.
        Logger.e("Not found");
        return -1;
    }

    /**
     * Matches data classes by exact class, so a subclass of a listed data class gets -1 unless it
     * has its own row. Video enhancements and headers are decided here before the general table
     * scan.
     */
    public static <V> int getTypeByContentData(Content<V> content) {

        V data = content.getData();
        if(data == null) {
            // Content without data cannot be matched and falls back to the unknown type.
            return -1;
        } else if(data.getClass() == VideoEnhancement.class) {
            //a special case
            VideoProvider provider = ((VideoEnhancement)data).getVideoProvider();
            if(provider != null) {
                String providerViewName = provider.getView();
                if(providerViewName != null) {
                    // Provider names are compared ignoring case. For example,
                    // "youtubevideoprovider" selects the YouTubeEmbedRenderer row (index 29).
                    if(providerViewName.equalsIgnoreCase("YouTubeVideoProvider")) {
                        return getTypeByRenderer(YouTubeEmbedRenderer.class);
                    } else if(providerViewName.equalsIgnoreCase("VimeoVideoProvider")) {
                        return getTypeByRenderer(VimeoEmbedRenderer.class);
                    } else if(providerViewName.equalsIgnoreCase("ElementalVideoProvider")) {
                        return getTypeByRenderer(ElementalVideoRenderer.class);
                    } else {
                        // An unrecognised name falls through to the warning below as well, so two
                        // warnings are logged before returning -1.
                        Logger.w("Unknown provider: %s", providerViewName);
                    }
                }
            }
            Logger.w("Invalid provider");
            // A missing provider, a missing view name or an unknown name all end here, giving the
            // default layout and an UnknownRenderer.
            return -1;
        } else if(data.getClass() == HeaderRenderer.Data.class) {
            // Uses instanceof, so subclasses of VideoPage also get the video header; a null story
            // takes the regular header.
            if(((HeaderRenderer.Data) data).getStory() instanceof VideoPage) {
                Logger.i("Intercepting video header renderer");
                return getTypeByRenderer(VideoHeaderRenderer.class);
            } else {
                Logger.i("Proceed with regular header renderer");
                return getTypeByRenderer(HeaderRenderer.StoryHeaderRenderer.class);
            }
        } else {
            // A data class listed in several rows resolves to the first one, so ListModule gives
            // index 42 and PromoRenderer.Data gives index 19.
            for (Entry entry : TABLE) {
                if (entry.dataClass == data.getClass()) {
                    return TABLE.indexOf(entry);
                }
            }
            return -1;
        }
    }
}
