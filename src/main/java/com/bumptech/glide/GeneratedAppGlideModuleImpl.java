/*
 * Delegates Glide's option, component and manifest-parsing calls to a single PhotozGlideModule. It
 * excludes no modules.
 */
package com.bumptech.glide;

import android.content.Context;

import app.support.GlideRequestManager;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.ixvivio.k20.util.PhotozGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * The glue that Glide's annotation processor would generate: Glide finds the app's module through this
 * class, and its factory makes every RequestManager a GlideRequestManager.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    /**
     * Built with the instance, so each delegating method below uses the same module.
     */
    private final PhotozGlideModule appGlideModule = new PhotozGlideModule();

    GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Whether Glide also reads modules from the manifest is left to the app module.
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // An empty set means no module is skipped.
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // The constructor reference fits the factory's method, so every RequestManager that Glide
        // asks this factory for is built by GlideRequestManager's constructor.
        return GlideRequestManager::new;
    }
}
