package app.nav

/** What [startForeground] found: a running service, a start to join, or a new launch. */
internal sealed class ServiceStart

internal object ServiceRunning : ServiceStart()

internal object ServiceStarting : ServiceStart()

/** A new launch, stamped with the queue's attempt count. */
internal class ServiceLaunch(val generation: Int) : ServiceStart()
