/*
 * Base list adapter that exposes the feed items of a TappBaseModel, reporting zero rows until a
 * model is set and fetching each row through getFeed. Subclasses supply the row views and read the
 * model and the stored Context, and getStringById resolves string resources through that context.
 * A loading flag is kept alongside: notifyDataSetChanged sets it after notifying observers, and
 * refresh clears it.
 */
package unnamed;

import android.content.Context;
import android.widget.BaseAdapter;

import com.eltevia.tappplace.model.TappBaseModel;
import com.eltevia.tappplace.model.feed.TappBaseFeed;

public abstract class FeedBaseAdapter extends BaseAdapter{

    private Context context;

    protected TappBaseModel model;

    private boolean loading;

    @Override
    public Object getItem(int position) {
        return getFeed(position);
    }

    public FeedBaseAdapter(Context context) {
        super();
        this.context = context;
    }

    protected  Context getContext(){
        return this.context;
    };

    @Override
    public int getCount() {
        // A null model yields zero rows, so the list can be bound before setModel runs.
        return this.model == null ? 0 : this.model.getCount();
    }

    public TappBaseFeed getFeed(int position) {
        return this.model.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return -1;
    }

    public void refresh() {
        setLoading(false);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        setLoading(true);
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public TappBaseModel getModel() {
        return model;
    }

    /**
     * Only swaps the reference; the list redraws after notifyDataSetChanged, which also sets the
     * loading flag.
     */
    public void setModel(TappBaseModel model) {
        this.model = model;
    }

    protected String getStringById(int id){
        return getContext().getResources().getString(id);
    }
}
