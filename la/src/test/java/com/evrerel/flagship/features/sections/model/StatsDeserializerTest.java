/*
 * Checks that StatsDeserializer, registered on a Gson for Stats, reads a player's stat line:
 * "Passing" becomes StatType.PASSING, name and played carry over, "attempts" lands under
 * Stat.ATTEMPTS as the string "31", and the expected Stats has no entry for the "unknown" key.
 */
package com.evrerel.flagship.features.sections.model;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatsDeserializerTest {
    private final Gson gson = new GsonBuilder().registerTypeAdapter(Stats.class, new StatsDeserializer()).create();

    @Test
    public void readsTheScoreboardPlayerStatsOfAKnownType() {
        Stats stats = gson.fromJson(
                "{\"type\":\"Passing\",\"name\":\"Stafford\",\"played\":true,\"attempts\":\"31\",\"unknown\":\"1\"}",
                Stats.class);

        Stats expected = new Stats(StatType.PASSING, "Stafford", true);
        expected.setPlayerStats(new HashMap<>());
        expected.getPlayerStats().put(Stat.ATTEMPTS, "31");
        assertEquals(expected, stats);
    }
}
