// Stand-in for Google Mobile Ads (AdMob) VideoController (obfuscated name): there is no video to control.
package d.g.b.d.a;

public class s {

    /** setVideoLifecycleCallbacks. */
    public void b(a_2 callbacks) {
    }

    /** VideoController.VideoLifecycleCallbacks. */
    public abstract static class a_2 {
        /** onVideoEnd. */
        public void a() {
        }
    }
}
