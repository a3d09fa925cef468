/*
 * Builds a bare GridView as the fragment's whole view and routes its item clicks to an overridable
 * onItemClick; the grid exists only from onCreateView to onDestroyView.
 */
package com.netease.nieapp.core;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * A fragment whose view is one GridView, in the manner of ListFragment: subclasses set its adapter
 * and receive its item clicks.
 */
public class BaseGridFragment extends Fragment {

    private GridView gridView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        gridView = new GridView(inflater.getContext());
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast holds because this listener is only attached to the GridView built just
                // above.
                BaseGridFragment.this.onItemClick((GridView) parent, view, position, id);
            }
        });
        return gridView;
    }

    @Override
    public void onDestroyView() {
        gridView = null;
        super.onDestroyView();
    }

    public GridView getGridView() {
        return gridView;
    }

    public void setGridAdapter(ListAdapter adapter) {
        // Needs onCreateView to have run; before it or after onDestroyView, gridView is null.
        gridView.setAdapter(adapter);
    }

    public void onItemClick(GridView parent, View view, int position, long id) {
    }
}
