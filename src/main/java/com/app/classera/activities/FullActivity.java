/*
 * Hosts one fragment, chosen by name from the ff extra, full screen in full_content. The text
 * before the first { is the class name inside the fragments package, so NewsFragment{a1} loads
 * com.app.classera.fragments.NewsFragment through its no-argument constructor. Reflection failures
 * are printed and leave the container empty.
 */
package com.app.classera.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.app.classera.R;
import com.app.classera.util.SimpleGestureFilter;

public class FullActivity extends FragmentActivity {


    private SimpleGestureFilter detector;
    Fragment f = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_activity);
        String fragmentName = getIntent().getStringExtra("ff").split("\\{")[0];
        try {
            f = (Fragment) Class.forName("com.app.classera.fragments." + fragmentName).newInstance();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.full_content, f);
            // Allows the commit even after state has been saved, at the risk of the change being
            // lost on restore.
            transaction.commitAllowingStateLoss();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        overridePendingTransition(R.anim.pull_up_from_bottom, R.anim.push_out_to_bottom);

    }
}
