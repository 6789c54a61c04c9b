package android.support.v4.widget;

import android.content.Context;
import android.support.v7.app.ActionBarDrawerToggle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the support library's DrawerLayout: the first child is the content, the last one the
 * drawer, shown over the content while open.
 */
public class DrawerLayout extends FrameLayout {

    private ActionBarDrawerToggle toggle;

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        drawer().setVisibility(GONE);
    }

    private View drawer() {
        return getChildAt(getChildCount() - 1);
    }

    /** Adds the toggle, which follows the drawer's state. */
    public void addDrawerListener(ActionBarDrawerToggle toggle) {
        // Keeps only the last toggle; the support library keeps a list of listeners.
        this.toggle = toggle;
    }

    /** Whether the drawer is open; there is only one, whatever its gravity. */
    public boolean isDrawerOpen(int gravity) {
        return drawer().getVisibility() == VISIBLE;
    }

    /** Closes the drawer. */
    public void closeDrawer(int gravity) {
        setDrawerOpen(false);
    }

    /** Closes every drawer. */
    public void closeDrawers() {
        setDrawerOpen(false);
    }

    public void setDrawerOpen(boolean open) {
        drawer().setVisibility(open ? VISIBLE : GONE);
        if (toggle != null) toggle.syncState();
    }
}
