/*
 * RecyclerView that swaps visibility with a separate empty view. An adapter observer hides the
 * list and shows the empty view when the adapter has zero items, and does the reverse otherwise.
 */
package com.fenlavo.instareposter.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewEmptySupport extends RecyclerView {

    private AdapterDataObserver adapterObserver;
    private View emptyView;

    public RecyclerViewEmptySupport(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapterObserver = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                final Adapter adapter = getAdapter();
                // Nothing changes until both an adapter and an empty view are set.
                if (adapter != null && emptyView != null) {
                    if (adapter.getItemCount() == 0) {
                        emptyView.setVisibility(VISIBLE);
                        setVisibility(GONE);
                    } else {
                        emptyView.setVisibility(GONE);
                        setVisibility(VISIBLE);
                    }
                }
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                // Insert and remove notifications rerun the same count check as a full change.
                onChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                onChanged();
            }
        };
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The observer is removed from the old adapter first, so that adapter can no longer toggle
        // visibility after it is replaced.
        if (getAdapter() != null) {
            getAdapter().unregisterAdapterDataObserver(adapterObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(adapterObserver);
        }
        // Runs once at once, so visibility matches the new adapter's current count without waiting
        // for a change notification.
        adapterObserver.onChanged();
    }

    /**
     * Only stores the view; visibility is applied on the next setAdapter call or data change.
     */
    public void setEmptyView(View v) {
        emptyView = v;
    }

}
