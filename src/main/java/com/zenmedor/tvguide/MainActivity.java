/*
 * Hosts the app's single screen: a toolbar, an optional navigation drawer and a container where
 * station lists and per-station show lists are stacked as fragments. The activity keeps its own
 * ordered list of those fragments, and addFragment and removeFragment change that list and the
 * FragmentManager together. Each change calls updateDrawerToggle, so the toolbar shows the drawer
 * icon on the root list and an up arrow above it. Station list callbacks push a show list or flip
 * a favorite. Drawer picks wait until the drawer has closed, and back or up pops the stack until
 * one fragment is left.
 */
package com.zenmedor.tvguide;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.MobileAds;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.zenmedor.tvguide.data.Station;
import com.zenmedor.tvguide.data.TvGuideUtils;
import com.zenmedor.tvguide.fragment.TvShowListFragment;
import com.zenmedor.tvguide.fragment.TvStationListFragment;
import com.zenmedor.tvguidefrance.R;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements TvStationListFragment.OnShowActionListener {

    private static final String logTag = TvGuideUtils.tagFor(MainActivity.class);

    /**
     * Fragments currently added to listContainer, oldest first, so the last element is the one on
     * screen; every read and write goes through a synchronized block on the list itself.
     */
    private final ArrayList<Fragment> fragmentStack = new ArrayList<>();

    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Menu item id chosen in the drawer, held until onDrawerClosed runs it; -1 means nothing is
     * pending.
     */
    private int pendingMenuId = -1;

    /**
     * Whether the root list shows only favorites; set on each switch of list mode and from the
     * saved last mode in onCreate.
     */
    private boolean showingFavorites = false;

    /**
     * Pushes a fragment on top: the transaction adds and shows it in listContainer, then the list
     * records it and the toolbar toggle is refreshed for the new depth.
     */
    private void addFragment(Fragment fragment) {

        // Add the fragment to the 'listContainer' view
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.listContainer, fragment, null);
        fragmentTransaction.show(fragment);
        // The transaction also goes on the FragmentManager back stack, but back presses are
        // handled by onBackPressed from fragmentStack, which never calls the superclass.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();

        synchronized (fragmentStack) {
            fragmentStack.add(fragment);
        }

        updateDrawerToggle();
    }

    private void removeFragment(Fragment fragment) {

        // A null argument, as topFragment returns for an empty stack, returns at once without
        // touching the toggle.
        if (fragment == null) return;

        // Check if the fragment exists
        boolean found = false;
        synchronized (fragmentStack) {
            for (Fragment f: fragmentStack) {
                if (f.equals(fragment)) {
                    found = true;
                    break;
                }
            }
        }

        // Only fragments this activity recorded are removed, so a fragment the list does not hold
        // leaves the FragmentManager untouched.
        if (found) {
            synchronized (fragmentStack) {
                fragmentStack.remove(fragment);
            }

            FragmentManager supportFragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
            fragmentTransaction.remove(fragment);
            // commitAllowingStateLoss lets the removal go ahead even after state has been saved.
            // executePendingTransactions applies it right away, so the container matches the list
            // before the caller's next step, such as the loops that pop until the count is zero.
            fragmentTransaction.commitAllowingStateLoss();
            supportFragmentManager.executePendingTransactions();
        }

        updateDrawerToggle();
    }

    private int fragmentCount() {

        synchronized (fragmentStack) {
            return fragmentStack.size();
        }
    }

    /**
     * Returns the last pushed fragment, or null when the list is empty.
     */
    private Fragment topFragment() {

        synchronized (fragmentStack) {
            if (fragmentStack.size() == 0) return null;

            return fragmentStack.get(fragmentStack.size() - 1);
        }
    }

    /**
     * Opens a chooser for an ACTION_SEND mail with the package name in the subject; if no app can
     * take it, the ActivityNotFoundException is only logged.
     */
    private void sendContactEmail() {

        // Installs a VM policy built with no detections set, replacing whatever VM policy was
        // active for the process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL , new String[]{"developer@mail.example"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Contact: " + this.getPackageName());

        try {
            startActivity(Intent.createChooser(emailIntent, "Send mail..."));
        } catch (ActivityNotFoundException ex) {
            Log.e(logTag, "gotoContactForm: exception = " + ex.toString());
        }
    }

    /**
     * Opens the app's store listing through the market scheme and, on ActivityNotFoundException,
     * retries with the web listing; an exception from that second startActivity is not caught
     * here.
     */
    private void openStorePage() {

        // Try Google play
        Uri marketUri = Uri.parse("market://details?id=" + this.getPackageName());
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
        // FLAG_ACTIVITY_NEW_DOCUMENT exists only from Lollipop on, so older releases get just
        // NO_HISTORY and MULTIPLE_TASK.
        marketIntent.addFlags(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
                                      Intent.FLAG_ACTIVITY_NO_HISTORY |
                                      Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                      Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                                                                                    :
                                      Intent.FLAG_ACTIVITY_NO_HISTORY |
                                      Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(marketIntent);
        } catch (ActivityNotFoundException ex) {
            // Fall back to the web store page
            startActivity(new Intent(Intent.ACTION_VIEW,
                                     Uri.parse("http://play.google" +
                                                       ".com/store/apps/details?id=" +
                                                       this.getPackageName())));
        }
    }

    /**
     * Builds a cancelable dialog with the app name, this package's versionName and a website line;
     * if the package lookup fails, the version reads Unknown. The OK listener does nothing, so a
     * click only dismisses the dialog.
     */
    private void showAboutDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        String version;
        try {
            PackageInfo pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
            version = "Unknown";
        }

        builder.setMessage(getString(R.string.app_name) + "\n" +
                                   getResources().getString(R.string.version_text) + ": " +
                                   version + "\n" +
                                   "Website: " + "http://website.example")
               .setTitle(R.string.about_text)
               .setCancelable(true)
               .setPositiveButton(R.string.ok_text,
                                  (dialog, id) -> {

                                  });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Empties the stack one fragment at a time, then pushes a station list with the favorites
     * filter off.
     */
    private void showAllStations() {

        while (fragmentCount() > 0) removeFragment(topFragment());
        showingFavorites = false;
        addFragment(TvStationListFragment.newInstance(false));
    }

    /**
     * Same as showAllStations, but the new root list has the favorites filter on.
     */
    private void showFavoriteStations() {

        while (fragmentCount() > 0) removeFragment(topFragment());
        showingFavorites = true;
        addFragment(TvStationListFragment.newInstance(true));
    }

    /**
     * Derives toolbar state from stack depth. With exactly one fragment the drawer icon and app
     * title show; otherwise the indicator is off and the action bar's up/home button is on. Zero
     * fragments, as in the middle of a clear, also counts as not home. Nothing happens until
     * drawerToggle exists, and any exception is logged.
     */
    private void updateDrawerToggle() {
        try {
            if (drawerToggle != null) {
                // Home is when only one fragment is in the stack
                boolean home = fragmentCount() == 1;
                if (home) {
                    toolbar.setTitle(getString(R.string.app_name));
                }

                drawerToggle.setDrawerIndicatorEnabled(home);
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(!home);
                    getSupportActionBar().setHomeButtonEnabled(!home);
                    getSupportActionBar().setDisplayShowHomeEnabled(!home);
                }

                // Refresh the toggle
                if (home) {
                    // syncState redraws the drawer icon to match the drawer's open or closed state
                    // once the indicator is back on.
                    drawerToggle.syncState();
                }
            }
        } catch (Exception ex) {
            Log.e(logTag, "updateDrawerToggle: exception = " + ex.toString());
        }
    }

    /**
     * Sets the title to the station name and pushes its show list; depth becomes 2, so
     * updateDrawerToggle keeps that title and switches to the up arrow.
     */
    @Override
    public void onStationClicked(Station s) {

        toolbar.setTitle(s.getName());

        // Show TV shows
        addFragment(TvShowListFragment.newInstance(s.getId()));
    }

    /**
     * Flips the station's stored favorite flag, shows a short Snackbar naming the station and its
     * new state, then passes the station to the top fragment's onShowRemoved. If the top fragment
     * is not a TvStationListFragment, the cast throws ClassCastException, which the catch only
     * logs.
     */
    @Override
    public void onFavoriteClicked(Station s) {

        // Swap favorite value
        String text;
        if (TvGuideUtils.isFavorite(MainActivity.this, s)) {
            TvGuideUtils.setFavorite(MainActivity.this, s, false);
            text = getString(R.string.tv_station_removed_favorite, s.getName());
        } else {
            TvGuideUtils.setFavorite(MainActivity.this, s, true);
            text = getString(R.string.tv_station_added_favorite, s.getName());
        }

        Snackbar.make(findViewById(R.id.mainContent), text, Snackbar.LENGTH_SHORT).show();

        try {
            TvStationListFragment fl = (TvStationListFragment) topFragment();
            if (fl != null) {
                fl.onShowRemoved(s);
            }
        } catch (Exception ex) {
            Log.e(logTag, "onFavoriteButtonClicked: exception = " + ex.toString());
        }
    }

    /**
     * With one fragment left, back closes the activity; otherwise it pops the top fragment.
     */
    @Override
    public void onBackPressed() {
        if (fragmentCount() == 1) {
            finish();
        } else {
            removeFragment(topFragment());
        }
    }

    /**
     * Order matters: the content view comes first, then ads and security provider setup, then
     * stale fragments are cleared, then the toolbar and drawer are wired. The root station list is
     * pushed last, so the toggle is refreshed at depth 1.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        // Initialize the ads
        MobileAds.initialize(MainActivity.this, getResources().getString(R.string.ad_admob_id));

        // installIfNeeded updates the security provider through Google Play services; when
        // services are missing or need repair, the exception is only printed and startup goes on.
        try {
            com.google.android.gms.security.ProviderInstaller.installIfNeeded(getApplicationContext());
        } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e1) {
            e1.printStackTrace();
        }


        // Clear the fragment stack, with the fragments restored into the container after a
        // recreation
        synchronized (fragmentStack) {
            // After a recreation the FragmentManager restores fragments into listContainer; they
            // are picked up by container id and removed, so the screen restarts from a single
            // fresh list. drawerToggle is still null here, so these removals leave the toolbar
            // alone.
            for (Fragment f : getSupportFragmentManager().getFragments()) {
                if (f.getId() == R.id.listContainer) fragmentStack.add(f);
            }
        }
        while (fragmentCount() > 0) {
            removeFragment(topFragment());
        }

        // Init the toolbar
        toolbar = findViewById(R.id.toolbar);
        // The toolbar is required; the drawer is optional, and without it the toolbar is only set
        // as the action bar.
        if (toolbar == null) {
            throw new IllegalStateException(
                    "Layout is required to include a Toolbar with id 'toolbar'");
        }

        // Drawer
        drawerLayout = findViewById(R.id.drawerLayout);
        if (drawerLayout != null) {
            NavigationView navigationView = findViewById(R.id.nav_view);
            if (navigationView == null) {
                throw new IllegalStateException(
                        "Layout requires a NavigationView " + "with id 'nav_view'");
            }

            // Setup drawer view
            navigationView.setNavigationItemSelectedListener(menuItem -> {

                // The selection is only recorded here and runs in onDrawerClosed, so the action
                // starts after the drawer has finished closing.
                pendingMenuId = menuItem.getItemId();

                // Close the navigation drawer
                drawerLayout.closeDrawers();

                return true;
            });

            // Create the drawer toggle
            drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name);

            drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
                @Override
                public void onDrawerStateChanged(int newState) {
                }

                @Override
                public void onDrawerOpened(View view) {
                }

                @Override
                public void onDrawerSlide(View view, float slideOffset) {
                }

                @Override
                public void onDrawerClosed(View view) {

                    // Handle pending actions for drawer
                    if (pendingMenuId == -1) return;

                    switch (pendingMenuId) {
                        case R.id.drawer_all_stations:
                            showAllStations();
                            break;
                        case R.id.drawer_favorite_stations:
                            showFavoriteStations();
                            break;
                        // Both the request and contact entries open the same mail chooser.
                        case R.id.drawer_request_tv:
                        case R.id.drawer_contact:
                            sendContactEmail();
                            break;
                        case R.id.drawer_rate_app:
                            openStorePage();
                            break;
                        case R.id.drawer_about:
                            showAboutDialog();
                            break;
                    }
                    // Reset pending menu id
                    pendingMenuId = -1;
                }
            });

            // Set the toolbar
            setSupportActionBar(toolbar);

            // Update the drawer toggle
            updateDrawerToggle();

        } else {
            // Set the toolbar
            setSupportActionBar(toolbar);
        }

        // Show the station list fragment
        showingFavorites = TvGuideUtils.getLastModeWasFavorites(this);
        // Restores the list mode saved through TvGuideUtils, which defaults to all stations when
        // nothing was saved or the read fails.
        addFragment(TvStationListFragment.newInstance(showingFavorites));

    }

    /**
     * The home button pops the top fragment when more than one is stacked, and opens the drawer at
     * the root. openDrawer throws IllegalArgumentException when no drawer sits at the start edge;
     * that exception is logged and the item falls through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        try {
            if (item.getItemId() == android.R.id.home) {

                if (fragmentCount() > 1) {
                    removeFragment(topFragment());
                } else {
                    drawerLayout.openDrawer(GravityCompat.START);
                }
                return true;
            }
        } catch (IllegalArgumentException ex) {
            Log.e(logTag, "onOptionsItemSelected: exception = " + ex.toString());
        }

        return super.onOptionsItemSelected(item);
    }
}
