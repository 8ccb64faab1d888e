/*
 * Hook for app code to add components to Glide's Registry; GlideConfigModule calls it during Glide
 * setup if one is set.
 */
package com.ralrerix.ralrerix_base_util.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

/**
 * 用于在GlideModule中注册组件
 */
public interface IGlideRegister {
    void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry);
}
