/*
 * Callback an adapter calls when a row is tapped, passing that row's position and item.
 */
package com.lib.common.base.adapter;

/**
 * Click on one row of a list: its position and its item.
 */
public interface OnItemClickListener<T> {
    void onItemClick(int position, T item);
}
