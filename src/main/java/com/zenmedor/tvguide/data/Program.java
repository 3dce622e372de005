package com.zenmedor.tvguide.data;

import android.text.TextUtils;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * One program entry. next links to the following entry, whose start time ends this one.
 */
public class Program {

    private static final String TAG = TvGuideUtils.tagFor(Program.class);
    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;

    private String title;
    private String startTime;

    private String description;
    private String genre;
    private String imageUrl;

    private Program next;

    private boolean current;

    public Program(String title,
                   String startTime,
                   String description,
                   String imageUrl,
                   String genre) {

        this.title = title;
        this.startTime = startTime;
        this.description = description;
        this.genre = genre;
        this.imageUrl = imageUrl;
    }

    /**
     * Joins the local calendar's current year, month (+1, since Calendar months start at 0) and
     * day with an "HH:mm" hour, then parses the result in the same local zone. Empty or
     * unparseable input returns null.
     */
    private static Date parseTime(String hour) {

        if (TextUtils.isEmpty(hour)) return null;

        String dateStr;
        Calendar c = Calendar.getInstance();

        dateStr = c.get(Calendar.YEAR) + "-" +
                (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH) + " ";
        dateStr += hour;

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            return formatter.parse(dateStr);
        } catch (ParseException e) {
            Log.e(TAG, "getDateFromHour: e = " + e.toString());
        }

        return null;
    }

    public String getDescription() {
        return description;
    }

    /**
     * current is true only when now lies in [own start, next start). A next start earlier in the
     * day than the own start falls on the following day. Without a start time, or if either time
     * fails to parse, next is cleared and current is false. next must be non-null whenever
     * startTime is set.
     */
    public void setNext(Program next) {

        if (TextUtils.isEmpty(startTime)) {
            this.next = null;
            current = false;
            return;
        }

        this.next = next;

        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));

        Date out = parseTime(startTime);
        Date post = parseTime(next.getStartTime());
        if (out == null || post == null) {
            current = false;
            this.next = null;
            return;
        }
        if (post.before(out)) post = new Date(post.getTime() + DAY_MILLIS);

        Log.e(TAG, "~~~~~~~~~~post = " + this.getTitle());
        Log.e(TAG, "out time = " + out.getTime());
        Log.e(TAG, "Calendar time = " + c.getTime().getTime());
        Log.e(TAG, "Next time = " + post.getTime());


        current = (c.getTime().getTime() >= out.getTime()) &&
                (c.getTime().getTime() < post.getTime());

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZZZZ");
        String t1 = formatter.format(out);
        String t2 = formatter.format(post);
        String t3 = formatter.format(c.getTime().getTime());
        Log.e(TAG, "~~~~~~~~~t1 = " + t1);
        Log.e(TAG, "~~~~~~~~~t2 = " + t2);
        Log.e(TAG, "~~~~~~~~~t3 = " + t3);
    }

    public String getStartTime() {
        return startTime;
    }

    public String getGenre() {
        return genre;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Elapsed share of the slot, in percent: start 20:00, next 21:00 and now 20:15 give 25.
     * Returns 0 when there is no next entry.
     */
    public int getProgressPercent() {

        if (next == null) return 0;

        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));

        Date out = parseTime(startTime);
        Date post = parseTime(next.getStartTime());
        if (post.before(out)) post = new Date(post.getTime() + DAY_MILLIS);

        long total = post.getTime() - out.getTime();
        long now = c.getTime().getTime() - out.getTime();

        return (int) (100 * now / total);
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isCurrent() {
        return current;
    }
}
