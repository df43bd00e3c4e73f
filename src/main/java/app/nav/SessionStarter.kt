package app.nav

import android.content.Context
import com.dradevo.nav.RenvaLixPlugin

/**
 * Runs [RenvaLixPlugin.runStart] for [rawArgs], reporting through [result].
 */
internal suspend fun startSession(
    plugin: RenvaLixPlugin,
    context: Context,
    rawArgs: SessionParams,
    result: G3.q,
) {
    // All reporting through result happens inside runStart.
    plugin.runStart(context, rawArgs, result)
}
