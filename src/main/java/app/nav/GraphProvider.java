package app.nav;

import android.util.Log;

import androidx.camera.camera2.compat.quirk.ConfigureSurfaceToSecondarySessionFailQuirk;
import androidx.camera.camera2.compat.quirk.PreviewOrientationIncorrectQuirk;
import androidx.camera.camera2.compat.quirk.TextureViewIsClosedQuirk;
import androidx.camera.camera2.compat.quirk.UseTorchAsFlashQuirk;

import java.util.LinkedHashSet;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.Flow;

/**
 * Builds one object per get() call, chosen by kind 0 to 11. get() casts source, holder and owner
 * to w.a_2, w.c_2 and w.b_2, so it only works on fields set by the (outer, targets, inner, kind)
 * constructor.
 */
public final class GraphProvider implements n3.b_2 {
    public Object source;
    public final int kind;
    public final Object owner;
    public Object holder;

    // builds the object selected by kind
    @Override
    public Object get() {
        w.a_2 outer = (w.a_2) this.source;
        w.c_2 inner = (w.c_2) this.holder;
        w.b_2 targets = (w.b_2) this.owner;

        switch (this.kind) {
            case 0: {
                w.g_2 graphContext = (w.g_2) inner.b.get();
                x.Z0_2 threads = (x.Z0_2) targets.k.get();

                // inner.c must yield null here; any other value ends in ClassCastException.
                if (inner.c.get() != null) {
                    throw new ClassCastException();
                }

                return new x.v0_2(
                    graphContext,
                    threads,
                    (x.y0_2) inner.l.get(),
                    inner.j,
                    inner.i,
                    inner.h
                );
            }

            case 1: {
                w.e_2 module = inner.a;
                s.o_2 policy = (s.o_2) targets.y.get();

                // The log line is written only when k2.a0_2.e allows the CXCP tag.
                boolean debug = k2.a0_2.e("CXCP");
                if (debug) {
                    Log.d("CXCP", "Prepared UseCaseGraphContext (Deferred)");
                }

                // Both w.d_2 wrap the same module and differ only in the second argument, 0 and 1.
                w.d_2 configurator = new w.d_2(module, 0);
                w.d_2 onBuild = new w.d_2(module, 1);
                s.A_2 quirks = module.b;

                return new w.g_2(configurator, policy, quirks, onBuild);
            }

            // kind 2 always yields null.
            case 2:
                return null;

            case 3: {
                n3.b_2 value = inner.k;
                return new x.H_2(value, (x.Z0_2) targets.k.get());
            }

            case 4: {
                return new x.J0_2(
                    inner.h,
                    inner.e,
                    (w.g_2) inner.b.get(),
                    inner.j,
                    (x.Z0_2) targets.k.get(),
                    (H.E_2) outer.a.Z
                );
            }

            case 5: {
                Q3.a_2 normal = inner.f;
                Q3.a_2 torch = inner.g;

                // v.d_2.c selects inner.g over inner.f, and only the chosen supplier is invoked.
                if (v.d_2.c) {
                    Object corrected = torch.get();
                    return (x.l_2) corrected;
                }

                Object pipeline = normal.get();
                return (x.l_2) pipeline;
            }

            case 6: {
                s.w_2 repeating = (s.w_2) inner.d.get();
                x.N_2 captureSession = (x.N_2) targets.r.get();
                x.o0_2 configProvider = (x.o0_2) targets.q_2.get();
                x.a1_2 flushProvider = (x.a1_2) targets.u_3.get();
                x.Z0_2 dispatcher = (x.Z0_2) targets.k.get();
                x.u_2 zslDetector = (x.u_2) targets.m_3.get();
                u.a_2 quirkProfile = (u.a_2) targets.j.get();
                F.c_2 orientation = targets.c.a();
                y.d_2 zoomState = (y.d_2) targets.E.get();
                v.o_2 captureHandle;

                // With UseTorchAsFlashQuirk, a new m.B_2 is built from the quirk profile,
                // orientation and zoom state. Otherwise the shared v.b_2.c0 is used.
                if (quirkProfile.a().a(UseTorchAsFlashQuirk.class)) {
                    captureHandle = new m.B_2(quirkProfile, orientation, zoomState);
                } else {
                    captureHandle = v.b_2.c0;
                }

                x.k_2 streams = (x.k_2) targets.e.get();
                n3.b_2 options = inner.e;
                w.g_2 graphContext = (w.g_2) inner.b.get();

                return new x.o_2(
                    repeating,
                    captureSession,
                    configProvider,
                    flushProvider,
                    dispatcher,
                    zslDetector,
                    captureHandle,
                    streams,
                    options,
                    graphContext
                );
            }

            case 7: {
                x.k_2 streams = (x.k_2) targets.e.get();
                w.g_2 options = (w.g_2) inner.b.get();
                s.S_2 zslDetector = (s.S_2) targets.f_3.get();
                x.Z0_2 dispatcher = (x.Z0_2) targets.k.get();
                targets.a();

                s.w_2 pipeline = new s.w_2();
                A.t_2 deviceInfo = streams.b;

                A.s_2.c(deviceInfo);

                return pipeline;
            }

            case 8: {
                w.g_2 builder = (w.g_2) inner.b.get();

                return new x.O0_2(builder, targets.a());
            }

            case 9: {
                return new v.d_2(
                    (x.k_2) targets.e.get(),
                    inner.f,
                    (x.Z0_2) targets.k.get(),
                    (x.o0_2) targets.q_2.get()
                );
            }

            case 10: {
                x.Z0_2 dispatcher = (x.Z0_2) targets.k.get();
                A.B_2 cameraInfoProvider = (A.B_2) outer.a.W;

                k2.l7.a(cameraInfoProvider);

                u.a_2 quirkProfile = (u.a_2) targets.j.get();
                N.u0_2 quirks = quirkProfile.a();

                v.e_2 sessionProvider;
                // Any one of the three quirks gives a new W1.j_2 on each call; without them the
                // shared v.b_2.Y is used.
                if (!quirks.a(ConfigureSurfaceToSecondarySessionFailQuirk.class)
                    && !quirks.a(PreviewOrientationIncorrectQuirk.class)
                    && !quirks.a(TextureViewIsClosedQuirk.class)) {
                    sessionProvider = v.b_2.Y;
                } else {
                    sessionProvider = new W1.j_2();
                }

                s.J_2 cameraProvider = (s.J_2) inner.i.get();

                return new x.X0_2(dispatcher, cameraInfoProvider, sessionProvider, cameraProvider);
            }

            case 11:
                return inner.a.c;
        }

        // A kind outside 0 to 11 throws an AssertionError carrying the kind.
        throw new AssertionError(this.kind);
    }

    /**
     * owner starts as an empty LinkedHashSet and holder stays null.
     */
    public GraphProvider(int kind, d0.c_2 source) {
        this.kind = kind;
        this.source = source;
        this.owner = new LinkedHashSet();

        // a non-positive kind hands the source null at once and drops it
        if (kind <= 0 && source != null) {
            this.source = null;
            source.f(null);
        }
    }

    /**
     * Here source holds config, not a w.a_2.
     */
    public GraphProvider(int kind, CoroutineContext holder, BufferOverflow target, Flow config) {
        this.source = config;
        this.kind = kind;
        this.owner = target;
        this.holder = holder;
    }

    public GraphProvider(w.a_2 outer, w.b_2 targets, w.c_2 inner, int kind) {
        this.source = outer;
        this.owner = targets;
        this.holder = inner;
        this.kind = kind;
    }
}
