package app.recording.chooser;

/**
 * Listener notified on dismissal.
 */
public interface DismissListener {
    /**
     * Called with no arguments, so an implementer must know for itself what was dismissed.
     */
    void onDismiss();
}
