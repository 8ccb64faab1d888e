/*
 * Tracks one ad's life as a single status code plus a timestamp per status, tagged with a random
 * UUID. Each setter writes SystemClock.elapsedRealtime, in milliseconds since boot, into its own
 * field. Earlier times therefore remain when the status moves on, but only the latest status is
 * kept. The status constants rise in order, and the before and after display checks compare
 * numerically against STATUS_DISPLAYED. The mark methods give container lifecycle names to those
 * setters, and getDisplaySeconds derives how long the ad was shown from the end status reached.
 */
package app.sdk.ads.core.logic.display;

import android.os.SystemClock;

import java.io.Serializable;
import java.util.UUID;

/**
 * 广告显示状态类
 */

public class AdDisplay implements Serializable {
    public static final String TAG = "synchronized";
    /**
     * The values are consecutive and their order is relied on: the three before DISPLAYED compare
     * below it, and every status declared after it compares as after display.
     */
    public final static int STATUS_INITIALIZED = 0x3320;
    public final static int STATUS_FETCHED = 0x3321;
    public final static int STATUS_CONVERTED = 0x3322;
    public final static int STATUS_DISPLAYED = 0x3323;
    public final static int STATUS_FAILED = 0x3324;
    public final static int STATUS_FINISHED = 0x3325;
    public final static int STATUS_CLOSED = 0x3326;
    public final static int STATUS_TERMINATED = 0x3327;
    public final static int STATUS_SKIPPED = 0x3328;
    public final static int STATUS_TRIGGERED = 0x3329;
    /**
     * Set once in the constructor, with a new random value for each instance.
     */
    public String uuid;
    public int status;     // 当前状态
    /**
     * Each timestamp stays 0 until its setter runs; setting one status never clears another's
     * time.
     */
    public long initializeTm;  // 初始化时间
    public long fetchTm;   // 拉取时间
    public long convertTm; // 转换时间
    public long displayTm; // 展示时间
    public long failedTm;  // 失败时间
    public long finishTm;  // 视频广告播放完成时间
    public long closedTm;  // 广告关闭时间
    public long terminatedTm;  // 广告中断时间
    public long skippedTm; // 广告跳过完成时间
    public long triggeredTm; // 广告触发时间

    /**
     * Sets the status without stamping initializeTm; only setInitialized records that time.
     */
    public AdDisplay() {
        this.status = STATUS_INITIALIZED;
        this.uuid = UUID.randomUUID().toString();
    }

    public String getUuid() {
        return this.uuid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The long is boxed, so the result is never null; 0 means that status was never reached.
     */
    public Long getFetchTm() {
        return fetchTm;
    }

    public Long getDisplayTm() {
        return displayTm;
    }


    public void setInitialized() {
        status = STATUS_INITIALIZED;
        initializeTm = SystemClock.elapsedRealtime();
    }

    public boolean isInitialized() {
        return STATUS_INITIALIZED == status;
    }

    public void setFetched() {
        status = STATUS_FETCHED;
        fetchTm = SystemClock.elapsedRealtime();
    }

    public boolean isFetched() {
        return STATUS_FETCHED == status;
    }

    public void setConverted() {
        status = STATUS_CONVERTED;
        convertTm = SystemClock.elapsedRealtime();
    }

    public boolean isConverted() {
        return STATUS_CONVERTED == status;
    }

    public void setDisplayed() {
        status = STATUS_DISPLAYED;
        displayTm = SystemClock.elapsedRealtime();
    }

    public boolean isDisplayed() {
        return STATUS_DISPLAYED == status;
    }

    public void setFailed() {
        status = STATUS_FAILED;
        failedTm = SystemClock.elapsedRealtime();
    }

    public boolean isFailed() {
        return STATUS_FAILED == status;
    }

    public void setFinished() {
        status = STATUS_FINISHED;
        finishTm = SystemClock.elapsedRealtime();
    }

    public boolean isFinished() {
        return STATUS_FINISHED == status;
    }

    public void setClosed() {
        status = STATUS_CLOSED;
        closedTm = SystemClock.elapsedRealtime();
    }

    public boolean isClosed() {
        return STATUS_CLOSED == status;
    }

    public void setTerminated() {
        status = STATUS_TERMINATED;
        terminatedTm = SystemClock.elapsedRealtime();
    }

    public boolean isTerminated() {
        return STATUS_TERMINATED == status;
    }

    public void setSkipped() {
        status = STATUS_SKIPPED;
        skippedTm = SystemClock.elapsedRealtime();
    }

    public Long getSkippedTm() {
        return skippedTm;
    }

    public boolean isSkipped() {
        return STATUS_SKIPPED == status;
    }

    public Long getInitializeTm() {
        return initializeTm;
    }

    public Long getConvertTm() {
        return convertTm;
    }

    public Long getFailedTm() {
        return failedTm;
    }

    public Long getFinishTm() {
        return finishTm;
    }

    public Long getClosedTm() {
        return closedTm;
    }

    public Long getTerminatedTm() {
        return terminatedTm;
    }

    public Long getTriggeredTm() {
        return triggeredTm;
    }

    public boolean isTriggered() {
        return STATUS_TRIGGERED == status;
    }

    public void setTriggered() {
        status = STATUS_TRIGGERED;
        triggeredTm = SystemClock.elapsedRealtime();
    }

    @Override
    public String toString() {
        return "AdDisplay{" +
                "uuid='" + uuid + '\'' +
                ", status=" + status +
                ", initializeTm=" + initializeTm +
                ", fetchTm=" + fetchTm +
                ", convertTm=" + convertTm +
                ", displayTm=" + displayTm +
                ", failedTm=" + failedTm +
                ", finishTm=" + finishTm +
                ", closedTm=" + closedTm +
                ", terminatedTm=" + terminatedTm +
                ", skippedTm=" + skippedTm +
                ", triggeredTm=" + triggeredTm +
                '}';
    }

    /**
     * True for FAILED, FINISHED, CLOSED, TERMINATED, SKIPPED and TRIGGERED, whose codes are all
     * higher.
     */
    public boolean isAfterDisplayed() {
        return this.status > STATUS_DISPLAYED;
    }

    public boolean isDisplayedOrBefore() {
        return this.status <= STATUS_DISPLAYED;
    }

    public boolean isBeforeDisplayed() {
        return this.status < STATUS_DISPLAYED;
    }

    /**
     * Picks the end timestamp for the current status, subtracts displayTm and truncates to whole
     * seconds. Example: CLOSED with displayTm 10000 and closedTm 25500 gives 15500 / 1000 = 15.
     * Any other status, including FAILED and DISPLAYED, uses displayTm itself and yields 0.
     */
    public int getDisplaySeconds() {
        try {
            long closedTmValue;
            switch (status) {
                case STATUS_FINISHED:
                    closedTmValue = finishTm;
                    break;
                case STATUS_CLOSED:
                    closedTmValue = closedTm;
                    break;
                case STATUS_TERMINATED:
                    closedTmValue = terminatedTm;
                    break;
                case STATUS_SKIPPED:
                    closedTmValue = skippedTm;
                    break;
                case STATUS_TRIGGERED:
                    closedTmValue = triggeredTm;
                    break;
                default:
                    closedTmValue = displayTm;
                    break;
            }
            // 展示时间计算方法
            int reportTimeValue = (int)((closedTmValue - displayTm) / 1000);
            // durations above 200 seconds are reported as 5
            if (reportTimeValue > 200) {
                reportTimeValue = 5;
            }
            return reportTimeValue;
        } catch (Throwable e) {
        }
        // Reached only if the computation throws.
        return 0;
    }

    /*
     * Steps of a container's life, on the statuses above: created, opening (fetch), loading
     * (convert), displayed, then one end status.
     */
    public void markCreated() {
        // Restamps initializeTm as well, so calling it again returns a used display to the start.
        setInitialized();
    }

    /**
     * A container opens once: only a fresh (initialized) status may open.
     */
    public boolean tryOpen() {
        // Only checks and changes nothing, so markOpening must follow for a second call to return
        // false.
        return isInitialized();
    }

    public void markOpening() {
        setFetched();
    }

    public void markLoading() {
        setConverted();
    }

    public void markTransitioning() {
        // Stamps displayTm, the start point that getDisplaySeconds measures from.
        setDisplayed();
    }

    public boolean isDisplaying() {
        return isDisplayed();
    }

    public boolean isBeforeDisplaying() {
        return isBeforeDisplayed();
    }

    /**
     * The ad has ended (failed, finished, closed, terminated, skipped or triggered); later
     * callbacks are ignored.
     */
    public boolean isBusy() {
        // True for every end status; DISPLAYED and everything earlier return false.
        return isAfterDisplayed();
    }

    /**
     * A view detached from its window closes the ad unless the ad has already ended.
     */
    public boolean shouldCloseOnDetach() {
        // The exact negation of isBusy, so detaching during or before display closes the ad.
        return !isAfterDisplayed();
    }

    public void markClosePending() {
        // closedTm becomes the end time getDisplaySeconds uses for this ad.
        setClosed();
    }

    public void markPaused() {
        // Sets FINISHED, so getDisplaySeconds measures up to finishTm.
        setFinished();
    }

    public void markCompleted() {
        // Sets TRIGGERED, so getDisplaySeconds measures up to triggeredTm.
        setTriggered();
    }

    public void markDetaching() {
        setTerminated();
    }

    public void markDisplayEnded() {
        setSkipped();
    }

    public void markError() {
        // Sets FAILED, which falls to the default branch of getDisplaySeconds and reports 0.
        setFailed();
    }
}
