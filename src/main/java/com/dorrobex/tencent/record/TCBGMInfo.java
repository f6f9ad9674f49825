package com.dorrobex.tencent.record;

import java.io.Serializable;

/**
 * A background music track: path is where it comes from, localPath where a download put it.
 */
public class TCBGMInfo implements Serializable {

    private String songName;
    private String singerName;
    private String path;
    private String localPath;
    private long duration;
    private String formatDuration;

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFormatDuration(String formatDuration) {
        this.formatDuration = formatDuration;
    }
}
