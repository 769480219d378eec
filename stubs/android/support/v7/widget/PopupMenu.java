/*
 * Stand-in for android.support.v7.widget.PopupMenu under its real name: the framework
 * android.widget.PopupMenu of API 35 (its constructor, getMenu, setOnMenuItemClickListener and
 * PopupMenu.OnMenuItemClickListener are inherited), plus the obfuscated a(int) = inflate and
 * c() = show.
 */
package android.support.v7.widget;

import android.content.Context;
import android.view.View;

public class PopupMenu extends android.widget.PopupMenu {

    public PopupMenu(Context context, View anchor) {
        super(context, anchor);
    }

    /** inflate(menuRes). */
    public void a(int menuRes) {
        inflate(menuRes);
    }

    /** show. */
    public void c() {
        show();
    }
}
