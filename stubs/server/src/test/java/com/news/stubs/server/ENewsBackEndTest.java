package com.news.stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.net.http.HttpResponse;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ENewsBackEndTest extends ServerTestBase {

    @Test
    public void editionsAreListedByMonthAndCountAndCarryTheirPages() throws Exception {
        json("GET", "/enews/init", null, 403, "x-api-key", "wrong");
        get("/enews/init", "x-api-key", "sample-reader-key");

        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        JsonNode month = get(String.format("/enews/publications/daily/editions?month=%02d-%d", today.getMonthValue(), today.getYear()));
        assertEquals(Math.min(today.getDayOfMonth(), 45), month.path("editions").size());
        JsonNode latest = get("/enews/publications/daily/editions?count=2").path("editions");
        assertEquals(2, latest.size());
        String guid = latest.get(0).path("editionguid").asText();
        assertEquals("daily-" + today.toString().replace("-", ""), guid);

        JsonNode edition = get("/enews/editions/" + guid);
        assertEquals(6, edition.path("pages").size());
        assertEquals(guid + "-a1", edition.path("pages").get(0).path("articles").get(0).asText());
        json("GET", "/enews/editions/daily-19990101", null, 404);
        json("GET", "/enews/pages/" + guid + "-p7.pdf", null, 404);
    }

    @Test
    public void theZipHoldsEachPageFileUnderTheHashOfItsUrl() throws Exception {
        String guid = get("/enews/publications/daily-north/editions?count=1").path("editions").get(0).path("editionguid").asText();
        HttpResponse<byte[]> zip = send("GET", "/enews/editions/" + guid + "/zip", null);
        Set<String> names = new HashSet<>();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip.body()))) {
            for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) names.add(e.getName());
        }
        // 2 pages x (pdf, jpg, xml) + popup list + 2 popups
        assertEquals(9, names.size());
        assertTrue(names.contains(ENewsBackEnd.sha1(base + "/enews/pages/" + guid + "-p2.pdf")));
        assertTrue(names.contains(ENewsBackEnd.sha1(base + "/enews/editions/" + guid + "/popups")));
    }
}
