/*
 * Marker type for DeviceTask; it declares no methods of its own.
 */
package com.dalsaria.alps.core.task.device;

public interface IDeviceTask {
}
