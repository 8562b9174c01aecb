/*
 * Forwards taps on a RecyclerView item to a listener along with the item's adapter position. The
 * constructor makes the holder its item view's click and long-click listener, and setClickListener
 * supplies the target, which may be set or replaced after construction.
 */
package com.fenlavo.view.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder whose item view reports clicks and long clicks, with the adapter position, to one
 * listener.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder
  implements View.OnClickListener, View.OnLongClickListener {

  private ClickListener clickListener;

  public BaseViewHolder(View itemView) {
    super(itemView);
    itemView.setOnClickListener(this);
    itemView.setOnLongClickListener(this);
  }

  public void setClickListener(ClickListener clickListener) {
    this.clickListener = clickListener;
  }

  @Override
  public void onClick(View view) {
    // Taps are dropped while no listener is set or while the holder has no adapter position, as
    // when its item has just been removed.
    if (clickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
      clickListener.onClick(view, getAdapterPosition());
    }
  }

  @Override
  public boolean onLongClick(View view) {
    if (clickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
      clickListener.onLongClick(view, getAdapterPosition());
    }
    // Returning true consumes the long press even when nothing was forwarded, so no plain click
    // follows it.
    return true;
  }

  public interface ClickListener {

    void onClick(View view, int position);

    void onLongClick(View view, int position);

  }
}
