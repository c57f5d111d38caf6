/*
 * Adapts a list of message beans to rows that show title, formatted time and content. Row views
 * are reused through a ViewHolder kept in each view's tag, and a null list shows as empty.
 */
package com.melbetor.milkstop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorretec.code.AppUtil;
import com.melbetor.milkstop.R;
import com.melbetor.milkstop.bean.MyMessageBean;

import java.util.List;

/**
 * 消息adapter: 标题、时间、内容
 */
public class MessageAdapter extends BaseAdapter {
	private Context context;
	private List<MyMessageBean.Data> list;

	public MessageAdapter(Context context, List<MyMessageBean.Data> list) {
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
		// A new row is inflated and its three text views are looked up once. Recycled rows take
		// the holder back from the tag instead.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_message, null);
			vh.title = (TextView) convertView.findViewById(R.id.message_tv_title);
			vh.time = (TextView) convertView.findViewById(R.id.message_tv_time);
			vh.content = (TextView) convertView.findViewById(R.id.message_tv_content);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// The time is multiplied by 1000 to get milliseconds, e.g. 1500000000 s becomes
		// 1500000000000 ms. A null or non-numeric time makes parseLong throw
		// NumberFormatException.
		MyMessageBean.Data bean = list.get(position);
		vh.title.setText(bean.title);
		// time 是Unix秒
		vh.time.setText(AppUtil.formatDisplayTime(Long.parseLong(bean.time) * 1000));
		vh.content.setText(bean.content);
		return convertView;
	}

	class ViewHolder {
		TextView title;
		TextView time;
		TextView content;
	}
}
