package synchronized_.synchronized_.synchronized_.volatile_.volatile_.placement;

/**
 * Base of the SDK's presenters.
 */
public abstract class BasePresenter {
}
