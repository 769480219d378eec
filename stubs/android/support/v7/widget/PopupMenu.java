/*
 * Stand-in for android.support.v7.widget.PopupMenu: the framework android.widget.PopupMenu of
 * API 35 (its constructor, inflate, getMenu, show, setOnMenuItemClickListener and
 * PopupMenu.OnMenuItemClickListener are inherited).
 */
package android.support.v7.widget;

import android.content.Context;
import android.view.View;

/**
 * Here it is a framework PopupMenu subclass, while the library's class is not.
 */
public class PopupMenu extends android.widget.PopupMenu {

    public PopupMenu(Context context, View anchor) {
        super(context, anchor);
    }
}
