/*
 * Adapts wallet entries to single-line rows of time and amount, reusing row views through a
 * ViewHolder kept in each view's tag. A null list counts as zero rows.
 */
package com.melbetor.milkstop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melbetor.milkstop.R;
import com.melbetor.milkstop.bean.WalletBean;

import java.util.List;

/**
 * 钱包adapter: 每条显示时间和金额
 */
public class WalletAdapter extends BaseAdapter {
	private Context context;
	private List<WalletBean.Data> list;

	public WalletAdapter(Context context, List<WalletBean.Data> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_wallet, null);
			vh.text = (TextView) convertView.findViewById(R.id.wallet_item_tv);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		WalletBean.Data bean = list.get(position);
		// Joins time and amount with four spaces and the yuan sign, e.g. nuwtime "T" and money
		// "50" give "T    50元". A null field prints as "null".
		vh.text.setText(bean.nuwtime + "    " + bean.money + "元");
		return convertView;
	}

	class ViewHolder {
		TextView text;
	}
}
