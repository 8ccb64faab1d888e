package adsdk.core.base.provider.logic.ad.loader;

import ad.prefetch.AdRequestHandler;

/**
 * Base of the ad loaders (AdPreloader): an AdRequestHandler.
 */
public abstract class BaseAdLoader implements AdRequestHandler {
}
