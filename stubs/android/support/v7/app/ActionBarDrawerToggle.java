package android.support.v7.app;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;

/**
 * Stand-in for the support library's ActionBarDrawerToggle: the toolbar's navigation button, a plain
 * white dot, opens and closes the drawer.
 */
public class ActionBarDrawerToggle {

    private final DrawerLayout drawer;
    private final Toolbar toolbar;
    private final int openDescription, closeDescription;

    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawer, Toolbar toolbar, int openDescription, int closeDescription) {
        this.drawer = drawer;
        this.toolbar = toolbar;
        this.openDescription = openDescription;
        this.closeDescription = closeDescription;
        int size = (int) (20 * activity.getResources().getDisplayMetrics().density);
        ShapeDrawable icon = new ShapeDrawable(new OvalShape());
        icon.setIntrinsicWidth(size);
        icon.setIntrinsicHeight(size);
        icon.getPaint().setColor(Color.WHITE);
        toolbar.setNavigationIcon(icon);
        toolbar.setNavigationOnClickListener(v -> drawer.setDrawerOpen(!drawer.isDrawerOpen(Gravity.START)));
    }

    /**
     * Only the content description changes here, while the support class also moves its arrow icon
     * to match the drawer.
     */
    public void syncState() {
        toolbar.setNavigationContentDescription(drawer.isDrawerOpen(Gravity.START) ? closeDescription : openDescription);
    }
}
