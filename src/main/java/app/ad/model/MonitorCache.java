/*
 * Holds one pending tracking request: the monitor link, placement id, retry count and optional
 * package name, each with a key-name constant. It also keeps a creation time that has no such
 * constant. Identity is the uuid, seeded from CursorMapper.generateUuid in the constructor, and
 * equals and hashCode both use only that field.
 */
package app.ad.model;

import java.io.Serializable;

import app.db.mapper.CursorMapper;

public class MonitorCache implements Serializable {
    /**
     * id
     */
    public String uuid;
    public static final String UUID = "uuid";
    /**
     * 监播的链接
     */
    public String monitor;
    public static final String MONITOR = "monitor";
    /**
     * 广告 id
     */
    public Long placementId;
    public static final String PLACEMENT_ID = "placement_id";
    /**
     * 重试次数
     */
    public Integer retryCount;
    public static final String RETRY_COUNT = "retry_count";
    public static final String MONITOR_CACHE = "monitor_cache";
    /**
     * 包名（可能为null）
     */
    public String packageName;
    public static final String PACKAGE_NAME = "package_name";
    /**
     * 创建时间（不入库），填入监播链接
     */
    public long createTime = System.currentTimeMillis();

    public long getCreateTime() {
        return createTime;
    }

    public MonitorCache() {
        this.uuid = CursorMapper.generateUuid();
    }

    /**
     * Requires the exact same class, so a subclass instance never equals a MonitorCache. Two
     * objects whose uuids are both null are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj != null && MonitorCache.class == obj.getClass()) {
            MonitorCache other = (MonitorCache) obj;
            if (this.uuid != null) {
                return this.uuid.equals(other.uuid);
            }
            return other.uuid == null;
        }
        return false;
    }

    /**
     * Hashes only uuid to agree with equals. Calling setUuid on an object already in a HashSet or
     * used as a HashMap key leaves it in the wrong bucket.
     */
    @Override
    public int hashCode() {
        if (this.uuid != null) {
            return this.uuid.hashCode();
        }
        return 0;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getUuid() {
        return uuid;
    }

    public String getMonitor() {
        return monitor;
    }

    @Override
    public String toString() {
        return "MonitorCache{" +
                "uuid=" + uuid +
                ", monitor='" + monitor + '\'' +
                ", placementId=" + placementId +
                ", retryCount=" + retryCount +
                ", packageName='" + packageName + '\'' +
                '}';
    }

    public Integer getRetryCount() {
        return retryCount;
    }

    public Long getPlacementId() {
        return placementId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setMonitor(String monitor) {
        this.monitor = monitor;
    }

    public void setPlacementId(Long placementId) {
        this.placementId = placementId;
    }

    /**
     * A null retryCount returns defaultVal; for example, a new object with 0 passed reads as no
     * retries yet.
     */
    public int getRetryCountOrDefault(int defaultVal) {
        return retryCount != null ? retryCount : defaultVal;
    }

    public void setRetryCount(Integer retryCount) {
        this.retryCount = retryCount;
    }
}
