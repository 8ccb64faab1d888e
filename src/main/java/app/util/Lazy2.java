/*
 * Creates a value once from a Provider2 and then caches it. get uses double-checked locking when
 * threadSafe is true, and a plain check otherwise. A null result is not cached, so the provider
 * runs again on the next get.
 */
package app.util;

import android.support.annotation.NonNull;

public class Lazy2<T> {

	/**
	 * Volatile, so the unlocked first read in getSynchronized sees a fully published value.
	 */
	public volatile T value;
	public Provider2<T> provider;
	public boolean threadSafe = true;

	public Lazy2(@NonNull Provider2<T> provider){
		this(true, provider);
	}

	public Lazy2(boolean threadSafe, @NonNull Provider2<T> provider){
		this.threadSafe = threadSafe;
		this.provider = provider;
	}

	public T get(){
		if(threadSafe){
			return getSynchronized();
		}else{
			return getUnsynchronized();
		}
	}

	// double-checked lazy initialization
	private T getSynchronized(){
		T val = value;
		if(val == null){
			synchronized(this){
				// Reads the field again inside the lock, because another thread may have filled it
				// while this one waited.
				val = value;
				if(val == null){
					value = val = provider.get();
				}
			}
		}
		return val;
	}

	private T getUnsynchronized(){
		T val = value;
		if(val == null){
			// Two threads that race here can both call the provider, and the last write wins.
			value = val = provider.get();
		}
		return val;
	}
}
