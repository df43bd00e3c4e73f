/*
 * Single Runnable that carries one of many deferred jobs, chosen by an integer kind, with up to
 * three untyped arguments in target, payload and extra. Each constructor decides which argument
 * goes into which slot, and run casts the slots back to the types its branch expects. A caller
 * must therefore pair a kind with matching argument types, or run fails with ClassCastException.
 * Jobs include listener and offline map callbacks, applying options, a content provider query and
 * route geometry decoding. Several jobs post their result to a Handler instead of returning it.
 */
package app.dispatch;

import android.content.Context;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import callbacks.Callback;
import app.car.PlacePreviewScreen;
import app.car.RouteAlternative;
import channels.Channel;
import core.Options;
import encoding.FontCallback;
import encoding.FontProviderApi;
import app.encoding.PolylineCodec;
import fontprovider.FontHolder;
import fontprovider.FontListener;
import fontprovider.FontResult;
import fonts.FontConfig;
import futures.ResultCompleter;
import app.util.PathBundle;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import app.nav.NavSupport;
import app.nav.NavSupportKt;
import observers.Observer;
import outcomes.Outcome;
import provider.Defaults;
import provider.Resolver;
import request.Request;
import sessions.Key;
import sessions.OfflineManagerHolder;
import sessions.Session;
import tasks.Runner;

import org.maplibre.android.offline.OfflineManager;
import org.maplibre.android.offline.OfflineRegion;
import org.maplibre.android.offline.OfflineRegionStatus;

public final class TaskRunnable implements Runnable {

    /**
     * Selects the branch in run. Kinds 8, 9 and any value not listed in the switch fall to the
     * default observe branch.
     */
    public final int kind;

    /**
     * First argument slot. Its type depends on kind, for example a Throwable for kind 0 and a
     * Handler for kind 13.
     */
    public final Object target;

    public final Object payload;

    /**
     * Third argument slot. Kind 26 reads its callback from here, while the other offline kinds
     * read their result from it.
     */
    public final Object extra;

    /**
     * Dispatcher job. The caller supplies the kind: kind 27 makes run call deliver, and a kind not
     * in the switch makes it call observe.
     */
    public TaskRunnable(Dispatcher dispatcher, Outcome outcome, Request request, Object callback, int kind) {
        this.kind = kind;
        this.target = dispatcher;
        this.payload = request;
        this.extra = callback;
    }

    /**
     * Kind 4: applies the options through the session's controller, then completes or fails the
     * completer.
     */
    public TaskRunnable(Session session, Options options, ResultCompleter completer) {
        this.kind = 4;
        this.target = session;
        this.payload = options;
        this.extra = completer;
    }

    /**
     * Kind 6: same as kind 4, but through a Channel's controller.
     */
    public TaskRunnable(Channel channel, Options options, ResultCompleter completer) {
        this.kind = 6;
        this.target = channel;
        this.payload = options;
        this.extra = completer;
    }

    /**
     * Kind 13 fills the slots in a different order from the other constructors: the route list in
     * extra, the Handler in target and the screen in payload.
     */
    public TaskRunnable(List source, Handler handler, PlacePreviewScreen screen) {
        this.kind = 13;
        this.extra = source;
        this.target = handler;
        this.payload = screen;
    }

    /**
     * Generic constructor for every other kind; the arguments go to target, payload and extra in
     * that order.
     */
    public TaskRunnable(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.target = first;
        this.payload = second;
        this.extra = third;
    }

    public final void run() {
        int taskKind = this.kind;

        // Stays null when kind 1 finds no state with the requested name.
        Object found = null;

        switch (taskKind) {
            case 0:
                Throwable failure = (Throwable) target;
                ResultPair pair = (ResultPair) payload;
                List items = (List) extra;
                // Exactly one callback fires. A non-null Throwable takes precedence even if a list
                // was also supplied.
                if (failure != null) {
                    pair.listener.onError(failure);
                } else {
                    pair.listener.onResult(items);
                }
                return;
            case 1:
                ArrayList candidates = (ArrayList) target;
                androidx.lifecycle.Observer observer = (androidx.lifecycle.Observer) payload;
                String name = (String) extra;

                try {
                    // Linear scan for the first ViewState whose name equals the requested one.
                    // areEqual treats two nulls as equal, so a null name matches a state whose
                    // name is null.
                    for (Object candidate : candidates) {
                        if (Intrinsics.areEqual(((ViewState) candidate).getName(), name)) {
                            found = candidate;
                            break;
                        }
                    }
                    ViewState match = (ViewState) found;
                    if (match != null) {
                        // The observer is registered only on a state that exposes a non-null
                        // lifecycle-owner LiveData; otherwise nothing happens.
                        androidx.lifecycle.LiveData lifecycle = match.getLifecycleOwner();
                        if (lifecycle != null) {
                            // observeForever keeps the observer registered until it is removed
                            // explicitly, independent of any lifecycle.
                            lifecycle.observeForever(observer);
                        }
                    }
                } catch (IllegalArgumentException ignored) {
                    // LiveData.observeForever throws IllegalArgumentException when the same
                    // observer is already attached with a lifecycle. That case ends the job
                    // without registering anything.
                    return;
                }
                return;
            case 2:
                FontConfig config = (FontConfig) target;
                FontCallback fontCallback = (FontCallback) payload;
                ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) extra;
                try {
                    // A null lookup result is turned into a RuntimeException, so it takes the same
                    // failure path as any error thrown during lookup or loading.
                    FontResult fontResult = FontProviderApi.lookup(config.source);
                    if (fontResult != null) {
                        FontHolder initCallback = (FontHolder) fontResult.loader;
                        // The executor is stored under the holder's lock before load is called.
                        synchronized (initCallback.lock) {
                            initCallback.executor = threadPoolExecutor;
                        }
                        fontResult.loader.load(new FontListener(fontCallback, threadPoolExecutor));
                    } else {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                } catch (Throwable e) {
                    // Any failure, including a ClassCastException when the loader is not a
                    // FontHolder, is reported to the callback. The executor is then shut down and
                    // accepts no new tasks.
                    fontCallback.onFailed(e);
                    threadPoolExecutor.shutdown();
                }
                return;
            case 3:
                Session session = (Session) target;
                Runnable runnable = (Runnable) payload;
                Runnable runnable2 = (Runnable) extra;
                // Runs exactly one of the two runnables on the current thread, chosen by the
                // session's active flag at the moment the job runs.
                if (session.active) {
                    runnable.run();
                } else {
                    runnable2.run();
                }
                return;
            case 4:
                Session session2 = (Session) target;
                Options options = (Options) payload;
                ResultCompleter completer = (ResultCompleter) extra;
                try {
                    // complete(null) is reached only if apply returns normally. A RuntimeException
                    // from apply fails the completer instead; Errors are not caught and propagate
                    // out of run.
                    session2.controller.apply(options);
                    completer.complete(null);
                } catch (RuntimeException e) {
                    completer.fail(e);
                }
                return;
            case 5:
                OfflineManagerHolder offlineManagerHolder = (OfflineManagerHolder) target;
                Key key = (Key) payload;
                Map.Entry entry = (Map.Entry) extra;
                // Kind 5 hands the key and map entry to the holder unchanged.
                offlineManagerHolder.handleEntry(key, entry);
                return;
            case 6:
                final Channel channel = (Channel) target;
                Options options2 = (Options) payload;
                ResultCompleter completer2 = (ResultCompleter) extra;
                try {
                    // Same pattern as kind 4, using the channel's controller.
                    channel.controller.apply(options2);
                    completer2.complete(null);
                } catch (RuntimeException e) {
                    completer2.fail(e);
                }
                return;
            case 7:
                Channel channel2 = (Channel) target;
                Runnable runnable3 = (Runnable) payload;
                Runnable runnable4 = (Runnable) extra;
                // Mirrors kind 3, using the channel's active flag.
                if (channel2.active) {
                    runnable3.run();
                } else {
                    runnable4.run();
                }
                return;
            case 10:
                ViewGroup viewGroup = (ViewGroup) target;
                View view = (View) payload;
                androidx.fragment.app.DefaultSpecialEffectsController.AnimationEffect effect = (androidx.fragment.app.DefaultSpecialEffectsController.AnimationEffect) extra;
                // These checks throw when either argument is null, before any view work happens.
                Intrinsics.checkNotNullParameter(viewGroup, "$container");
                Intrinsics.checkNotNullParameter(effect, "this$0");
                // The container's view transition ends before the effect is marked complete on its
                // operation.
                viewGroup.endViewTransition(view);
                effect.getAnimationInfo().getOperation().completeEffect(effect);
                return;
            case 11:
                androidx.fragment.app.SpecialEffectsController.Operation before = (androidx.fragment.app.SpecialEffectsController.Operation) target;
                androidx.fragment.app.SpecialEffectsController.Operation lastIn = (androidx.fragment.app.SpecialEffectsController.Operation) payload;
                androidx.fragment.app.Fragment inFragment = before.getFragment();
                androidx.fragment.app.Fragment outFragment = lastIn.getFragment();
                boolean isPop = ((androidx.fragment.app.DefaultSpecialEffectsController.TransitionEffect) extra).isPop();
                androidx.fragment.app.FragmentTransitionImpl transitionSupport = androidx.fragment.app.FragmentTransition.PLATFORM_IMPL;
                Intrinsics.checkNotNullParameter(inFragment, "inFragment");
                Intrinsics.checkNotNullParameter(outFragment, "outFragment");
                if (isPop) {
                    outFragment.getEnterTransitionCallback();
                } else {
                    inFragment.getEnterTransitionCallback();
                }
                return;
            case 12:
                Resolver resolver = (Resolver) target;
                MethodCall call = (MethodCall) payload;
                MethodChannel.Result handler = (MethodChannel.Result) extra;
                // The method name comes from the Flutter call. An unsupported name is answered
                // with the empty result without touching the package manager or the content
                // resolver.
                String method = call.method;
                Intrinsics.checkNotNullExpressionValue(method, "method");
                Context context = resolver.context;
                Map response;
                if (!Defaults.SUPPORTED_METHODS.contains(method)) {
                    response = Defaults.EMPTY_RESULT;
                    // The reply is posted as a Runner of kind 25 rather than sent here, so the
                    // MethodChannel result is answered on the handler's thread.
                    Resolver.MAIN_HANDLER.post(new Runner(25, handler, response));
                    return;
                }
                // Only query the provider when it belongs to the expected package and passes the trust check
                try {
                    // resolveContentProvider returns null when no provider has this authority,
                    // which leads to the empty result.
                    ProviderInfo providerInfoResolveContentProvider = context.getPackageManager().resolveContentProvider("com.example.fleetclient.routing", 0);
                    if (providerInfoResolveContentProvider == null || !Intrinsics.areEqual(providerInfoResolveContentProvider.packageName, "com.example.fleetclient")) {
                        response = Defaults.EMPTY_RESULT;
                    } else {
                        String packageName = providerInfoResolveContentProvider.packageName;
                        Intrinsics.checkNotNullExpressionValue(packageName, "packageName");
                        if (!Defaults.isTrusted(resolver.lookupPackage(packageName))) {
                            response = Defaults.EMPTY_RESULT;
                        } else {
                            Bundle bundleCall = context.getContentResolver().call(Uri.parse("content://com.example.fleetclient.routing"), method, null, null);
                            // A null Bundle from the provider call also maps to the empty result.
                            // Otherwise parseBundle turns the Bundle into the reply map for this
                            // method.
                            response = bundleCall == null ? Defaults.EMPTY_RESULT : Resolver.parseBundle(method, bundleCall);
                        }
                    }
                } catch (Exception unused) {
                    // Any exception from the package manager, the Defaults check or the provider
                    // call yields the empty result. Every path therefore ends with exactly one
                    // posted reply.
                    response = Defaults.EMPTY_RESULT;
                }
                Resolver.MAIN_HANDLER.post(new Runner(25, handler, response));
                return;
            case 13:

                final Handler handler2 = (Handler) target;
                final PlacePreviewScreen placePreviewScreen = (PlacePreviewScreen) payload;
                List routes = (List) extra;

                // Presized to the route count when routes is a Collection, otherwise to 10. One
                // list is added per route, so the output matches the input in size and order.
                List list3 = new ArrayList(CollectionsKt.collectionSizeOrDefault(routes, 10));

                for (RouteAlternative alternative : (Iterable<RouteAlternative>) routes) {

                    String osrmJson = alternative.osrmJson;
                    Object emptyList = EmptyList.INSTANCE;
                    Object result;
                    try {
                        // Extract the first route's geometry
                        org.json.JSONObject root = new org.json.JSONObject(osrmJson);
                        // Only the first element of the routes array is used. A missing key, an
                        // empty array or malformed JSON throws and is caught below.
                        org.json.JSONObject route0 = root.getJSONArray("routes").getJSONObject(0);
                        String geometry = route0.getString("geometry");
                        Intrinsics.checkNotNull(geometry);
                        // The decoded path is simplified before use; a null decode result leaves
                        // an empty list for this route.
                        PathBundle polyline = PolylineCodec.decode(200000, geometry);
                        result = (polyline != null)
                                ? NavSupportKt.simplify(polyline, 2000)
                                : null;
                        if (result == null) result = emptyList;
                    } catch (Throwable error) {
                        // Any Throwable becomes a Kotlin Result failure, which the next line turns
                        // into an empty list, so one bad route does not stop the rest.
                        result = ResultKt.createFailure(error);
                    }
                    list3.add((List) ((result instanceof Result.Failure) ? emptyList : result));
                }

                // The per-route lists and the screen are posted together to the handler as a
                // Runner of kind 27, so whatever consumes them runs on the handler's thread.
                handler2.post(new Runner(27, placePreviewScreen, list3));


                return;
            case 14:
                // Kinds 14 to 26 hand an offline result in extra (in payload for kind 26) to the
                // offline callback that it answers.
                ((OfflineManager.CreateOfflineRegionCallback) payload).onError((String) extra);
                return;
            case 15:
                ((OfflineManager.CreateOfflineRegionCallback) payload).onCreate((OfflineRegion) extra);
                return;
            case 16:
                ((OfflineManager.GetOfflineRegionCallback) payload).onRegion((OfflineRegion) extra);
                return;
            case 17:
                ((OfflineManager.GetOfflineRegionCallback) payload).onError((String) extra);
                return;
            case 18:
                ((OfflineManager.ListOfflineRegionsCallback) payload).onList((OfflineRegion[]) extra);
                return;
            case 19:
                ((OfflineManager.ListOfflineRegionsCallback) payload).onError((String) extra);
                return;
            case 20:
                ((OfflineManager.MergeOfflineRegionsCallback) payload).onError((String) extra);
                return;
            case 21:
                ((OfflineManager.MergeOfflineRegionsCallback) payload).onMerge((OfflineRegion[]) extra);
                return;
            case 22:
                ((OfflineRegion.OfflineRegionDeleteCallback) payload).onError((String) extra);
                return;
            case 23:
                ((OfflineRegion.OfflineRegionStatusCallback) payload).onError((String) extra);
                return;
            case 24:
                ((OfflineRegion.OfflineRegionStatusCallback) payload).onStatus((OfflineRegionStatus) extra);
                return;
            case 25:
                ((OfflineRegion.OfflineRegionInvalidateCallback) payload).onError((String) extra);
                return;
            case 26:
                ((OfflineRegion.OfflineRegionUpdateMetadataCallback) extra).onUpdate((byte[]) payload);
                return;
            case 27:
                Dispatcher dispatcher = (Dispatcher) target;
                Request request = (Request) payload;
                Callback responseCallback = (Callback) extra;
                // Kind 27 converts the request to an Outcome and passes it to the dispatcher's
                // deliver along with a Callback.
                dispatcher.deliver(Outcome.from(request), responseCallback);
                return;
            default:
                Dispatcher dispatcher2 = (Dispatcher) target;
                Request request2 = (Request) payload;
                Observer responseCallBack = (Observer) extra;
                // Does the same conversion but registers through observe, so any unlisted kind
                // must carry an Observer in extra.
                dispatcher2.observe(Outcome.from(request2), responseCallBack);
                return;
        }
    }
}
