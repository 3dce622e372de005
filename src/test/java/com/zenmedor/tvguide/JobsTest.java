/*
 * Runs each user-facing job of the app against a MockWebServer bound to the host and port that the
 * tv_station_source URL names, so the app's own requests are answered here. The @Before step
 * serves a station JSON listing three stations out of name order and an HTML schedule per station.
 * Tests swap, remove or hold pages in the shared maps before or during a run, and count hits in
 * requested. Each test calls launch, then polls with waitFor, which idles the main looper between
 * checks. Views are looked up in the fragment on top through find.
 */
package com.zenmedor.tvguide;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.zenmedor.tvguide.adapters.NowPlayingAdapter;
import com.zenmedor.tvguide.data.Station;
import com.zenmedor.tvguide.data.TvGuideUtils;
import com.zenmedor.tvguide.fragment.TvShowListFragment;
import com.zenmedor.tvguidefrance.R;

import java.net.InetAddress;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;
import java.util.function.LongSupplier;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** One test per job of the app, each driving MainActivity against pages served from here. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    private final MockWebServer server = new MockWebServer();
    /**
     * Maps a path to its body; a path with no entry is answered with 404, which is how tests make
     * a load fail.
     */
    private final Map<String, String> pages = new ConcurrentHashMap<>();
    /**
     * Every requested path, in order and with repeats. The server thread writes it while the test
     * thread reads it, hence the copy-on-write list.
     */
    private final List<String> requested = new CopyOnWriteArrayList<>();
    /** Paths whose answer waits until their latch is opened. */
    private final Map<String, CountDownLatch> held = new ConcurrentHashMap<>();
    private String base;
    private String stationsPath;
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday is 0. The tests expect a day's page at
     * the station slug, a hyphen and this name, as in /a-lundi/.
     */
    private static final String[] DAYS = {"dimanche", "lundi", "mardi", "mercredi", "jeudi", "vendredi", "samedi"};
    /**
     * Uses the same Sunday-first order as DAYS, so one index selects both the button and its page.
     */
    private static final int[] DAY_BUTTONS = {R.id.btnSunday, R.id.btnMonday, R.id.btnTuesday, R.id.btnWednesday,
            R.id.btnThursday, R.id.btnFriday, R.id.btnSaturday};
    /** The minute of the day (GMT) that the served schedules are built around. */
    private final int now = (int) (System.currentTimeMillis() / 60000 % 1440);
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void serve() throws Exception {
        // The zone is set to GMT so that now, counted in GMT minutes, matches the hour of day that
        // the app and Calendar read.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT"));
        Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
        // The server takes the very host and port of the app's station source, so the app needs no
        // setting changed. base is that origin and stationsPath the JSON's path.
        URL source = new URL(RuntimeEnvironment.getApplication().getString(R.string.tv_station_source));
        base = "http://" + source.getHost() + ":" + source.getPort();
        stationsPath = source.getPath();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                requested.add(request.getPath());
                // A held path blocks the server thread here until its latch is counted down, which
                // lets a test control the order in which answers arrive.
                if (held.containsKey(request.getPath())) held.get(request.getPath()).await();
                String page = pages.get(request.getPath());
                return page == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(page);
            }
        });
        server.start(InetAddress.getByName(source.getHost()), source.getPort());
        // The stations are listed as Bravo, Alpha, Charlie, so job1 can show that the app sorts
        // them by name.
        pages.put(stationsPath, "{\"programe\": [" + json("Bravo", "b") + "," + json("Alpha", "a") + ","
                + json("Charlie", "c") + "]}");
        // Each station's link in the JSON points at /slug/, which serves that station's schedule.
        for (String slug : new String[]{"a", "b", "c"}) pages.put("/" + slug + "/", schedule(slug));
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    /**
     * Builds one station JSON entry. The logo and the link both sit on this server, so fetching
     * them shows up in requested.
     */
    private String json(String name, String slug) {
        return "{\"name\": \"" + name + "\", \"logo\": \"" + base + "/" + slug + ".png\", \"link\": \"" + base + "/" + slug + "/\"}";
    }

    /** Ten early programs, then the one running now (row 10), then the next one. */
    private String schedule(String slug) {
        StringBuilder page = new StringBuilder("<html><body>");
        for (int i = 0; i < 10; i++) page.append(row("00h00", slug + " early " + i));
        // The start is clamped at 0 so that just after midnight the running program still starts
        // today; with now=10 the start is 00h00.
        page.append(row(hour(Math.max(0, now - 30), 'h'), slug + " now"));
        // With now=600 the last two rows read 09h30 and 10h30, so the slot that covers now is row
        // 10.
        page.append(row(hour(now + 30, 'h'), slug + " next"));
        return page.append("</body></html>").toString();
    }

    /**
     * Builds one schedule line. job3 checks that the app maps the typo2, typo4 and typo5 spans to
     * name, short description and description, and that it fetches the jImgBroadcast image.
     */
    private static String row(String hour, String title) {
        return "<div class=\"bu_tvprogram_grid__line\"><div class=\"grid_col\">" + hour + " GMT</div>"
                + "<img class=\"jImgBroadcast\" src=\"/img/" + title.replace(' ', '-') + ".png\">"
                + "<span class=\"bu_tvprogram_typo2\">" + title + "</span><span class=\"bu_tvprogram_typo4\">kind of "
                + title + "</span><span class=\"bu_tvprogram_typo5\">about " + title + "</span></div>";
    }

    /** The page with its first line lacking all but the description. */
    private static String lacking(String page) {
        // The lazy match runs from the first hour cell to the end of the first typo4 span, so only
        // the first line loses those parts. job2 and job3 check that the app still finds the
        // running program past such a line.
        return page.replaceFirst("<div class=\"grid_col\">.*?bu_tvprogram_typo4\">[^<]*</span>", "");
    }

    /**
     * Pads hours and minutes to two digits around the separator; hour(605, ':') gives 10:05. The
     * served pages use 'h', while the app's hour view is compared with ':'.
     */
    static String hour(int minutes, char separator) {
        return String.format("%02d%c%02d", minutes / 60, separator, minutes % 60);
    }

    /** The station as the app keys it: by its link. */
    private Station station(String slug) {
        return new Station(base + "/" + slug + "/", slug, null);
    }

    /**
     * Marks each slug as a favourite with its argument position as its index, then stores
     * favourites as the last mode, so the next launch opens that list in this order.
     */
    private void favorites(String... slugs) {
        for (int i = 0; i < slugs.length; i++) {
            TvGuideUtils.setFavorite(RuntimeEnvironment.getApplication(), station(slugs[i]), true);
            TvGuideUtils.setFavoriteIndex(RuntimeEnvironment.getApplication(), station(slugs[i]), i);
        }
        TvGuideUtils.setLastModeWasFavorites(RuntimeEnvironment.getApplication(), true);
    }

    /**
     * Opens the drawer without animation and fires the menu item as a tap would, then lets the
     * drawer's slide run out.
     */
    private void drawer(int item) {
        ((DrawerLayout) activity.findViewById(R.id.drawerLayout)).openDrawer(GravityCompat.START, false);
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        settleDrawer();
    }

    /** Runs the drawer's slide to its end: the frames that the host draws on a device. */
    private DrawerLayout settleDrawer() {
        DrawerLayout drawerLayout = activity.findViewById(R.id.drawerLayout);
        // Steps 100 frames of 16 ms, about 1.6 seconds. Robolectric draws nothing, so
        // computeScroll is called by hand to advance the drawer's scroller each frame.
        for (int frame = 0; frame < 100; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawerLayout.computeScroll();
        }
        return drawerLayout;
    }

    private ItemTouchHelper.Callback touchCallback(RecyclerView list) {
        // The list's first item decoration is taken to be its ItemTouchHelper. Its callback field
        // is private, so it is read by reflection, letting tests call onMove and onSwiped
        // directly.
        return ReflectionHelpers.getField(list.getItemDecorationAt(0), "mCallback");
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        // Reads only the rows laid out as children, in screen order.
        for (int i = 0; i < list().getChildCount(); i++) names.add(text(list().getChildAt(i), R.id.labelStationName));
        return names;
    }

    private long count(String path) {
        // Counts repeats, so the retries of one path show as several hits.
        return requested.stream().filter(path::equals).count();
    }

    private void launch() {
        // setup takes the activity through create, start and resume until visible. Calling launch
        // again builds a new activity that reads the same stored preferences.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Polls for up to 30 seconds, idling the main looper before each check so that results posted
     * from load threads are delivered. On timeout it fails the test, naming what it waited for.
     */
    static void waitFor(String what, BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** A view of the top fragment, the one on screen. */
    private <T extends View> T find(int id) {
        // This is the fragment currently in listContainer. It gives null while no fragment or
        // fragment view exists yet.
        Fragment top = activity.getSupportFragmentManager().findFragmentById(R.id.listContainer);
        return top == null || top.getView() == null ? null : top.getView().findViewById(id);
    }

    private RecyclerView list() {
        return find(R.id.list);
    }

    private RecyclerView stationList() {
        // Waits until at least one row is laid out, then returns the list.
        waitFor("the station rows", () -> list() != null && list().getChildCount() > 0);
        return list();
    }

    static String text(View row, int id) {
        // Casts to TextView, so the id must name a TextView inside the row.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void job1_stationsSortedByNameWithLogos() {
        launch();
        RecyclerView list = stationList();
        // The stations were served as Bravo, Alpha, Charlie, so this order shows a sort by name.
        // The logo wait shows that the images come from each station's logo URL.
        assertEquals(3, list.getChildCount());
        assertEquals("Alpha", text(list.getChildAt(0), R.id.labelStationName));
        assertEquals("Bravo", text(list.getChildAt(1), R.id.labelStationName));
        assertEquals("Charlie", text(list.getChildAt(2), R.id.labelStationName));
        waitFor("the logos", () -> requested.contains("/a.png") && requested.contains("/c.png"));
    }

    @Test
    public void job2_rowShowsProgramPlayingNow() {
        // Station a's first line is stripped. The row must still show the running program, with
        // its start hour using ':' where the page has 'h'.
        pages.put("/a/", lacking(schedule("a")));
        launch();
        waitFor("the now-playing info", () -> stationList().getChildAt(0).findViewById(R.id.layoutInfo).getVisibility() == View.VISIBLE);
        View row = list().getChildAt(0);
        assertEquals("a now", text(row, R.id.labelName));
        assertEquals(hour(Math.max(0, now - 30), ':'), text(row, R.id.hourView));
        assertTrue(requested.contains("/a/"));
    }

    @Test
    public void job3_tapOpensScheduleScrolledToRunningProgram() {
        pages.put("/b/", lacking(schedule("b")));
        launch();
        stationList().getChildAt(1).performClick();
        assertEquals("Bravo", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        // There are 12 items: ten early lines, the running line at position 10, and the next one.
        // Position 10 must be laid out, which shows the list was scrolled there, and only it shows
        // the progress layout.
        waitFor("the schedule", () -> list().getAdapter() != null && list().getAdapter().getItemCount() == 12);
        LinearLayoutManager layout = (LinearLayoutManager) list().getLayoutManager();
        View running = layout.findViewByPosition(10);
        assertNotNull("scrolled to the running program", running);
        assertEquals("b now", text(running, R.id.showNameView));
        assertEquals("kind of b now", text(running, R.id.shortDescriptionView));
        assertEquals("about b now", text(running, R.id.descriptionView));
        assertEquals(View.VISIBLE, running.findViewById(R.id.layoutProgress).getVisibility());
        assertEquals(View.GONE, layout.findViewByPosition(11).findViewById(R.id.layoutProgress).getVisibility());
        waitFor("the program image", () -> requested.contains("/img/b-now.png"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void job4_dayButtonLoadsThatDaysPage() {
        launch();
        stationList().getChildAt(0).performClick();
        waitFor("the schedule", () -> list().getChildCount() > 0);
        // The test runs in native graphics mode so that assertOnlyDayShown can really draw the
        // buttons into bitmaps.
        Calendar date = Calendar.getInstance();
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so minus one indexes DAYS. On a Saturday, today
        // is 6 and day is 0, the Sunday page.
        int today = date.get(Calendar.DAY_OF_WEEK) - 1;
        int day = (today + 1) % 7;
        String page = "/a-" + DAYS[day] + "/";
        // The day's page serves the "day" schedule, so its first title, day early 0, tells it
        // apart from station a's own page.
        pages.put(page, schedule("day"));
        assertOnlyDayShown(today);
        find(DAY_BUTTONS[day]).performClick();
        waitFor("the day's programs", () -> list().getChildCount() > 0
                && text(list().getChildAt(0), R.id.showNameView).equals("day early 0"));
        assertTrue(requested.contains(page));
        // The date label must move forward one day, formatted as dd/MMM/yyyy.
        date.add(Calendar.DATE, 1);
        assertEquals(new SimpleDateFormat("dd/MMM/yyyy").format(date.getTime()), this.<TextView>find(R.id.dateView).getText().toString());
        assertOnlyDayShown(day);
    }

    /** As drawn, past any tint: only the chosen day shows the colour, and each label keeps to one line. */
    private void assertOnlyDayShown(int day) {
        for (int i = 0; i < DAY_BUTTONS.length; i++) {
            Button btn = find(DAY_BUTTONS[i]);
            // Each button is drawn into a bitmap and its pixel at (1,1) compared with the running
            // colour. The check thus sees the drawn result, however the colour is applied; the
            // button's label is the assertion message.
            Bitmap shown = Bitmap.createBitmap(btn.getWidth(), btn.getHeight(), Bitmap.Config.ARGB_8888);
            btn.draw(new Canvas(shown));
            assertEquals(btn.getText().toString(), i == day, shown.getPixel(1, 1) == activity.getColor(R.color.color_tvshow_running));
            assertEquals(1, btn.getLineCount());
        }
    }

    @Test
    public void job5_scheduleFailureRetriesTwiceThenShowsErrorAndRetries() {
        launch();
        // Station c's page is removed only after its now-playing info has loaded, so the tap's
        // schedule load gets 404s. Three hits are one try plus two retries, then the error layout
        // and the toast appear.
        waitFor("the now-playing info", () -> stationList().getChildAt(2).findViewById(R.id.layoutInfo).getVisibility() == View.VISIBLE);
        View row = list().getChildAt(2);
        pages.remove("/c/");
        long before = count("/c/");
        row.performClick();
        waitFor("the error layout", () -> find(R.id.errorLayout).getVisibility() == View.VISIBLE);
        assertEquals(3, count("/c/") - before);
        assertEquals(activity.getString(R.string.text_failed_load_tv_show_info), ShadowToast.getTextOfLatestToast());
        pages.put("/c/", schedule("c"));
        find(R.id.btnRetry).performClick();
        waitFor("the schedule", () -> list().getChildCount() > 0);
        assertEquals(View.GONE, find(R.id.errorLayout).getVisibility());

        // another weekday's failing page is the one retried, by the retries and by Retry
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) % 7;
        // DAY_OF_WEEK mod 7 indexes tomorrow in DAYS, since the index runs one below it; a
        // Saturday gives 0, Sunday. That page is not served, so it must take the same three hits,
        // and Retry must reload it rather than today's page.
        String page = "/c-" + DAYS[day] + "/";
        find(DAY_BUTTONS[day]).performClick();
        waitFor("the day's error layout", () -> find(R.id.errorLayout).getVisibility() == View.VISIBLE);
        assertEquals(3, count(page));
        pages.put(page, schedule("day"));
        find(R.id.btnRetry).performClick();
        waitFor("the day's programs", () -> list().getChildCount() > 0
                && text(list().getChildAt(0), R.id.showNameView).equals("day early 0"));

        // the failure of a day left before its page came neither reloads nor hides the day chosen after it
        int leftDay = (day + 1) % 7;
        String left = "/c-" + DAYS[leftDay] + "/";
        // The latch holds back the answer for the day left behind until the day chosen after it
        // has loaded.
        held.put(left, new CountDownLatch(1));
        // Counts the fragment's log lines for an empty load, which tell when the held day's 404
        // has been handled.
        LongSupplier failures = () -> ShadowLog.getLogsForTag(TvGuideUtils.tagFor(TvShowListFragment.class)).stream()
                .filter(log -> log.msg.equals("loadTVShows: empty shows?")).count();
        long loads = count(page), failed = failures.getAsLong();
        find(DAY_BUTTONS[leftDay]).performClick();
        find(DAY_BUTTONS[day]).performClick();
        waitFor("the chosen day's programs", () -> count(page) > loads && find(R.id.layoutList).getVisibility() == View.VISIBLE);
        // Releasing the latch lets the late 404 for the left day arrive now.
        held.get(left).countDown();
        waitFor("the left day's failure", () -> failures.getAsLong() > failed);
        // One more idle runs anything that the late failure posted. After that, the chosen day
        // must still be shown and must have been loaded exactly once more.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, find(R.id.layoutList).getVisibility());
        assertEquals(1, count(page) - loads);
    }

    @Test
    public void job6_starTogglesFavorite() {
        launch();
        // Row 0 is Alpha. The star toggles the stored flag, shows a snackbar naming the station,
        // and swaps the star drawable. The row is looked up again after each tap because it may
        // have been rebound.
        stationList().getChildAt(0).findViewById(R.id.more).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(TvGuideUtils.isFavorite(activity, station("a")));
        TextView snackbar = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Alpha added to favorites", snackbar.getText().toString());
        ImageView star = list().getChildAt(0).findViewById(R.id.more);
        assertEquals(android.R.drawable.btn_star_big_on, shadowOf(star.getDrawable()).getCreatedFromResId());
        star.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(TvGuideUtils.isFavorite(activity, station("a")));
        star = list().getChildAt(0).findViewById(R.id.more);
        assertEquals(android.R.drawable.btn_star_big_off, shadowOf(star.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void job7_favoritesInStoredOrderOrNoData() {
        launch();
        stationList();
        // With no favourites stored, favourites mode shows the no-data layout. After storing c
        // then a, reopening the mode must list them by stored index, not by name.
        drawer(R.id.drawer_favorite_stations);
        waitFor("the no-data layout", () -> find(R.id.noDataLayout).getVisibility() == View.VISIBLE);
        favorites("c", "a");
        drawer(R.id.drawer_favorite_stations);
        stationList();
        assertEquals(Arrays.asList("Charlie", "Alpha"), names());
    }

    @Test
    public void job8_dragReordersAndStoresOrder() {
        favorites("a", "b");
        launch();
        RecyclerView list = stationList();
        // onMove on rows 0 and 1 must return true. The swap is then expected on screen and again
        // after a relaunch, which shows that the new indices were stored.
        assertTrue(touchCallback(list).onMove(list, list.getChildViewHolder(list.getChildAt(0)),
                list.getChildViewHolder(list.getChildAt(1))));
        waitFor("the swapped rows", () -> names().equals(Arrays.asList("Bravo", "Alpha")));
        launch();
        stationList();
        assertEquals(Arrays.asList("Bravo", "Alpha"), names());
    }

    @Test
    public void job9_swipeRemovesFavorite() {
        favorites("a", "b", "c");
        launch();
        RecyclerView list = stationList();
        // The swap first puts Bravo in row 0, so the swipe hits a moved row. That row must lose
        // its favourite flag at once and then leave the list.
        touchCallback(list).onMove(list, list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(1));
        waitFor("the swapped rows", () -> names().equals(Arrays.asList("Bravo", "Alpha", "Charlie")));
        touchCallback(list).onSwiped(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.START);
        assertFalse(TvGuideUtils.isFavorite(activity, station("b")));
        waitFor("the moved row to leave", () -> names().equals(Arrays.asList("Alpha", "Charlie")));
    }

    @Test
    public void job10_drawerAllStationsIsTheOnlyLevel() {
        favorites("b");
        launch();
        // The app opens in favourites and then in b's schedule. Choosing all stations from the
        // drawer must replace both screens, so a single back press finishes the activity.
        stationList().getChildAt(0).performClick();
        drawer(R.id.drawer_all_stations);
        stationList();
        assertEquals(Arrays.asList("Alpha", "Bravo", "Charlie"), names());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void job11_nextLaunchOpensLastMode() {
        favorites("b");
        // b is a favourite, but the stored last mode is all stations. Switching to favourites
        // through the drawer must be stored, so the next launch opens favourites with only Bravo.
        TvGuideUtils.setLastModeWasFavorites(RuntimeEnvironment.getApplication(), false);
        launch();
        stationList();
        drawer(R.id.drawer_favorite_stations);
        launch();
        stationList();
        assertEquals(Arrays.asList("Bravo"), names());
    }

    @Test
    public void job12_stationListFailureShowsErrorAndRetries() {
        // The station JSON answers 404 at launch. It is restored before Retry, which must then
        // show rows and hide the error layout.
        String json = pages.remove(stationsPath);
        launch();
        waitFor("the error layout", () -> find(R.id.errorLayout).getVisibility() == View.VISIBLE);
        pages.put(stationsPath, json);
        find(R.id.btnRetry).performClick();
        stationList();
        assertEquals(View.GONE, find(R.id.errorLayout).getVisibility());
    }

    @Test
    public void job13_backAndHome() {
        launch();
        stationList().getChildAt(0).performClick();
        // On the schedule, home leads back to the now-playing list; on that list, the second home
        // press opens the drawer.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertEquals(activity.getString(R.string.app_name), ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        assertTrue(list().getAdapter() instanceof NowPlayingAdapter);
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(settleDrawer().isDrawerOpen(GravityCompat.START));
        list().getChildAt(0).performClick();
        // The activity is recreated while a schedule is open. Afterwards, opening a schedule and
        // pressing back returns to the list, and a second back finishes the activity.
        activity = controller.recreate().get();
        assertEquals("a recreation starts again from one list", 1, activity.getSupportFragmentManager().getFragments().size());
        stationList().getChildAt(0).performClick();
        activity.onBackPressed();
        assertTrue(list().getAdapter() instanceof NowPlayingAdapter);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void job14_contactAndRequestMail() {
        launch();
        for (int item : new int[]{R.id.drawer_contact, R.id.drawer_request_tv}) {
            drawer(item);
            // Each of the two items starts a chooser that wraps a mail intent; the recipient and
            // subject are read from the wrapped intent.
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertArrayEquals(new String[]{"developer@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
            assertEquals("Contact: com.zenmedor.tvguidefrance", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        }
    }

    @Test
    public void job15_rateOpensMarketOrWebPage() {
        launch();
        drawer(R.id.drawer_rate_app);
        // By default Robolectric does not check that an intent resolves, so the market link is
        // started. Once checks are on and only the web URL resolves, the app must start the web
        // page instead.
        assertEquals("market://details?id=com.zenmedor.tvguidefrance", shadowOf(activity).getNextStartedActivity().getDataString());
        String web = "http://play.google.com/store/apps/details?id=com.zenmedor.tvguidefrance";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(activity.getApplication()).checkActivities(true);
        drawer(R.id.drawer_rate_app);
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void job16_aboutDialog() {
        launch();
        drawer(R.id.drawer_about);
        // The about dialog's message is compared in full, line breaks included.
        assertEquals("TV Guide\nVersion: 1.0\nWebsite: http://website.example",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void job17_bannerHiddenAndStartUpServicesTried() {
        launch();
        stationList();
        AdView banner = find(R.id.adView);
        // The ad banner stays GONE on both screens while carrying the configured unit id, and the
        // start-up services leave the activity running.
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(activity.getString(R.string.ad_unit_id), banner.getAdUnitId());
        list().getChildAt(0).performClick();
        assertEquals(View.GONE, find(R.id.adView).getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void stationListWithNoStationOrAMissingFieldFails() {
        // Both an empty station array and an entry lacking its link must count as a failure: the
        // error layout shows and the list layout stays hidden.
        pages.put(stationsPath, "{\"programe\": []}");
        launch();
        waitFor("the error layout", () -> find(R.id.errorLayout).getVisibility() == View.VISIBLE);
        pages.put(stationsPath, "{\"programe\": [{\"name\": \"Alpha\", \"logo\": \"" + base + "/a.png\"}]}");
        find(R.id.btnRetry).performClick();
        waitFor("the error layout", () -> find(R.id.errorLayout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, find(R.id.layoutList).getVisibility());
    }
}
