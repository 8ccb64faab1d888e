package app.ad.sdk.container.placement;

/**
 * Reporter that does its once-per-start work (the device report) when dispose is called, i.e. when
 * the SDK switch came back on.
 */
public abstract class PlacementBase {
    public abstract void reportDeviceInfo();

    public void dispose() {
        reportDeviceInfo();
    }
}
