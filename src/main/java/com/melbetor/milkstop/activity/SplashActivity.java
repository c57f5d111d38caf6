/*
 * Shows a three-page swipeable guide, each page drawn from the same splash image, and keeps three
 * radio buttons in step with the page on screen. A tap target appears only on the last page;
 * tapping it opens LoginActivity and closes this screen.
 */
package com.melbetor.milkstop.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.melbetor.milkstop.R;
import com.melbetor.milkstop.adapter.ViewPagerAdapter;
import com.melbetor.milkstop.utils.ActivityTools;

public class SplashActivity extends Activity implements View.OnClickListener
{

	/**
	 * One entry per guide page; the length sets the page count, which must stay three to match the
	 * cases in onPageSelected.
	 */
	private static final int[] pics = { R.drawable.iv_splash, R.drawable.iv_splash,
			R.drawable.iv_splash };

	private ViewPager viewpager;

	private TextView tv_click;

	private RadioButton rb_one;
	private RadioButton rb_two;
	private RadioButton rb_three;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		viewpager = (ViewPager) findViewById(R.id.splash_guide_viewpage);
		tv_click = (TextView) findViewById(R.id.tv_click);
		rb_one = (RadioButton) findViewById(R.id.splash_choose_one);
		rb_two = (RadioButton) findViewById(R.id.splash_choose_two);
		rb_three = (RadioButton) findViewById(R.id.splash_choose_three);

		ViewPagerAdapter adapter = new ViewPagerAdapter(this, pics);
		viewpager.setAdapter(adapter);
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{

			@Override
			public void onPageSelected(int position)
			{
				// Index 2 is the last page, the only one that reveals tv_click; swiping back hides
				// it again.
				switch (position) {
				case 0:
					tv_click.setVisibility(View.GONE);
					rb_one.setChecked(true);

					break;
				case 1:

					tv_click.setVisibility(View.GONE);

					rb_two.setChecked(true);

					break;
				case 2:
					tv_click.setVisibility(View.VISIBLE);
					rb_three.setChecked(true);

					break;

				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{

			}

			@Override
			public void onPageScrollStateChanged(int state)
			{

			}

		});
		tv_click.setOnClickListener(this);

	}

	@Override
	public void onClick(View v)
	{
		ActivityTools.goNextActivity(this, LoginActivity.class);
		// Finishing removes the guide from the back stack, so Back from the login screen does not
		// return here.
		finish();
	}


}
