/*
 * Contract for holders that fill their views from one data object of type T through setData.
 */
package com.cyvetor.ui.holder;

public interface DataBinder<T> {

    void setData(T data);
}
