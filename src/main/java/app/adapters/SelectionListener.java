package app.adapters;

import androidx.car.app.model.ItemList;

import kotlin.jvm.functions.Function1;

/** Hands the index of the row the driver selected in a car list to a Function1. */
public final class SelectionListener implements ItemList.OnSelectedListener {
    public final Function1 onSelected;

    /** kind is the lambda group's kind; 22 is the route list of the preview screen. */
    public SelectionListener(int kind, Function1 onSelected) {
        this.onSelected = onSelected;
    }

    @Override
    public final void onSelected(int selectedIndex) {
        this.onSelected.invoke(selectedIndex);
    }
}
