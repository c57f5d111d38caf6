/*
 * Extends ListView with a pull-down header that triggers a refresh and a clickable footer that
 * triggers loading more. dispatchTouchEvent tracks vertical drags and resizes the header through
 * setHeaderHeight. Releasing past mRefreshHeight sets mRefreshing and calls onRefresh, and the
 * owner must call stopRefresh to collapse the header. Footer clicks call onLoadMore through
 * startLoadMore, and stopLoadMore resets the footer. mRefreshing and mLoading stop a second
 * request from starting while one is running.
 */
package com.melbetor.milkstop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melbetor.milkstop.R;

/**
 * 下拉刷新、点击底部加载更多的ListView。
 * 头部(下拉刷新)始终在位置0, 所以条目的位置要减1; 底部只在允许加载更多时显示。
 */
public class XListView extends ListView {

	/** 手指移动的距离与头部拉开高度之比 */
	private static final float OFFSET_RADIO = 1.8f;
	/** 头部拉开超过这个高度(dp)松手即刷新 */
	private static final int REFRESH_DP = 60;

	private IXListViewListener mListener;

	private View mHeaderContent;
	private TextView mHeaderHint;
	private ProgressBar mHeaderProgress;
	private int mHeaderHeight;
	private int mRefreshHeight;
	private boolean mEnablePullRefresh = true;
	private boolean mRefreshing;
	/**
	 * -1 means no drag is being tracked; it is reset on every release or cancel.
	 */
	private float mLastY = -1;

	private LinearLayout mFooterView;
	private View mFooterContent;
	private TextView mFooterHint;
	private ProgressBar mFooterProgress;
	/**
	 * Guards against adding the footer view twice, since both setAdapter and setPullLoadEnable may
	 * add it.
	 */
	private boolean mFooterAdded;
	private boolean mEnablePullLoad;
	private boolean mLoading;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		// Threshold in pixels, e.g. 60 dp at density 2 is 120 px.
		mRefreshHeight = (int) (REFRESH_DP * getResources().getDisplayMetrics().density);

		View header = inflater.inflate(R.layout.xlistview_header, null);
		mHeaderContent = header.findViewById(R.id.xlistview_header_content);
		mHeaderHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderProgress = (ProgressBar) header.findViewById(R.id.xlistview_header_progressbar);
		// Added as not selectable, so the header never takes focus or item clicks.
		addHeaderView(header, null, false);
		// The header starts fully collapsed.
		setHeaderHeight(0);

		mFooterView = (LinearLayout) inflater.inflate(R.layout.xlistview_footer, null);
		mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// Load-more is off until the owner enables it, so the footer starts hidden and
		// unclickable.
		setPullLoadEnable(false);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer is added before super.setAdapter, since older ListView versions accept
		// footers only before the adapter. It stays in the list even while load-more is off, just
		// with its content gone.
		addFooter();
		super.setAdapter(adapter);
	}

	private void addFooter() {
		if (!mFooterAdded) {
			mFooterAdded = true;
			addFooterView(mFooterView, null, false);
		}
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		// Hides only the header's content. With refresh disabled, the touch code never grows the
		// header.
		mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (enable) {
			addFooter();
		}
		// Ends any load in progress and returns the footer to its idle hint.
		mLoading = false;
		// GONE collapses the footer content, so it takes no space while disabled.
		mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
		mFooterView.setClickable(enable);
		mFooterProgress.setVisibility(View.GONE);
		mFooterHint.setText(R.string.xlistview_footer_hint_normal);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	/** 刷新结束, 收起头部 */
	public void stopRefresh() {
		// Does nothing unless a refresh has started, so an extra call is harmless.
		if (mRefreshing) {
			mRefreshing = false;
			setHeaderHeight(0);
		}
	}

	/** 加载更多结束 */
	public void stopLoadMore() {
		if (mLoading) {
			mLoading = false;
			mFooterProgress.setVisibility(View.GONE);
			mFooterHint.setText(R.string.xlistview_footer_hint_normal);
		}
	}

	private void startLoadMore() {
		// A click while disabled or already loading is ignored, so onLoadMore runs at most once
		// until stopLoadMore.
		if (!mEnablePullLoad || mLoading) {
			return;
		}
		mLoading = true;
		mFooterProgress.setVisibility(View.VISIBLE);
		mFooterHint.setText(R.string.xlistview_header_hint_loading);
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	/** 头部露出的高度, 并按它显示提示文字 */
	private void setHeaderHeight(int height) {
		// Negative heights clamp to 0. This happens when an upward drag is larger than the open
		// header.
		mHeaderHeight = Math.max(0, height);
		// The header content must sit in a LinearLayout, since its layout params are cast to
		// LinearLayout.LayoutParams.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContent.getLayoutParams();
		lp.height = mHeaderHeight;
		mHeaderContent.setLayoutParams(lp);
		mHeaderProgress.setVisibility(mRefreshing ? View.VISIBLE : View.GONE);
		// The hint shows loading while refreshing, ready once the header is taller than
		// mRefreshHeight, and otherwise the normal pull hint.
		mHeaderHint.setText(mRefreshing ? R.string.xlistview_header_hint_loading
				: mHeaderHeight > mRefreshHeight ? R.string.xlistview_header_hint_ready
						: R.string.xlistview_header_hint_normal);
	}

	/** 在分发前跟踪手势, 这样手指落在条目或底部上时也能下拉 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (mLastY == -1) {
				// A move with no tracked down, e.g. right after a release, starts tracking here
				// with a zero delta.
				mLastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header grows only when the list is at its top. Once it is open, upward moves
			// shrink it, while a closed header lets upward drags scroll normally.
			if (mEnablePullRefresh && !mRefreshing && getFirstVisiblePosition() == 0
					&& (mHeaderHeight > 0 || deltaY > 0)) {
				// The finger movement is divided by 1.8, e.g. a 90 px drag opens 50 px.
				setHeaderHeight(mHeaderHeight + (int) (deltaY / OFFSET_RADIO));
				// Keeps the header row pinned at the top while it is resized.
				setSelection(0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			if (!mRefreshing && mHeaderHeight > 0) {
				// Only a real release past the threshold refreshes. The header then holds at
				// mRefreshHeight, e.g. 120 px at density 2, until stopRefresh. A cancel or a short
				// pull snaps it closed.
				if (ev.getAction() == MotionEvent.ACTION_UP && mHeaderHeight > mRefreshHeight) {
					mRefreshing = true;
					setHeaderHeight(mRefreshHeight);
					if (mListener != null) {
						mListener.onRefresh();
					}
				} else {
					setHeaderHeight(0);
				}
			}
			break;
		}
		// The event still reaches ListView, so normal scrolling and clicks keep working.
		return super.dispatchTouchEvent(ev);
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
