package app.recycler;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Gives a RecyclerView's child helper the view whose children it tracks.
 */
public final class RecyclerHolder {
    public final RecyclerView view;

    public RecyclerHolder(RecyclerView view) {
        this.view = view;
    }
}
