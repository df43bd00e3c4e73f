package uniffi.ferrostar

/*
 * The error types of the Ferrostar bindings, as uniffi writes them: sealed classes extending
 * kotlin.Exception, one subclass per variant (tag = 1-based position). Each has a companion
 * ErrorHandler that lifts the error a failed call left in its status (Java:
 * `ParsingException.ErrorHandler`).
 */

/** Why a routing server's response could not be parsed. */
sealed class ParsingException : kotlin.Exception() {
    class InvalidRouteObject(val error: String) : ParsingException() {
        override val message: String
            get() = "error=$error"
    }

    class InvalidGeometry(val error: String) : ParsingException() {
        override val message: String
            get() = "error=$error"
    }

    class MalformedAnnotations(val error: String) : ParsingException() {
        override val message: String
            get() = "error=$error"
    }

    class InvalidStatusCode(val code: String, val description: String?) : ParsingException() {
        override val message: String
            get() = "code=$code, description=$description"
    }

    class UnknownParsingException : ParsingException() {
        override val message: String
            get() = ""
    }

    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<ParsingException> {
        override fun lift(error_buf: RustBuffer.ByValue): ParsingException =
            FfiConverterTypeParsingError.INSTANCE.lift(error_buf)
    }
}

/** Why a navigation recording could not be made or read. */
sealed class RecordingException : kotlin.Exception() {
    class SerializationException(val error: String) : RecordingException() {
        override val message: String
            get() = "error=$error"
    }

    class RecordingNotEnabled : RecordingException() {
        override val message: String
            get() = ""
    }

    class DeserializationException(val error: String) : RecordingException() {
        override val message: String
            get() = "error=$error"
    }

    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<RecordingException> {
        override fun lift(error_buf: RustBuffer.ByValue): RecordingException =
            FfiConverterTypeRecordingError.INSTANCE.lift(error_buf)
    }
}

/** Why a route simulation could not be set up. */
sealed class SimulationException : kotlin.Exception() {
    class PolylineException(val error: String) : SimulationException() {
        override val message: String
            get() = "error=$error"
    }

    class NotEnoughPoints : SimulationException() {
        override val message: String
            get() = ""
    }

    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<SimulationException> {
        override fun lift(error_buf: RustBuffer.ByValue): SimulationException =
            FfiConverterTypeSimulationError.INSTANCE.lift(error_buf)
    }
}

/** Why a routing request could not be generated. */
sealed class RoutingRequestGenerationException : kotlin.Exception() {
    class NotEnoughWaypoints : RoutingRequestGenerationException() {
        override val message: String
            get() = ""
    }

    class JsonException : RoutingRequestGenerationException() {
        override val message: String
            get() = ""
    }

    class UnknownRequestGenerationException : RoutingRequestGenerationException() {
        override val message: String
            get() = ""
    }

    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<RoutingRequestGenerationException> {
        override fun lift(error_buf: RustBuffer.ByValue): RoutingRequestGenerationException =
            FfiConverterTypeRoutingRequestGenerationError.INSTANCE.lift(error_buf)
    }
}
