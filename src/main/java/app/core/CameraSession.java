package app.core;

import android.hardware.camera2.CameraManager;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineName;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.SupervisorKt;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class CameraSession implements AutoCloseable {
   public final D.y_2 environment;
   public final String cameraId;
   public final CameraManager cameraManager;
   public final CoroutineScope scope;
   public final q4.a_2 isOpen;
   public final MutableStateFlow statusFlow;
   public final StateFlow statusReader;
   public final MutableSharedFlow commandChannel;
   public final SharedFlow commands;
   public final Flow pipeline;
   public final Job job;

   public CameraSession(Q3.a_2 cameraManager, D.y_2 environment, String cameraId, Job parent) {
      this.environment = environment;
      this.cameraId = cameraId;
      this.cameraManager = (CameraManager)cameraManager.get();
      // scope is built from parent and environment.f together with the name
      // "CXCP-CameraStatusMonitor".
      this.scope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(parent).plus(environment.f.plus(new CoroutineName("CXCP-CameraStatusMonitor"))));
      this.isOpen = l2.n_2.a(false);
      this.statusFlow = StateFlowKt.MutableStateFlow(F.n_2.a);
      this.statusReader = FlowKt.asStateFlow(this.statusFlow);
      // onCameraStatus in LocationDispatcher passes a suspension from this channel's emit back to its
      // own caller.
      this.commandChannel = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
      this.commands = FlowKt.asSharedFlow(this.commandChannel);
      this.pipeline = FlowKt.callbackFlow(new StatusProducer(this, null));
      // The monitor job starts during construction, before the constructor returns.
      this.job = BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StatusMonitorTask(this, null));
   }

   @Override
   public final void close() {
      // Nothing is cancelled unless isOpen.a() returns true.
      if (this.isOpen.a()) {
         this.job.cancel(null);
         CoroutineScopeKt.cancel(this.scope, null);
      }
   }
}
