/*
 * Sets up Robolectric's package manager so this app has a fixed signature and the fleet package
 * exposes RoutingProvider under AUTHORITY. It then runs a TaskRunnable with a Resolver and a
 * MethodCall and collects what that runnable reports to a MethodChannel.Result. When the fleet
 * package carries the same signature, getDestination reaches the provider and its Bundle comes
 * back as nested maps. A differing signature, or the method deleteAllTrips, gets a successful
 * empty map, and the provider is never called.
 */
package app.dispatch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import provider.Resolver;

/**
 * A Flutter call passed on to the fleet client's routing provider (TaskRunnable kind 12): answered
 * with the provider's reply only when the provider's app is the fleet client signed like this app.
 */
@RunWith(RobolectricTestRunner.class)
public class FleetRoutingProviderTest {
    private static final String FLEET = "com.example.fleetclient";
    private static final String AUTHORITY = "com.example.fleetclient.routing";

    /** The fleet client's provider: it answers getDestination with a nested bundle. */
    public static final class RoutingProvider extends ContentProvider {
        /**
         * Static because Robolectric builds the provider instance and the test does not hold it;
         * the list is cleared before each test so calls from an earlier test are not counted.
         */
        static final List<String> asked = new ArrayList<>();

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            asked.add(method);
            Bundle point = new Bundle();
            point.putDouble("lat", 45.75);
            // lng is a float and ignored is a Uri. The expected map holds 21.25 as a Double and
            // has no ignored entry, so the conversion widens floats and drops the Uri.
            point.putFloat("lng", 21.25f);
            Bundle reply = new Bundle();
            reply.putString("name", "Depot 3");
            reply.putBundle("point", point);
            reply.putParcelable("ignored", Uri.parse("content://x"));
            return reply;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private Application app;
    private ProviderInfo provider;

    @Before
    public void installFleetClient() throws Exception {
        app = RuntimeEnvironment.getApplication();
        RoutingProvider.asked.clear();
        PackageInfo own = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        // This app's signature, which the fleet package must match for the call to go through.
        own.signatures = new Signature[] {new Signature("0a0b0c")};
        shadowOf(app.getPackageManager()).installPackage(own);
        provider = new ProviderInfo();
        provider.authority = AUTHORITY;
        provider.packageName = FLEET;
        provider.name = RoutingProvider.class.getName();
        // Creates the provider with this ProviderInfo so that calls to AUTHORITY reach it.
        Robolectric.buildContentProvider(RoutingProvider.class).create(provider);
    }

    /**
     * Reinstalling replaces the fleet package, so one test can switch its signature; the provider
     * is also added to the package manager under FLEET.
     */
    private void installFleet(String signature) {
        PackageInfo fleet = new PackageInfo();
        fleet.packageName = FLEET;
        fleet.signatures = new Signature[] {new Signature(signature)};
        shadowOf(app.getPackageManager()).installPackage(fleet);
        shadowOf(app.getPackageManager()).addOrUpdateProvider(provider);
    }

    /**
     * Each callback appends one entry, and an error appends only its code, so a size of 1 shows
     * that exactly one reply was sent.
     */
    private List<Object> ask(String method) {
        List<Object> answers = new ArrayList<>();
        MethodChannel.Result result = new MethodChannel.Result() {
            @Override
            public void success(Object value) {
                answers.add(value);
            }

            @Override
            public void error(String code, String message, Object details) {
                answers.add(code);
            }

            @Override
            public void notImplemented() {
                answers.add("notImplemented");
            }
        };
        new TaskRunnable(new Resolver(app), new MethodCall(method, null), result, 12).run();
        // Idles the main looper so a reply posted there is collected before ask returns.
        shadowOf(Looper.getMainLooper()).idle();
        return answers;
    }

    @Test
    public void aTrustedFleetClientAnswersTheCall() {
        installFleet("0a0b0c");

        List<Object> answers = ask("getDestination");

        assertEquals(List.of("getDestination"), RoutingProvider.asked);
        assertEquals(1, answers.size());
        // 21.25f widens exactly to 21.25, so the comparison against a Double holds.
        assertEquals(Map.of("name", "Depot 3", "point", Map.of("lat", 45.75, "lng", 21.25)), answers.get(0));
    }

    @Test
    public void anotherSignerOrAnotherMethodGetsAnEmptyAnswer() {
        installFleet("0d0e0f");

        // A different signer gets a successful empty map rather than an error.
        assertEquals(List.of(Map.of()), ask("getDestination"));
        installFleet("0a0b0c");
        // Same signer, but deleteAllTrips is still answered with an empty map.
        assertEquals(List.of(Map.of()), ask("deleteAllTrips"));
        // Neither call reached the provider.
        assertEquals(List.of(), RoutingProvider.asked);
    }
}
