@file:JvmName("FerrostarKt")

package uniffi.ferrostar

/*
 * The top-level functions of the Ferrostar bindings: the call-status check that every binding
 * call goes through, and the functions the core exports (the OSRM response parser and the
 * step-advance conditions). Each call hands its arguments to UniffiLib lowered by the bindings'
 * converters and lifts the result the same way.
 */

/**
 * Throws what the status reports: code 1 is an error, lifted from error_buf by the handler; code 2
 * is a panic, with its message as a String in error_buf; code 0 returns.
 */
fun <E : Exception> uniffiCheckCallStatus(errorHandler: UniffiRustCallStatusErrorHandler<E>, status: UniffiRustCallStatus) {
    when (status.code.toInt()) {
        UNIFFI_CALL_SUCCESS -> return
        UNIFFI_CALL_ERROR -> throw errorHandler.lift(status.error_buf)
        UNIFFI_CALL_UNEXPECTED_ERROR -> {
            // A panic carries its message when the core could write one
            val buf = status.error_buf
            if (buf != null && buf.len > 0) {
                throw InternalException(FfiConverterString.INSTANCE.lift(buf))
            }
            throw InternalException("Rust panic")
        }
        else -> throw InternalException("Unknown rust call status: ${status.code}")
    }
}

private const val UNIFFI_CALL_SUCCESS = 0
private const val UNIFFI_CALL_ERROR = 1
private const val UNIFFI_CALL_UNEXPECTED_ERROR = 2

/** Runs one call into the core with a fresh status and checks it with the null handler. */
private inline fun <U> uniffiRustCall(callback: (UniffiRustCallStatus) -> U): U {
    val status = UniffiRustCallStatus()
    val result = callback(status)
    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler.INSTANCE, status)
    return result
}

/**
 * A parser for OSRM route responses whose polylines are encoded with [polylinePrecision] digits
 * (6 for polyline6). Java calls it as createOsrmResponseParser_WZ4Q5Ns(int).
 */
@JvmName("createOsrmResponseParser_WZ4Q5Ns")
fun createOsrmResponseParser(polylinePrecision: UInt): RouteResponseParser =
    FfiConverterTypeRouteResponseParser.INSTANCE.lift(
        uniffiRustCall { status ->
            UniffiLib.INSTANCE.uniffi_ferrostar_fn_func_create_osrm_response_parser(polylinePrecision.toInt(), status)
        }
    )

/*
 * The conditions below wrap their new handle as FfiConverterTypeStepAdvanceCondition.lift does;
 * calling lift from Kotlin would be ambiguous between its lift(Long) and lift(long).
 */

/** Advances when any of [conditions] would. */
fun stepAdvanceOr(conditions: List<StepAdvanceCondition>): StepAdvanceCondition =
    StepAdvanceCondition(
        UniffiWithHandle.INSTANCE,
        uniffiRustCall { status ->
            UniffiLib.INSTANCE.uniffi_ferrostar_fn_func_step_advance_or(
                FfiConverterSequenceTypeStepAdvanceCondition.INSTANCE.lower(conditions), status
            )
        }
    )

/**
 * Advances once the user has come within [distanceToEndOfStep] meters of the step's end and then
 * gone [distanceAfterEndOfStep] meters past it, with fixes no worse than
 * [minimumHorizontalAccuracy] meters. The "end reached" flag lives in the NavState.
 */
fun stepAdvanceDistanceEntryAndExit(
    distanceToEndOfStep: UShort,
    distanceAfterEndOfStep: UShort,
    minimumHorizontalAccuracy: UShort,
): StepAdvanceCondition =
    StepAdvanceCondition(
        UniffiWithHandle.INSTANCE,
        uniffiRustCall { status ->
            UniffiLib.INSTANCE.uniffi_ferrostar_fn_func_step_advance_distance_entry_and_exit(
                distanceToEndOfStep.toShort(), distanceAfterEndOfStep.toShort(), minimumHorizontalAccuracy.toShort(), status
            )
        }
    )

/**
 * Advances once the user is more than [distance] meters from the current step's line (judged
 * according to [calculationPolicy]), with fixes no worse than [minimumHorizontalAccuracy] meters.
 */
fun stepAdvanceDistanceFromStep(
    distance: UShort,
    minimumHorizontalAccuracy: UShort,
    calculationPolicy: DeviationCalculationPolicy,
): StepAdvanceCondition =
    StepAdvanceCondition(
        UniffiWithHandle.INSTANCE,
        uniffiRustCall { status ->
            UniffiLib.INSTANCE.uniffi_ferrostar_fn_func_step_advance_distance_from_step(
                distance.toShort(), minimumHorizontalAccuracy.toShort(),
                FfiConverterTypeDeviationCalculationPolicy.INSTANCE.lower(calculationPolicy), status
            )
        }
    )

/**
 * Advances once the user is within [distance] meters of the step's end, with fixes no worse than
 * [minimumHorizontalAccuracy] meters.
 */
fun stepAdvanceDistanceToEndOfStep(distance: UShort, minimumHorizontalAccuracy: UShort): StepAdvanceCondition =
    StepAdvanceCondition(
        UniffiWithHandle.INSTANCE,
        uniffiRustCall { status ->
            UniffiLib.INSTANCE.uniffi_ferrostar_fn_func_step_advance_distance_to_end_of_step(
                distance.toShort(), minimumHorizontalAccuracy.toShort(), status
            )
        }
    )
