package app.dispatch;

/**
 * The configuration of a use case (image analysis, image capture or preview).
 */
public interface UseCaseConfig extends Config {
    Option<Integer> maxImagesOption = Option.create("camerax.core.useCase.maxImages", int.class);
    Option<UseCaseType> useCaseTypeOption = Option.create("camerax.core.useCase.type", UseCaseType.class);
}
