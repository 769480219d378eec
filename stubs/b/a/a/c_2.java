/*
 * Stand-in for the obfuscated b.a.a.c_2, most likely greenrobot EventBus 2.x (de.greenrobot.event.
 * EventBus). SplashActivity declares a field of this type, never assigns it, and calls b(Object) =
 * unregister on it only when non-null. Nothing is registered, so unregistering does nothing.
 */
package b.a.a;

public class c_2 {

    /** unregister */
    public void b(Object subscriber) {
    }
}
