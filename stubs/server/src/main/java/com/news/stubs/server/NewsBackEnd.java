/*
 * Part of the stand-in server for the apps' back ends: stands in for the News app's back ends under /news/
 * (remote configuration, CMS, Edge feature flags, newsletters, profile service, recommender, SSOR sign-in, its web
 * login page and entitlements, membership privacy settings, weather, podcasts, video-ad tracking sessions and static pages).
 * Every answer is built from the data set in news/ and from what earlier requests stored.
 */
package com.news.stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class NewsBackEnd implements StubServer.BackEnd {
    private final String base;
    private final JsonNode config;
    private final List<JsonNode> sections;
    private final List<String> collections;
    private final List<ObjectNode> stories = new ArrayList<>();
    private final List<JsonNode> newsletters;
    private final List<JsonNode> edgeFeatures;
    private final List<JsonNode> series;
    private final List<JsonNode> locations;
    private final JsonNode adVideos;
    private final JsonNode pages;

    /** Users (news/users.json plus the ones that registered), each with its subscriptions and settings. */
    private final List<ObjectNode> users = new ArrayList<>();
    /** Access tokens (login) and identity tokens (c_idt, from the token exchange), to the user's masterId. */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** Edge session ids handed out. */
    private final Set<String> sessions = ConcurrentHashMap.newKeySet();
    /** Profile-service actions, by masterId (signed in) or "session:" + c_sId. */
    private final Map<String, List<ObjectNode>> actions = new HashMap<>();
    /** Newsletters signed up for by email alone (no account). */
    private final Map<String, Set<String>> emailSignUps = new HashMap<>();
    /** Ad-tracking sessions, to the video id they were opened for. */
    private final Map<String, String> adSessions = new ConcurrentHashMap<>();

    NewsBackEnd(Data data) {
        base = data.base;
        config = data.read("news/configuration.json");
        JsonNode cms = data.read("news/cms.json");
        sections = Json.list(cms, "sections");
        collections = new ArrayList<>();
        Json.list(cms, "collections").forEach(c -> collections.add(c.asText()));
        Instant now = Instant.now();
        for (JsonNode story : Json.list(data.read("news/stories.json"))) {
            ObjectNode s = (ObjectNode) story;
            // Dates follow from the story's age, so the sample stays recent.
            String date = cmsDate(now.minus(s.path("_ageHours").asLong(0), ChronoUnit.HOURS));
            s.put("publishDate", date).put("lastEditedDate", date).put("creationDate", date);
            stories.add(s);
        }
        stories.sort(Comparator.comparingLong(s -> s.path("_ageHours").asLong(0)));
        newsletters = Json.list(data.read("news/newsletters.json"));
        edgeFeatures = Json.list(data.read("news/edge.json"), "features");
        series = Json.list(data.read("news/podcasts.json"), "series");
        locations = Json.list(data.read("news/weather.json"), "locations");
        adVideos = data.read("news/ads.json").path("videos");
        pages = data.read("news/pages.json");
        for (JsonNode u : Json.list(data.read("news/users.json"))) {
            ObjectNode user = (ObjectNode) u;
            ArrayNode subs = Json.arr();
            for (JsonNode sub : Json.list(user, "subscriptions")) {
                ObjectNode s = ((ObjectNode) sub).deepCopy();
                s.put("expiration", now.plus(s.path("expiresInDays").asLong(0), ChronoUnit.DAYS).toEpochMilli());
                s.remove("expiresInDays");
                subs.add(s);
            }
            user.set("subscriptions", subs);
            users.add(user);
        }
    }

    static String iso(Instant instant) {
        return DateTimeFormatter.ISO_INSTANT.format(instant.truncatedTo(ChronoUnit.SECONDS));
    }

    /** A story's date in the CMS's form, with milliseconds, as the app reads it. */
    static String cmsDate(Instant instant) {
        return DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC).format(instant);
    }

    @Override
    public Reply handle(Call call) {
        String area = call.seg(0);
        if (area == null) throw Fail.notFound("Route " + call.path);
        switch (area) {
            case "configuration": return configuration();
            case "cms": return cms(call);
            case "edge": return edge(call);
            case "newsletters": return newsletters(call);
            case "profile": return profile(call);
            case "recommender": return recommendations(call);
            case "ssor": return ssor(call);
            case "membership": return membership(call);
            case "weather": return weather(call);
            case "podcasts": return podcasts(call);
            case "ads": return ads(call);
            case "pages": return page(call);
            default: throw Fail.notFound("Route " + call.path);
        }
    }

    // ---- Remote configuration -----------------------------------------------------------------------

    /**
     * The configuration, with the CMS sections of news/cms.json filled in: role nav into consumerApi.sections,
     * video and featuredPromos into consumerApi, spotlight into spotlightTab.destinationSection; a section without
     * a role that names a parent is that section's child (a subsection).
     */
    private Reply configuration() {
        ObjectNode out = config.deepCopy();
        ObjectNode consumerApi = out.with("consumerApi");
        ArrayNode nav = consumerApi.putArray("sections");
        for (JsonNode section : sections) {
            String role = Json.str(section, "role");
            if ("nav".equals(role)) nav.add(configSection(section));
            else if ("spotlight".equals(role)) out.with("spotlightTab").set("destinationSection", configSection(section));
            else if (role != null) consumerApi.set(role, configSection(section));
        }
        return Reply.json(out);
    }

    private ObjectNode configSection(JsonNode section) {
        ObjectNode s = Json.obj();
        for (String field : new String[] {"id", "path", "displayName", "listModulesPath", "pageSize", "adUnit",
                "featuredListModuleId"}) {
            if (section.has(field)) s.set(field, section.get(field));
        }
        ArrayNode ids = s.putArray("listModules");
        Json.list(section, "modules").forEach(m -> ids.add(Json.str(m, "id")));
        ArrayNode children = s.putArray("children");
        for (JsonNode c : sections) {
            if (Json.str(section, "id").equals(Json.str(c, "parent"))) children.add(configSection(c));
        }
        return s;
    }

    // ---- CMS ----------------------------------------------------------------------------------------

    private Reply cms(Call call) {
        JsonNode api = config.path("consumerApi");
        if (!api.path("key").asText().equals(call.q("key"))) throw Fail.of(401, "invalid_key", "Unknown API key");
        if (!api.path("apiVersion").asText().equals(call.q("_consumer-api"))) {
            throw Fail.of(400, "bad_request", "Unsupported _consumer-api version");
        }
        String path = call.rest(1);
        boolean promo = "promo".equals(call.q("_view"));
        if (path.equals(api.path("searchPath").asText())) return search(call);
        JsonNode story = Json.find(new ArrayList<>(stories), s -> path.equals(Json.str(s, "_path")));
        if (story != null) return Reply.json(promo ? promo(story) : publicCopy(story));
        JsonNode section = Json.find(sections, s -> path.equals(trimSlashes(Json.str(s, "listModulesPath"))));
        if (section != null) return Reply.json(promo ? sectionPromo(section) : modules(call, section));
        if (collections.contains(path)) return Reply.json(modules(call, Json.obj().put("id", path).put("displayName", "")));
        throw Fail.notFound("CMS page " + path);
    }

    private static String trimSlashes(String s) {
        return s == null ? null : s.replaceAll("^/+|/+$", "");
    }

    /** A story without the data set's own fields (those starting with "_"). */
    private static ObjectNode publicCopy(JsonNode story) {
        ObjectNode copy = story.deepCopy();
        List<String> own = new ArrayList<>();
        copy.fieldNames().forEachRemaining(f -> {
            if (f.startsWith("_")) own.add(f);
        });
        copy.remove(own);
        return copy;
    }

    private static ObjectNode promo(JsonNode story) {
        ObjectNode p = Json.obj();
        p.put("view", "PromoModule");
        p.set("id", story.get("id"));
        p.put("typeInternalName", Json.str(story, "view"));
        p.put("promoView", Json.str(story, "view"));
        p.put("title", first(Json.str(story, "promoTitle"), Json.str(story, "title")));
        p.put("shareTitle", Json.str(story, "title"));
        p.put("description", first(Json.str(story, "promoDescription"), Json.str(story, "description")));
        p.put("linkUrl", Json.str(story, "canonicalUrl"));
        p.put("promoDate", Json.str(story, "publishDate"));
        p.put("publishDate", Json.str(story, "publishDate"));
        p.put("paywallTier", Json.str(story, "paywallTier"));
        p.put("promotableId", Json.str(story, "id"));
        for (String field : new String[] {"kicker", "subscriberExclusiveLabel", "opinionContentLabel"}) {
            if (story.has(field)) p.set(field, story.get(field));
        }
        if (story.has("promoImage")) p.set("image", story.get("promoImage"));
        if (story.has("videoProvider")) {
            ObjectNode video = p.putArray("video").addObject().put("view", "VideoEnhancement")
                    .put("title", Json.str(story, "title")).put("description", Json.str(story, "description"))
                    .put("videoProviderId", Json.str(story, "videoProviderId"));
            video.set("thumbnail", story.path("thumbnail"));
            video.set("videoProvider", story.get("videoProvider"));
        }
        return p;
    }

    private static String first(String a, String b) {
        return a != null ? a : b;
    }

    private ObjectNode sectionPromo(JsonNode section) {
        ObjectNode p = Json.obj();
        p.put("view", "PromoModule");
        p.put("id", Json.str(section, "id"));
        p.put("title", Json.str(section, "displayName"));
        p.put("linkUrl", base + "/news/cms/" + trimSlashes(Json.str(section, "listModulesPath")));
        return p;
    }

    /**
     * The list modules of a section page. Each id parameter names one of the section's modules, or lists
     * story ids (comma-separated) that make one module; no id gives all of the section's modules.
     */
    private ObjectNode modules(Call call, JsonNode section) {
        int pageSize = call.qInt("pageSize", section.path("pageSize").asInt(10));
        if (pageSize < 1) throw Fail.of(400, "bad_request", "pageSize must be at least 1");
        List<JsonNode> defined = Json.list(section, "modules");
        ArrayNode list = Json.arr();
        List<String> ids = call.qs("id");
        if (ids.isEmpty()) {
            for (JsonNode m : defined) list.add(module(section, m, storiesOf(Json.str(m, "id")), pageSize));
        }
        for (String id : ids) {
            JsonNode m = Json.find(defined, d -> id.trim().equals(Json.str(d, "id")));
            if (m != null) {
                list.add(module(section, m, storiesOf(id.trim()), pageSize));
                continue;
            }
            List<JsonNode> picked = new ArrayList<>();
            for (String storyId : id.split(",")) {
                JsonNode s = Json.find(new ArrayList<>(stories), x -> storyId.trim().equals(Json.str(x, "id")));
                if (s != null) picked.add(s);
            }
            if (!picked.isEmpty()) {
                list.add(module(section, Json.obj().put("id", "stories").put("displayName", ""), picked, pageSize));
            }
        }
        ObjectNode out = Json.obj();
        out.put("internalName", Json.str(section, "id"));
        out.put("displayName", Json.str(section, "displayName"));
        out.put("seoTitle", Json.str(section, "displayName"));
        out.put("canonicalUrl", base + "/news/cms/" + call.rest(1));
        ArrayNode available = out.putArray("availableModules");
        for (JsonNode m : defined) available.addObject().put("id", Json.str(m, "id")).put("displayName", Json.str(m, "displayName"));
        out.set("listModules", list);
        out.putObject("adTargeting").put("section", Json.str(section, "id"));
        if (section.has("newsletter")) out.set("newsletter", section.get("newsletter"));
        out.putArray("disabledFeatures");
        return out;
    }

    private List<JsonNode> storiesOf(String moduleId) {
        List<JsonNode> out = new ArrayList<>();
        for (JsonNode s : stories) {
            for (JsonNode m : Json.list(s, "_modules")) {
                if (m.asText().equals(moduleId)) out.add(s);
            }
        }
        return out;
    }

    private static ObjectNode module(JsonNode section, JsonNode m, List<JsonNode> items, int pageSize) {
        ObjectNode out = Json.obj();
        out.put("id", Json.str(m, "id"));
        out.put("displayName", Json.str(m, "displayName"));
        out.put("internalName", Json.str(m, "id"));
        if (m.has("template")) out.set("template", m.get("template"));
        out.put("itemCount", items.size());
        out.put("itemsPerPage", pageSize);
        out.put("pageNumber", 1);
        out.put("totalPages", Math.max(1, (items.size() + pageSize - 1) / pageSize));
        out.put("hasNextPage", items.size() > pageSize);
        ArrayNode results = out.putArray("results");
        items.stream().limit(pageSize).forEach(s -> results.add(promo(s)));
        out.putObject("parentContext").put("id", Json.str(section, "id"))
                .put("displayName", Json.str(section, "displayName")).put("view", "SectionPage");
        return out;
    }

    /** Search: stories whose title, description, byline or text hold every word of q; pages from p=1. */
    private Reply search(Call call) {
        String q = call.q("q");
        if (q == null || q.isBlank()) throw Fail.of(400, "bad_request", "q is required");
        int page = call.qInt("p", 1);
        if (page < 1) throw Fail.of(400, "bad_request", "p starts at 1");
        int limit = config.path("consumerApi").path("storiesPerSection").asInt(10);
        List<JsonNode> hits = new ArrayList<>();
        for (JsonNode s : stories) {
            if (Json.matches(q, Json.str(s, "title"), Json.str(s, "description"), Json.str(s, "byline"),
                    s.path("body").path("richtext").asText(null))) hits.add(s);
        }
        ObjectNode out = Json.obj();
        out.put("itemCount", hits.size());
        out.put("itemLimit", limit);
        out.put("pageNumber", page);
        out.put("totalPages", (hits.size() + limit - 1) / limit);
        ArrayNode results = out.putArray("results");
        hits.stream().skip((long) (page - 1) * limit).limit(limit).forEach(s -> results.add(promo(s)));
        return Reply.json(out);
    }

    // ---- Edge: feature flags and session id ----------------------------------------------------------

    /**
     * GET with fId=<campaign id> (repeated): whether each known campaign is on for this session (its rollout
     * percentage against a hash of session and campaign). GET with sId=true: the session id in meta.sId. Both
     * set the c_sId cookie, handing out a new session when the request has none known.
     */
    private Reply edge(Call call) {
        if (!call.method.equals("GET")) throw Fail.of(405, "method_not_allowed", "GET only");
        List<String> ids = call.qs("fId");
        boolean wantsSession = "true".equals(call.q("sId"));
        if (ids.isEmpty() && !wantsSession) throw Fail.of(400, "bad_request", "fId or sId=true is required");
        String session = call.cookies().get("c_sId");
        if (session == null || !sessions.contains(session)) {
            session = "sid-" + UUID.randomUUID();
            sessions.add(session);
        }
        ObjectNode out = Json.obj();
        ArrayNode list = out.putArray("data");
        for (String id : ids) {
            JsonNode feature = Json.find(edgeFeatures, f -> id.equals(Json.str(f, "campaignId")));
            if (feature == null) continue;
            boolean on = bucket(session + ":" + id) < feature.path("rolloutPercent").asInt(0);
            ObjectNode item = list.addObject().put("id", id).put("type", "feature");
            item.putObject("attributes").put("campaignId", id).put("isEnabled", on);
        }
        out.putObject("meta").put("total", list.size()).put("sId", session);
        return Reply.json(out).cookie("c_sId", session);
    }

    /** A stable number from 0 to 99 for a text. */
    static int bucket(String text) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            int v = ((d[0] & 0xff) << 16) | ((d[1] & 0xff) << 8) | (d[2] & 0xff);
            return v % 100;
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- Accounts ------------------------------------------------------------------------------------

    private synchronized ObjectNode userById(String masterId) {
        for (ObjectNode u : users) {
            if (u.path("masterId").asText().equals(masterId)) return u;
        }
        return null;
    }

    private synchronized ObjectNode userByEmail(String email) {
        for (ObjectNode u : users) {
            if (u.path("email").asText().equalsIgnoreCase(email)) return u;
        }
        return null;
    }

    private static boolean absent(String v) {
        return v == null || v.isEmpty() || v.equals("null");
    }

    /**
     * The signed-in user of a request: a known token in any cookie (c_idt normally); a c_mId beside it must
     * name the same user. Null when there is none.
     */
    private ObjectNode signedIn(Call call) {
        Map<String, String> cookies = call.cookies();
        String masterId = null;
        for (String value : cookies.values()) {
            if (tokens.containsKey(value)) {
                masterId = tokens.get(value);
                break;
            }
        }
        if (masterId == null) return null;
        String claimed = cookies.get("c_mId");
        if (!absent(claimed) && !claimed.equals(masterId)) throw Fail.of(401, "invalid_token", "The token belongs to another user");
        return userById(masterId);
    }

    private ObjectNode requireUser(Call call) {
        ObjectNode user = signedIn(call);
        if (user == null) throw Fail.of(401, "invalid_token", "Sign in first");
        return user;
    }

    // ---- Newsletters ---------------------------------------------------------------------------------

    private Reply newsletters(Call call) {
        String sub = call.seg(1);
        if (sub == null) {
            if (!call.method.equals("GET")) throw Fail.of(405, "method_not_allowed", "GET only");
            ObjectNode out = Json.obj();
            ArrayNode list = out.putArray("data");
            for (JsonNode n : newsletters) {
                ObjectNode item = list.addObject().put("id", Json.str(n, "id")).put("type", "newsletter");
                ObjectNode attrs = item.putObject("attributes");
                for (String f : new String[] {"name", "description", "category", "frequency", "image"}) attrs.put(f, Json.str(n, f));
            }
            out.putObject("meta").put("total", list.size());
            return Reply.json(out);
        }
        if (!sub.equals("subscriptions")) throw Fail.notFound("Route " + call.path);
        String id = call.seg(2);
        if (call.method.equals("GET") && id == null) {
            ObjectNode user = requireUser(call);
            ObjectNode out = Json.obj();
            ArrayNode list = out.putArray("data");
            synchronized (this) {
                for (JsonNode n : Json.list(user, "newsletters")) list.add(subscription(n.asText()));
            }
            out.putObject("meta").put("total", list.size());
            return Reply.json(out);
        }
        if (call.method.equals("POST") && id == null) {
            JsonNode payload = call.json();
            JsonNode d = payload.path("data");
            if (!"newsletter".equals(Json.str(d, "type"))) throw Fail.of(400, "bad_request", "data.type must be newsletter");
            String newsletter = Json.str(d, "id");
            if (newsletter == null || Json.find(newsletters, n -> newsletter.equals(Json.str(n, "id"))) == null) {
                throw Fail.notFound("Newsletter " + newsletter);
            }
            ObjectNode user = signedIn(call);
            String email = Json.str(payload.path("meta"), "email");
            synchronized (this) {
                if (user != null) {
                    ArrayNode list = user.withArray("newsletters");
                    for (JsonNode n : list) {
                        if (n.asText().equals(newsletter)) throw Fail.of(409, "conflict", "Already subscribed");
                    }
                    list.add(newsletter);
                } else if (email != null && email.contains("@")) {
                    if (!emailSignUps.computeIfAbsent(email.toLowerCase(), e -> new LinkedHashSet<>()).add(newsletter)) {
                        throw Fail.of(409, "conflict", "Already subscribed");
                    }
                } else {
                    throw Fail.of(401, "invalid_token", "Sign in or give an email");
                }
            }
            return Reply.json(201, Json.obj().set("data", subscription(newsletter)));
        }
        if (call.method.equals("DELETE") && id != null) {
            ObjectNode user = requireUser(call);
            synchronized (this) {
                ArrayNode list = user.withArray("newsletters");
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).asText().equals(id)) {
                        list.remove(i);
                        return Reply.json(Json.obj().set("data", subscription(id)));
                    }
                }
            }
            throw Fail.notFound("Subscription to " + id);
        }
        throw Fail.of(405, "method_not_allowed", call.method + " not allowed here");
    }

    private ObjectNode subscription(String newsletterId) {
        JsonNode n = Json.find(newsletters, x -> newsletterId.equals(Json.str(x, "id")));
        ObjectNode s = Json.obj().put("type", "newsletter").put("id", newsletterId);
        s.putObject("attributes").put("name", Json.str(n, "name")).put("description", Json.str(n, "description"))
                .put("newsletterId", newsletterId);
        return s;
    }

    // ---- Profile service and recommender -------------------------------------------------------------

    private static final Set<String> ACTION_TYPES = Set.of("VIEWED", "READ");

    /** POST .../actions: stores the reading actions of the session (or signed-in user). */
    private Reply profile(Call call) {
        JsonNode profile = config.path("profileService");
        if (!call.method.equals("POST") || !call.rest(1).equals(profile.path("actionsPath").asText())) {
            throw Fail.notFound("Route " + call.path);
        }
        String session = call.cookies().get("c_sId");
        if (absent(session)) throw Fail.of(400, "bad_request", "The c_sId cookie is required");
        List<JsonNode> items = Json.list(call.json(), "data");
        if (items.isEmpty()) throw Fail.of(400, "bad_request", "data must list actions");
        List<ObjectNode> received = new ArrayList<>();
        for (JsonNode item : items) {
            String type = Json.str(item.path("attributes"), "actionType");
            String content = Json.str(item.path("attributes"), "contentId");
            if (!"user-action".equals(Json.str(item, "type")) || type == null || !ACTION_TYPES.contains(type)
                    || content == null || content.isBlank()) {
                throw Fail.of(400, "bad_request", "Each action needs type user-action, actionType VIEWED or READ and contentId");
            }
            received.add(Json.obj().put("actionType", type).put("contentId", content)
                    .put("at", Instant.now().toEpochMilli()));
        }
        ObjectNode user = signedIn(call);
        String key = user != null ? user.path("masterId").asText() : "session:" + session;
        synchronized (this) {
            actions.computeIfAbsent(key, k -> new ArrayList<>()).addAll(received);
        }
        return Reply.empty(204);
    }

    /**
     * GET recommendations: unread stories, ranked by how many read stories share their section and then by
     * recency. For a signed-in user the reads are the profile-service actions stored for them.
     */
    private Reply recommendations(Call call) {
        String endpoint = config.path("recommenderService").path("recommenderEndpoint").asText();
        if (!call.method.equals("GET") || !endpoint.endsWith(call.path)) throw Fail.notFound("Route " + call.path);
        ObjectNode user = signedIn(call);
        Set<String> read = new LinkedHashSet<>();
        synchronized (this) {
            if (user != null) {
                for (ObjectNode a : actions.getOrDefault(user.path("masterId").asText(), List.of())) {
                    if (a.path("actionType").asText().equals("READ")) read.add(a.path("contentId").asText());
                }
            }
        }
        Map<String, Integer> affinity = new HashMap<>();
        for (JsonNode s : stories) {
            if (read.contains(Json.str(s, "id"))) affinity.merge(Json.str(s, "_section"), 1, Integer::sum);
        }
        List<ObjectNode> items = new ArrayList<>();
        for (JsonNode s : stories) {
            if (read.contains(Json.str(s, "id"))) continue;
            double recency = 1.0 / (1 + s.path("_ageHours").asDouble(0));
            double score = affinity.getOrDefault(Json.str(s, "_section"), 0) + recency;
            ObjectNode item = Json.obj().put("id", Json.str(s, "id")).put("type", "recommendation");
            JsonNode section = Json.find(sections, x -> Json.str(s, "_section") != null && Json.str(s, "_section").equals(Json.str(x, "id")));
            String date = Json.str(s, "publishDate");
            item.putObject("attributes").put("cmsId", Json.str(s, "id")).put("contentType", Json.str(s, "view"))
                    .put("paywallTier", Json.str(s, "paywallTier")).put("promoTitle", first(Json.str(s, "promoTitle"), Json.str(s, "title")))
                    .put("promoDescription", first(Json.str(s, "promoDescription"), Json.str(s, "description")))
                    .put("publishDate", date.substring(0, 10)).put("publishTime", date.substring(11, 19))
                    .put("score", Math.round(score * 1000) / 1000.0).put("sectionId", Json.str(section, "id"))
                    .put("sectionName", Json.str(section, "displayName"))
                    .put("sectionUrl", section == null ? null : base + "/news/cms/" + trimSlashes(Json.str(section, "listModulesPath")))
                    .put("url", Json.str(s, "canonicalUrl"));
            items.add(item);
        }
        items.sort(Comparator.comparingDouble(i -> -i.path("attributes").path("score").asDouble()));
        ObjectNode out = Json.obj();
        ArrayNode list = out.putArray("data");
        items.forEach(list::add);
        out.putObject("meta").put("source", user != null ? "personalized" : "popular").put("total", list.size());
        return Reply.json(out);
    }

    // ---- SSOR: sign-in, registration, password reset, tokens, entitlements, receipts ------------------

    private Reply ssor(Call call) {
        String route = call.rest(1);
        JsonNode reg = config.path("registrationServices");
        JsonNode subs = config.path("subscriptionServices");
        if (call.method.equals("POST") && matches(reg, "tokenEndpoint", call)) return token(call, reg);
        if (call.method.equals("POST") && matches(reg, "registrationEndpoint", call)) return register(call, reg);
        if (call.method.equals("POST") && matches(reg, "resetPasswordEndpoint", call)) return passwordReset(call, reg);
        if (call.method.equals("POST") && route.equals("authconsumer/tokenExchange")) return tokenExchange(call);
        if (route.equals("login")) return webLogin(call, reg);
        if (call.method.equals("GET") && matches(reg, "profileEndpoint", call)) return findUser(call);
        if (call.method.equals("GET") && matches(subs, "entitlementsEndpoint", call)) return entitlements(call);
        if (call.method.equals("POST") && matches(subs, "receiptLinkingEndpoint", call)) return linkReceipt(call);
        throw Fail.notFound("Route " + call.path);
    }

    private boolean matches(JsonNode services, String field, Call call) {
        String url = Json.str(services, field);
        return url != null && url.equals(base + call.path);
    }

    private static void checkClient(String clientId, JsonNode reg) {
        if (!reg.path("clientId").asText().equals(clientId)) {
            throw Fail.of(401, "invalid_client", "Unknown client_id");
        }
    }

    /** The account whose email (username) and password the form gives, or null. */
    private ObjectNode passwordUser(Map<String, String> form) {
        ObjectNode user = userByEmail(form.getOrDefault("username", ""));
        return user != null && user.path("password").asText().equals(form.get("password")) ? user : null;
    }

    private String issue(String prefix, ObjectNode user) {
        String token = prefix + UUID.randomUUID();
        tokens.put(token, user.path("masterId").asText());
        return token;
    }

    private Reply tokenReply(ObjectNode user) {
        // The reply says the token lasts 3600 seconds, but this stub never removes anything from
        // tokens, so an access or identity token it issues keeps working for as long as the stub
        // runs.
        ObjectNode out = Json.obj().put("access_token", issue("at-", user)).put("token_type", "Bearer").put("expires_in", 3600);
        return Reply.json(out);
    }

    /** Login: grant_type password checks username and password; other grants take a stored social token. */
    private Reply token(Call call, JsonNode reg) {
        Map<String, String> form = call.form();
        checkClient(form.get("client_id"), reg);
        String grant = form.getOrDefault("grant_type", "");
        ObjectNode user;
        if (grant.equals("password")) {
            user = passwordUser(form);
            if (user == null) {
                throw Fail.of(403, "invalid_grant", "Wrong email or password.");
            }
        } else if (!grant.isEmpty() && form.get("assertion") != null) {
            synchronized (this) {
                user = null;
                for (ObjectNode u : users) {
                    if (form.get("assertion").equals(Json.str(u, "facebookToken"))) user = u;
                }
            }
            if (user == null) throw Fail.of(403, "invalid_grant", "No account is linked to that sign-in.");
        } else {
            throw Fail.of(400, "unsupported_grant_type", "Unsupported grant_type");
        }
        return tokenReply(user);
    }

    /**
     * The web login page (what a configuration's loginUrl names), for client_id and redirect_uri in its query:
     * GET shows the form; its POST checks email and password and sends the browser on to redirect_uri with a
     * new access token (token=), or shows the form again with the error.
     */
    private Reply webLogin(Call call, JsonNode reg) {
        String redirect = call.q("redirect_uri");
        if (redirect == null || redirect.isBlank()) throw Fail.of(400, "bad_request", "redirect_uri is required");
        checkClient(call.q("client_id"), reg);
        String error = null;
        if (call.method.equals("POST")) {
            ObjectNode user = passwordUser(call.form());
            if (user != null) {
                String token = issue("at-", user);
                return Reply.empty(303).header("Location", redirect + (redirect.contains("?") ? "&" : "?") + "token=" + token);
            }
            error = "Wrong email or password.";
        } else if (!call.method.equals("GET")) {
            throw Fail.of(405, "method_not_allowed", "GET or POST only");
        }
        return loginPage(error);
    }

    /** The login form, which posts email (username) and password back to its page; after a failed try, with its error. */
    static Reply loginPage(String error) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Log in</title></head><body><h1>Log in</h1>"
                + (error == null ? "" : "<p>" + escape(error) + "</p>")
                + "<form method=\"post\"><input type=\"email\" name=\"username\"><input type=\"password\" name=\"password\">"
                + "<button type=\"submit\">Log in</button></form></body></html>";
        return new Reply(error == null ? 200 : 401, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private Reply register(Call call, JsonNode reg) {
        Map<String, String> form = call.form();
        checkClient(form.get("client_id"), reg);
        String email = form.getOrDefault("username", "").trim();
        String password = form.getOrDefault("password", "");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw Fail.of(400, "invalid_email", "Enter a valid email address.");
        if (password.length() < 8) throw Fail.of(400, "invalid_password", "The password needs at least 8 characters.");
        if (!"true".equals(form.get("accepted_terms"))) throw Fail.of(400, "terms_not_accepted", "Accept the terms to register.");
        ObjectNode user;
        synchronized (this) {
            if (userByEmail(email) != null) throw Fail.of(409, "user_exists", "An account with this email already exists.");
            user = Json.obj().put("masterId", UUID.randomUUID().toString()).put("email", email).put("password", password)
                    .put("firstName", form.get("first_name")).put("lastName", form.get("last_name"))
                    .put("displayName", form.get("display_name")).put("zipCode", form.get("zip_code"))
                    .put("rdp", "true".equals(form.get("rdp"))).put("signUpSource", form.get("signup_source"));
            user.putArray("subscriptions");
            user.putArray("newsletters");
            users.add(user);
        }
        return tokenReply(user);
    }

    private Reply passwordReset(Call call, JsonNode reg) {
        Map<String, String> form = call.form();
        checkClient(form.get("client_id"), reg);
        if (userByEmail(form.getOrDefault("email", "")) == null) throw Fail.of(404, "user_not_found", "No account uses that email.");
        return Reply.empty(204);
    }

    /** GET profile?email=: the master id of the account that uses the email. */
    private Reply findUser(Call call) {
        ObjectNode user = userByEmail(call.q("email") == null ? "" : call.q("email"));
        if (user == null) throw Fail.of(404, "user_not_found", "No account uses that email.");
        return Reply.json(Json.obj().put("masterId", user.path("masterId").asText()));
    }

    /** Exchanges an access token (in a cookie) for the identity token, sent as the c_idt and c_mId cookies. */
    private Reply tokenExchange(Call call) {
        ObjectNode user = requireUser(call);
        String idt = issue("idt-", user);
        ObjectNode out = Json.obj().put("returnCode", "0").put("returnMsg", "Success").put("validToken", idt);
        return Reply.json(out).cookie("c_idt", idt).cookie("c_mId", user.path("masterId").asText());
    }

    /** The user's subscriptions that have not expired (a user without any has none: no access). */
    private Reply entitlements(Call call) {
        ObjectNode user = signedIn(call);
        if (user == null) {
            String masterId = call.cookies().get("c_mId");
            user = absent(masterId) ? null : userById(masterId);
        }
        if (user == null) throw Fail.of(401, "invalid_token", "Sign in first");
        ObjectNode out = Json.obj();
        ArrayNode list = out.putArray("data");
        long now = Instant.now().toEpochMilli();
        synchronized (this) {
            for (JsonNode sub : Json.list(user, "subscriptions")) {
                if (sub.path("expiration").asLong() <= now) continue;
                ObjectNode item = list.addObject().put("type", "subscription").put("id", Json.str(sub, "id"));
                ObjectNode attrs = item.putObject("attributes").put("expiration", sub.path("expiration").asLong())
                        .put("source", Json.str(sub, "source"));
                attrs.set("subscriptionLevels", sub.path("subscriptionLevels"));
            }
        }
        return Reply.json(out);
    }

    /**
     * Links a store receipt to the signed-in user: its product must be an offer's googlePlaySku, and a
     * purchase token links to one user only. Stores a 30-day subscription at the offer's level.
     */
    private Reply linkReceipt(Call call) {
        ObjectNode user = signedIn(call);
        if (user == null) throw linkError(401, "Not signed in", "Sign in to link a purchase.");
        JsonNode attrs = call.json().path("data").path("attributes");
        String product = Json.str(attrs, "productId");
        String token = Json.str(attrs, "purchaseToken");
        if (token == null || token.isBlank()) throw linkError(400, "Missing purchase token", "The receipt has no purchaseToken.");
        JsonNode offer = Json.find(Json.list(config.path("subscriptionServices"), "offers"),
                o -> product != null && product.equalsIgnoreCase(Json.str(o, "googlePlaySku")));
        if (offer == null) throw linkError(422, "Unknown product", "No offer sells " + product + ".");
        long expiration = Instant.now().plus(30, ChronoUnit.DAYS).toEpochMilli();
        String subId = "sub-" + Integer.toHexString(token.hashCode());
        synchronized (this) {
            for (ObjectNode u : users) {
                for (JsonNode sub : Json.list(u, "subscriptions")) {
                    if (token.equals(Json.str(sub, "purchaseToken"))) {
                        if (u != user) throw linkError(409, "Already linked", "This purchase belongs to another account.");
                        expiration = sub.path("expiration").asLong();
                        subId = Json.str(sub, "id");
                    }
                }
            }
            if (Json.find(Json.list(user, "subscriptions"), s -> token.equals(Json.str(s, "purchaseToken"))) == null) {
                ObjectNode sub = user.withArray("subscriptions").addObject().put("id", subId).put("source", "google_play")
                        .put("purchaseToken", token).put("productId", product).put("expiration", expiration);
                sub.putArray("subscriptionLevels").add(Json.str(offer, "subLevel"));
            }
        }
        ObjectNode out = Json.obj();
        ObjectNode d = out.putObject("data").put("type", "link-receipt").put("id", subId);
        d.putObject("attributes").put("success", true).put("status", 0).put("responseCode", 200)
                .put("expirationDate", (float) (expiration / 1000));
        return Reply.json(out);
    }

    private static Fail linkError(int status, String title, String detail) {
        ObjectNode body = Json.obj();
        body.putArray("errors").addObject().put("status", String.valueOf(status)).put("title", title).put("detail", detail);
        return new Fail(status, body);
    }

    // ---- Membership: privacy ("do not sell") setting -------------------------------------------------

    private Reply membership(Call call) {
        if (!call.rest(1).equals(config.path("privacyServices").path("privacySettingsPath").asText())) {
            throw Fail.notFound("Route " + call.path);
        }
        ObjectNode user = requireUser(call);
        if (call.method.equals("PUT")) {
            JsonNode rdp = call.json().path("data").path("attributes").path("rdp");
            if (!rdp.isBoolean()) throw Fail.of(400, "bad_request", "data.attributes.rdp must be true or false");
            synchronized (this) {
                user.put("rdp", rdp.asBoolean());
            }
        } else if (!call.method.equals("GET")) {
            throw Fail.of(405, "method_not_allowed", "GET or PUT only");
        }
        ObjectNode out = Json.obj();
        out.putObject("data").put("type", "user-privacy-settings").put("id", "@me")
                .putObject("attributes").put("rdp", user.path("rdp").asBoolean(false));
        return Reply.json(out);
    }

    // ---- Weather (AccuWeather-style) ---------------------------------------------------------------

    private Reply weather(Call call) {
        JsonNode key = config.path("weather").path("accuweather").path("key");
        if (!key.asText().equals(call.q("apikey"))) {
            throw new Fail(401, Json.obj().put("Code", "Unauthorized").put("Message", "Api Authorization failed"));
        }
        // Only the first and sixth path segments are checked, so the segments between them (a
        // country, for one) do not narrow the results here, as they do at AccuWeather. Any
        // location whose name or postal code matches q is answered.
        if ("locations".equals(call.seg(1)) && "search".equals(call.seg(5))) {
            String q = call.q("q");
            if (q == null || q.isBlank()) throw Fail.of(400, "bad_request", "q is required");
            ArrayNode out = Json.arr();
            for (JsonNode loc : locations) {
                if (Json.matches(q, Json.str(loc, "LocalizedName"), Json.str(loc, "PrimaryPostalCode"))) {
                    ObjectNode l = loc.deepCopy();
                    l.remove("conditions");
                    out.add(l);
                }
            }
            return Reply.json(out);
        }
        if ("currentconditions".equals(call.seg(1)) && call.seg(3) != null && call.seg(3).endsWith(".json")) {
            String id = call.seg(3).substring(0, call.seg(3).length() - 5);
            JsonNode loc = Json.find(locations, l -> id.equals(Json.str(l, "Key")));
            if (loc == null) throw Fail.notFound("Location " + id);
            JsonNode c = loc.path("conditions");
            double celsius = c.path("temperatureC").asDouble();
            Instant now = Instant.now();
            // GmtOffset is read as whole hours, so a location whose offset has a fraction, which
            // AccuWeather allows, gets a clock cut to the hour for both the observation time and
            // the day flag.
            int offset = loc.path("TimeZone").path("GmtOffset").asInt(0);
            ObjectNode cond = Json.obj();
            // The observation time is the moment of the request and the conditions are the fixed
            // ones from news/weather.json. AccuWeather instead reports the time of its latest real
            // observation.
            cond.put("LocalObservationDateTime", now.atOffset(ZoneOffset.ofHours(offset)).truncatedTo(ChronoUnit.SECONDS).toString());
            cond.put("EpochTime", now.getEpochSecond());
            cond.put("WeatherText", Json.str(c, "text"));
            cond.put("WeatherIcon", c.path("icon").asInt());
            cond.put("HasPrecipitation", c.path("precipitation").isTextual());
            cond.set("PrecipitationType", c.path("precipitation").isTextual() ? c.get("precipitation") : Json.M.nullNode());
            int hour = now.atOffset(ZoneOffset.ofHours(offset)).getHour();
            // Day and night come from fixed local hours here: 06:00 to 18:59 is day, so 19:30 is
            // night whatever the season. AccuWeather bases this flag on daylight at the location.
            cond.put("IsDayTime", hour >= 6 && hour < 19);
            ObjectNode temp = cond.putObject("Temperature");
            temp.putObject("Metric").put("Value", celsius).put("Unit", "C").put("UnitType", 17);
            temp.putObject("Imperial").put("Value", Math.round(celsius * 9 / 5 + 32)).put("Unit", "F").put("UnitType", 18);
            cond.put("MobileLink", base + "/news/pages/weather?location=" + id);
            cond.put("Link", base + "/news/pages/weather?location=" + id);
            return Reply.json(Json.arr().add(cond));
        }
        throw Fail.notFound("Route " + call.path);
    }

    // ---- Podcasts ------------------------------------------------------------------------------------

    private Reply podcasts(Call call) {
        String expected = "Bearer " + config.path("podcasts").path("key").asText();
        if (!expected.equals(call.header("Authorization"))) throw Fail.of(401, "unauthorized", "A valid Bearer key is required");
        if (!"series".equals(call.seg(1)) || !call.method.equals("GET")) throw Fail.notFound("Route " + call.path);
        ObjectNode out = Json.obj();
        ArrayNode list = out.putArray("data");
        if (call.seg(2) == null) {
            for (JsonNode s : series) {
                ObjectNode item = list.addObject().put("id", Json.str(s, "id")).put("type", "series");
                ObjectNode attrs = item.putObject("attributes").put("title", Json.str(s, "title"))
                        .put("description", Json.str(s, "description")).put("episodeCount", Json.list(s, "episodes").size());
                attrs.putObject("image").put("url", Json.str(s, "image"));
            }
        } else if ("episodes".equals(call.seg(3))) {
            JsonNode s = Json.find(series, x -> call.seg(2).equals(Json.str(x, "id")));
            if (s == null) throw Fail.notFound("Series " + call.seg(2));
            Instant now = Instant.now();
            List<JsonNode> episodes = Json.list(s, "episodes");
            episodes.sort(Comparator.comparingLong(e -> e.path("ageDays").asLong()));
            for (JsonNode e : episodes) {
                ObjectNode item = list.addObject().put("id", Json.str(e, "id")).put("type", "episode");
                ObjectNode attrs = item.putObject("attributes").put("title", Json.str(e, "title"))
                        .put("description", Json.str(e, "description"))
                        .put("releasedAt", iso(now.minus(e.path("ageDays").asLong(), ChronoUnit.DAYS)))
                        .put("duration", e.path("duration").asInt()).put("audioUrl", Json.str(e, "audioUrl"))
                        .put("seriesId", Json.str(s, "id"));
                attrs.putObject("image").put("url", Json.str(s, "image"));
            }
        } else {
            throw Fail.notFound("Route " + call.path);
        }
        out.putObject("meta").put("total", list.size());
        return Reply.json(out);
    }

    // ---- Video-ad tracking sessions ------------------------------------------------------------------

    /**
     * POST session/{video}: opens a session and answers the manifest and tracking paths (relative to the
     * server's root). GET tracking/{session}: the video's ad breaks with start times, durations and quartile
     * beacons computed from the ads in news/ads.json.
     */
    private Reply ads(Call call) {
        String kind = call.seg(1);
        String id = call.seg(2);
        if ("session".equals(kind) && id != null && call.method.equals("POST")) {
            if (!adVideos.has(id)) throw Fail.notFound("Video " + id);
            String session = UUID.randomUUID().toString();
            adSessions.put(session, id);
            // This back end answers only session and tracking routes under ads, so the manifest
            // path handed out here, and the beacon paths in the tracking data, both get a
            // not-found reply from it. An ad-insertion service serves the playlist and accepts the
            // beacons.
            return Reply.json(Json.obj().put("manifestUrl", "news/ads/manifest/" + session + ".m3u8")
                    .put("trackingUrl", "news/ads/tracking/" + session));
        }
        if ("tracking".equals(kind) && id != null && call.method.equals("GET")) {
            String video = adSessions.get(id);
            if (video == null) throw Fail.notFound("Session " + id);
            ObjectNode out = Json.obj();
            ArrayNode avails = out.putArray("avails");
            int n = 0;
            for (JsonNode breakAt : Json.list(adVideos.path(video), "breaks")) {
                double start = breakAt.path("startTimeInSeconds").asDouble();
                ObjectNode avail = avails.addObject().put("availId", id + "-" + n++).put("startTimeInSeconds", start)
                        .put("startTime", clock(start));
                ArrayNode ads = avail.putArray("ads");
                double at = start;
                for (JsonNode ad : Json.list(breakAt, "ads")) {
                    double length = ad.path("durationInSeconds").asDouble();
                    ObjectNode a = ads.addObject().put("adId", Json.str(ad, "adId")).put("adTitle", Json.str(ad, "adTitle"))
                            .put("adSystem", "stubs").put("creativeId", Json.str(ad, "adId")).put("creativeSequence", "1")
                            .put("startTimeInSeconds", at).put("startTime", clock(at))
                            .put("durationInSeconds", length).put("duration", clock(length)).put("vastAdId", Json.str(ad, "adId"));
                    ArrayNode events = a.putArray("trackingEvents");
                    String[] names = {"impression", "start", "firstQuartile", "midpoint", "thirdQuartile", "complete"};
                    double[] parts = {0, 0, 0.25, 0.5, 0.75, 1};
                    for (int i = 0; i < names.length; i++) {
                        double t = at + length * parts[i];
                        events.addObject().put("eventId", Json.str(ad, "adId") + "-" + names[i]).put("eventType", names[i])
                                .put("startTimeInSeconds", t).put("startTime", clock(t))
                                .put("durationInSeconds", 0).put("duration", clock(0))
                                .putArray("beaconUrls").add(base + "/news/ads/beacon/" + id + "/" + names[i]);
                    }
                    at += length;
                }
                avail.put("durationInSeconds", at - start).put("duration", clock(at - start));
            }
            return Reply.json(out);
        }
        throw Fail.notFound("Route " + call.path);
    }

    /** Seconds as PT…S, the form the tracking data uses. */
    private static String clock(double seconds) {
        return "PT" + (Math.round(seconds * 1000) / 1000.0) + "S";
    }

    // ---- Static pages --------------------------------------------------------------------------------

    private Reply page(Call call) {
        JsonNode page = pages.get(call.rest(1));
        if (page == null) throw Fail.notFound("Page " + call.rest(1));
        String title = escape(Json.str(page, "title"));
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(title).append("</title></head><body><h1>").append(title).append("</h1>");
        for (JsonNode p : Json.list(page, "paragraphs")) html.append("<p>").append(escape(p.asText())).append("</p>");
        return Reply.text("text/html; charset=utf-8", html.append("</body></html>").toString());
    }

    static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
