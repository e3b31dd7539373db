/*
 * Checks that Level.serialize and Level.deserialize round-trip to an equal Level. It also checks
 * that deserialize returns null for truncated JSON or for a "version" other than 1.
 */
package com.jalrotro.cellsevo.game.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class LevelTest {

    @Test
    public void serialRoundTripsAndRejectsMalformedTextOrAnotherVersion() {
        Level level = new Level(12);
        level.cells.addAll(java.util.Arrays.asList("3²", "4", "+", "*"));
        level.targetNumbers.add("13");
        level.solutions.put("13", "9 + 4");
        String serial = level.serialize();

        assertEquals(level, Level.deserialize(serial));
        assertNull(Level.deserialize("{\"cells\": [\"3\""));
        // The replace only has an effect if the serial contains "version":1 with no space, so the
        // test also depends on that exact form.
        assertNull(Level.deserialize(serial.replace("\"version\":1", "\"version\":2")));
    }
}
