/*
 * Supplies the review screens' JSON text. Tab1 always comes from the bundled asset. Tab2 comes
 * from the private preferences file once a string has been saved under its key, and from the asset
 * before that. Both reads use the context from AppContext.get().
 */
package common;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The study data: Tab1 entries and Tab2 weeks from assets/review; the week progress saved by
 * ReviewTab2Activity replaces the shipped Tab2 copy from then on.
 */
public class ReviewDataStore {
    private static final String FILE = "file_review";
    private static final String KEY_TAB2 = "tab2";

    public static String getTab1Json() {
        return readAsset("review/tab1.json");
    }

    public static String getTab2Json() {
        String saved = prefs().getString(KEY_TAB2, null);
        // A saved string wins over the asset, even an empty one; only a missing key falls back to
        // review/tab2.json.
        return saved != null ? saved : readAsset("review/tab2.json");
    }

    public static void saveTab2Json(String json) {
        prefs().edit().putString(KEY_TAB2, json).apply();
    }

    private static SharedPreferences prefs() {
        return AppContext.get().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * Copies the asset 4096 bytes at a time and decodes the whole as UTF-8. A missing asset or any
     * read error is rethrown as a RuntimeException, so callers never get null.
     */
    private static String readAsset(String path) {
        try (InputStream in = AppContext.get().getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
