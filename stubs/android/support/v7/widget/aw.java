/*
 * Stand-in for android.support.v7.widget.PopupMenu under its obfuscated name aw, with its
 * OnMenuItemClickListener as aw.b_2 (a(MenuItem) = onMenuItemClick). Built on the framework
 * android.widget.PopupMenu of API 35:
 *   a(b_2) = setOnMenuItemClickListener, a(int) = inflate, a() = getMenu, c() = show.
 */
package android.support.v7.widget;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

public class aw {

    /** OnMenuItemClickListener. */
    public interface b_2 {
        boolean a(MenuItem item);
    }

    private final android.widget.PopupMenu popup;

    public aw(Context context, View anchor) {
        popup = new android.widget.PopupMenu(context, anchor);
    }

    /** setOnMenuItemClickListener. */
    public void a(final b_2 listener) {
        if (listener == null) {
            popup.setOnMenuItemClickListener(null);
            return;
        }
        popup.setOnMenuItemClickListener(new android.widget.PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return listener.a(item);
            }
        });
    }

    /** inflate(menuRes). */
    public void a(int menuRes) {
        popup.inflate(menuRes);
    }

    /** getMenu. */
    public Menu a() {
        return popup.getMenu();
    }

    /** show. */
    public void c() {
        popup.show();
    }
}
