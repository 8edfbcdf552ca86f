// Stand-in for NewbieGuide's GuidePage (renamed): the layout shown over the page and its highlights.
package cyxns;

import android.view.View;

import com.app.hubert.guide.model.HighLight;

import java.util.ArrayList;
import java.util.List;

public class fh {
    final List<View> views = new ArrayList<>();
    final List<Integer> paddings = new ArrayList<>();
    final List<fi> options = new ArrayList<>();
    boolean everywhereCancelable = true;
    int layoutRes;
    int[] closeIds = new int[0];
    ff inflatedListener;

    /** GuidePage.newInstance(). */
    public static fh a() {
        return new fh();
    }

    /** addHighLightWithOptions(view, shape, round, padding, options); shape and round only shape the look. */
    public fh a(View view, HighLight.Shape shape, int round, int padding, fi options) {
        views.add(view);
        paddings.add(padding);
        this.options.add(options);
        return this;
    }

    /** setEverywhereCancelable. */
    public fh a(boolean cancelable) {
        everywhereCancelable = cancelable;
        return this;
    }

    /** setLayoutRes(layout, ids of views that close the guide). */
    public fh a(int layoutRes, int... ids) {
        this.layoutRes = layoutRes;
        closeIds = ids;
        return this;
    }

    /** setOnLayoutInflatedListener. */
    public fh a(ff listener) {
        inflatedListener = listener;
        return this;
    }
}
