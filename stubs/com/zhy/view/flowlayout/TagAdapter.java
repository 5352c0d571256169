// Stand-in for the flowlayout library (com.zhy.view.flowlayout): makes the tag views of a
// TagFlowLayout and says which of them start selected.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The library's adapter also has notifyDataChanged and an int-varargs setSelectedList.
 */
public abstract class TagAdapter<T> {
    private final List<T> mDatas;
    final Set<Integer> mPreset = new HashSet<>();
    TagFlowLayout mLayout;

    public TagAdapter(List<T> datas) {
        mDatas = datas;
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    int getCount() {
        return mDatas.size();
    }

    View getTagView(FlowLayout parent, int position) {
        return getView(parent, position, mDatas.get(position));
    }

    public void setSelectedList(Set<Integer> set) {
        mPreset.clear();
        mPreset.addAll(set);
        if (mLayout != null) {
            mLayout.select(mPreset);
        }
    }
}
