package app.placement;

/**
 * Base of the managers that hand queue items to their senders.
 */
public abstract class QueueManager {
}
