/*
 * Receives a "hash" string through its intent and hands it to the NewPasswordFragment declared in
 * its layout, then sets up the toolbar and action bar. onCreate must inflate the layout before the
 * fragment lookup, because the fragment is found by its class-name tag inside that layout.
 */
package hu.dalronor.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.View;

import hu.dalronor.app.Application;
import hu.dalronor.app.R;
import hu.dalronor.app.ui.fragment.NewPasswordFragment;

public class NewPasswordActivity extends BaseActivity {

	/**
	 * The key "hash" must match the one read in onCreate; a null hash is stored as is and later
	 * passed to the fragment unchanged.
	 */
	public static Intent newInstance(String hash) {
		Intent intent = new Intent(Application.getContext(), NewPasswordActivity.class);
		intent.putExtra("hash", hash);
		return intent;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_new_password);
		
		// set hash
		NewPasswordFragment fragment = (NewPasswordFragment)getFragmentManager().findFragmentByTag(NewPasswordFragment.class.getName());
		String hash = getIntent().getStringExtra("hash");
		fragment.setHash(hash);
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		// The base call runs first; the inherited toolbar then routes its navigation click to
		// onBackPressed, so the up arrow and the back key take the same path.
		super.onPostCreate(savedInstanceState);
		
		/* SET ACTIONBAR */
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NewPasswordActivity.this.onBackPressed();
			}
		});
		
		// When the action bar is null none of these options apply; otherwise title and logo are
		// hidden and the inflated appbar layout stands in for them, vertically centred and
		// right-aligned.
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowCustomEnabled(true);
			actionBar.setDisplayUseLogoEnabled(false);
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setIcon(R.drawable.profession_logo_p);
			
			actionBar.setCustomView(
					Application.inflate(R.layout.appbar_new_password, null),
					new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.RIGHT)
			);
		}
	}

}
