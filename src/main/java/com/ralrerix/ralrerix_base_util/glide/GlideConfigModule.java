/*
 * Configures Glide for the whole app: it caps the memory cache and the bitmap pool, sets default
 * request options, and hands component registration to an IGlideRegister stored through
 * setGlideRegister. Glide calls registerComponents while it initializes, so the register must be
 * set before Glide is first used.
 */
package com.ralrerix.ralrerix_base_util.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

@SuppressWarnings("unused")
public class GlideConfigModule  extends AppGlideModule{
    /**
     * Static, so one register serves the whole process; null means no extra components are
     * registered.
     */
    private static IGlideRegister glideRegister; //用户去注册注册Glide组件
    public GlideConfigModule(){}

    /**
     * Both limits are 5 * 1024 * 1024 = 5,242,880 bytes. The decode format is read from
     * GlideConfigManager once, at init, so later changes to it do not reach these defaults.
     */
    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        //配置Glide的内存缓存大小
        builder.setMemoryCache(new LruResourceCache(5 * 1024 * 1024));
        // 配置Glide的bitmap的内存池的大小
        builder.setBitmapPool(new LruBitmapPool(5 * 1024 * 1024));
        // 设置Glide加载的内容解码格式
        builder.setDefaultRequestOptions(new RequestOptions()
                .format(GlideConfigManager.INSTANCE.getDecodeFormat())
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .useUnlimitedSourceGeneratorsPool(false));
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        if(null != glideRegister) { //如果有组件需要注册，这里设置
            glideRegister.registerComponents(context,glide,registry);
        }
    }

    public static void setGlideRegister(IGlideRegister glideRegisterTemp){
        glideRegister = glideRegisterTemp;
    }

    /**
     * Returning false stops Glide from also scanning the manifest for GlideModule entries.
     */
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }

}
