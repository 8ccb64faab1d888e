/*
 * Drives an Android MediaCodec audio decoder that a caller polls without blocking. init configures
 * and starts the codec. The caller then pairs dequeueInputBuffer with queueInputBuffer, which
 * sends packet bytes or an end-of-stream tag, and pairs dequeueOutputBuffer with getOutputBuffer
 * and releaseOutputBuffer. release ends the cycle. Each codec call runs under the inherited
 * mediaCodecLock. The mediaCodecCanFlush flag lets flush act only after the codec has handed out a
 * buffer, and the exceptionPrint counter limits repeated stack traces.
 */
package com.dalsaria.media.player;

import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.text.TextUtils;

import com.dalsaria.media.utils.RalrerixPlayerLog;
import com.dalsaria.media.utils.MediaCodecUtil;

import java.nio.ByteBuffer;

class MediaCodecAudioDecoder extends BaseMediaCodecWrapper{

    private static final String TAG = "MediaCodecAudioDecoder";
    /**
     * Set only when init gets "audio/vorbis". While it is non-null, every queued packet passes
     * through parsePacket first.
     */
    private ICodeSpecificDataHelper codeSpecificDataHelper;
    /**
     * Cached from the first decoded buffer and refreshed on INFO_OUTPUT_FORMAT_CHANGED. It
     * supplies the encoding, channel count and sample rate reported with each output result.
     */
    private MediaFormat outputFormat;

    public MediaCodecAudioDecoder(){
    }

    /**
     * Returns true once the codec is configured and started. Any exception from format setup,
     * codec creation, configure or start is printed and gives false.
     */
    public boolean init(String mimeType, int sampleRate, int channelCount, int profile, byte[] data){
        try{
            synchronized (mediaCodecLock){
                RalrerixPlayerLog.d(TAG, "initAudioCodec: " + mimeType + " profile: " + profile);
                mediaFormat = MediaFormat.createAudioFormat(mimeType, sampleRate, channelCount);
                if(TextUtils.equals(mimeType,"audio/vorbis")){
                    codeSpecificDataHelper = new VorbisCodecSpecificHelper();
                }
                // Runs after the helper is chosen, so the parameter injection can use the Vorbis
                // helper for Vorbis streams.
                MediaCodecUtil.injectAudioParameters(mimeType, data, codeSpecificDataHelper, mediaFormat);
                mediaCodec = MediaCodecUtil.createMediaCodec(mimeType, profile);

                mediaCodecInfo = new MediaCodec.BufferInfo();
                // No surface, no crypto and flags 0 configure the codec as a decoder that writes
                // PCM into its own output buffers.
                mediaCodec.configure(mediaFormat, null, null, 0);
                mediaCodec.start();
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Pass each index returned by dequeueOutputBuffer here once its bytes are copied. The false
     * argument skips rendering, which only applies to surfaces.
     */
    public void releaseOutputBuffer(final int outputIndex) {
        synchronized (mediaCodecLock){
            if(mediaCodec == null){
                return;
            }
            try{
                mediaCodec.releaseOutputBuffer(outputIndex, false);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies the bytes between the buffer's position and limit into a new array. It returns null
     * when the codec is released, the buffer is empty, or the call throws. The index stays held
     * until releaseOutputBuffer is called.
     */
    public byte[] getOutputBuffer(int outputIndex){
        try{
            synchronized (mediaCodecLock){
                if(mediaCodec == null){
                    return null;
                }
                ByteBuffer buffer = null;
                // From API 21 the codec returns one buffer by index. Older levels index into the
                // whole buffer array.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    buffer = mediaCodec.getOutputBuffer(outputIndex);
                }else{
                    buffer = mediaCodec.getOutputBuffers()[outputIndex];
                }
                if(buffer != null){
                    int length = buffer.remaining();
                    if(length > 0){
                        byte[] outBB = new byte[length];
                        buffer.get(outBB);
                        return outBB;
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    @Override
    void flush() {
        try{
            synchronized (mediaCodecLock){
                if(mediaCodec == null){
                    return;
                }
                if(mediaCodecCanFlush){
                    RalrerixPlayerLog.d(TAG, "flush audio media codec");
                    // The flag is cleared before the call, so a flush that throws is not retried
                    // until the next dequeue sets the flag again.
                    mediaCodecCanFlush = false;
                    mediaCodec.flush();
                }else{
                    RalrerixPlayerLog.d(TAG, "not flush audio media codec now");
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns the cleared codec input buffer for index. It returns null for a negative index, a
     * non-direct buffer or an exception.
     */
    public ByteBuffer getInputBuffer(int index){
        ByteBuffer inputBuffer = null;
        try{
            if(index < 0){
                return null;
            }
            synchronized (mediaCodecLock){
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    inputBuffer = mediaCodec.getInputBuffer(index);
                }else{
                    inputBuffer = mediaCodec.getInputBuffers()[index];
                }
            }
            if(inputBuffer != null){
                if(inputBuffer.isDirect()){
                    // clear sets position 0 and limit to capacity, so the following put writes
                    // from the start of the buffer.
                    inputBuffer.clear();
                    exceptionPrint.set(0);
                }else{
                    RalrerixPlayerLog.d(TAG, "audio codec buffer is not direct");
                    inputBuffer = null;
                }
            }
        }catch (Exception e){
            // incrementAndGet counts consecutive failures, so traces print only for the first 19
            // until a success resets the count to 0.
            if(exceptionPrint.incrementAndGet() < 20){
                e.printStackTrace();
            }
            return null;
        }
        return inputBuffer;
    }

    /**
     * Returns 0 after queueing and -1 for a negative index or any exception. A tag of 1 queues an
     * empty end-of-stream buffer and ignores buf.
     */
    public int queueInputBuffer(int inputIndex, int length, long presentationTimeUs, int tag, byte[] buf){
        try{
            byte[] rawBuffer;
            if(inputIndex < 0){
                return -1;
            }
            synchronized (mediaCodecLock){
                if(tag == 1){
                    RalrerixPlayerLog.d(TAG, "queue eof flag");
                    mediaCodec.queueInputBuffer(inputIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                }else{
                    //some audio need extra process
                    rawBuffer = buf;
                    // A non-empty parsed packet replaces the input and its length wins. For
                    // example, a caller's length 200 becomes 120 if parsePacket returns 120 bytes.
                    // A null or empty result keeps the original buf and length.
                    if(codeSpecificDataHelper != null){
                        byte[] realbuf = codeSpecificDataHelper.parsePacket(rawBuffer);
                        if(realbuf != null && realbuf.length > 0){
                            rawBuffer = realbuf;
                            length = rawBuffer.length;
                        }
                    }

                    ByteBuffer inputBuffer = getInputBuffer(inputIndex);
                    if(inputBuffer != null){
                        // If length exceeds the buffer capacity, put throws
                        // BufferOverflowException, which the catch turns into -1.
                        inputBuffer.put(rawBuffer, 0, length);
                        // Negative timestamps are clamped, so -5000 is queued as 0.
                        long pts = (presentationTimeUs > 0) ? presentationTimeUs : 0;
                        mediaCodec.queueInputBuffer(inputIndex, 0, length, pts, 0);
                    } else{
                        // With no usable buffer, an empty buffer is still queued so the dequeued
                        // index goes back to the codec.
                        mediaCodec.queueInputBuffer(inputIndex, 0, 0, 0, 0);
                    }
                }
            }
            exceptionPrint.set(0);
        }catch (Exception e){
            if(exceptionPrint.incrementAndGet() < 20){
                e.printStackTrace();
            }
            return -1;
        }
        return 0;
    }

    /**
     * A timeout of 0 makes this non-blocking. It returns -1 when no input buffer is free or the
     * call throws.
     */
    public int dequeueInputBuffer(){
        try{
            int inputIndex = -1;
            synchronized (mediaCodecLock){
                inputIndex = mediaCodec.dequeueInputBuffer(0);
            }
            if(inputIndex >= 0){
                mediaCodecCanFlush = true;
                exceptionPrint.set(0);
            }
            return inputIndex;
        }catch (Exception e){
            if(exceptionPrint.incrementAndGet() < 20){
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * Returns {index, size, flags, ptsUs, encoding, channelCount, sampleRate}. An index of -1 with
     * pts -1 means no output yet. A pts of -2 marks end of stream and comes with size 0.
     */
    public long[] dequeueOutputBuffer(int stat){
        try{
            synchronized (mediaCodecLock){
                if(mediaCodec == null){
                    return new long[]{-1, 0, -1, -1, 0, 0, 0};
                }
                int outputIndex = mediaCodec.dequeueOutputBuffer(mediaCodecInfo, 0);
                if(outputIndex >= 0){
                    mediaCodecCanFlush = true;
                    if(outputFormat == null){
                        outputFormat = mediaCodec.getOutputFormat();
                    }
                    // This defaults to 16-bit PCM when the format has no pcm-encoding key.
                    int encoding = AudioFormat.ENCODING_PCM_16BIT;
                    if (outputFormat.containsKey("pcm-encoding")) {
                        encoding = outputFormat.getInteger("pcm-encoding");
                    }
                    int channelCount = outputFormat.getInteger("channel-count");
                    int sampleRate = outputFormat.getInteger("sample-rate");

                    boolean eof = (mediaCodecInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                    if(!eof){
                        eof = mediaCodecInfo.flags == 5;
                    }
                    if(eof){
                        return new long[]{outputIndex, 0, mediaCodecInfo.flags, -2, encoding, channelCount, sampleRate};
                    }else{
                        return new long[]{outputIndex, mediaCodecInfo.size, mediaCodecInfo.flags, mediaCodecInfo.presentationTimeUs, encoding, channelCount, sampleRate};
                    }
                }else{
                    // stat 1 means the input side has already reached end of stream
                    if(stat == 1){
                        RalrerixPlayerLog.i(TAG, "eof but not get valid output index: " + outputIndex + " flag: " + mediaCodecInfo.flags + " force eof");
                        // The negative codec status, such as INFO_TRY_AGAIN_LATER, is returned
                        // with pts -2 so the caller can still finish the stream.
                        return new long[]{outputIndex, 0, mediaCodecInfo.flags, -2, 0, 0, 0};
                    }
                    if(outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED){
                        // The format is refreshed here so the next buffer reports the new
                        // encoding, rate and channel count.
                        outputFormat = mediaCodec.getOutputFormat();
                    }
                    exceptionPrint.set(0);
                    return new long[]{-1, 0, -1, -1, 0, 0, 0};
                }
            }
        }catch (Throwable e){
            if(exceptionPrint.incrementAndGet() < 20){
                e.printStackTrace();
            }
        }
        return new long[]{-1, 0, -1, -1, 0, 0, 0};
    }

    @Override
    void release() {
        synchronized (mediaCodecLock){
            if(mediaCodec != null){
                try{
                    mediaCodec.stop();
                }catch (Exception e){
                    RalrerixPlayerLog.e(TAG, "media codec stop exception: " + e.getMessage());
                }
                try{
                    mediaCodecCanFlush = false;
                    mediaCodec.release();
                }catch (Exception e){
                    RalrerixPlayerLog.e(TAG, "media codec release exception: " + e.getMessage());
                }finally {
                    mediaCodec = null;
                    mediaFormat = null;
                    mediaCodecInfo = null;
                }
            }
        }
    }
}
