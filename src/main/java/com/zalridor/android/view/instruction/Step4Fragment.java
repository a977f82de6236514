/*
 * Shows the fourth instruction page, index 3 in InstructionFragment's adapter, by inflating
 * instr_step4 without attaching it to the given container.
 */
package com.zalridor.android.view.instruction;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.zalridor.android.R;

public class Step4Fragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.instr_step4, container, false);
    }
}
