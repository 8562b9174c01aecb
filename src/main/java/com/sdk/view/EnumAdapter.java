/*
 * A dropdown adapter over a list of AlarmEntry values that shows each entry's label in a TextView
 * row. The list is kept as passed rather than copied, so getItems returns the very list the
 * adapter draws from, and each position doubles as the item id. Its filter produces no results and
 * publishes nothing, so typed text never narrows the list.
 */
package com.sdk.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.sdk.model.AlarmEntry;

import java.util.ArrayList;
import java.util.List;

public class EnumAdapter extends BaseAdapter implements Filterable {

  private List<AlarmEntry> items = new ArrayList<>();
  /**
   * A value of -1 leaves the row's text color as the layout sets it.
   */
  private int textColor = -1;

  public EnumAdapter(List<AlarmEntry> items, int textColor) {
    this.items = items;
    this.textColor = textColor;
  }

  @Override
  public int getCount() {
    return items.size();
  }

  public AlarmEntry getItemAt(int i) {
    return items.get(i);
  }

  @Override
  public Object getItem(int i) {
    return getItemAt(i);
  }

  @Override
  public long getItemId(int i) {
    return i;
  }

  @Override
  public View getView(int i, View view, ViewGroup viewGroup) {
    // Reuses the recycled row when one is given; the inflated layout's root must be a TextView
    // because of the cast below.
    if (view == null) {
      LayoutInflater inflater =
          (LayoutInflater) viewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      view = inflater.inflate(com.fenlavo.alarm.R.layout.sdk_item_enum, viewGroup, false);
    }
    TextView textView = (TextView) view;
    AlarmEntry entry = getItemAt(i);
    textView.setText(entry.getLabel());
    if (textColor != -1) {
      textView.setTextColor(textColor);
    }
    return view;
  }

  @Override
  public Filter getFilter() {
    return new Filter() {
      protected FilterResults performFiltering(CharSequence charSequence) {
        return null;
      }

      protected void publishResults(CharSequence charSequence, FilterResults filterResults) {}
    };
  }

  public List<AlarmEntry> getItems() {
    return items;
  }
}
