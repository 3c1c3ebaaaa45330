/*
 * One screen serves two modes, filter and application, chosen by which factory builds the intent.
 * Each factory stores a parameter type and a mode constant under class-prefixed extras; onCreate
 * reads them back, passes both to ParameterListFragment and picks the header title by mode. The
 * header view is inflated in onCreate and kept in mActionView so that onPostCreate can place it in
 * the action bar.
 */
package hu.dalronor.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import hu.dalronor.app.Application;
import hu.dalronor.app.R;
import hu.dalronor.app.ui.fragment.ParameterListFragment;

public class ParameterListActivity extends BaseActivity
{
	/**
	 * Mode values stored under EXTRA_MODEL; the read default 0 matches neither.
	 */
	private static final int MODEL_FILTER = 1;
	
	private static final int MODEL_APPLICATION = 2;
	
	/**
	 * Keys are prefixed with the class name so they cannot collide with other extras, e.g.
	 * "hu.dalronor.app.ui.activity.ParameterListActivity::Model".
	 */
	private static final String EXTRA_BASE = ParameterListActivity.class.getName() + "::";

	private static final String EXTRA_TYPE = EXTRA_BASE + "ParameterType";

	private static final String EXTRA_MODEL = EXTRA_BASE + "Model";
	
	/**
	 * Inflated in onCreate and installed in onPostCreate, which the lifecycle runs afterwards.
	 */
	private View mActionView;

	public static Intent newFilterInstance(int filterType)
	{
		Intent intent = new Intent(Application.getContext(), ParameterListActivity.class);
		intent.putExtra(EXTRA_TYPE, filterType);
		intent.putExtra(EXTRA_MODEL, MODEL_FILTER);
		return intent;
	}
	
	public static Intent newApplicationInstance(int applicationType)
	{
		Intent intent = new Intent(Application.getContext(), ParameterListActivity.class);
		intent.putExtra(EXTRA_TYPE, applicationType);
		intent.putExtra(EXTRA_MODEL, MODEL_APPLICATION);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_parameter_list);

		Intent intent = getIntent();
		// An intent not built by the factories lacks these extras and yields 0 for both; model 0
		// then gets the "select" title, since only MODEL_FILTER selects filter_title.
		int type = intent.getIntExtra(EXTRA_TYPE, 0);
		int model = intent.getIntExtra(EXTRA_MODEL, 0);

		ParameterListFragment f = (ParameterListFragment)getFragmentManager().findFragmentByTag(ParameterListFragment.class.getName());
		f.setType(type);
		f.setModel(model);
		
		mActionView = Application.inflate(R.layout.appbar_parameter_list, null);
		TextView headerTitle = (TextView)mActionView.findViewById(R.id.header_title);
		// For example newFilterInstance(3) gives model 1 and filter_title, while
		// newApplicationInstance(3) gives model 2 and select.
		headerTitle.setText(Application.getStaticString((model == MODEL_FILTER ? R.string.filter_title : R.string.select)));
	}
	
	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		
		/* SET ACTIONBAR */
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ParameterListActivity.this.onBackPressed();
			}
		});
		
		// Unlike the other screens here, the custom header is centred in the action bar rather
		// than right-aligned.
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowCustomEnabled(true);
			actionBar.setDisplayUseLogoEnabled(false);
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setIcon(R.drawable.profession_logo_p);
			
			actionBar.setCustomView(
					mActionView,
					new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
			);
		}
	}
}
