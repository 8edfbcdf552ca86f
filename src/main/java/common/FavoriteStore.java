/*
 * Keeps favourite entries in an insertion-ordered map that is read lazily from JSON in the
 * preferences and written back only when save is called. add and remove change only the in-memory
 * copy, so unsaved changes are lost whenever the map is reloaded.
 */
package common;

import android.content.Context;
import android.content.SharedPreferences;

import com.belvalix.answer.home.review.entry.Data2Entry;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Favorite idioms keyed by id + title, kept as JSON in SharedPreferences "file_favorite".
 */
public class FavoriteStore {
    private static final String FILE = "file_favorite";
    private static final String KEY = "favorites";
    private static final FavoriteStore INSTANCE = new FavoriteStore();

    private Map<String, Data2Entry.DetailEntry> favorites;
    // The application the map was read from; a new one (a new test) means reading again.
    private Context loadedFrom;

    public static FavoriteStore getInstance() {
        return INSTANCE;
    }

    private Map<String, Data2Entry.DetailEntry> map() {
        Context context = AppContext.get();
        // Reloads when the application context changes, which drops any unsaved edits made against
        // the old one.
        if (favorites == null || loadedFrom != context) {
            String json = prefs().getString(KEY, null);
            // The TypeToken keeps the generic type, so Gson builds a LinkedHashMap of DetailEntry
            // values rather than a map of plain objects, and insertion order survives.
            favorites = json == null ? new LinkedHashMap<String, Data2Entry.DetailEntry>()
                    : new Gson().<LinkedHashMap<String, Data2Entry.DetailEntry>>fromJson(json,
                    new TypeToken<LinkedHashMap<String, Data2Entry.DetailEntry>>() {}.getType());
            loadedFrom = context;
        }
        return favorites;
    }

    public void add(Data2Entry.DetailEntry entry, String key) {
        // Putting an existing key replaces its entry but keeps the key's original place in the
        // order.
        map().put(key, entry);
    }

    public void remove(String key) {
        map().remove(key);
    }

    public Set<String> getKeys() {
        // Returns a live view of the keys: removing through it removes favourites, and it no
        // longer reflects the store once the map is reloaded.
        return map().keySet();
    }

    public void save() {
        // Writes the whole map each time, asynchronously through apply.
        prefs().edit().putString(KEY, new Gson().toJson(map())).apply();
    }

    private SharedPreferences prefs() {
        return AppContext.get().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }
}
