/*
 * Returns fragment_home inflated against the container for its layout params only; passing false
 * leaves adding the view to the fragment manager.
 */
package com.zallaRo.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zallaRo.R;

/**
 * The Home tab of MainActivity.
 */
public class HomeFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }
}
