/*
 * Describes one puzzle level as its cell texts, target numbers and a map of solutions, and
 * converts it to and from JSON with Gson. serialize writes the public lists and map along with
 * levelNumber and version; the static VERSION is not written, because Gson skips static fields.
 * deserialize rejects JSON whose version differs from VERSION, so raising that constant makes
 * previously stored levels load as null.
 */
package com.jalrotro.cellsevo.game.model;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Level {

    private final int levelNumber;
    public final int version;
    public List<String> cells = new ArrayList<>();
    public List<String> targetNumbers = new ArrayList<>();
    public Map<String, String> solutions = new LinkedHashMap<>();
    private static final int VERSION = 1;

    public Level(int levelNumber) {
        this.levelNumber = levelNumber;
        this.version = VERSION;
    }

    /**
     * Returns null in two cases: the JSON parses but carries another version, or Gson throws
     * JsonSyntaxException on malformed text. A null result from Gson itself passes through as
     * null.
     */
    public static Level deserialize(String serial) {
        Level level = null;
        try {
            level = new Gson().fromJson(serial, Level.class);
            if (level != null && level.version != VERSION) {
                System.out.println("Serialized level is a different version");
                return null;
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
        return level;
    }

    /**
     * version is not compared, so levels that differ only in version are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Level level = (Level) o;

        if (levelNumber != level.levelNumber) return false;
        if (!cells.equals(level.cells)) return false;
        if (!targetNumbers.equals(level.targetNumbers)) return false;
        return solutions.equals(level.solutions);
    }

    @Override
    public int hashCode() {
        int result = levelNumber;
        result = 31 * result + cells.hashCode();
        result = 31 * result + targetNumbers.hashCode();
        result = 31 * result + solutions.hashCode();
        return result;
    }

    public int getLevelNumber() {
        return levelNumber;
    }

    @Override
    public String toString() {
        StringBuilder str = new StringBuilder();
        str.append("Level ")
                .append(levelNumber)
                .append("\nCells: [ ");
        for (String cell : cells) {
            str.append(cell).append(" ");
        }
        str.append("]\nSolutions:\n");
        for (Map.Entry<String, String> s : solutions.entrySet()) {
            String key = s.getKey();
            String val = s.getValue();
            // Each solution prints with its value first and its key after the equals sign.
            str.append(" [ ").append(val).append(" = ").append(key).append(" ]\n");
        }
        return str.append("___________________________________").toString();
    }

    public String serialize() {
        return new Gson().toJson(this);
    }
}
