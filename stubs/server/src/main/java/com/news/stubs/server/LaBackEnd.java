/*
 * Part of the stand-in server for the apps' back ends: stands in for the LA app's back ends under /la/ (app
 * config, section bar and menu config, articles by URL or slug, page-builder section pages, search, the
 * paywall and subscription API, live blog pages and feeds, scoreboard feeds, web pages of articles). Every
 * answer is built from the data set in la/ (articles, galleries, medal results, sections, ...) and from what
 * earlier requests stored.
 */
package com.news.stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.net.URI;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

final class LaBackEnd implements StubServer.BackEnd {
    private final String base;
    private final JsonNode config;
    private final JsonNode siteService;
    private final List<ObjectNode> articles = new ArrayList<>();
    private final List<JsonNode> galleries;
    /** Olympic results, one per event; the medal table is summed from them. */
    private final JsonNode medals;
    private final List<JsonNode> liveBlogs;
    private final List<JsonNode> games;
    private final JsonNode pages;
    /** Paywall accounts (la/users.json plus the ones created), each with its subscription. */
    private final List<ObjectNode> users = new ArrayList<>();

    LaBackEnd(Data data) {
        base = data.base;
        config = data.read("la/config.json");
        siteService = data.read("la/site-service.json");
        Instant now = Instant.now();
        for (JsonNode a : Json.list(data.read("la/articles.json"))) {
            ObjectNode article = (ObjectNode) a;
            long at = now.minus(article.path("_ageHours").asLong(0), ChronoUnit.HOURS).toEpochMilli();
            article.put("published", at).put("lmt", at);
            for (JsonNode item : Json.list(article, "items")) {
                if ("date".equals(Json.str(item, "type"))) ((ObjectNode) item).put("content", at);
            }
            articles.add(article);
        }
        articles.sort(Comparator.comparingLong(a -> a.path("_ageHours").asLong(0)));
        galleries = Json.list(data.read("la/galleries.json"));
        for (JsonNode g : galleries) {
            long at = now.minus(g.path("_ageHours").asLong(0), ChronoUnit.HOURS).toEpochMilli();
            ((ObjectNode) g).put("published", at).put("lmt", at);
        }
        medals = data.read("la/medals.json");
        liveBlogs = Json.list(data.read("la/liveblogs.json"));
        games = Json.list(data.read("la/games.json"));
        // A game starts the given hours from the time the data set was loaded (negative: it has begun).
        games.forEach(g -> ((ObjectNode) g).put("start", now.plus(g.path("_startsInHours").asLong(), ChronoUnit.HOURS).getEpochSecond()));
        pages = data.read("la/pages.json");
        // A page carries the time the data set was loaded as its date.
        pages.forEach(p -> ((ObjectNode) p).put("published", now.toEpochMilli()));
        for (JsonNode u : Json.list(data.read("la/users.json"))) {
            ObjectNode user = (ObjectNode) u;
            JsonNode sub = user.get("subscription");
            if (sub != null) {
                ((ObjectNode) sub).put("expirationDate", now.plus(sub.path("expiresInDays").asLong(), ChronoUnit.DAYS).toEpochMilli());
                ((ObjectNode) sub).remove("expiresInDays");
            }
            users.add(user);
        }
    }

    @Override
    public Reply handle(Call call) {
        String area = call.seg(0);
        if (area == null) throw Fail.notFound("Route " + call.path);
        switch (area) {
            case "config": return Reply.json(config);
            case "site-service": return siteService(call);
            case "article": return article(call);
            case "story": return storyPage(call);
            case "sections": return section(call);
            case "search": return search(call);
            case "paywall": return paywall(call);
            case "subscriptions": return subscriptions(call);
            case "liveblog": return liveBlog(call);
            case "sports": return game(call);
            case "pages": return page(call);
            default: throw Fail.notFound("Route " + call.path);
        }
    }

    // ---- Section bar and menu ------------------------------------------------------------------------

    /** bar: the top-level sections marked "bar"; menu: the whole tree. */
    private Reply siteService(Call call) {
        String which = call.seg(1);
        if (!"bar".equals(which) && !"menu".equals(which)) throw Fail.notFound("Route " + call.path);
        ObjectNode out = Json.obj();
        ArrayNode children = out.putArray("children");
        for (JsonNode s : Json.list(siteService, "children")) {
            if (which.equals("menu") || s.path("bar").asBoolean()) children.add(publicCopy(s));
        }
        return Reply.json(out);
    }

    /** A copy without the data set's own fields (those starting with "_"), children included. */
    private static ObjectNode publicCopy(JsonNode node) {
        ObjectNode copy = node.deepCopy();
        strip(copy);
        return copy;
    }

    private static void strip(JsonNode node) {
        if (node.isObject()) {
            List<String> own = new ArrayList<>();
            node.fieldNames().forEachRemaining(f -> {
                if (f.startsWith("_") || f.equals("bar")) own.add(f);
            });
            ((ObjectNode) node).remove(own);
        }
        node.forEach(LaBackEnd::strip);
    }

    private static String trimSlashes(String s) {
        return s == null ? "" : s.replaceAll("^/+|/+$", "");
    }

    private List<JsonNode> allSections() {
        List<JsonNode> out = new ArrayList<>();
        collect(Json.list(siteService, "children"), out);
        return out;
    }

    private static void collect(List<JsonNode> sections, List<JsonNode> out) {
        for (JsonNode s : sections) {
            out.add(s);
            collect(Json.list(s, "children"), out);
        }
    }

    // ---- Articles ------------------------------------------------------------------------------------

    /** The web address of an article. */
    private String webUrl(JsonNode article) {
        return base + "/la/story/" + Json.str(article, "slug");
    }

    /** The address a gallery is opened by (through the article route). */
    private String galleryUrl(JsonNode gallery) {
        return base + "/la/gallery/" + Json.str(gallery, "slug");
    }

    private JsonNode articleByUrl(String url) {
        for (JsonNode a : articles) {
            String own = "/story/" + Json.str(a, "slug");
            if (url.equals(webUrl(a)) || url.endsWith(own) || url.endsWith(own + "/")) return a;
        }
        for (JsonNode g : galleries) {
            String own = "/gallery/" + Json.str(g, "slug");
            if (url.endsWith(own) || url.endsWith(own + "/")) return g;
        }
        // A video's link gives the article that holds the video.
        for (JsonNode a : articles) {
            if (Json.find(Json.list(a, "items"), i -> "video".equals(Json.str(i, "type")) && url.equals(Json.str(i, "mediaURL"))) != null) return a;
        }
        return null;
    }

    /**
     * GET article?url=… or ?slug=…: the article in the native-content form, its gallery and medal-table
     * items filled in from the galleries and results, with its tracking object; a gallery's address or slug
     * gives the gallery, a video's address the article that holds it, a page's address (pages/{name}) the page,
     * a live blog's address (liveblog/{id}) the blog.
     */
    private Reply article(Call call) {
        String url = call.q("url");
        String slug = call.q("slug");
        JsonNode article;
        List<JsonNode> all = new ArrayList<>(articles);
        all.addAll(galleries);
        if (slug != null) article = Json.find(all, a -> slug.equals(Json.str(a, "slug")));
        else if (url != null) article = articleByUrl(url);
        else throw Fail.of(400, "bad_request", "url or slug is required");
        if (article == null && url != null && url.contains("/la/pages/")) return pageArticle(url);
        if (article == null && url != null && url.contains("/la/liveblog/")) return blogArticle(url);
        if (article == null) throw Fail.notFound("Article " + (slug != null ? slug : url));
        if (galleries.contains(article)) {
            ObjectNode gallery = publicCopy(article).put("type", "gallery").put("contenturl", galleryUrl(article));
            return Reply.json(gallery.set("omniture", omniture(article, gallery)));
        }
        ObjectNode out = article.deepCopy();
        for (JsonNode item : Json.list(out, "items")) {
            String type = Json.str(item, "type");
            if ("gallery".equals(type)) {
                JsonNode g = Json.find(galleries, x -> Json.str(x, "slug").equals(Json.str(item, "_gallery")));
                if (g == null) throw new IllegalStateException("No gallery " + Json.str(item, "_gallery"));
                ((ObjectNode) item).put("title", Json.str(g, "title")).put("contenturl", galleryUrl(g)).set("images", g.get("images").deepCopy());
            } else if ("olympics".equals(type)) {
                ((ObjectNode) item).put("title", Json.str(medals, "title")).put("link", Json.str(medals, "linkText"))
                        .put("linkURL", base + "/la/pages/" + Json.str(medals, "page")).set("data", medalTable());
            }
        }
        strip(out);
        out.put("sourceurl", webUrl(article)).put("shareurl", webUrl(article))
                .put("contenturl", base + "/la/article?slug=" + Json.str(article, "slug"));
        return Reply.json(out.set("omniture", omniture(article, out)));
    }

    /** A stored page (FAQ, terms, privacy, ...) in the article form: its title, then its paragraphs. */
    private Reply pageArticle(String url) {
        String name = trimSlashes(url.substring(url.indexOf("/la/pages/") + "/la/pages/".length()));
        JsonNode page = pages.get(name);
        if (page == null) throw Fail.notFound("Page " + name);
        List<String> paragraphs = new ArrayList<>();
        Json.list(page, "paragraphs").forEach(p -> paragraphs.add(NewsBackEnd.escape(p.asText())));
        return textArticle("page-" + name, Json.str(page, "title"), url, page.path("published").asLong(), paragraphs);
    }

    /** A live blog in the article form: its title, then its entries, newest first, each with its author. */
    private Reply blogArticle(String url) {
        JsonNode blog = blog(trimSlashes(url.substring(url.indexOf("/la/liveblog/") + "/la/liveblog/".length())));
        List<JsonNode> entries = entries(blog);
        List<String> paragraphs = new ArrayList<>();
        for (JsonNode e : entries) {
            paragraphs.add("<b>" + NewsBackEnd.escape(Json.str(e, "headline")) + "</b> " + NewsBackEnd.escape(Json.str(e, "body"))
                    + " (" + NewsBackEnd.escape(Json.str(e, "author")) + ")");
        }
        long published = entries.isEmpty() ? Instant.now().toEpochMilli() : published(entries.get(0));
        return textArticle("liveblog-" + Json.str(blog, "id"), Json.str(blog, "title"), url, published, paragraphs);
    }

    /** An article of a title and paragraphs (HTML) served at url. */
    private Reply textArticle(String id, String title, String url, long published, List<String> paragraphs) {
        ObjectNode out = Json.obj().put("type", "article").put("id", id).put("title", title)
                .put("sourceurl", url).put("shareurl", url).put("contenturl", url)
                .put("published", published).put("lmt", published);
        ArrayNode items = out.putArray("items");
        items.addObject().put("type", "title").put("content", title);
        for (String p : paragraphs) {
            items.addObject().put("type", "sanitized_html").put("subtype", "paragraph").put("mime", "text/html").put("content", p);
        }
        return Reply.json(out.set("omniture", omniture(out, out)));
    }

    /**
     * The tracking object ("omniture") of a served article: its ids, type, authors and lead art from the
     * served form; as keywords the names of the sections it stands in, the first one's path as directory; and
     * the characters of its paragraphs without their markup.
     */
    private ObjectNode omniture(JsonNode stored, JsonNode served) {
        ObjectNode o = Json.obj().put("contentId", Json.str(served, "id")).put("contentType", Json.str(served, "type"))
                .put("contentSource", Json.str(served, "sourcesection")).put("screenType", Json.str(served, "type"))
                .put("printid", Json.str(served, "sourceid")).put("pageNumber", "1");
        List<String> authors = new ArrayList<>();
        Json.list(served, "authors").forEach(a -> authors.add(Json.str(a, "name")));
        o.put("contentAuthor", String.join(", ", authors));
        List<String> ids = new ArrayList<>();
        if (stored.has("_section")) ids.add(Json.str(stored, "_section"));
        Json.list(stored, "_alsoIn").forEach(id -> ids.add(id.asText()));
        ArrayNode keywords = o.putArray("keywords");
        o.put("directory", "");
        for (String id : ids) {
            JsonNode section = Json.find(allSections(), s -> id.equals(Json.str(s, "id")));
            if (section == null) continue;
            if (keywords.isEmpty()) o.put("directory", Json.str(section, "path"));
            keywords.add(Json.str(section, "name"));
        }
        JsonNode lead = served.path("images").path(0);
        o.put("leadartCredit", lead.path("credit").asText("")).put("leadartSourceid", lead.path("imageURL").asText(""));
        long chars = 0;
        for (JsonNode item : Json.list(served, "items")) {
            if ("sanitized_html".equals(Json.str(item, "type"))) chars += item.path("content").asText().replaceAll("<[^>]*>", "").length();
        }
        return o.put("numberOfChars", chars);
    }

    /**
     * The medal table summed from the results: by golds, then silvers, then bronzes; countries with equal
     * counts share a rank and stand by name. Each country has a placeholder flag.
     */
    private ArrayNode medalTable() {
        String[] kinds = {"gold", "silver", "bronze"};
        Map<String, int[]> counts = new TreeMap<>();
        for (JsonNode event : Json.list(medals, "events")) {
            for (int k = 0; k < kinds.length; k++) counts.computeIfAbsent(Json.str(event, kinds[k]), c -> new int[3])[k]++;
        }
        List<Map.Entry<String, int[]>> rows = new ArrayList<>(counts.entrySet());
        Comparator<int[]> byMedals = Comparator.<int[]>comparingInt(c -> c[0]).thenComparingInt(c -> c[1]).thenComparingInt(c -> c[2]);
        rows.sort((a, b) -> byMedals.compare(b.getValue(), a.getValue()));
        ArrayNode table = Json.arr();
        int rank = 0;
        for (int i = 0; i < rows.size(); i++) {
            int[] c = rows.get(i).getValue();
            if (i == 0 || !Arrays.equals(c, rows.get(i - 1).getValue())) rank = i + 1;
            String flag = base + "/images/flag-" + rows.get(i).getKey().toLowerCase().replace(' ', '-') + ".png?w=48&h=32";
            table.addObject().put("rank", rank).put("label", rows.get(i).getKey()).put("icon", flag)
                    .put("gold", c[0]).put("silver", c[1]).put("bronze", c[2]);
        }
        return table;
    }

    /** The article as a web page (for the web view). */
    private Reply storyPage(Call call) {
        String slug = call.seg(1);
        JsonNode a = slug == null ? null : Json.find(new ArrayList<>(articles), x -> slug.equals(Json.str(x, "slug")));
        if (a == null) throw Fail.notFound("Story " + slug);
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(NewsBackEnd.escape(Json.str(a, "title"))).append("</title></head><body><h1>")
                .append(NewsBackEnd.escape(Json.str(a, "title"))).append("</h1>");
        for (JsonNode item : Json.list(a, "items")) {
            if ("sanitized_html".equals(Json.str(item, "type"))) html.append("<p>").append(Json.str(item, "content")).append("</p>");
        }
        return Reply.text("text/html; charset=utf-8", html.append("</body></html>").toString());
    }

    // ---- Section pages (page builder) ----------------------------------------------------------------

    /**
     * GET sections/{path}/: the section front: on top the breaking-news bar, live video bar, live blogs,
     * scoreboards and medal table that the section asks for, then one story feature per article of the
     * section (newest first), the first marked as top story and followed by the medals by day where the
     * section shows medals, with an ad slot after every _adEvery stories.
     */
    private Reply section(Call call) {
        String path = call.rest(1);
        JsonNode section = Json.find(allSections(), s -> path.equals(trimSlashes(Json.str(s, "path"))));
        if (section == null) throw Fail.notFound("Section " + path);
        List<JsonNode> own = new ArrayList<>();
        for (JsonNode a : articles) {
            String id = Json.str(section, "id");
            if (id.equals(Json.str(a, "_section")) || Json.list(a, "_alsoIn").stream().anyMatch(x -> x.asText().equals(id))) own.add(a);
        }
        ObjectNode out = Json.obj();
        out.put("name", Json.str(section, "name"));
        StringBuilder sum = new StringBuilder();
        own.forEach(a -> sum.append(Json.str(a, "id")).append(a.path("lmt").asLong()));
        out.put("checksum", Integer.toHexString(sum.toString().hashCode()));
        long newest = own.isEmpty() ? Instant.now().toEpochMilli() : own.get(0).path("lmt").asLong();
        out.put("last_modified", NewsBackEnd.iso(Instant.ofEpochMilli(newest)));
        out.putObject("tracking").put("page_name", Json.str(section, "name")).put("page_type", "section front")
                .put("section", path).put("platform", "android").put("content_type", "section front");
        ObjectNode regions = out.putObject("regions");
        ArrayNode top = regions.putObject("top-content").putArray("items");
        JsonNode breaking = section.get("_breaking");
        if (breaking != null) {
            // Articles marked breaking, from every section, while they are younger than the section's window.
            ObjectNode bar = Json.obj().put("item_type", "page/breaking-news-bar").put("feature_name", "breaking-news");
            bar.putObject("label").put("text", Json.str(breaking, "label"));
            ArrayNode items = bar.putArray("items");
            for (JsonNode a : articles) {
                if (!a.path("_breaking").asBoolean() || a.path("_ageHours").asLong() > breaking.path("withinHours").asLong()) continue;
                ObjectNode item = items.addObject();
                item.putObject("headline").put("text", Json.str(a, "title")).put("size", "SMALL");
                item.putObject("link").put("type", "ARTICLE").put("url", webUrl(a));
            }
            if (items.size() > 0) top.add(bar);
        }
        JsonNode live = section.get("_liveVideo");
        if (live != null) {
            // The named article's in-house (POSTTV) video.
            JsonNode a = Json.find(new ArrayList<>(articles), x -> Json.str(live, "article").equals(Json.str(x, "id")));
            JsonNode video = a == null ? null
                    : Json.find(Json.list(a, "items"), i -> "video".equals(Json.str(i, "type")) && "POSTTV".equals(Json.str(i, "host")));
            if (video != null) {
                ObjectNode bar = top.addObject().put("item_type", "posttv/live-bar").put("feature_name", "live-video");
                bar.putObject("label").put("text", Json.str(live, "label"));
                ObjectNode item = bar.putArray("items").addObject();
                item.putObject("headline").put("text", Json.str(video, "title")).put("size", "SMALL");
                item.putObject("link").put("type", "VIDEO").put("url", Json.str(video, "mediaURL"));
                item.putObject("media").put("url", Json.str(video, "mediaURL")).put("promoImageURL", Json.str(video, "imageURL"))
                        .put("width", video.path("imageWidth").asInt()).put("height", video.path("imageHeight").asInt());
            }
        }
        for (JsonNode id : Json.list(section, "_liveblogs")) {
            JsonNode blog = Json.find(liveBlogs, b -> id.asText().equals(Json.str(b, "id")));
            if (blog == null) continue;
            String url = base + "/la/liveblog/" + Json.str(blog, "id");
            ObjectNode feature = top.addObject().put("item_type", "prime-time/promo").put("feature_name", "live-blog");
            ObjectNode item = feature.putArray("items").addObject().put("prime_time_url", url + "/feed");
            item.putObject("headline").put("text", Json.str(blog, "title")).put("size", "MEDIUM");
            item.putObject("link").put("type", "BLOG").put("url", url);
        }
        for (JsonNode id : Json.list(section, "_scoreboards")) {
            JsonNode game = Json.find(games, g -> id.asInt() == g.path("event_id").asInt());
            if (game == null) continue;
            ObjectNode event = top.addObject().put("item_type", "sports/scoreboard").put("feature_name", "scoreboard")
                    .putArray("items").addObject().putObject("event");
            event.put("event_type", Json.str(game, "event_type")).put("event_id", game.path("event_id").asInt())
                    .put("home_team_name", game.path("teams").path("home").path("name").asText())
                    .put("away_team_name", game.path("teams").path("away").path("name").asText())
                    .put("home_team_logo", base + "/images/team-" + game.path("teams").path("home").path("abbreviation").asText() + ".png?w=96&h=96")
                    .put("away_team_logo", base + "/images/team-" + game.path("teams").path("away").path("abbreviation").asText() + ".png?w=96&h=96");
        }
        boolean withMedals = section.path("_medals").asBoolean();
        if (withMedals) {
            ObjectNode item = top.addObject().put("item_type", "olympics/medals").put("feature_name", "olympics-medals")
                    .putArray("items").addObject();
            item.putObject("medals").put("title", Json.str(medals, "title")).set("data", medalTable());
            item.put("link_text", Json.str(medals, "linkText"));
            item.putObject("link").put("type", "WEB").put("url", base + "/la/pages/" + Json.str(medals, "page"));
        }
        ObjectNode chain = regions.putObject("main-content").putArray("items").addObject().put("item_type", "chain");
        ArrayNode stories = chain.putArray("items");
        int adEvery = section.path("_adEvery").asInt(0);
        for (int i = 0; i < own.size(); i++) {
            JsonNode a = own.get(i);
            boolean first = i == 0;
            ObjectNode feature = stories.addObject().put("item_type", "homepage/story").put("feature_name", first ? "top-story" : "story");
            ObjectNode item = feature.putArray("items").addObject();
            item.putObject("headline").put("text", Json.str(a, "title")).put("size", first ? "LARGE" : "SMALL");
            item.put("blurb", Json.str(a, "blurb")).put("top_story", first)
                    .put("display_date", NewsBackEnd.iso(Instant.ofEpochMilli(a.path("published").asLong())));
            item.putObject("link").put("type", "ARTICLE").put("url", webUrl(a)).put("access_level", Json.str(a, "accessLevel"));
            JsonNode image = Json.list(a, "images").isEmpty() ? null : Json.list(a, "images").get(0);
            if (image != null) {
                item.putObject("media").put("url", Json.str(image, "imageURL")).put("promoImageURL", Json.str(image, "imageURL"))
                        .put("caption", Json.str(image, "blurb")).put("aspectRatio", 1.5);
            }
            if (first && withMedals) stories.add(medalsByDay());
            // An ad slot after every adEvery stories, none after the last.
            if (adEvery > 0 && (i + 1) % adEvery == 0 && i + 1 < own.size()) {
                stories.addObject().put("item_type", "ad/flex-app").put("feature_name", "ad").putArray("items").addObject()
                        .put("ad", "bigbox").put("commercial_path", "la/" + path).put("page_url", base + "/la/sections/" + path + "/");
            }
        }
        return Reply.json(out);
    }

    /** A live image of the medals: one picture per day of results, newest day in the headline. */
    private ObjectNode medalsByDay() {
        TreeMap<Integer, Integer> events = new TreeMap<>();
        Json.list(medals, "events").forEach(e -> events.merge(e.path("day").asInt(), 1, Integer::sum));
        ObjectNode feature = Json.obj().put("item_type", "live-image").put("feature_name", "live-image");
        ObjectNode item = feature.putArray("items").addObject();
        int last = events.isEmpty() ? 0 : events.lastKey();
        item.putObject("headline").put("text", "Medals after day " + last).put("size", "SMALL");
        item.putObject("link").put("type", "WEB").put("url", base + "/la/pages/" + Json.str(medals, "page"));
        item.put("link_text", Json.str(medals, "linkText"));
        ObjectNode info = item.putObject("screenshot_info").put("screenshot_type", "screenshot-and-headline");
        ArrayNode shots = info.putArray("screenshots");
        events.forEach((day, n) -> shots.addObject().put("width", 600).put("height", 400)
                .put("text", "Day " + day + ": " + n + (n == 1 ? " final" : " finals"))
                .putArray("image_urls").add(base + "/images/medals-day-" + day + ".png?w=600&h=400"));
        return feature;
    }

    // ---- Search --------------------------------------------------------------------------------------

    /** GET search/?q&per_page&page&key&website_id: articles holding every word of q, newest first. */
    private Reply search(Call call) {
        if (!config.path("searchKey").asText().equals(call.q("key"))) throw laError(401, "Invalid search key");
        String site = config.path("searchId").asText();
        if (!site.equals(call.q("website_id"))) throw laError(400, "Unknown website_id");
        String q = call.q("q");
        if (q == null || q.isBlank()) throw laError(400, "q is required");
        int perPage = call.qInt("per_page", 40);
        int page = call.qInt("page", 1);
        if (perPage < 1 || page < 1) throw laError(400, "page and per_page start at 1");
        List<JsonNode> hits = new ArrayList<>();
        for (JsonNode a : articles) {
            StringBuilder text = new StringBuilder();
            Json.list(a, "items").forEach(i -> text.append(' ').append(i.path("content").asText("")));
            if (Json.matches(q, Json.str(a, "title"), Json.str(a, "blurb"), text.toString())) hits.add(a);
        }
        ObjectNode out = Json.obj();
        out.putObject("metadata").put("total_hits", hits.size()).put("per_page", perPage).put("page", page);
        ArrayNode list = out.putArray("data");
        hits.stream().skip((long) (page - 1) * perPage).limit(perPage).forEach(a -> {
            ObjectNode item = list.addObject();
            String path = "/story/" + Json.str(a, "slug");
            item.put("canonical_url", path).put("type", "story")
                    .put("display_date", NewsBackEnd.iso(Instant.ofEpochMilli(a.path("published").asLong())));
            item.putObject("headlines").put("basic", Json.str(a, "title"));
            item.putObject("description").put("basic", Json.str(a, "blurb"));
            ArrayNode by = item.putObject("credits").putArray("by");
            Json.list(a, "authors").forEach(au -> by.addObject().put("name", Json.str(au, "name")));
            JsonNode images = a.path("images");
            if (images.size() > 0) item.putObject("promo_items").putObject("basic").put("url", Json.str(images.get(0), "imageURL"));
            item.putObject("websites").putObject(site).put("website_url", path);
        });
        return Reply.json(out);
    }

    // ---- Paywall API ---------------------------------------------------------------------------------

    private static Fail laError(int status, String message) {
        return new Fail(status, Json.obj().put("returnCode", String.valueOf(status)).put("errMsg", message));
    }

    private synchronized ObjectNode userWhere(String field, String value) {
        for (ObjectNode u : users) {
            if (value != null && value.equalsIgnoreCase(Json.str(u, field))) return u;
        }
        return null;
    }

    private static ObjectNode consumer(JsonNode u) {
        ObjectNode out = Json.obj();
        ObjectNode c = out.putObject("consumer").put("masterId", Json.str(u, "masterId"))
                .put("encryptedMasterId", Json.str(u, "encryptedMasterId")).put("displayName", Json.str(u, "displayName"))
                .put("preferredEmail", Json.str(u, "email")).put("firstName", Json.str(u, "firstName"))
                .put("lastName", Json.str(u, "lastName")).put("zipCode", Json.str(u, "zipCode"));
        c.put("providerName", Json.str(u, "provider"));
        out.putArray("providers").addObject().put("providerName", Json.str(u, "provider")).put("id", Json.str(u, "masterId"))
                .put("identifier", Json.str(u, "email")).put("email", Json.str(u, "email")).put("status", "active");
        return out;
    }

    private ObjectNode login(ObjectNode user) {
        ObjectNode out = Json.obj().put("returnCode", "0").put("returnMsg", "Success")
                .put("loginToken", "lt-" + UUID.randomUUID()).put("masterId", Json.str(user, "masterId"))
                .put("encryptedMasterId", Json.str(user, "encryptedMasterId"));
        out.set("consumer", consumer(user).get("consumer"));
        return out;
    }

    /**
     * consumer/encryptedMasterId/{id}, consumer/email/{email} (GET): the consumer; consumer/import (POST JSON):
     * creates one; consumer/authenticate (POST form): checks email and password; consumer/forgotPassword
     * (POST JSON): known email only; registration/trbsecurity/social_signon_redirect: the social sign-on page.
     */
    private Reply paywall(Call call) {
        if ("registration/trbsecurity/social_signon_redirect".equals(call.rest(1))) return socialSignOn(call);
        if (!"consumer".equals(call.seg(1))) throw Fail.notFound("Route " + call.path);
        String op = call.seg(2);
        if ("encryptedMasterId".equals(op) && call.seg(3) != null && call.method.equals("GET")) {
            ObjectNode user = userWhere("encryptedMasterId", call.seg(3));
            if (user == null) throw laError(404, "No consumer has that id");
            return Reply.json(consumer(user));
        }
        if ("email".equals(op) && call.seg(3) != null && call.method.equals("GET")) {
            ObjectNode user = userWhere("email", call.seg(3));
            if (user == null) throw laError(404, "No consumer uses that email");
            return Reply.json(consumer(user));
        }
        if ("import".equals(op) && call.method.equals("POST")) return createConsumer(call.json());
        if ("authenticate".equals(op) && call.method.equals("POST")) {
            Map<String, String> form = call.form();
            if (form.getOrDefault("partner_token", "").isEmpty() || form.getOrDefault("date_time", "").isEmpty()) {
                throw laError(400, "partner_token and date_time are required");
            }
            ObjectNode user = userWhere("email", form.get("email"));
            if (user == null || !Json.str(user, "password").equals(form.get("password"))) {
                throw laError(401, "The email or password is not correct");
            }
            return Reply.json(login(user));
        }
        if ("forgotPassword".equals(op) && call.method.equals("POST")) {
            String email = Json.str(call.json(), "email");
            if (userWhere("email", email) == null) throw laError(404, "We could not find an account for that email");
            return Reply.json(Json.obj().put("returnCode", "0").put("returnMsg", "A reset link was sent to " + email));
        }
        throw Fail.notFound("Route " + call.path);
    }

    /**
     * The social sign-on page for callbackUrl, date_time and providerId (5 Facebook, 7 Twitter) in its query: GET
     * shows the login form; its POST checks the email and password of an account signed up through that provider
     * and sends the browser on to the modal close page beside callbackUrl with the account's encrypted master id,
     * or shows the form again with the error.
     */
    private Reply socialSignOn(Call call) {
        String provider = Map.of("5", "facebook", "7", "twitter").get(String.valueOf(call.q("providerId")));
        String callback = call.q("callbackUrl");
        if (provider == null || callback == null || call.q("date_time") == null) {
            throw laError(400, "callbackUrl, date_time and a known providerId are required");
        }
        if (!call.method.equals("POST")) return NewsBackEnd.loginPage(null);
        Map<String, String> form = call.form();
        ObjectNode user = userWhere("email", form.get("username"));
        if (user == null || !provider.equals(Json.str(user, "provider")) || !Json.str(user, "password").equals(form.get("password"))) {
            return NewsBackEnd.loginPage("Wrong email or password.");
        }
        String close = URI.create(callback).resolve("assets/modalClose.html?masterId=" + Json.str(user, "encryptedMasterId")).toString();
        return Reply.empty(303).header("Location", close);
    }

    private Reply createConsumer(JsonNode body) {
        JsonNode profile = body.path("consumerCoreProfile");
        String email = Json.str(profile, "email");
        String password = Json.str(body.path("providers"), "password");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw laError(400, "Enter a valid email address");
        if (password == null || password.length() < 8) throw laError(400, "The password needs at least 8 characters");
        if (!profile.path("tos").asBoolean(false)) throw laError(400, "Accept the terms of service");
        ObjectNode user;
        synchronized (this) {
            if (userWhere("email", email) != null) throw laError(409, "An account with this email already exists");
            user = Json.obj().put("masterId", UUID.randomUUID().toString())
                    .put("encryptedMasterId", UUID.randomUUID().toString().replace("-", ""))
                    .put("email", email).put("password", password).put("zipCode", Json.str(profile, "zipCode"))
                    .put("displayName", email.substring(0, email.indexOf('@'))).put("provider", "email");
            users.add(user);
        }
        return Reply.json(201, login(user));
    }

    /**
     * GET {id} (masterId or encrypted masterId): the subscription: codes, levels, expiration (-1 and empty
     * lists for none, or once it has expired). POST (form): stores a subscription bought in the app.
     */
    private Reply subscriptions(Call call) {
        if (call.method.equals("GET") && call.seg(1) != null) {
            ObjectNode user = userWhere("masterId", call.seg(1));
            if (user == null) user = userWhere("encryptedMasterId", call.seg(1));
            if (user == null) throw laError(404, "No consumer has that id");
            ObjectNode out = Json.obj();
            ArrayNode codes = out.putArray("subscriptionCodes");
            ArrayNode levels = out.putArray("subscriptionLevels");
            long expiration = -1;
            synchronized (this) {
                JsonNode sub = user.get("subscription");
                if (sub != null && sub.path("expirationDate").asLong() > Instant.now().toEpochMilli()) {
                    sub.path("codes").forEach(codes::add);
                    sub.path("levels").forEach(levels::add);
                    expiration = sub.path("expirationDate").asLong();
                }
            }
            out.put("expirationDate", expiration).put("ssorId", Json.str(user, "masterId"));
            return Reply.json(out);
        }
        if (call.method.equals("POST") && call.seg(1) == null) {
            Map<String, String> form = call.form();
            ObjectNode user = userWhere("masterId", form.get("ssor_id"));
            if (user == null) throw laError(404, "No consumer has that ssor_id");
            String sku = form.get("receiptProductId");
            JsonNode paywall = config.path("paywall");
            boolean known = Json.list(paywall, "validSkusForPurchase").stream().anyMatch(s -> s.asText().equals(sku));
            if (!known) throw laError(400, "Unknown product " + sku);
            if (form.getOrDefault("receiptData", "").isEmpty()) throw laError(400, "receiptData is required");
            synchronized (this) {
                ObjectNode sub = user.putObject("subscription");
                sub.putArray("codes").add(sku);
                sub.putArray("levels").add(paywall.path("subscriptionLevel").asText("DIGITAL"));
                sub.put("expirationDate", Instant.now().plus(30, ChronoUnit.DAYS).toEpochMilli())
                        .put("store", form.get("receiptStore"));
            }
            return Reply.json(201, Json.obj().put("returnCode", "0").put("returnMsg", "Subscription created"));
        }
        throw Fail.notFound("Route " + call.path);
    }

    // ---- Feeds ---------------------------------------------------------------------------------------

    private JsonNode blog(String id) {
        JsonNode blog = id == null ? null : Json.find(liveBlogs, b -> id.equals(Json.str(b, "id")));
        if (blog == null) throw Fail.notFound("Live blog " + id);
        return blog;
    }

    /** The blog's entries, newest first. */
    private static List<JsonNode> entries(JsonNode blog) {
        List<JsonNode> entries = Json.list(blog, "entries");
        entries.sort(Comparator.comparingLong(e -> e.path("ageMinutes").asLong()));
        return entries;
    }

    private static long published(JsonNode entry) {
        return Instant.now().minus(entry.path("ageMinutes").asLong(), ChronoUnit.MINUTES).toEpochMilli();
    }

    /**
     * GET liveblog/{id}: the blog's page (its title, then its entries, newest first, each linking to its page);
     * liveblog/{id}/feed?count=: its entries (count limits them); liveblog/{id}/entry/{e}: one entry's page.
     */
    private Reply liveBlog(Call call) {
        String id = call.seg(1);
        JsonNode blog = blog(id);
        String url = base + "/la/liveblog/" + id;
        if ("entry".equals(call.seg(2))) {
            JsonNode e = Json.find(Json.list(blog, "entries"), x -> Json.str(x, "id").equals(call.seg(3)));
            if (e == null) throw Fail.notFound("Entry " + call.seg(3));
            return Reply.text("text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body><h1>"
                    + NewsBackEnd.escape(Json.str(e, "headline")) + "</h1><p>" + NewsBackEnd.escape(Json.str(e, "body"))
                    + "</p><p>" + NewsBackEnd.escape(Json.str(e, "author")) + "</p></body></html>");
        }
        if (call.seg(2) == null) {
            StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                    .append(NewsBackEnd.escape(Json.str(blog, "title"))).append("</title></head><body><h1>")
                    .append(NewsBackEnd.escape(Json.str(blog, "title"))).append("</h1>");
            for (JsonNode e : entries(blog)) {
                html.append("<h2><a href=\"").append(url).append("/entry/").append(Json.str(e, "id")).append("\">")
                        .append(NewsBackEnd.escape(Json.str(e, "headline"))).append("</a></h2><p>")
                        .append(NewsBackEnd.escape(Json.str(e, "body"))).append("</p>");
            }
            return Reply.text("text/html; charset=utf-8", html.append("</body></html>").toString());
        }
        if (!"feed".equals(call.seg(2))) throw Fail.notFound("Route " + call.path);
        int count = call.qInt("count", Integer.MAX_VALUE);
        if (count < 1) throw Fail.of(400, "bad_request", "count must be at least 1");
        List<JsonNode> entries = entries(blog);
        ObjectNode out = Json.obj().put("id", id).put("title", Json.str(blog, "title")).put("url", url);
        out.put("total", entries.size());
        ArrayNode list = out.putArray("entries");
        entries.stream().limit(count).forEach(e -> list.addObject().put("id", Json.str(e, "id"))
                .put("url", "entry/" + Json.str(e, "id")).put("headline", Json.str(e, "headline"))
                .put("body", Json.str(e, "body")).put("author", Json.str(e, "author")).put("published", published(e)));
        if (!entries.isEmpty()) out.put("last_modified", list.get(0).path("published").asLong());
        return Reply.json(out);
    }

    /** GET sports/{event_type}/{event_id}: the game, with scores summed from its scoring plays and its start time; its name describes it. */
    private Reply game(Call call) {
        String type = call.seg(1);
        String id = call.seg(2);
        JsonNode game = Json.find(games, g -> Json.str(g, "event_type").equals(type) && Json.str(g, "event_id").equals(id));
        if (game == null) throw Fail.notFound("Game " + type + "/" + id);
        ObjectNode out = Json.obj().put("name", Json.str(game, "name")).put("sport", Json.str(game, "sport"))
                .put("status", Json.str(game, "status"));
        out.set("teams", game.path("teams"));
        int home = 0;
        int away = 0;
        ArrayNode summary = out.putArray("summary");
        for (JsonNode play : Json.list(game, "scoring")) {
            if ("home".equals(Json.str(play, "team"))) home += play.path("points").asInt();
            else away += play.path("points").asInt();
            summary.addObject().put("period", play.path("period").asInt()).put("team", Json.str(play, "team"))
                    .put("text", Json.str(play, "text")).put("home", home).put("away", away);
        }
        ObjectNode header = out.putObject("header");
        header.putObject("home").put("score", home).put("record", game.path("records").path("home").asText());
        header.putObject("away").put("score", away).put("record", game.path("records").path("away").asText());
        // Names both teams, away first, as the game's name does.
        header.put("description", Json.str(game, "name"));
        // In seconds, as the app reads it.
        header.put("startTime", game.path("start").asLong());
        String winner = "";
        if ("FINAL".equals(Json.str(game, "status")) && home != away) winner = home > away ? "home" : "away";
        out.put("winner", winner);
        return Reply.json(out);
    }

    private Reply page(Call call) {
        JsonNode page = pages.get(call.rest(1));
        if (page == null) throw Fail.notFound("Page " + call.rest(1));
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body><h1>")
                .append(NewsBackEnd.escape(Json.str(page, "title"))).append("</h1>");
        for (JsonNode p : Json.list(page, "paragraphs")) html.append("<p>").append(NewsBackEnd.escape(p.asText())).append("</p>");
        if (page.path("_medals").asBoolean()) {
            html.append("<table><tr><th>Rank</th><th>Country</th><th>Gold</th><th>Silver</th><th>Bronze</th></tr>");
            for (JsonNode r : medalTable()) {
                html.append("<tr><td>").append(r.path("rank").asInt()).append("</td><td>").append(NewsBackEnd.escape(Json.str(r, "label")))
                        .append("</td><td>").append(r.path("gold").asInt()).append("</td><td>").append(r.path("silver").asInt())
                        .append("</td><td>").append(r.path("bronze").asInt()).append("</td></tr>");
            }
            html.append("</table>");
        }
        return Reply.text("text/html; charset=utf-8", html.append("</body></html>").toString());
    }
}
