package com.dalsaria.media.player;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * What the engine's MediaCodec decoders share: the codec, its format and buffer info, the lock
 * every codec call holds, whether a buffer went through since the last flush, and a counter that
 * limits how many stack traces are printed.
 */
abstract class BaseMediaCodecWrapper {

    protected final Object mediaCodecLock = new Object();
    protected MediaCodec mediaCodec;
    protected MediaFormat mediaFormat;
    protected MediaCodec.BufferInfo mediaCodecInfo;
    protected boolean mediaCodecCanFlush;
    protected final AtomicInteger exceptionPrint = new AtomicInteger();

    abstract void flush();

    abstract void release();
}
