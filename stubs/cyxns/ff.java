// Stand-in for NewbieGuide's OnLayoutInflatedListener (renamed): called with the inflated page layout.
package cyxns;

import android.view.View;

public interface ff {
    void a(View view, ex controller);
}
