/*
 * Subclasses supply bindItem; the base handles inflation, item count and click dispatch, all
 * reading the same list. The list passed in is kept by reference, so changes to it appear after a
 * notify call on this adapter.
 */
package com.lib.common.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list: every row is the layout given to the constructor, filled by
 * the subclass in bindItem. A tap on a row reaches the OnItemClickListener.
 */
public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<BaseListAdapter.ViewHolder> {

    protected final Context context;
    protected final int layoutId;
    protected final List<T> data;
    private OnItemClickListener<T> onItemClickListener;

    public BaseListAdapter(Context context, int layoutId, List<T> data) {
        this.context = context;
        this.layoutId = layoutId;
        // A null list becomes an empty one, so getItemCount and getItem never meet null.
        this.data = data != null ? data : new ArrayList<>();
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.onItemClickListener = listener;
    }

    public T getItem(int position) {
        return data.get(position);
    }

    protected abstract void bindItem(ViewHolder holder, T item, int position);

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final T item = data.get(position);
        bindItem(holder, item, position);
        // The listener is reset on every bind, and the position is read at tap time because the
        // row may have moved since it was bound.
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            // NO_POSITION means the row is being removed or not yet laid out, so that tap is
            // ignored; taps are also ignored when no listener is set.
            if (onItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                // The item is fetched again at the current position instead of using the item
                // captured when the row was bound.
                onItemClickListener.onItemClick(pos, data.get(pos));
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * The generic return lets callers assign the result to any View subtype without a cast; a
         * wrong type fails at that assignment. Each call searches the row again, with no caching.
         */
        public <V extends View> V getView(int id) {
            return itemView.findViewById(id);
        }
    }
}
