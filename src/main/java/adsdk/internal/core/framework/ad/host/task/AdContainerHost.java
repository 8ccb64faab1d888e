package adsdk.internal.core.framework.ad.host.task;

import app.ad.task.AdCallback;

/**
 * A container that hosts the task converting its placement (F) into a displayable ad (M).
 */
public interface AdContainerHost<F, M> extends AdCallback<F, M> {
}
