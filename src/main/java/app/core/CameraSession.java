package app.core;

import android.hardware.camera2.CameraManager;

import app.encoding.m5;

public final class CameraSession implements AutoCloseable {
   public final D.y_2 environment;
   public final String cameraId;
   public final CameraManager cameraManager;
   public final w4.d_2 scope;
   public final q4.a_2 isOpen;
   public final u4.b0_2 statusFlow;
   public final u4.H_2 statusReader;
   public final u4.M_2 commandChannel;
   public final u4.G_2 commands;
   public final u4.c_2 pipeline;
   public final r4.t0_2 job;

   public CameraSession(Q3.a_2 cameraManager, D.y_2 environment, String cameraId, r4.a0_2 parent) {
      this.environment = environment;
      this.cameraId = cameraId;
      this.cameraManager = (CameraManager)cameraManager.get();
      // scope is built from parent and environment.f together with the name
      // "CXCP-CameraStatusMonitor".
      this.scope = r4.z_2.b(m5.c(new r4.v0_2(parent), m5.c(environment.f, new r4.v_2("CXCP-CameraStatusMonitor"))));
      this.isOpen = l2.n_2.a(false);
      this.statusFlow = u4.N_2.b(F.n_2.a);
      this.statusReader = new u4.H_2(this.statusFlow);
      // onCameraStatus in LocationDispatcher passes a suspension from this channel's g back to its
      // own caller.
      this.commandChannel = u4.N_2.a(0, 0, t4.a_2.SUSPEND);
      this.commands = new u4.G_2(this.commandChannel, null);
      this.pipeline = u4.N_2.f(new StatusProducer(this, null));
      // The monitor job starts during construction, before the constructor returns.
      this.job = r4.z_2.s(this.scope, null, new StatusMonitorTask(this, null), 3);
   }

   @Override
   public final void close() {
      // Nothing is cancelled unless isOpen.a() returns true.
      if (this.isOpen.a()) {
         this.job.c(null);
         r4.z_2.f(this.scope);
      }
   }
}
