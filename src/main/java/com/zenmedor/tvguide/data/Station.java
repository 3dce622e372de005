/*
 * Holds a station's id, display name and url plus an optional Program; the id is also the key
 * under which TvGuideUtils stores favorite flags and positions.
 */
package com.zenmedor.tvguide.data;

public class Station {

    private static final String TAG = TvGuideUtils.tagFor(Station.class);

    private String id;
    private String name;
    private String url;
    /**
     * Null until setProgram is called; hasProgram reports whether one was set.
     */
    private Program program;

    public Station(String id, String name, String url) {
        this.program = null;
        this.id = id;
        this.name = name;
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public void setFavorite(boolean favorite) {

    }

    public void setProgram(Program program) {
        this.program = program;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public Program getProgram() {
        return program;
    }

    public boolean hasProgram() {
        return this.program != null;
    }

    @Override
    public String toString() {
        return "Post = " + getName();
    }
}
