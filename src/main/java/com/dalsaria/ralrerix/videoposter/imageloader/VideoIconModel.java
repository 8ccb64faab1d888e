/*
 * Glide model pairing the path of a video file with a time in milliseconds; both fields are
 * mutable.
 */
package com.dalsaria.ralrerix.videoposter.imageloader;

public class VideoIconModel {
    /**
     * Only this path feeds the Glide cache key built in VideoIconModelLoader; timeMs does not.
     */
    private String filePath;
    private long timeMs;

    public VideoIconModel(String filePath, long timeMs) {
        this.filePath = filePath;
        this.timeMs = timeMs;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getTimeMs() {
        return timeMs;
    }

    public void setTimeMs(long timeMs) {
        this.timeMs = timeMs;
    }
}
