/*
 * Robolectric tests of the main screen's app list. Each test installs the sample apps in setUp,
 * launches MainActivity through Device and reads the text views of the rows shown. The static
 * helpers here, which collect row names, toggle the drawer, pick a drawer entry and reach the
 * search view, are reused by the other test classes. The subtitle counts the listed apps, as in "4
 * User apps".
 */
package com.dalnodor.shareapk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toolbar;

import com.dalnodor.shareapk.adapter.AppListAdapter;
import com.dalnodor.shareapk.adapter.AppViewHolder;
import com.dalnodor.shareapk.util.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The list of installed apps, user or system, sorted and searched. */
@RunWith(RobolectricTestRunner.class)
public class AppListTest {

    @Before
    public void setUp() throws Exception {
        Device.installSampleApps();
    }

    /**
     * Names of the rows in display order, so equality checks also check the sort.
     */
    static List<String> names(MainActivity activity) {
        List<String> names = new ArrayList<>();
        for (View row : Device.rows(activity)) names.add(Device.text(row, R.id.tvName));
        return names;
    }

    static void toggleDrawer(MainActivity activity) {
        // The navigation icon's drawable callback is the view that shows it, and clicking that
        // view toggles the drawer as a user's tap would.
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        ((View) toolbar.getNavigationIcon().getCallback()).performClick();
    }

    static SearchView searchView(MainActivity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        return (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
    }

    /**
     * Picks the first entry whose toString equals the title and fails when none does. It asserts
     * the drawer is visible after the toggle, so it must be called while the drawer is closed.
     */
    static void openDrawerAndPick(MainActivity activity, String title) {
        toggleDrawer(activity);
        ListView drawer = activity.findViewById(R.id.nav_view);
        assertEquals(View.VISIBLE, drawer.getVisibility());
        for (int i = 0; i < drawer.getCount(); i++) {
            if (drawer.getItemAtPosition(i).toString().equals(title)) {
                drawer.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no drawer item " + title);
    }

    @Test
    public void listsUserAppsWithTheirDetails() throws Exception {
        MainActivity activity = Device.launch();

        assertEquals("4 User apps", activity.getActionBar().getSubtitle());
        assertEquals(View.GONE, activity.findViewById(R.id.pbLoading).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tvNoData).getVisibility());
        // Sizes are shown in units of 1024: Notes' apk is 300 * 1024 bytes, shown as "300.00KB".
        View notes = Device.rows(activity).get(2);
        assertEquals("Notes", Device.text(notes, R.id.tvName));
        assertEquals("org.example.notes", Device.text(notes, R.id.tvPackageName));
        assertEquals("300.00KB", Device.text(notes, R.id.tvSize));
        assertEquals("Version: 2.5", Device.text(notes, R.id.tvVersionName));
        assertEquals("3.00MB", Device.text(Device.rows(activity).get(0), R.id.tvSize));
    }

    @Test
    public void drawerSwitchesBetweenUserAndSystemApps() throws Exception {
        MainActivity activity = Device.launch();

        // The system-apps choice is also stored in sortPrefs.
        openDrawerAndPick(activity, "System apps");
        assertEquals("2 System apps", activity.getActionBar().getSubtitle());
        assertEquals(List.of("Phone", "Settings"), names(activity));
        assertTrue(activity.sortPrefs.getSystemApps());

        openDrawerAndPick(activity, "Installed apps");
        assertEquals("4 User apps", activity.getActionBar().getSubtitle());
    }

    @Test
    public void aRowReboundFromASystemAppToAUserAppShowsItsUninstallButtonAndLinkColourAgain() throws Exception {
        MainActivity activity = Device.launch();
        // One adapter holds a system app and then a user app. Binding the same holder to both
        // checks that the user app's bind undoes what the system app's bind changed.
        AppListAdapter adapter = new AppListAdapter(List.of(activity.systemApps.get(0), activity.userApps.get(0)), activity);
        AppViewHolder row = adapter.onCreateViewHolder(activity.findViewById(R.id.recyclerView), 0);
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);

        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.bUninstall).getVisibility());
        TextView packageName = row.itemView.findViewById(R.id.tvPackageName);
        assertEquals(activity.getResources().getColor(R.color.colorPrimary), packageName.getCurrentTextColor());
    }

    @Test
    public void showsNoAppsTextForAnEmptyList() throws Exception {
        // The system list is chosen through Settings before launch and both system packages are
        // deleted, so the list starts empty.
        new Settings(RuntimeEnvironment.getApplication()).setSystemApps(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage("android.example.settings");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage("android.example.phone");
        MainActivity activity = Device.launch();

        assertEquals("0 System apps", activity.getActionBar().getSubtitle());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvNoData).getVisibility());
    }

    @Test
    public void sortChoiceIsAppliedAndKeptForTheNextStart() throws Exception {
        MainActivity activity = Device.launch();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Each sort menu action reorders the rows at once.
        toolbar.getMenu().performIdentifierAction(R.id.action_sortByFileSizeDesc, 0);
        assertEquals(List.of("Camera Plus", "Chess", "Notes", "Share APK"), names(activity));
        toolbar.getMenu().performIdentifierAction(R.id.action_sortByLastModifiedDateAsc, 0);
        assertEquals(List.of("Notes", "Camera Plus", "Chess", "Share APK"), names(activity));
        // Finishing and relaunching checks that the last sort choice is kept, both as the checked
        // menu item and as the row order.
        activity.finish();

        MainActivity restarted = Device.launch();
        Toolbar restartedToolbar = restarted.findViewById(R.id.toolbar);
        assertTrue(restartedToolbar.getMenu().findItem(R.id.action_sortByLastModifiedDateAsc).isChecked());
        assertEquals(List.of("Notes", "Camera Plus", "Chess", "Share APK"), names(restarted));
    }

    @Test
    public void searchKeepsAppsMatchingNameOrPackageIgnoringCase() throws Exception {
        MainActivity activity = Device.launch();
        SearchView search = searchView(activity);

        // Filtering may land after setQuery returns, so idleUntil polls. The match ignores case
        // and checks the package as well as the name: "example.NOT" finds org.example.notes.
        search.setQuery("CHESS", false);
        assertTrue(Device.idleUntil(() -> names(activity).equals(List.of("Chess"))));
        search.setQuery("example.NOT", false);
        assertTrue(Device.idleUntil(() -> names(activity).equals(List.of("Notes"))));
        // An empty query brings back all four user apps.
        search.setQuery("", false);
        assertTrue(Device.idleUntil(() -> names(activity).size() == 4));
    }
}
