package com.dalsaria.alps.core.task.base;

/**
 * @description 目前只是占位
 */

public abstract class AbstractBaseTask implements IBaseTask {
}
