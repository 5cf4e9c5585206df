// Stand-in for the nested-scrolling RecyclerView (com.github.fluidsonic): a plain RecyclerView.
package com.github.fluidsonic.nestedrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import androidx.recyclerview.widget.RecyclerView;

public class NestedRecyclerView extends RecyclerView {
    public NestedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
