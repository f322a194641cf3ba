package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the game-hall app's records of the games it started (its content provider, one row per
 * game with column "packageName"). Without the hall app there are no records.
 */
public class StartGameProviderHelper {
    private static final Uri GAMES = Uri.parse("content://com.lordalia.norlalor.startgame/games");

    private final Context context;

    public StartGameProviderHelper(Context context) {
        this.context = context;
    }

    public List<StartGame> findGames() {
        List<StartGame> games = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(GAMES, new String[] {"packageName"}, null, null, null);
        if (cursor == null) {
            return games;
        }
        try {
            while (cursor.moveToNext()) {
                games.add(new StartGame(cursor.getString(0)));
            }
        } finally {
            cursor.close();
        }
        return games;
    }

    /** Removes the record of packageName (a game starts counting as hall-started only once). */
    public void deleteHistory(String packageName) {
        context.getContentResolver().delete(GAMES, "packageName=?", new String[] {packageName});
    }

    public static class StartGame {
        private final String packageName;

        StartGame(String packageName) {
            this.packageName = packageName;
        }

        public String getPackageName() {
            return packageName;
        }

        @Override
        public String toString() {
            return "StartGame{packageName=" + packageName + "}";
        }
    }
}
