/*
 * Watches one camera's availability inside its own coroutine scope and exposes it to readers. The
 * constructor builds a supervisor scope under the given parent job. It then creates a state flow
 * for the latest status, a zero-buffer shared flow for priority-change notices and a cold callback
 * pipeline, and finally launches the monitoring task at once. Readers use the read-only views, and
 * close tears down the task and the scope, but only on its first call.
 */
package app.core;

import android.hardware.camera2.CameraManager;

import androidx.camera.camera2.pipe.core.Threads;
import androidx.camera.camera2.pipe.internal.CameraStatusMonitor.CameraStatus;

import javax.inject.Provider;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.atomicfu.AtomicBoolean;
import kotlinx.atomicfu.AtomicFU;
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
   public final Threads environment;
   public final String cameraId;
   public final CameraManager cameraManager;
   public final CoroutineScope scope;
   public final AtomicBoolean isOpen;
   public final MutableStateFlow statusFlow;
   public final StateFlow statusReader;
   public final MutableSharedFlow commandChannel;
   public final SharedFlow commands;
   public final Flow pipeline;
   public final Job job;

   public CameraSession(Provider<CameraManager> cameraManager, Threads environment, String cameraId, Job parent) {
      this.environment = environment;
      this.cameraId = cameraId;
      this.cameraManager = (CameraManager)cameraManager.get();
      // As a SupervisorJob child of parent, this scope is cancelled when the parent is, while a
      // failing child here does not cancel its siblings or the parent.
      this.scope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(parent).plus(environment.lightweightDispatcher.plus(new CoroutineName("CXCP-CameraStatusMonitor"))));
      this.isOpen = AtomicFU.atomic(false);
      // Status starts as Unknown and stays so until a real status is emitted.
      this.statusFlow = StateFlowKt.MutableStateFlow(CameraStatus.Unknown.INSTANCE);
      this.statusReader = FlowKt.asStateFlow(this.statusFlow);
      // onCameraStatus in LocationDispatcher passes a suspension from this channel's emit back to its
      // own caller.
      this.commandChannel = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
      this.commands = FlowKt.asSharedFlow(this.commandChannel);
      // callbackFlow is cold, so StatusProducer runs only while something collects pipeline.
      this.pipeline = FlowKt.callbackFlow(new StatusProducer(this, null));
      this.job = BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StatusMonitorTask(this, null));
   }

   @Override
   public final void close() {
      // Only the first close flips the flag from false to true and cancels; repeated calls find it
      // already true and do nothing.
      if (this.isOpen.compareAndSet(false, true)) {
         this.job.cancel(null);
         CoroutineScopeKt.cancel(this.scope, null);
      }
   }
}
