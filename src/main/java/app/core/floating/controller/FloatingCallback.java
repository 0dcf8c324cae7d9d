package app.core.floating.controller;

/**
 * Marks the owner of a FloatingController (the service). The controller asks nothing of it.
 */
public interface FloatingCallback {
}
