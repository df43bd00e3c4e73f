/*
 * Forwards a start request unchanged to RenvaLixPlugin.runStart, which reports the outcome through
 * the given result.
 */
package app.nav

import android.content.Context
import com.dradevo.nav.RenvaLixPlugin
import io.flutter.plugin.common.MethodChannel

/**
 * Runs [RenvaLixPlugin.runStart] for [rawArgs], reporting through [result].
 */
internal suspend fun startSession(
    plugin: RenvaLixPlugin,
    context: Context,
    rawArgs: SessionParams,
    result: MethodChannel.Result,
) {
    plugin.runStart(context, rawArgs, result)
}
