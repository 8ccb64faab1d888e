package com.zenderex.logudate.logcollector;

public final class R {
}
