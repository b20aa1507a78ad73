package com.news.stubs.server;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class StubServerTest extends ServerTestBase {

    @Test
    public void startIsIdempotentAndResetDropsWhatRequestsStored() throws Exception {
        assertEquals(base, StubServer.start());
        String form = "client_id=news-android&grant_type=password&accepted_terms=true&username=new@news.example&password=12345678";
        json("POST", "/news/ssor/register", form, 200, "Content-Type", "application/x-www-form-urlencoded");
        json("POST", "/news/ssor/register", form, 409, "Content-Type", "application/x-www-form-urlencoded");
        StubServer.reset();
        json("POST", "/news/ssor/register", form, 200, "Content-Type", "application/x-www-form-urlencoded");
    }
}
