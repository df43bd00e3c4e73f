/*
 * Builds a mutable option bundle for a capture target and, on construction, stamps it with a
 * target class and a target name chosen by the integer type. Type 1 checks that no other class was
 * preset, then writes the stream-sharing class and the stream-sharing use-case type. Other types
 * with defaults enabled write TargetClass instead. The getters wrap the bundle in read views, and
 * copyConfig merges another config's options into the same bundle.
 */
package app.camera.config

import app.camera.impl.ConfigProvider
import app.dispatch.Config as ConfigSource
import app.dispatch.MutableConfig
import app.dispatch.MutableConfig as MutableOptionsBundle
import app.dispatch.UseCaseConfig as NavigationMapView
import app.dispatch.OptionsBundle
import app.dispatch.UseCaseType as TargetStreamMode
import app.camera.info.CameraInfoBuilder
import app.renvalix.RenvaLixOptions as TargetInternal
import app.camera.streamsharing.StreamSharingTarget
import app.camera.streamsharing.UseCaseConfigImpl
import java.util.UUID

/**
 * Only the two constructors below reach this one, and they choose applyTargetDefaults; the
 * properties are assigned before init runs, so init works on the given bundle and type.
 */
class TargetConfigBuilder private constructor(

    @JvmField var type: Int,
    @JvmField val config: MutableOptionsBundle,
    applyTargetDefaults: Boolean
) : ConfigProvider, ConfigBuilder {
    // Types 2 and 3 only hold an empty bundle; any other type becomes a type 0 builder.
    constructor(type: Int) : this(
        type = if (type == 2 || type == 3) type else 0,
        config = MutableOptionsBundle.create(),
        applyTargetDefaults = type != 2 && type != 3
    )

    /**
     * Keeps the type as given and always applies defaults, so types 2 and 3 fall to the
     * TargetClass branch of init here, unlike with the one-argument constructor.
     */
    constructor(config: MutableOptionsBundle, type: Int) : this(type, config, true)

    /**
     * Returns the live bundle only for type 1; any other type throws NullPointerException, so
     * callers need a type 1 builder.
     */
    override fun getMutableConfig(): MutableConfig {
        return when (type) {
            1 -> config
            else -> throw NullPointerException()
        }
    }

    /**
     * Each call builds a new OptionsBundle from the bundle and wraps it, as do the next two
     * getters.
     */
    override fun getUseCaseConfig(): NavigationMapView {
        return UseCaseConfigImpl(OptionsBundle.from(config))
    }

    fun getOptionsBuilder(): LatLngBox {
        return LatLngBox(
            OptionsBundle.from(config)
        )
    }

    fun getCameraInfoBuilder(): CameraInfoBuilder {
        return CameraInfoBuilder(OptionsBundle.from(config))
    }

    /**
     * Inserts every option of the source with the source's own priority and value; the cast to
     * Option<Any?> is unchecked and lets values of any type through.
     */
    fun copyConfig(config: ConfigSource) {
        for (option in config.getOptions()) {
            this.config.insertOption(
                option as app.dispatch.Option<Any?>, config.getOptionPriority(option),
                config.retrieveOption(option)
            )
        }
    }

    init {
        if (applyTargetDefaults) {
            when (type) {
                // Type 1 targets stream sharing.
                1 -> {
                    val targetClass: Class<*>? = config
                        .retrieveOption<Class<*>?>(
                            TargetInternal.targetClassOption,
                            null
                        )
                    // No preset class, or StreamSharingTarget itself, passes; any other class
                    // throws IllegalArgumentException before anything is written.
                    if (targetClass != null && targetClass != StreamSharingTarget::class.java) {
                        throw IllegalArgumentException(
                            "Invalid target class configuration for $this: $targetClass"
                        )
                    }
                    config.insertOption(
                        NavigationMapView.useCaseTypeOption,
                        TargetStreamMode.STREAM_SHARING
                    )
                    config.insertOption(
                        TargetInternal.targetClassOption,
                        StreamSharingTarget::class.java
                    )
                    if (config.retrieveOption<String?>(
                            TargetInternal.targetNameOption,
                            null
                        ) == null
                    ) {
                        // A name the caller preset is kept; otherwise the name is the class's
                        // canonical name, a hyphen and a random UUID, so two builders get distinct
                        // names.
                        val targetName: String = StreamSharingTarget::class.java.canonicalName + "-" +
                                UUID.randomUUID()
                        config.insertOption(
                            TargetInternal.targetNameOption,
                            targetName
                        )
                    }
                }
                else -> {
                    val targetClass: Class<*>? = config
                        .retrieveOption<Class<*>?>(
                            TargetInternal.targetClassOption,
                            null
                        )
                    // Same check as for type 1, against TargetClass; this branch sets no use-case
                    // type.
                    if (targetClass != null && targetClass != TargetClass::class.java) {
                        throw IllegalArgumentException(
                            "Invalid target class configuration for $this: $targetClass"
                        )
                    }
                    config.insertOption(
                        TargetInternal.targetClassOption,
                        TargetClass::class.java
                    )
                    if (config.retrieveOption<String?>(
                            TargetInternal.targetNameOption,
                            null
                        ) == null
                    ) {
                        val targetName: String = TargetClass::class.java.canonicalName + "-" +
                                UUID.randomUUID()
                        config.insertOption(
                            TargetInternal.targetNameOption,
                            targetName
                        )
                    }
                }
            }
        }
    }
}
