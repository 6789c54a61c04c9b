/*
 * Main screen that lists user or system apps, sorts them by name, install time or size, and lets
 * the user search, uninstall apps and buy ad removal. onCreate builds the toolbar, drawer and
 * list, starts an AppLoader, and begins billing setup; the setup listener later queries the
 * inventory to decide whether interstitial ads load. The sort choice, its direction, the
 * system-apps view and the ads flag live in the shared Settings object, which the comparators and
 * billing listeners read and write. Sorting changes the visible list in place, then refreshList
 * attaches the matching adapter.
 */
package com.dalnodor.shareapk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalnodor.shareapk.adapter.ActionListener;
import com.dalnodor.shareapk.adapter.AppListAdapter;
import com.dalnodor.shareapk.crash.CrashReporter;
import com.dalnodor.shareapk.model.AppInfo;
import com.dalnodor.shareapk.util.AppLinks;
import com.dalnodor.shareapk.util.AppVersion;
import com.dalnodor.shareapk.util.FileUtils;
import com.dalnodor.shareapk.util.PermissionUtils;
import com.dalnodor.shareapk.util.Settings;
import com.dalnodor.shareapk.util.billing.BillingException;
import com.dalnodor.shareapk.util.billing.BillingHelper;
import com.dalnodor.shareapk.util.billing.BillingKeys;
import com.dalnodor.shareapk.util.billing.BillingReceiver;
import com.dalnodor.shareapk.util.billing.BillingUpdateListener;
import com.dalnodor.shareapk.util.billing.InventoryListener;
import com.dalnodor.shareapk.util.billing.Purchase;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.Collections;
import java.util.List;

import mutil.OnlineDialog;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, ActionListener, BillingUpdateListener
{
	private String TAG = "MainActivity";
	/**
	 * Each sort method sorts one of these two lists in place; sortPrefs.getSystemApps() picks
	 * which one is shown.
	 */
	List userApps, systemApps;
	private Toolbar toolbar;
	/**
	 * activeAdapter is whichever adapter refreshList chose last; search filtering and uninstall
	 * row removal act on it.
	 */
	AppListAdapter userAdapter, systemAdapter, activeAdapter;
	Settings sortPrefs;
	Context context;
	private TextView emptyView;
	private ProgressBar progressBar;
	private RecyclerView recyclerView = null;
	BillingHelper billingHelper;

	private MenuItem selectedNavItem;
	/**
	 * Request code of the uninstall screen, matched in onActivityResult.
	 */
	private int REQUEST_DELETE = 27;
	/**
	 * Row index of the app sent to the uninstaller, kept until its result arrives.
	 */
	private int selectedIndex;
	private boolean awaitingDelete = false;
	/**
	 * Set by SearchQueryListener when the query text changes; while true, a finished uninstall
	 * removes the row through the adapter's filtered rows.
	 */
	boolean searchActive = false;
	/**
	 * Set true only after billing setup succeeded; the remove-ads drawer item checks it before
	 * starting a purchase.
	 */
	boolean billingReady = false;
	BillingReceiver billingReceiver;
	/**
	 * Product id that the inventory lookup and the purchase flow both use.
	 */
	String removeAdsSku = "remove_ads";
	/**
	 * Starts true; the billing listeners overwrite it from settings or purchases, and
	 * onBackPressed and ad loading check it.
	 */
	boolean adsEnabled = true;
	InterstitialAd interstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		OnlineDialog.show(this, "https://share.example/notice");

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		// From here on, uncaught exceptions on threads without their own handler go to
		// CrashReporter.
		Thread.setDefaultUncaughtExceptionHandler(new CrashReporter(this));

		// context must be set before checkPermissions, which passes it to PermissionUtils and
		// FileUtils.
		this.context = this;
		sortPrefs = new Settings(this);

		checkPermissions();

		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
		drawer.addDrawerListener(toggle);
		toggle.syncState();

		NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
		navigationView.setNavigationItemSelectedListener(this);

		emptyView = (TextView) findViewById(R.id.tvNoData);
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context);
		recyclerView.setLayoutManager(linearLayoutManager);
		recyclerView.setHasFixedSize(true);
		progressBar = (ProgressBar) findViewById(R.id.pbLoading);

		AppLoader appLoader = new AppLoader(this);
		appLoader.execute();

		String publicKey = BillingKeys.getPublicKey();
		billingHelper = new BillingHelper(this, publicKey);
		// init runs before startSetup. The setup result arrives in BillingSetupListener, which
		// either loads ads or registers the purchase receiver and queries the inventory.
		billingHelper.init();
		billingHelper.startSetup(new BillingSetupListener(this));
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		// The receiver exists only if billing setup succeeded. Unregister errors are swallowed so
		// that teardown still goes on to dispose the helper.
		if (billingReceiver != null)
		{
			try
			{
				unregisterReceiver(billingReceiver);
			}
			catch (Exception ex)
			{
			}
		}

		if (billingHelper != null)
		{
			try
			{
				billingHelper.dispose();
				// With the helper null, late billing callbacks and onActivityResult return early.
				billingHelper = null;
			}
			catch (Exception ex)
			{
			}
		}
	}

	@Override
	public void onBackPressed()
	{
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		// When the drawer is open, Back only closes the drawer.
		if (drawer.isDrawerOpen(Gravity.START))
			drawer.closeDrawer(Gravity.START);
		else
		{
			boolean hasAds = adsEnabled;
			String.valueOf(hasAds);

			// A loaded ad is shown instead of finishing. AdEventListener finishes the activity
			// when the ad closes, so the user still leaves. Without a loaded ad, or with ads off,
			// the activity finishes at once.
			if (interstitialAd != null && interstitialAd.isLoaded() && adsEnabled)
			{
				interstitialAd.show();
				return;
			}

			finish();
		}
	}

	/**
	 * Hides the loading spinner, then shows either the list or the empty-state text, never both.
	 */
	private void showList(boolean appsFound)
	{
		if (progressBar.getVisibility() == View.VISIBLE)
			progressBar.setVisibility(View.GONE);

		emptyView.setVisibility(appsFound ? View.GONE : View.VISIBLE);
		recyclerView.setVisibility(appsFound ? View.VISIBLE : View.GONE);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		this.getMenuInflater().inflate(R.menu.menu_fragment_main, menu);

		// Selected radio button initializing here
		MenuItem sortByNameRb_Asc = menu.findItem(R.id.action_sortByNameAsc);
		MenuItem sortByNameRb_Desc = menu.findItem(R.id.action_sortByNameDesc);
		MenuItem sortByDateRb_Asc = menu.findItem(R.id.action_sortByLastModifiedDateAsc);
		MenuItem sortByDateRb_Desc = menu.findItem(R.id.action_sortByLastModifiedDateDesc);
		MenuItem sortBySizeRb_Asc = menu.findItem(R.id.action_sortByFileSizeAsc);
		MenuItem sortBySizeRb_Desc = menu.findItem(R.id.action_sortByFileSizeDesc);

		// Restores the radio check from the saved menu id. An unset or unknown id falls back to
		// name ascending, the same default reapplySort uses.
		switch (sortPrefs.getCheckedItemId())
		{
			case R.id.action_sortByNameAsc:
				sortByNameRb_Asc.setChecked(true);
				break;
			case R.id.action_sortByNameDesc:
				sortByNameRb_Desc.setChecked(true);
				break;
			case R.id.action_sortByLastModifiedDateAsc:
				sortByDateRb_Asc.setChecked(true);
				break;
			case R.id.action_sortByLastModifiedDateDesc:
				sortByDateRb_Desc.setChecked(true);
				break;
			case R.id.action_sortByFileSizeAsc:
				sortBySizeRb_Asc.setChecked(true);
				break;
			case R.id.action_sortByFileSizeDesc:
				sortBySizeRb_Desc.setChecked(true);
				break;
			default:
				sortByNameRb_Asc.setChecked(true);
				break;
		}

		// Setup search view
		SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
		// The search field starts expanded but without focus.
		searchView.setIconified(false);
		searchView.setQueryHint("Search apps...");
		searchView.clearFocus();
		searchView.setOnQueryTextListener(new SearchQueryListener(this));
		searchView.setOnCloseListener(new SearchCloseListener(this));

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Every selected item is marked checked, but only the six sort ids are saved and acted on;
		// other items fall through to super.
		item.setChecked(true);

		switch (item.getItemId())
		{
			case R.id.action_sortByNameAsc:
			{
				// Saving the menu id lets onCreateOptionsMenu and reapplySort restore the same
				// order later.
				sortPrefs.setCheckedItemId(item.getItemId());
				sortByName(true);
			}
			break;
			case R.id.action_sortByNameDesc:
			{
				sortPrefs.setCheckedItemId(item.getItemId());
				sortByName(false);
			}
			break;
			case R.id.action_sortByLastModifiedDateAsc:
			{
				sortPrefs.setCheckedItemId(item.getItemId());
				sortByDate(true);
			}
			break;
			case R.id.action_sortByLastModifiedDateDesc:
			{
				sortPrefs.setCheckedItemId(item.getItemId());
				sortByDate(false);
			}
			break;
			case R.id.action_sortByFileSizeAsc:
			{
				sortPrefs.setCheckedItemId(item.getItemId());
				sortBySize(true);
			}
			break;
			case R.id.action_sortByFileSizeDesc:
			{
				sortPrefs.setCheckedItemId(item.getItemId());
				sortBySize(false);
			}
			break;
			default:
				break;
		}

		return super.onOptionsItemSelected(item);
	}

	@SuppressWarnings("StatementWithEmptyBody")
	@Override
	public final boolean onNavigationItemSelected(MenuItem item)
	{
		// Handle navigation view item clicks here.
		int id = item.getItemId();
		item.setCheckable(true);
		item.setChecked(true);
		// The previous item is unchecked by hand so that only one drawer item stays checked.
		if (selectedNavItem != null) selectedNavItem.setChecked(false);
		selectedNavItem = item;

		// Both view switches store which list to show and then re-sort it with the saved order;
		// that also swaps the adapter and updates the subtitle.
		if (id == R.id.nav_installed_apps)
		{
			sortPrefs.setSystemApps(false);
			reapplySort();
		}

		if (id == R.id.nav_system_apps)
		{
			sortPrefs.setSystemApps(true);
			reapplySort();
		}

		if (id == R.id.nav_more_apps)
		{
			// Not kept checked, since it only opens an outside page.
			item.setCheckable(false);
			item.setChecked(false);
			new AppLinks(this).openDeveloperPage();
		}

		if (id == R.id.nav_about)
		{
			Intent intent = new Intent(this, AboutActivity.class);
			startActivity(intent);
		}

		if (id == R.id.nav_share)
		{
			new AppLinks(this).shareApp();
		}

		if (id == R.id.nav_feedback)
		{
			item.setCheckable(false);
			item.setChecked(false);

			Intent email = new Intent(Intent.ACTION_SEND);
			email.setData(Uri.parse("mailto:"));
			email.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.email_address)});
			email.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + " " + AppVersion.getAppVersion(this) + " Feedback");
			email.setType("message/rfc822");
			startActivity(Intent.createChooser(email, "Email"));
		}

		if (id == R.id.nav_rate)
		{
			item.setCheckable(false);
			item.setChecked(false);
			new AppLinks(this).rateApp();
		}

		if(id == R.id.nav_remove_ads)
		{
			// A purchase starts only after setup succeeded. The payload string is the value
			// isRemoveAdsPurchase later compares to the purchase token.
			boolean billingAvailable = billingReady;
			String.valueOf(billingAvailable);
			if(billingReady)
			{
				try
				{
					String payload = "removeadstoken";
					billingHelper.launchPurchaseFlow(this, removeAdsSku, "inapp", new PurchaseResultListener(this), payload);
				} catch (BillingException ex) {
					showMessage("Error launching purchase flow. Another async operation in progress.");
				}
			} else {
				showMessage("Failed to setup in-app billing.");
			}
		}

		// The drawer closes after any item, and returning true marks the selection as handled.
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawer.closeDrawers();
		return true;
	}

	private void sortByName(boolean asc)
	{
		// The direction is stored before sorting because the comparators read it from sortPrefs
		// during the sort instead of taking it as an argument.
		sortPrefs.setAscending(asc);

		List<AppInfo> list = userApps;
		boolean showSystemApps = sortPrefs.getSystemApps();
		// Only the visible list is sorted. The hidden one keeps its old order until a view switch
		// calls reapplySort.
		if (showSystemApps) list = systemApps;

		sortPrefs.setSortMode("name");
		Collections.sort(list, new NameComparator(this));
		refreshList();
	}

	private void sortByDate(boolean asc)
	{
		sortPrefs.setAscending(asc);

		List<AppInfo> list = userApps;
		boolean showSystemApps = sortPrefs.getSystemApps();
		if (showSystemApps) list = systemApps;

		sortPrefs.setSortMode("lastUpdate");
		// Same steps as sortByName, with install-time order and the lastUpdate mode.
		Collections.sort(list, new DateComparator(this));
		refreshList();
	}

	private void sortBySize(boolean asc)
	{
		sortPrefs.setAscending(asc);

		List<AppInfo> list = userApps;
		boolean showSystemApps = sortPrefs.getSystemApps();
		if (showSystemApps) list = systemApps;

		sortPrefs.setSortMode("size");
		// Same steps as sortByName, with size order and the size mode.
		Collections.sort(list, new SizeComparator(this));
		refreshList();
	}

	/**
	 * Replays the saved sort choice, which a switch between user and system apps needs. For
	 * example, a saved action_sortByFileSizeDesc leads to sortBySize(false), which stores
	 * descending and sorts the shown list largest first. An unknown id sorts by name ascending.
	 */
	final void reapplySort()
	{
		int sortMode = sortPrefs.getCheckedItemId();

		switch (sortMode)
		{
			case R.id.action_sortByNameAsc:
				sortByName(true);
				break;
			case R.id.action_sortByNameDesc:
				sortByName(false);
				break;
			case R.id.action_sortByLastModifiedDateAsc:
				sortByDate(true);
				break;
			case R.id.action_sortByLastModifiedDateDesc:
				sortByDate(false);
				break;
			case R.id.action_sortByFileSizeAsc:
				sortBySize(true);
				break;
			case R.id.action_sortByFileSizeDesc:
				sortBySize(false);
				break;
			default:
				sortByName(true);
				break;
		}
	}

	/**
	 * Sets the subtitle to the count, such as "12 System apps", and makes the matching adapter
	 * active. The adapter is attached and given this activity as its action listener only when the
	 * list is non-empty. An empty list shows the empty view and leaves the earlier adapter on the
	 * RecyclerView.
	 */
	private void refreshList()
	{
		if (sortPrefs.getSystemApps())
		{
			int numAppsFound = systemApps.size();
			toolbar.setSubtitle(numAppsFound + " " + "System apps");
			activeAdapter = systemAdapter;
			if (numAppsFound > 0)
			{
				recyclerView.setAdapter(activeAdapter);
				activeAdapter.setActionListener(this);
				showList(true);
			} else {
				showList(false);
			}
		}
		else
		{
			int numAppsFound = userApps.size();
			toolbar.setSubtitle(numAppsFound + " " + "User apps");
			activeAdapter = userAdapter;
			if (numAppsFound > 0)
			{
				recyclerView.setAdapter(activeAdapter);
				activeAdapter.setActionListener(this);
				showList(true);
			} else {
				showList(false);
			}
		}
	}

	/**
	 * Modal dialog whose single OK button only dismisses it; the billing listeners use it for
	 * status and errors.
	 */
	final void showMessage(String message)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);
		builder.setNeutralButton("OK", null);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	@Override
	public final void onUninstall(int index, File sourceFilePath)
	{
		// The index and flag are stored before launching the uninstaller, because onActivityResult
		// needs the index to drop the row once the uninstall succeeds.
		selectedIndex = index;
		awaitingDelete = true;

		try
		{
			// The package name comes from parsing the APK at the given path. If parsing fails,
			// getPackageArchiveInfo returns null, the field access throws, and the catch shows a
			// toast.
			String pkgName = context.getPackageManager().getPackageArchiveInfo(sourceFilePath.getPath(), 0).packageName;
			Uri packageURI = Uri.fromParts("package", pkgName, null);
			Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
			// Asks the uninstaller to report a result, so that RESULT_OK means the app was
			// removed.
			uninstallIntent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
			startActivityForResult(uninstallIntent, REQUEST_DELETE);
		}
		catch (Exception ex)
		{
			FileUtils.showToast(context, "Can't uninstall app");
			return;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Once onDestroy has nulled the helper, no result is handled here, uninstall results
		// included.
		if (billingHelper == null) return;

		// Pass on the activity result to the helper for handling
		if (!billingHelper.handleActivityResult(requestCode, resultCode, data))
		{
			// Listen for uninstall
			if (requestCode == REQUEST_DELETE && resultCode == Activity.RESULT_OK)
			{
				// While searching, the index is the filtered row's: removeItem finds the app by it
				if (searchActive)
					activeAdapter.removeItem(selectedIndex);
				else if (sortPrefs.getSystemApps()) systemApps.remove(selectedIndex);
				else userApps.remove(selectedIndex);

				// Uninstall results reach this point only when the billing helper did not claim
				// them. Without search, the row is removed from the backing list by selectedIndex;
				// the notify makes the adapter redraw.
				activeAdapter.notifyDataSetChanged();
			}

			// Implemented for all events other than in-app billing
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Runs the permission check again, which shows the rationale dialog or requests the
	 * permissions directly.
	 */
	@Override
	public final void onPermissionDenied()
	{
		checkPermissions();
	}

	/**
	 * Only Android M and later need a runtime grant; older versions and already-granted cases go
	 * straight to FileUtils.getSaveDirectory. When permission is missing, the user gets either a
	 * rationale dialog whose OK asks for it or a direct request, both with code 118.
	 */
	private void checkPermissions()
	{
		// Ask for permissions
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			// Is the permission granted?
			if (PermissionUtils.hasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) && PermissionUtils.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE))
			{
				FileUtils.getSaveDirectory(context);
			}
			else
			{
				// Should we display a rationale?
				if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE) || shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE))
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setMessage("To backup and share apps, " + context.getString(R.string.app_name) + " requires permission to read and write to the devices external storage. Please grant permission.");
					builder.setPositiveButton(android.R.string.ok, new StoragePermissionDialogListener(this));
					AlertDialog dialog = builder.create();
					dialog.show();
				}
				else
				{
					// Uses the same request code 118 as StoragePermissionDialogListener, so both
					// requests end in the same case of onRequestPermissionsResult.
					ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 118);
				}
			}
		}
		else
		{
			FileUtils.getSaveDirectory(context);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
	{
		switch (requestCode)
		{
			case 118:
			{
				// Only the first result is checked. The request lists WRITE_EXTERNAL_STORAGE
				// first, so that grant decides; a denial does nothing here.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				{
					// Permission granted
					FileUtils.getSaveDirectory(context);
				}
			}
		}
	}

	/**
	 * Runs the inventory query again so that InventoryQueryListener re-checks the remove-ads
	 * purchase and the ads flag.
	 */
	@Override
	public final void queryInventory()
	{
		try
		{
			billingHelper.queryInventoryAsync(inventoryListener);
		} catch (BillingException ex) {
			showMessage("Error querying inventory. Another async operation in progress.");
		}
	}

	/**
	 * Built when the activity is constructed; the same listener serves the query after setup and
	 * every later query.
	 */
	InventoryListener inventoryListener = new InventoryQueryListener(this);

	/**
	 * A purchase counts only if its token equals the payload sent by the remove-ads flow. Any
	 * exception, such as a null token, yields false.
	 */
	static boolean isRemoveAdsPurchase(Purchase p)
	{
		try
		{
			return p.getToken().contentEquals("removeadstoken");
		} catch (Exception e)
		{
			return false;
		}
	}
}
