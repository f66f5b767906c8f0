// Stand-in for the old support library class that Glide 3 names (com.android.support is not served; the app uses androidx, see README).
package android.support.v4.app;

/** Only for Glide 3's overloads: the app's fragments are androidx ones. */
public class Fragment {
}
