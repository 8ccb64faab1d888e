package com.dalsaria.ralrerix.videoposter.provider.bll.vm;

import android.support.annotation.NonNull;

import java.io.Serializable;

/**
 * A view model that wraps one model object for a list row; subclasses add view state.
 */
public class VM<T> implements Serializable {

    private T model;

    public VM(@NonNull T model) {
        this.model = model;
    }

    public T getModel() {
        return model;
    }
}
