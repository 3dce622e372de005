/*
 * Static helpers shared by the app: favorite state kept in SharedPreferences, log tags, text
 * pulled out of jsoup elements, and the station list fetched over HTTP as JSON. Favorite flags and
 * the last list mode live in the FAVORITES_PREF file, keyed by station id and by
 * LAST_MODE_WAS_FAVORITES, while favorite positions live apart in FAVORITES_INDEX. Each preference
 * helper goes through the application context and turns any exception into a log line plus a
 * default value.
 */
package com.zenmedor.tvguide.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.zenmedor.tvguidefrance.R;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jsoup.nodes.Element;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class TvGuideUtils {

    private static final String TAG = tagFor(TvGuideUtils.class);

    /**
     * Returns the stored position of the station under its id, or -1 when none is stored or the
     * lookup fails.
     */
    public static int getFavoriteIndex(Context context, Station s) {

        try {
            SharedPreferences favorites = context.getApplicationContext()
                                                 .getSharedPreferences("FAVORITES_INDEX",
                                                                       Context.MODE_PRIVATE);

            return favorites.getInt(s.getId(), -1);
        } catch (Exception ex) {
            Log.e(TAG, "getTVStationFavoriteIndex: exception = " + ex.toString());
        }

        return -1;
    }

    /**
     * Picks text from root by a selector. Only the exact string "btn btn-small" takes the first
     * branch, which cuts root's HTML between the first '">' and the last '</'; for <a class="btn
     * btn-small" href="x">Watch</a> that yields Watch. With no matching element the result is an
     * empty string.
     */
    public static String extractText(Element root, String tag) {

        if (tag.equals("btn btn-small")) {

            String html = root.toString();

            int p_1 = html.indexOf("\">");
            int p_2 = html.lastIndexOf("</");
            return html.substring(p_1 + 2, p_2).trim();
        }

        String text = "";
        org.jsoup.select.Elements elements = root.select(tag);

        if (elements != null && elements.size() > 0) {

            switch (tag) {
                case "h5":
                case "h4": {

                    String html = elements.toString();

                    // For <h5>News</h5>, indexOf("h5>") is 1 and adding 3 lands on index 4, while
                    // lastIndexOf("</") is 8, so the text is News. When several elements match,
                    // the cut spans from the first opening tag to the last closing tag.
                    int p_1 = html.indexOf(tag + ">");
                    int p_2 = html.lastIndexOf("</");
                    text = html.substring(p_1 + 3, p_2);
                    break;
                }
                case "a": {
                    Element e = elements.select("a").first();
                    // abs:href resolves the link against the document's base URI, so relative
                    // links come back absolute.
                    text = e.attr("abs:href");
                    break;
                }
                case "img": {
                    Element e = elements.select("img").first();
                    text = e.absUrl("src");

                    break;
                }
                case "title": {

                    Element e = elements.select("title").first();
                    // Returns the title attribute of the first title element, not its text.
                    text = e.attr("title");
                    break;
                }
                default:
                    text = elements.get(0).text();
            }
        }

        return text;
    }

    /**
     * Prefixes the class's simple name, so MainActivity gives TV_MainActivity.
     */
    public static String tagFor(Class<?> classname) {
        return "TV_" + classname.getSimpleName();
    }

    public static void setFavoriteIndex(Context context, Station s, int index) {

        try {
            SharedPreferences favorites = context.getApplicationContext()
                                                 .getSharedPreferences("FAVORITES_INDEX",
                                                                       Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = favorites.edit();
            editor.putInt(s.getId(), index);
            // apply writes to memory at once and to disk in the background, so a read right after
            // sees the new value.
            editor.apply();
        } catch (Exception ex) {
            Log.e(TAG, "setTVStationFavoriteIndex: exception = " + ex.toString());
        }
    }

    public static void setFavorite(Context context, Station s, boolean favorite) {

        try {
            SharedPreferences favorites = context.getApplicationContext()
                                                 .getSharedPreferences("FAVORITES_PREF",
                                                                       Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = favorites.edit();
            editor.putBoolean(s.getId(), favorite);
            editor.apply();
        } catch (Exception ex) {
            Log.e(TAG, "setTVStatationFavorite: exception = " + ex.toString());
        }
    }

    public static void setLastModeWasFavorites(Context context, boolean favorite) {

        try {
            SharedPreferences favorites = context.getApplicationContext()
                                                 .getSharedPreferences("FAVORITES_PREF",
                                                                       Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = favorites.edit();
            editor.putBoolean("LAST_MODE_WAS_FAVORITES", favorite);
            editor.apply();
        } catch (Exception ex) {
            Log.e(TAG, "setLastModeWasFavorites: exception = " + ex.toString());
        }
    }

    public static boolean getLastModeWasFavorites(Context context) {

        try {
            SharedPreferences favorites = context.getApplicationContext()
                                                 .getSharedPreferences("FAVORITES_PREF",
                                                                       Context.MODE_PRIVATE);
            return favorites.getBoolean("LAST_MODE_WAS_FAVORITES", false);
        } catch (Exception ex) {
            Log.e(TAG, "getLastModeWasFavorites: exception = " + ex.toString());
        }

        return false;
    }

    /**
     * Performs a blocking GET on the URL in the tv_station_source string resource and parses the
     * body as one JSONObject. Any failure, including a call made on the main thread, is logged and
     * returns null, so this must run off the UI thread.
     */
    public static JSONObject fetchStationsJson(Context context) {

        Response response = null;
        try {
            OkHttpClient client = new OkHttpClient();
            Request.Builder builder = new Request.Builder();

            builder.url(context.getResources().getString(R.string.tv_station_source));
            builder.header("Content-Type", "application/json");
            response = client.newCall(builder.build()).execute();
            InputStream is =
                    (response.body() != null) ? response.body().byteStream() : null;
            if (is == null) {
                Log.e(TAG, "getTVStationsJSON: null input stream");
                return null;
            }

            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            // Lines are joined without separators
            StringBuilder sb = new StringBuilder(reader.readLine());
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }

            return new JSONObject(sb.toString());
        } catch (Exception e) {
            Log.e(TAG, "getTVStationsJSON: Exception", e);
            return null;
        } finally {
            // closes the body and its stream, which the reader wraps
            if (response != null) response.close();
        }
    }

    /**
     * False when the station was never marked or the lookup fails.
     */
    public static boolean isFavorite(final Context context, final Station s) {

        try {
            SharedPreferences favorites = context.getApplicationContext()
                                                 .getSharedPreferences("FAVORITES_PREF",
                                                                       Context.MODE_PRIVATE);
            return favorites.getBoolean(s.getId(), false);
        } catch (Exception ex) {
            Log.e(TAG, "isTVStationFavorite: exception = " + ex.toString());
        }

        return false;
    }
}
