package unnamed;

import android.content.Context;

/**
 * Holds the page's context and view, and follows the page's life.
 */
public abstract class BasePresenter<V> {

    protected Context context;
    protected V view;

    public BasePresenter(Context context, V view) {
        this.context = context;
        this.view = view;
    }

    public abstract void pause();

    public abstract void resume();

    public abstract void destroy();
}
