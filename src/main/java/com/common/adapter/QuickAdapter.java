/*
 * Binds a list to a RecyclerView with one row layout. onCreateViewHolder inflates the layout, and
 * onBindViewHolder hands the row's holder, item and position to the subclass's convert. It then
 * sets a row click listener that reports the item to the listener. ViewHolder gives convert by-id
 * setters for the row's views. The adapter keeps the list it was given and reads it on every bind
 * and count, so changes to that list show up once the adapter is notified.
 */
package com.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * One row layout bound by convert() for each item of the list; a tap on a row goes to the
 * ItemClickListeners.
 */
public abstract class QuickAdapter<T> extends RecyclerView.Adapter<QuickAdapter.ViewHolder> {
    private final Context context;
    private final int layoutId;
    private final List<T> data;
    private final ItemClickListeners<T> listener;

    public QuickAdapter(Context context, int layoutId, List<T> data, ItemClickListeners<T> listener) {
        this.context = context;
        this.layoutId = layoutId;
        this.data = data;
        this.listener = listener;
    }

    public abstract void convert(ViewHolder holder, T item, int position);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; passing
        // parent still lets the layout's own layout params apply.
        return new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        convert(holder, data.get(position), position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, not taken from the bind, because
                // rows can move after binding and the bound position may then point at another
                // item.
                int pos = holder.getAdapterPosition();
                listener.onItemClick(v, data.get(pos), pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The view with this id must be a TextView, or the cast throws.
         */
        public void setText(int id, String text) {
            ((TextView) itemView.findViewById(id)).setText(text);
        }

        /**
         * true shows the view, false removes it from the layout (GONE).
         */
        public void setVisibility(int id, boolean visible) {
            itemView.findViewById(id).setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        public void setBackgroundRes(int id, int res) {
            itemView.findViewById(id).setBackgroundResource(res);
        }
    }

    public interface ItemClickListeners<T> {
        void onItemClick(View view, T item, int position);
    }
}
