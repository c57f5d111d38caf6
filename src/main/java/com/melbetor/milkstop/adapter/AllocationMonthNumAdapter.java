/*
 * Backs a list of monthly milk quantities, one row per detail entry holding a date, a title and a
 * count. getView inflates the row layout once, keeps its views in a ViewHolder stored as the
 * view's tag, and on every bind fills the texts and decides whether the month header is shown. The
 * header is the date, line and spacer view. It appears only on the first row of each run of equal
 * dates, so entries must already be grouped by date for each month to get one header.
 */
package com.melbetor.milkstop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melbetor.milkstop.R;
import com.melbetor.milkstop.bean.AllocationMonthNumBean;

import java.util.List;

/**
 * 牛奶月量 列表
 */
public class AllocationMonthNumAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference as passed in; a null list yields zero rows in getCount.
     */
    private List<AllocationMonthNumBean.Data.Detail> list;

    public AllocationMonthNumAdapter(Context context, List<AllocationMonthNumBean.Data.Detail> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return (list == null)? 0 :list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow an entry if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to recycle, so the layout is inflated and its
        // views looked up once; a recycled row brings its holder back through the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_allocation_milk_month_num, null);
            holder = new ViewHolder();
            holder.date = (TextView) convertView.findViewById(R.id.item_month_date_tv);
            holder.name = (TextView) convertView.findViewById(R.id.item_month_name_tv);
            holder.number = (TextView) convertView.findViewById(R.id.item_month_number_tv);
            holder.line = (ImageView) convertView.findViewById(R.id.item_month_line_iv);
            holder.view = convertView.findViewById(R.id.item_month_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String time = list.get(position).date;
        // Builds a Chinese month label: "YYYY-MM" becomes "YYYY年MM月". Every hyphen is replaced, so
        // a value with a day part would gain a second 年.
        holder.date.setText(time.replace("-", "年")+"月");
        holder.name.setText(list.get(position).title);
        holder.number.setText(list.get(position).nums);

        // 同一月份只在第一条显示日期
        if (position == 0) {
            holder.date.setVisibility(View.VISIBLE);
            holder.line.setVisibility(View.VISIBLE);
            holder.view.setVisibility(View.VISIBLE);
        } else {
            // Compares with the previous entry's date: for dates A, A, B the header shows at
            // positions 0 and 2 and is hidden at 1. Both branches set all three views because a
            // recycled row keeps the visibility its last item left.
            AllocationMonthNumBean.Data.Detail bean = list.get(position - 1);
            if (list.get(position).date.equals(bean.date)) {
                holder.date.setVisibility(View.GONE);
                holder.line.setVisibility(View.GONE);
                holder.view.setVisibility(View.GONE);
            } else {
                holder.date.setVisibility(View.VISIBLE);
                holder.line.setVisibility(View.VISIBLE);
                holder.view.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    /**
     * Caches the looked-up child views so a recycled row skips findViewById.
     */
    class ViewHolder {
        TextView date, name, number;
        ImageView line;
        View view;
    }
}
