package app.view.adapter;

/**
 * Listener that a BaseListAdapter holds for its items of type T.
 */
public interface ItemListener<T> {
}
