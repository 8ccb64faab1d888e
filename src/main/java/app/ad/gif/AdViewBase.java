/*
 * Provides an abstract ad view container that picks its real converter per ad type when an ad is
 * validated. The constructor hands the base class a converter whose binder and content setter do
 * nothing, whose buildAd returns null and whose presenter creates no view and refuses to bind.
 * Callers register lazily built converters under integer type codes with registerConverter, which
 * returns this so calls can be chained. validateAd then asks the subclass for the placement's
 * type, looks up the matching entry and passes its converter to bindProvider. Registration must
 * therefore happen before validation.
 */
package app.ad.gif;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.view.View;

import com.dalsaria.taltebex.manager.DalsariaAdManager;
import com.dalsaria.taltebex.provider.bll.entry.AdPosition;

import ad.container.BaseAdContainer;
import app.ads.core.view.converter.AdConverter;
import app.ads.core.view.converter.SimpleAdConverter;
import ad.prefetch.AdRequestHandler;
import app.sdk.ads.core.logic.data.AdData;
import app.ad.sdk.core.display.binding.presenter.ViewPresenter;
import adsdk.core.base.provider.logic.error.AdException;
import app.ads.core.view.layout.ViewBinder;
import app.ad.model.AdPlacement;
import app.ads.core.engine.ad.task.convert.AdConverterBase;
import app.ads.core.engine.support.async.executor.AppExecutors;
import app.util.Lazy2;

/** 广告 View 基类 **/
public abstract class AdViewBase<M extends AdData<AdPlacement>> extends BaseAdContainer<View, M> {

    /**
     * Maps ad type codes to lazily built converters; it stays null until the first
     * registerConverter call, so every lookup must allow for null.
     */
    public SparseArray<Lazy2<AdConverter<View, ?, M, ?>>> converters;

    public AdViewBase(@NonNull Context context,
                      @NonNull AdPosition adPosition,
                      @NonNull AdRequestHandler requestHandler) {
        // No ad can be built or bound through this converter, so a usable one comes only from
        // bindProvider in validateAd.
        super(
            context,
            adPosition,
            requestHandler,
            new SimpleAdConverter<>(new ViewBinder<View>() {
                @Override
                public void bind(View containerView, AdData adData) {

                }
            }, new AdConverterBase<M>(AppExecutors.TASK_RUNNER) {
                @Override
                public M buildAd(AdPlacement adPlacement) throws Throwable {
                    return null;
                }

                @Override
                public void setAdContent(M m) {

                }
            }, new ViewPresenter<View, M>() {
                @Nullable
                @Override
                public View createView(@NonNull Context context) {
                    return null;
                }

                @Override
                public boolean canBind(View view, M m) throws Throwable {
                    return false;
                }

                @Override
                public void releaseView(View view) throws Throwable {

                }
            })
        );
    }

    @Override
    public void validateAd(@NonNull AdPlacement adPlacement) throws Throwable {
        super.validateAd(adPlacement);
        final int adType = getAdType(adPlacement);
        // A null map and an unregistered type both give null here, so both cases fail below.
        Lazy2<AdConverter<View, ?, M, ?>> lazy = (converters == null ? null : converters.get(adType));
        if (lazy == null) {
            // Example: if only type 2 is registered and getAdType returns 5, validation throws
            // here and nothing is bound.
            throw new AdException("This version("+DalsariaAdManager.getInstance().getVersion() + ") does not support "+adType+" type.");
        }
        // The converter is obtained only here, after the type has matched, so unused types are
        // never built by this code.
        bindProvider(lazy.get());
    }

    /**
     * 注册广告类型转换接口
     *
     * @param adType          广告类型
     * @param converterLazy   转换接口对象的 Provider2
     * @return 返回当前对象，方便链式调用
     */
    public AdViewBase<M> registerConverter(int adType, Lazy2<AdConverter<View, ?, M, ?>> converterLazy) {
        if (converters == null) {
            converters = new SparseArray<>();
        }
        // SparseArray.put overwrites, so registering the same type twice keeps only the later
        // converter.
        converters.put(adType, converterLazy);
        return this;
    }

    /**
     * 获取广告类型
     * @param adPlacement 广告位
     * @return 广告类型
     */
    public abstract int getAdType(@NonNull AdPlacement adPlacement);
}
