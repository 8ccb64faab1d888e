// Stand-in for the unserved open-source library com.wangjie:seizerecyclerview. A one-argument function.
package com.wangjie.seizerecyclerview.attacher;

public interface Func1R<T, R> {
    R call(T t);
}
