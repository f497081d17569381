package net.qualeren.sdk.listener;

/**
 * Base of the listeners that the SDK registers with the add-on for its results.
 */
public abstract class ResultListener implements DispatchListener {
}
