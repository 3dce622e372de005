/*
 * Checks the data rules under the screens directly, with no server involved. It covers Program's
 * running slot and progress, computed from its start and its next program's start in the device
 * zone. It also covers TvGuideUtils's per-station favourite flag and index with their defaults,
 * and extractText's reading of a Jsoup element per tag.
 */
package com.zenmedor.tvguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zenmedor.tvguide.data.Program;
import com.zenmedor.tvguide.data.Station;
import com.zenmedor.tvguide.data.TvGuideUtils;

import java.util.Calendar;
import java.util.TimeZone;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules that the jobs rest on: a program's running slot, the stored favorites, the page markup. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * A program's running slot ends at the start of its next program; a null next leaves it with
     * no next program.
     */
    private static Program program(String start, String next) {
        Program program = new Program("title", start, "description", "image", "kind");
        if (next != null) program.setNext(new Program("next", next, "", "", ""));
        return program;
    }

    @Test
    public void programRunsFromItsStartUntilTheNextStart() {
        // Hours are the device's: a zone whose date is not GMT's now.
        int gmt = (int) (System.currentTimeMillis() / 60000 % 1440);
        // The zone is chosen so its date differs from GMT's right now. Before GMT noon, GMT-12 is
        // on the previous day; from noon on, GMT+14 is on the next day. A Program that ignored the
        // default zone would then see the wrong hour.
        TimeZone.setDefault(TimeZone.getTimeZone(gmt < 720 ? "GMT-12:00" : "GMT+14:00"));
        Calendar local = Calendar.getInstance();
        int now = local.get(Calendar.HOUR_OF_DAY) * 60 + local.get(Calendar.MINUTE);
        // It starts at midnight and the next program starts two minutes after now, so it is
        // running with progress strictly between 0 and 100.
        Program running = program("00:00", JobsTest.hour(now + 2, ':'));
        assertTrue(running.isCurrent());
        assertTrue(running.getProgressPercent() > 0 && running.getProgressPercent() < 100);

        // The next start is one minute before this start, for example 10:00 and 09:59. It must be
        // read as tomorrow, so the slot covers now.
        Program overMidnight = program(JobsTest.hour(now, ':'), JobsTest.hour((now + 1439) % 1440, ':'));
        assertTrue("a next start earlier in the day is on the next day", overMidnight.isCurrent());
        assertTrue(overMidnight.getProgressPercent() >= 0 && overMidnight.getProgressPercent() < 100);

        assertFalse("the next start ends the slot", program("00:00", JobsTest.hour(now, ':')).isCurrent());
        assertFalse("not started yet", program(JobsTest.hour(now + 2, ':'), JobsTest.hour(now + 3, ':')).isCurrent());

        Program last = program("00:00", null);
        assertFalse("no next, never running", last.isCurrent());
        assertEquals(0, last.getProgressPercent());

        // A start that does not parse, or an empty one, means the program is never running and its
        // progress is 0.
        Program unparseable = program("soon", JobsTest.hour(now + 1, ':'));
        assertFalse(unparseable.isCurrent());
        assertEquals("the next is dropped", 0, unparseable.getProgressPercent());
        assertFalse(program("", JobsTest.hour(now + 1, ':')).isCurrent());
    }

    @Test
    public void favoriteFlagsAndIndicesDefaultAndStayPerStation() {
        Context context = RuntimeEnvironment.getApplication();
        Station one = new Station("http://site/one/", "One", null);
        Station two = new Station("http://site/two/", "Two", null);
        // The defaults: not a favourite, index -1, and last mode all stations.
        assertFalse(TvGuideUtils.isFavorite(context, one));
        assertEquals(-1, TvGuideUtils.getFavoriteIndex(context, one));
        assertFalse(TvGuideUtils.getLastModeWasFavorites(context));

        TvGuideUtils.setFavorite(context, one, true);
        TvGuideUtils.setFavoriteIndex(context, one, 4);
        TvGuideUtils.setLastModeWasFavorites(context, true);
        assertTrue(TvGuideUtils.isFavorite(context, one));
        assertEquals(4, TvGuideUtils.getFavoriteIndex(context, one));
        assertTrue(TvGuideUtils.getLastModeWasFavorites(context));
        // Setting station one leaves station two at its defaults, so the flag and index are stored
        // per station.
        assertFalse(TvGuideUtils.isFavorite(context, two));
        assertEquals(-1, TvGuideUtils.getFavoriteIndex(context, two));

        TvGuideUtils.setFavorite(context, one, false);
        assertFalse(TvGuideUtils.isFavorite(context, one));
        assertEquals("the order outlives the flag", 4, TvGuideUtils.getFavoriteIndex(context, one));
    }

    @Test
    public void extractTextReadsEachTag() {
        Element page = Jsoup.parse("<div><a href='/x'>link</a><img src='/i.png'><p>some <b>text</b></p></div>",
                "http://site/page/");
        // img gives its src and a gives its href, both made absolute against the page's base URI.
        // Other tags give their text with inner markup dropped, and a tag that is absent gives an
        // empty string.
        assertEquals("http://site/i.png", TvGuideUtils.extractText(page, "img"));
        assertEquals("http://site/x", TvGuideUtils.extractText(page, "a"));
        assertEquals("some text", TvGuideUtils.extractText(page, "p"));
        assertEquals("", TvGuideUtils.extractText(page, "span"));
    }
}
