/*
 * Stores the sign-in flag and the coin and cash totals in one preferences file, and notifies
 * registered listeners after each write. Every getter reads the preferences directly, so there is
 * no cached copy to keep in step. Writes use apply, which persists them asynchronously, but later
 * reads in the same process already see the new values.
 */
package common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/** The user's sign-in state and totals, kept in SharedPreferences "file_account". */
public class AccountManager {
    private static final AccountManager INSTANCE = new AccountManager();
    private final List<AccountListener> listeners = new ArrayList<>();

    public interface AccountListener {
        void accountStateChange();

        void updateAccountInfo();
    }

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    /**
     * Needs AppContext.init to have run first; until then AppContext.get returns null and this
     * call fails.
     */
    private SharedPreferences prefs() {
        return AppContext.get().getSharedPreferences("file_account", Context.MODE_PRIVATE);
    }

    public void addListener(AccountListener listener) {
        listeners.add(listener);
    }

    public void removeListener(AccountListener listener) {
        listeners.remove(listener);
    }

    public boolean isLogin() {
        return prefs().getBoolean("is_login", false);
    }

    public void login() {
        prefs().edit().putBoolean("is_login", true).apply();
        // Iterates over a copy, so a listener can add or remove listeners from inside its callback
        // without a ConcurrentModificationException.
        for (AccountListener l : new ArrayList<>(listeners)) {
            l.accountStateChange();
        }
    }

    public void setTotals(int coin, String cash) {
        prefs().edit().putInt("coin", coin).putString("cash", cash).apply();
        // Listeners run after the write, so a listener that reads getCoin or getCash sees the new
        // totals.
        for (AccountListener l : new ArrayList<>(listeners)) {
            l.updateAccountInfo();
        }
    }

    public int getCoin() {
        return prefs().getInt("coin", 0);
    }

    public String getCash() {
        return prefs().getString("cash", "0");
    }
}
