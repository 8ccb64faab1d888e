package updater.sdk.core.manager;

public final class FallbackManager {

    private static final FallbackManager INSTANCE = new FallbackManager();
    private volatile FallbackListener fallbackListener;

    private FallbackManager() {
    }

    public static FallbackManager getInstance() {
        return INSTANCE;
    }

    public FallbackListener getFallbackListener() {
        return fallbackListener;
    }

    public void setFallbackListener(FallbackListener fallbackListener) {
        this.fallbackListener = fallbackListener;
    }
}
