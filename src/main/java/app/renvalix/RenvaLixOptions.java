package app.renvalix;

import app.dispatch.Option;

/**
 * The options that name a use case's target: its class and its name.
 */
public interface RenvaLixOptions {
    Option<Class<?>> targetClassOption = Option.create("camerax.core.target.class", Class.class);
    Option<String> targetNameOption = Option.create("camerax.core.target.name", String.class);
}
