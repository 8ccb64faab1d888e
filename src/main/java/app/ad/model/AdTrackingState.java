/*
 * Keeps per-ad tracking settings and counters as mutable ints that all start at 0: tags, view,
 * play and click counts, retry and max limits, priority and weight. The constructor fills token
 * from CursorMapper.generateUuid. There is no setter for token, so it changes only through direct
 * field access.
 */
package app.ad.model;

import java.io.Serializable;
import java.util.List;

import app.db.mapper.CursorMapper;

/**
 * ad config
 *
 */
public class AdTrackingState implements Serializable {
    public List<String> tags;
    public int viewCount;//Bind view count
    public int retryLimit;//tracked fail and retry limit max count
    public int maxCount;//ad tracked max count
    public int priority;//priority of config
    public String token;

    /**
     * Counters have setters but no increment methods, so an update means get, add one and set.
     * Nothing here synchronizes those steps.
     */
    public int playCount;
    public int weight;
    public int clickCount;

    public AdTrackingState() {
        token = CursorMapper.generateUuid();
    }

    public List<String> getTags() {
        return tags;
    }

    public int getViewCount() {
        return viewCount;
    }

    public int getRetryLimit() {
        return retryLimit;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public int getPriority() {
        return priority;
    }

    public String getToken() {
        return token;
    }

    public int getPlayCount() {
        return playCount;
    }

    public int getWeight() {
        return weight;
    }

    public int getClickCount() {
        return clickCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public void setRetryLimit(int retryLimit) {
        this.retryLimit = retryLimit;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }
}
