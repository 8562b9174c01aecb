/*
 * Base RecyclerView adapter that forwards item clicks and long clicks from its view holders to a
 * single listener. Subclasses call bindClickListener for each holder; the listener is read at
 * click time, so it can be set or replaced later, and clicks are dropped while it is null.
 */
package com.sdk.view.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlavo.view.holder.BaseViewHolder;

public abstract class ClickableAdapter<T extends BaseViewHolder> extends RecyclerView.Adapter<T> {

    protected OnItemClickListener listener;

    protected void bindClickListener(final BaseViewHolder holder) {
        holder.setClickListener(new BaseViewHolder.ClickListener() {

            @Override
            public void onClick(View view, int position) {
                if (listener != null) {
                    listener.onItemClick(view, position);
                }
            }

            @Override
            public void onLongClick(View view, int position) {
                if (listener != null) {
                    listener.onItemLongClick(view, position);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {

        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);

    }

}
