/*
 * Fragment hosted by WrapperActivity that tracks a "test" view, sets the title and inflates
 * fragment_test.
 */
package it.ixriro.bimbyapp2._utils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import it.ixriro.bimbyapp2.BaseFragment;
import it.ixriro.bimbyapp2.R;
import it.ixriro.bimbyapp2.WrapperActivity;

/**
 * Test page, reachable only through the server action "test"; it shows just its title.
 */
public class TestFragment extends BaseFragment {
    private WrapperActivity wrapper;

    public TestFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so wrapper is set when the view is built; the cast
        // throws ClassCastException if the host is not a WrapperActivity.
        wrapper = (WrapperActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        wrapper.trackView("test");
        wrapper.setTitle("TEST");

        return inflater.inflate(R.layout.fragment_test, container, false);
    }
}
