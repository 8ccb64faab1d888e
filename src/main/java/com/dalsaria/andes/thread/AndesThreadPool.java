/*
 * Lazily built singleton that holds two BlockThreadPool instances named "LAN" and "WAN". The
 * private constructor puts both into a map, and callers reach them through get().LAN() or
 * get().WAN().
 */
package com.dalsaria.andes.thread;

import com.dalsaria.andes.thread.pool.BlockThreadPool;

import java.util.HashMap;

public final class AndesThreadPool {



    private HashMap<String, BlockThreadPool> hashMap;
    private final String LAN = "LAN";
    private final String WAN = "WAN";

    public static AndesThreadPool get(){
        return Holder.instance;
    }


    private AndesThreadPool(){
        hashMap = new HashMap<String, BlockThreadPool>(2) ;
        hashMap.put(LAN, new BlockThreadPool(LAN));
        hashMap.put(WAN, new BlockThreadPool(WAN));

    }

    public final BlockThreadPool LAN(){
        return hashMap.get(LAN);
    }

    public final BlockThreadPool WAN(){
        return hashMap.get(WAN);
    }

    /**
     * 静态内部类持有单例，首次访问时才创建实例
     */
    static class Holder{

        /**
         * The JVM initializes Holder on the first call to get(), so the constructor runs once and
         * both pools exist before any caller sees the instance.
         */
        private static AndesThreadPool instance = new AndesThreadPool();
    }





}
