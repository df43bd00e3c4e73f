// Stand-in for the Car App Library's HostInfo (the library is not served): which host binds to the app.
package androidx.car.app;

public final class HostInfo {
    private final String packageName;
    private final int uid;

    public HostInfo(String packageName, int uid) {
        if (packageName == null) {
            throw new NullPointerException("packageName");
        }
        this.packageName = packageName;
        this.uid = uid;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getUid() {
        return uid;
    }
}
