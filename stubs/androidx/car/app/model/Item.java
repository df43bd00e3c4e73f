// Stand-in for the Car App Library's Item (the library is not served)
package androidx.car.app.model;

/** An entry of an {@link ItemList}. */
public interface Item {
}
