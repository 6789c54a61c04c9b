package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the support library's NavigationView: a list whose rows are the items of the menu the
 * layout names in its "menu" attribute.
 */
public class NavigationView extends ListView {

    private final Menu menu;

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        PopupMenu popup = new PopupMenu(context, this);
        menu = popup.getMenu();
        popup.getMenuInflater().inflate(attrs.getAttributeResourceValue(null, "menu", 0), menu);
        List<MenuItem> items = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) items.add(menu.getItem(i));
        setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
    }

    /** Sets the listener that is handed each clicked item. */
    public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        // The return value is ignored here; in the support library, true marks the item selected.
        setOnItemClickListener((parent, view, position, id) -> listener.onNavigationItemSelected(menu.getItem(position)));
    }

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }
}
