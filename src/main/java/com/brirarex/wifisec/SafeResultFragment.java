/*
 * Shows the safe-result layout with no controls, inflating it without attaching so the fragment
 * manager adds it to the container.
 */
package com.brirarex.wifisec;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SafeResultFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 加载fragment布局文件
        return inflater.inflate(R.layout.fragment_safe_result, container, false);
    }

}
