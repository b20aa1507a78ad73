/*
 * Part of the stand-in server for the apps' back ends: stands in for the e-newspaper (replica edition) service
 * that the News app's reader SDK calls under /enews/ (init with API key, reader config, editions of a
 * publication by count, year or month, edition, page list, page XML, page image and PDF, page zero, popup
 * articles, search, zones, template edition, edition zip, and a web view of the editions). Editions are made
 * per request from enews/publications.json: one per day going back from today, pages from the publication's
 * template.
 */
package com.news.stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Answers the reader SDK's GET requests by their first path segment and builds every answer on the
 * fly from the data read once in the constructor; no edition is stored. Each lookup rebuilds the
 * list of editions from the current UTC day, so an edition guid resolves only while its day lies
 * within the publication's editionCount days. Page and article guids extend the edition guid, and
 * edition() and page() parse them back from their last dash or last "-p". The JSON routes, the
 * page files and zip() all build URLs from base in the same way, and the zip's SHA-1 entry names
 * depend on that.
 */
final class ENewsBackEnd implements StubServer.BackEnd {
    /**
     * Eight digits with no dash, so an edition guid is the publication id, one dash and the date;
     * edition() splits at the last dash, which lets publication ids contain dashes.
     */
    private static final DateTimeFormatter GUID_DATE = DateTimeFormatter.ofPattern("yyyyMMdd");
    /**
     * Fixed to Locale.US so the weekday and month names don't follow the server's default locale.
     */
    private static final DateTimeFormatter NAME_DATE = DateTimeFormatter.ofPattern("EEEE, MMMM d, yyyy", Locale.US);

    /**
     * Prefix of every URL this class writes into JSON, XML, HTML and zip entry names.
     */
    private final String base;
    private final String apiKey;
    /**
     * Used as points for the PDF's page box and as the aspect ratio of page images; the defaults
     * 612 by 792 apply when the data set gives none.
     */
    private final int pageWidth;
    private final int pageHeight;
    private final List<JsonNode> publications;
    /**
     * Named page templates; a publication's "template" field picks one, so every edition of a
     * publication has the same pages and articles.
     */
    private final JsonNode templates;
    private final JsonNode readerConfig;

    ENewsBackEnd(Data data) {
        base = data.base;
        JsonNode pubs = data.read("enews/publications.json");
        apiKey = pubs.path("apiKey").asText();
        pageWidth = pubs.path("pageWidth").asInt(612);
        pageHeight = pubs.path("pageHeight").asInt(792);
        publications = Json.list(pubs, "publications");
        templates = pubs.path("templates");
        readerConfig = data.read("enews/reader-config.json");
    }

    /** One edition: a publication on a day. */
    private final class Edition {
        final JsonNode pub;
        final LocalDate date;
        final String guid;
        final List<JsonNode> pages;

        Edition(JsonNode pub, LocalDate date) {
            this.pub = pub;
            this.date = date;
            this.guid = Json.str(pub, "id") + "-" + GUID_DATE.format(date);
            // Page n of the edition is pages.get(n - 1); page numbers in every route run from 1 to
            // pages.size().
            this.pages = Json.list(templates.path(Json.str(pub, "template")), "pages");
        }

        /** Editions are final once published: last modified is 05:00 UTC on their day. */
        long lastModified() {
            // The epoch milliseconds of 05:00 UTC on the edition's date, so the value is the same
            // on every request for that edition.
            return date.atTime(5, 0).toInstant(ZoneOffset.UTC).toEpochMilli();
        }

        String pageGuid(int number) {
            // Gives "<edition guid>-p3" for page 3; page() recovers the number from the text after
            // the last "-p".
            return guid + "-p" + number;
        }

        String name() {
            return Json.str(pub, "name") + ", " + NAME_DATE.format(date);
        }
    }

    private static LocalDate today() {
        // UTC, so editions roll over at midnight UTC whatever the server's time zone is.
        return LocalDate.now(ZoneOffset.UTC);
    }

    private JsonNode publication(String id) {
        // A null id matches nothing, so a request without the segment ends in not found.
        JsonNode pub = Json.find(publications, p -> id != null && id.equals(Json.str(p, "id")));
        if (pub == null) throw Fail.notFound("Publication " + id);
        return pub;
    }

    /** The publication's editions, newest first: one a day for editionCount days up to today. */
    private List<Edition> editions(JsonNode pub) {
        List<Edition> out = new ArrayList<>();
        // Index 0 is today and index i is i days back; an editionCount of 0 or less gives no
        // editions, so every guid of that publication is then not found.
        int count = pub.path("editionCount").asInt(30);
        for (int i = 0; i < count; i++) out.add(new Edition(pub, today().minusDays(i)));
        return out;
    }

    private Edition edition(String guid) {
        // dash > 0 rejects a null guid, a guid without a dash and one starting with a dash.
        int dash = guid == null ? -1 : guid.lastIndexOf('-');
        if (dash > 0) {
            JsonNode pub = Json.find(publications, p -> guid.substring(0, dash).equals(Json.str(p, "id")));
            if (pub != null) {
                // Checking against the current list means a well-formed guid for a future day, or
                // one older than editionCount days, is not found.
                for (Edition e : editions(pub)) {
                    if (e.guid.equals(guid)) return e;
                }
            }
        }
        throw Fail.notFound("Edition " + guid);
    }

    /** A page guid is <edition guid>-p<number>. */
    private Object[] page(String pageGuid) {
        // Returns {Edition, Integer page number}; callers cast both elements. An unknown edition
        // part is rejected inside edition() before the number is parsed.
        int p = pageGuid == null ? -1 : pageGuid.lastIndexOf("-p");
        if (p > 0) {
            Edition e = edition(pageGuid.substring(0, p));
            try {
                int number = Integer.parseInt(pageGuid.substring(p + 2));
                // A number that is not an integer, or is outside 1 to the page count, falls
                // through to not found.
                if (number >= 1 && number <= e.pages.size()) return new Object[] {e, number};
            } catch (NumberFormatException ignored) {
                // falls through to not found
            }
        }
        throw Fail.notFound("Page " + pageGuid);
    }

    @Override
    public Reply handle(Call call) {
        // Checked before routing, so a non-GET request to an unknown route also gets 405.
        if (!call.method.equals("GET")) throw Fail.of(405, "method_not_allowed", "GET only");
        String area = call.seg(0);
        if (area == null) throw Fail.notFound("Route " + call.path);
        switch (area) {
            case "init": return init(call);
            case "config": return Reply.json(readerConfig);
            case "publications": return publications(call);
            case "editions": return editionRoutes(call);
            case "pages": return pageFile(call);
            case "search": return search(call);
            case "web": return web(call);
            default: throw Fail.notFound("Route " + call.path);
        }
    }

    /** GET init with the x-api-key header: the key must be the data set's. */
    private Reply init(Call call) {
        // A request without the header passes null here, which never equals the key, so it gets
        // 403.
        if (!apiKey.equals(call.header("x-api-key"))) throw Fail.of(403, "invalid_api_key", "The API key is not valid");
        ObjectNode out = Json.obj().put("status", "ok");
        ArrayNode list = out.putArray("publications");
        // Lists every publication, including ones with a "parent" field, which web() leaves out.
        for (JsonNode p : publications) list.addObject().put("pubguid", Json.str(p, "id")).put("name", Json.str(p, "name"));
        return Reply.json(out);
    }

    // ---- Publications and editions -------------------------------------------------------------------

    /**
     * publications/{pub}/editions?count=&year=yyyy&month=MM-yyyy: the editions, newest first, filtered by
     * year or month and cut to count. publications/{pub}/zones?date=yyyy-MM-dd: the publication's zones,
     * each with its edition of that day.
     */
    private Reply publications(Call call) {
        JsonNode pub = publication(call.seg(1));
        String what = call.seg(2);
        if ("editions".equals(what)) {
            // With no count the list is not cut; a count below 1 is refused, and qInt refuses one
            // that is not a number.
            int count = call.qInt("count", Integer.MAX_VALUE);
            if (count < 1) throw Fail.of(400, "bad_request", "count must be at least 1");
            String year = call.q("year");
            String month = call.q("month");
            List<Edition> list = new ArrayList<>();
            for (Edition e : editions(pub)) {
                // year must be the year exactly as String.valueOf writes it, and month must be
                // two-digit month, dash and year, so March needs "03-" and "3-" matches nothing.
                if (year != null && !year.equals(String.valueOf(e.date.getYear()))) continue;
                if (month != null && !month.equals(String.format("%02d-%d", e.date.getMonthValue(), e.date.getYear()))) continue;
                // Filters run before the cut, so count keeps the newest matching editions; the
                // loop does not stop early.
                if (list.size() < count) list.add(e);
            }
            return Reply.json(publicationJson(pub, list));
        }
        if ("zones".equals(what)) {
            LocalDate date = today();
            if (call.q("date") != null) {
                try {
                    // Only ISO yyyy-MM-dd parses; anything else is a bad request.
                    date = LocalDate.parse(call.q("date"));
                } catch (DateTimeParseException e) {
                    throw Fail.of(400, "bad_request", "date must be yyyy-MM-dd");
                }
            }
            ArrayNode out = Json.arr();
            for (JsonNode zoneId : Json.list(pub, "zones")) {
                // Each zone id must itself be a publication id, or the whole request is not found.
                JsonNode zone = publication(zoneId.asText());
                List<Edition> onDay = new ArrayList<>();
                for (Edition e : editions(zone)) {
                    // At most one edition matches a day, and none when the date falls outside the
                    // zone's window.
                    if (e.date.equals(date)) onDay.add(e);
                }
                out.add(publicationJson(zone, onDay));
            }
            return Reply.json(out);
        }
        throw Fail.notFound("Route " + call.path);
    }

    private ObjectNode publicationJson(JsonNode pub, List<Edition> list) {
        // editioncount is the size of the filtered list, not the publication's editionCount.
        ObjectNode out = Json.obj().put("pubguid", Json.str(pub, "id")).put("name", Json.str(pub, "name"))
                .put("editioncount", list.size());
        ArrayNode eds = out.putArray("editions");
        list.forEach(e -> eds.add(editionJson(e, false)));
        return out;
    }

    private ObjectNode editionJson(Edition e, boolean withPages) {
        ObjectNode out = Json.obj().put("editionguid", e.guid).put("pubguid", Json.str(e.pub, "id"))
                .put("publicationname", Json.str(e.pub, "name")).put("name", e.name()).put("date", e.date.toString())
                .put("lastmodified", e.lastModified()).put("pagecount", e.pages.size())
                .put("coverurl", base + "/enews/pages/" + e.pageGuid(1) + ".jpg")
                .put("zipurl", base + "/enews/editions/" + e.guid + "/zip")
                .put("popuplisturl", base + "/enews/editions/" + e.guid + "/popups");
        // Only the single-edition route asks for pages and articles; the list routes keep each
        // entry short.
        if (withPages) {
            out.set("pages", pagesJson(e));
            out.set("articles", articlesJson(e));
        }
        return out;
    }

    private ArrayNode pagesJson(Edition e) {
        ArrayNode pages = Json.arr();
        for (int n = 1; n <= e.pages.size(); n++) {
            JsonNode p = e.pages.get(n - 1);
            String guid = e.pageGuid(n);
            // iospid repeats the page guid.
            ObjectNode page = pages.addObject().put("pageguid", guid).put("iospid", guid).put("editionguid", e.guid)
                    .put("pagenum", n).put("section", Json.str(p, "section")).put("width", pageWidth).put("height", pageHeight)
                    .put("lastmodified", e.lastModified())
                    .put("pdfurl", base + "/enews/pages/" + guid + ".pdf").put("xmlurl", base + "/enews/pages/" + guid + ".xml")
                    .put("jpgurl", base + "/enews/pages/" + guid + ".jpg");
            ArrayNode ids = page.putArray("articles");
            // Built with articleGuid like articlesJson, so the ids listed on a page match the
            // popup entries.
            Json.list(p, "articles").forEach(a -> ids.add(articleGuid(e, a)));
        }
        return pages;
    }

    private static String articleGuid(Edition e, JsonNode article) {
        // Unique only while article ids are unique within the template; with a repeated id,
        // articleHtml serves the first match.
        return e.guid + "-" + Json.str(article, "id");
    }

    /** The edition's articles (popups), in page order. */
    private ArrayNode articlesJson(Edition e) {
        ArrayNode out = Json.arr();
        for (int n = 1; n <= e.pages.size(); n++) {
            JsonNode p = e.pages.get(n - 1);
            for (JsonNode a : Json.list(p, "articles")) {
                ObjectNode item = out.addObject().put("articleguid", articleGuid(e, a)).put("title", Json.str(a, "title"))
                        .put("pagenum", n).put("pageguid", e.pageGuid(n)).put("section", Json.str(p, "section"))
                        .put("url", base + "/enews/editions/" + e.guid + "/popups/" + articleGuid(e, a) + ".html");
                // The article's "box" node is copied as it is; xml() reads its elements 0 to 3 as
                // x, y, w and h.
                item.set("zone", a.path("box"));
            }
        }
        return out;
    }

    /** The popup list as the reader reads it: {"popovers": [the edition's articles]}. */
    private ObjectNode popovers(Edition e) {
        ObjectNode out = Json.obj();
        out.set("popovers", articlesJson(e));
        return out;
    }

    /**
     * editions/{ed}: the edition with pages and articles; /pages: the page list; /page0: its section index;
     * /popups: its articles; /popups/{article}.html: one article; /template: the template form;
     * /pnum/{n}.jpg: page n's image; /zip: everything for offline reading.
     */
    private Reply editionRoutes(Call call) {
        // The edition is resolved first, so an unknown edition is not found whatever follows it.
        Edition e = edition(call.seg(1));
        String what = call.seg(2);
        if (what == null) return Reply.json(editionJson(e, true));
        switch (what) {
            case "pages": return Reply.json(pagesJson(e));
            case "popups":
                if (call.seg(3) == null) return Reply.json(popovers(e));
                // Only a trailing ".html" is stripped, so the bare article guid is found too.
                return Reply.text("text/html; charset=utf-8", articleHtml(e, call.seg(3).replaceFirst("\\.html$", "")));
            case "page0": return Reply.json(pageZero(e));
            case "template": return Reply.json(template(e));
            case "pnum": {
                // rest(3) joins every remaining segment, so "pnum/2.jpg" gives "2.jpg" and page 2,
                // while a deeper path fails to parse and is not found.
                String file = call.rest(3);
                int n;
                try {
                    n = Integer.parseInt(file.replaceFirst("\\.jpg$", ""));
                } catch (NumberFormatException ex) {
                    throw Fail.notFound("Page " + file);
                }
                if (n < 1 || n > e.pages.size()) throw Fail.notFound("Page " + n);
                // 1224 is twice the default page width; pageImage checks the range.
                return pageImage(e.pageGuid(n), call.qInt("width", 1224));
            }
            case "zip": return Reply.bytes("application/zip", zip(e));
            default: throw Fail.notFound("Route " + call.path);
        }
    }

    private ObjectNode pageZero(Edition e) {
        ObjectNode out = Json.obj().put("editionguid", e.guid).put("pageguid", e.guid + "-p0").put("title", e.name())
                .put("imageurl", base + "/enews/pages/" + e.pageGuid(1) + ".jpg");
        ArrayNode sections = out.putArray("sections");
        // A new section entry starts whenever the name differs from the previous page's: sections
        // A, A, B, A give A at 1, B at 3 and A at 4.
        String last = null;
        for (int n = 1; n <= e.pages.size(); n++) {
            String section = Json.str(e.pages.get(n - 1), "section");
            if (!section.equals(last)) sections.addObject().put("name", section).put("pagenum", n);
            last = section;
        }
        return out;
    }

    private ObjectNode template(Edition e) {
        ObjectNode out = Json.obj().put("editionguid", e.guid).put("pubguid", Json.str(e.pub, "id")).put("name", e.name())
                .put("lastmodified", e.lastModified());
        ArrayNode pages = out.putArray("pages");
        for (int n = 1; n <= e.pages.size(); n++) {
            JsonNode p = e.pages.get(n - 1);
            ObjectNode page = pages.addObject().put("pageguid", e.pageGuid(n)).put("type", "replica").put("level", "page")
                    .put("section", Json.str(p, "section")).put("contenturl", base + "/enews/pages/" + e.pageGuid(n) + ".pdf")
                    .put("screenshoturl", base + "/enews/pages/" + e.pageGuid(n) + ".jpg?width=400")
                    .put("pageNumber", n).put("orderof", n - 1).put("isfullpage", true);
            ArrayNode articles = page.putArray("articles");
            for (JsonNode a : Json.list(p, "articles")) {
                articles.addObject().put("articleguid", articleGuid(e, a)).put("title", Json.str(a, "title"))
                        .put("url", base + "/enews/editions/" + e.guid + "/popups/" + articleGuid(e, a) + ".html");
            }
            // hyperlinks and adverts are always empty.
            page.putArray("hyperlinks");
            page.putArray("adverts");
        }
        return out;
    }

    private String articleHtml(Edition e, String articleGuid) {
        // Scans every page in order and returns the first article whose guid matches.
        for (JsonNode p : e.pages) {
            for (JsonNode a : Json.list(p, "articles")) {
                if (articleGuid(e, a).equals(articleGuid)) {
                    return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + NewsBackEnd.escape(Json.str(a, "title"))
                            + "</title></head><body><h1>" + NewsBackEnd.escape(Json.str(a, "title")) + "</h1><p class=\"edition\">"
                            + NewsBackEnd.escape(e.name()) + "</p><p>" + NewsBackEnd.escape(Json.str(a, "text")) + "</p></body></html>";
                }
            }
        }
        throw Fail.notFound("Article " + articleGuid);
    }

    // ---- Page files: image, PDF, XML ---------------------------------------------------------------

    /** pages/{page}.jpg?width=, .pdf, .xml */
    private Reply pageFile(Call call) {
        String file = call.seg(1);
        if (file == null || file.indexOf('.') < 0) throw Fail.notFound("Route " + call.path);
        // Split at the last dot, so the guid may contain dots; the extension is case-sensitive, so
        // ".JPG" is not found.
        String guid = file.substring(0, file.lastIndexOf('.'));
        String ext = file.substring(file.lastIndexOf('.') + 1);
        switch (ext) {
            case "jpg": return pageImage(guid, call.qInt("width", 1224));
            case "pdf": return Reply.bytes("application/pdf", pdf(guid));
            case "xml": return Reply.text("application/xml; charset=utf-8", xml(guid));
            default: throw Fail.notFound("Page file " + file);
        }
    }

    private Reply pageImage(String guid, int width) {
        // Called only to reject an unknown page, which therefore is not found before the width is
        // checked.
        page(guid);
        if (width < 16 || width > 4000) throw Fail.of(400, "bad_request", "width runs from 16 to 4000");
        // Height keeps the page's aspect ratio by integer division: width 1224 with 612 by 792
        // gives 1224 * 792 / 612 = 1584. The name ends in ".jpg", so Images makes a JPEG whose
        // colour follows the page guid.
        return Images.image(guid + ".jpg", width, width * pageHeight / pageWidth);
    }

    private byte[] pdf(String guid) {
        Object[] found = page(guid);
        Edition e = (Edition) found[0];
        JsonNode p = e.pages.get((int) found[1] - 1);
        List<String> lines = new ArrayList<>();
        // Images.pdf draws the first line large and stops when it reaches the bottom margin, so a
        // page with many articles loses its last lines; characters outside printable ASCII become
        // "?".
        lines.add(Json.str(p, "section") + " - page " + found[1]);
        lines.add(e.name());
        for (JsonNode a : Json.list(p, "articles")) {
            lines.add("");
            lines.add(Json.str(a, "title"));
            lines.add(Json.str(a, "text"));
        }
        return Images.pdf(pageWidth, pageHeight, lines);
    }

    private String xml(String guid) {
        Object[] found = page(guid);
        Edition e = (Edition) found[0];
        int n = (int) found[1];
        JsonNode p = e.pages.get(n - 1);
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<page guid=\"").append(guid)
                .append("\" edition=\"").append(e.guid).append("\" number=\"").append(n).append("\" section=\"")
                .append(NewsBackEnd.escape(Json.str(p, "section"))).append("\" width=\"").append(pageWidth)
                .append("\" height=\"").append(pageHeight).append("\">\n");
        for (JsonNode a : Json.list(p, "articles")) {
            // A missing box or element reads as 0 through Jackson's path() and asInt().
            JsonNode box = a.path("box");
            xml.append("  <article guid=\"").append(articleGuid(e, a)).append("\" title=\"")
                    .append(NewsBackEnd.escape(Json.str(a, "title"))).append("\" url=\"").append(base).append("/enews/editions/")
                    .append(e.guid).append("/popups/").append(articleGuid(e, a)).append(".html\">\n    <zone x=\"")
                    .append(box.path(0).asInt()).append("\" y=\"").append(box.path(1).asInt()).append("\" w=\"")
                    .append(box.path(2).asInt()).append("\" h=\"").append(box.path(3).asInt()).append("\"/>\n  </article>\n");
        }
        return xml.append("</page>\n").toString();
    }

    // ---- Search, zip, web ----------------------------------------------------------------------------

    /**
     * search?q=&guid=&edition=true|false: articles holding every word of q, in one edition (edition=true)
     * or in every edition of a publication, newest first.
     */
    private Reply search(Call call) {
        String q = call.q("q");
        // q is required and cannot be blank.
        if (q == null || q.isBlank()) throw Fail.of(400, "bad_request", "q is required");
        String guid = call.q("guid");
        // Only the exact value "true" searches one edition; any other value, or none, treats guid
        // as a publication id and searches all its editions.
        List<Edition> scope = "true".equals(call.q("edition")) ? List.of(edition(guid)) : editions(publication(guid));
        ObjectNode out = Json.obj().put("query", q);
        ArrayNode results = out.putArray("results");
        for (Edition e : scope) {
            for (int n = 1; n <= e.pages.size(); n++) {
                for (JsonNode a : Json.list(e.pages.get(n - 1), "articles")) {
                    if (!Json.matches(q, Json.str(a, "title"), Json.str(a, "text"))) continue;
                    String text = Json.str(a, "text");
                    results.addObject().put("editionguid", e.guid).put("pubguid", Json.str(e.pub, "id"))
                            .put("date", e.date.toString()).put("pagenum", n).put("pageguid", e.pageGuid(n))
                            .put("articleguid", articleGuid(e, a)).put("title", Json.str(a, "title"))
                            .put("snippet", text.length() > 120 ? text.substring(0, 120) : text);
                }
            }
        }
        // total counts every match; results are not paged.
        out.put("total", results.size());
        return Reply.json(out);
    }

    /**
     * The edition for offline reading: each page's PDF, image and XML, the popup list and each popup, named
     * by the SHA-1 (hex) of the file's URL, the name the reader's cache gives a downloaded URL.
     */
    private byte[] zip(Edition e) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // toByteArray runs after the try, because closing the ZipOutputStream is what writes the
        // archive's central directory.
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (int n = 1; n <= e.pages.size(); n++) {
                String guid = e.pageGuid(n);
                put(zip, base + "/enews/pages/" + guid + ".pdf", pdf(guid));
                // Width 1224 is the default of the .jpg route, so this entry holds what the bare
                // image URL without a width returns.
                put(zip, base + "/enews/pages/" + guid + ".jpg", pageImage(guid, 1224).body);
                put(zip, base + "/enews/pages/" + guid + ".xml", xml(guid).getBytes(StandardCharsets.UTF_8));
            }
            // Stored under the popuplisturl URL that editionJson gives.
            put(zip, base + "/enews/editions/" + e.guid + "/popups", Json.M.writeValueAsBytes(popovers(e)));
            for (JsonNode a : articlesJson(e)) {
                String url = Json.str(a, "url");
                // Each popup is stored under the url that articlesJson gives it; two articles with
                // the same guid would give the same entry name, which ZipOutputStream rejects with
                // a ZipException, thrown on as UncheckedIOException.
                put(zip, url, articleHtml(e, Json.str(a, "articleguid")).getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
        return bytes.toByteArray();
    }

    private static void put(ZipOutputStream zip, String url, byte[] data) throws IOException {
        // The entry name is the SHA-1 of the exact URL string, so it matches only a URL built with
        // the same base and spelling.
        zip.putNextEntry(new ZipEntry(sha1(url)));
        zip.write(data);
        zip.closeEntry();
    }

    static String sha1(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // %02x prints a byte as its unsigned value in two lower-case digits (-1 becomes
                // "ff"), giving 40 characters in all.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException ex) {
            // Every Java platform must provide SHA-1, so this is not expected to run.
            throw new IllegalStateException(ex);
        }
    }

    /** web/: the latest editions as a page; web/{ed}?page=n: one page of an edition. */
    private Reply web(Call call) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>e-Newspaper</title></head><body>");
        if (call.seg(1) == null) {
            for (JsonNode pub : publications) {
                // Publications with a "parent" field are not listed.
                if (pub.has("parent")) continue;
                html.append("<h1>").append(NewsBackEnd.escape(Json.str(pub, "name"))).append("</h1><ul>");
                // At most the seven newest editions.
                for (Edition e : editions(pub).subList(0, Math.min(7, editions(pub).size()))) {
                    html.append("<li><a href=\"").append(base).append("/enews/web/").append(e.guid).append("\">")
                            .append(NewsBackEnd.escape(e.name())).append("</a></li>");
                }
                html.append("</ul>");
            }
        } else {
            Edition e = edition(call.seg(1));
            // Defaults to page 1; a page outside the edition is not found, and one that is not a
            // number is a bad request.
            int n = call.qInt("page", 1);
            if (n < 1 || n > e.pages.size()) throw Fail.notFound("Page " + n);
            html.append("<h1>").append(NewsBackEnd.escape(e.name())).append("</h1><p>Page ").append(n).append(" of ")
                    .append(e.pages.size()).append("</p><img alt=\"page\" src=\"").append(base).append("/enews/pages/")
                    .append(e.pageGuid(n)).append(".jpg?width=800\"><p><a href=\"").append(base).append("/enews/pages/")
                    .append(e.pageGuid(n)).append(".pdf\">PDF</a></p>");
        }
        return Reply.text("text/html; charset=utf-8", html.append("</body></html>").toString());
    }
}
