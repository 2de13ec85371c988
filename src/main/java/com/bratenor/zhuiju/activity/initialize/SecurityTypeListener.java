/*
 * Reacts to the security type radio group of the other-wifi screen. Each change resets the
 * activity's state, moves the check drawable to the chosen button, and hides the password layout
 * only for the none option.
 */
package com.bratenor.zhuiju.activity.initialize;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bratenor.zhuiju.R;

class SecurityTypeListener implements RadioGroup.OnCheckedChangeListener
{
    final OtherWifiConfigActivity activity;
    SecurityTypeListener(OtherWifiConfigActivity activity)
    {this.activity = activity;}
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        activity.resetState();
        updateButtonDrawables(group, checkedId);
        if (checkedId == R.id.none_rb)
        {
            // INVISIBLE rather than GONE keeps the password layout's space, so the views below do
            // not shift.
            activity.pwdLayout.setVisibility(View.INVISIBLE);
        }
        else
        {
            activity.pwdLayout.setVisibility(View.VISIBLE);
        }
    }
    
    private void updateButtonDrawables(RadioGroup group, int selectedId)
    {
        // All three type views are cleared first so that only the newly selected button shows the
        // check drawable. An id that does not resolve to a RadioButton leaves none marked.
        activity.openTypeView.setCompoundDrawables(null, null, null, null);
        activity.wepTypeView.setCompoundDrawables(null, null, null, null);
        activity.wpaTypeView.setCompoundDrawables(null, null, null, null);
        View radio = group.findViewById(selectedId);
        if (radio instanceof RadioButton)
        {
            RadioButton button = (RadioButton) radio;
            button.setCompoundDrawables(null, null, activity.checkedDrawable, null);
        }
    }
    
}
