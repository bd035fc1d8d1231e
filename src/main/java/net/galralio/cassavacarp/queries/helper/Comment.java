/*
 * Holds one comment on a query as three strings: its text, who posted it and its time stamp, each
 * set and read through plain accessors.
 */
package net.galralio.cassavacarp.queries.helper;

/**
 * One comment on a query: its text, who posted it and when.
 */
public class Comment {
    private String description;
    private String who;
    private String time_stamp;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getWho() {
        return who;
    }

    public void setWho(String who) {
        this.who = who;
    }

    public String getTime_stamp() {
        return time_stamp;
    }

    public void setTime_stamp(String time_stamp) {
        this.time_stamp = time_stamp;
    }
}
