package standin.backend;

/** Test help: a newer app release comes out at the vendor's service (what app/version answers). */
public final class Releases {

    private Releases() {
    }

    public static void publish(int versionCode) {
        synchronized (VendorServer.class) {
            VendorServer.sReleased = versionCode;
        }
    }
}
