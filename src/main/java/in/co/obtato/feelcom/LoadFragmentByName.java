package in.co.obtato.feelcom;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.Log;

import in.co.obtato.financialcalculators.R;

import java.lang.reflect.Method;

/**
 * Opens a fragment chosen by its fully qualified class name.
 */
public class LoadFragmentByName {

    private Activity activity;

    public LoadFragmentByName(Activity activity) {
        this.activity = activity;
    }

    /**
     * classname must name a Fragment subclass with a public no-argument constructor. All five
     * strings go into the argument bundle under their own keys, nulls included. Any exception is
     * caught and logged here, so a bad class name leaves the current screen unchanged.
     */
    public void loadFragmentByName(String classname, String ftag, String ptag, String title,
                                   String subtitle, String data1, String data2) {
        try {
            // Load the class using the string version 'classname'
            Class<?> fragmentClass = Class.forName(classname);

            // Create a new instance from the loaded class
            Object mFragment = fragmentClass.newInstance();

            // Create a bundle with the data to be passed if there is any
            Bundle args = new Bundle();
            args.putString("ptag", ptag);
            args.putString("title", title);
            args.putString("subtitle", subtitle);
            args.putString("data1", data1);
            args.putString("data2", data2);

            // Look up setArguments on the new fragment object using reflection
            Method method = mFragment.getClass().getMethod("setArguments", Bundle.class);

            // Invoke the setArgument on the 'mFragment'
            method.invoke(mFragment, args);

            // load the fragment using the object
            FragmentTransaction fragmentTransaction = activity.getFragmentManager().beginTransaction();
            // The four animators are enter, exit, pop-enter and pop-exit, so popping the back
            // stack plays the reverse slide.
            fragmentTransaction.setCustomAnimations(R.animator.fragment_slide_left_enter,
                    R.animator.fragment_slide_left_exit,
                    R.animator.fragment_slide_right_enter,
                    R.animator.fragment_slide_right_exit);
            fragmentTransaction.replace(R.id.container, (Fragment) mFragment, ftag);
            // The transaction is recorded on the back stack so it can be popped later.
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        } catch (Exception e) {
            Log.e(getClass().toString(), "Unable to open " + classname, e);
        }
    }
}
