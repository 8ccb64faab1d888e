/*
 * Wraps a ThreadPoolExecutor with 4 core threads, up to 16 threads in all and a 20-slot bounded
 * queue. When the threads and the queue are both full, the rejection handler waits up to 200 ms
 * for queue space instead of failing at once. The symbol given at construction labels thread names
 * and rejection messages. Callers submit tasks through execute and stop new intake with shutDown.
 */
package com.dalsaria.andes.thread.pool;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class BlockThreadPool {
    private ThreadPoolExecutor threadPoolExecutor;
    /**
     * Fallback label, kept when the constructor gets a null or empty symbol.
     */
    private String symbol = "BlockThreadPool";


    //时间
    private final int BLOCK_TIME = 200;
    //核心线程数
    private final int CORE_POOL_SIZE = 4;
    //最大线程数
    private final int MAX_POOL_SIZE = 16;
    //空闲线程保持时间
    private final int KEEP_ALIVE_TIME = 30 * 1000;
    //刻度
    private final TimeUnit TIME_UNIT = TimeUnit.MILLISECONDS;



    public BlockThreadPool(String symbol){
        if(!TextUtils.isEmpty(symbol)){
            this.symbol = symbol;
        }

        // Tasks fill the 4 core threads first, then the queue of 20, then extra threads up to 16.
        // So with 16 busy threads and 20 queued tasks (36 in all), the next task reaches the
        // rejection handler.
        threadPoolExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME, TIME_UNIT, new ArrayBlockingQueue<Runnable>(20), new BLockThreadFactory(), new BlockRejectedExcutionHandler());


    }



    public void shutDown(){
        if(null != threadPoolExecutor){
            threadPoolExecutor.shutdown();
        }
    }


    public void execute(Runnable command){
        if(null != threadPoolExecutor){
            threadPoolExecutor.execute(command);
        }
    }



    /**
     * 对队列满执行堵塞自定义话的处理
     */
    class BlockRejectedExcutionHandler implements RejectedExecutionHandler{
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            try {
                // This runs on the submitting thread, so execute can block for up to BLOCK_TIME
                // ms. offer returns false when no slot frees up in that time.
                if (!executor.getQueue().offer(r, BLOCK_TIME, TIME_UNIT)) {
                    throw new RejectedExecutionException("Task " + r + " rejected from " + symbol);
                }
            } catch (InterruptedException e) {
                // Restores the interrupt flag before turning the interruption into a rejection, so
                // code further up the stack can still see it.
                Thread.currentThread().interrupt();
                e.printStackTrace();
                throw new RejectedExecutionException("Task " + r + " rejected from " + symbol, e);
            }
        }
    }


    /**
     * thread factory.
     * 使用自定义的线程工厂，给线程设置优先级
     */
    class BLockThreadFactory implements ThreadFactory {
        private AtomicInteger count = new AtomicInteger(0);
        @Override
        public Thread newThread(@NonNull Runnable r) {
            Thread thread = new Thread(r);
            // MAX_PRIORITY is 10, so pool threads run at priority 5, the same as NORM_PRIORITY.
            thread.setPriority(Thread.MAX_PRIORITY - 5);
            // The counter belongs to each factory, so each pool numbers its threads from 1, e.g.
            // com.dalsaria.andes-LAN-1, com.dalsaria.andes-LAN-2.
            thread.setName("com.dalsaria.andes-" + symbol + "-" + count.addAndGet(1));
            return thread;
        }
    }

}
