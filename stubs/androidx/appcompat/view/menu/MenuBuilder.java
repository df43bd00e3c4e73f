// Stand-in for androidx.appcompat's MenuBuilder (appcompat is served only as an AAR): only its ItemInvoker,
// what runs a menu item that a view shows.
package androidx.appcompat.view.menu;

import android.view.MenuItem;

public class MenuBuilder {
    /** Runs a menu item; returns whether it was run. */
    public interface ItemInvoker {
        boolean invokeItem(MenuItem item);
    }
}
