/*
 * Shows a message with an action button and a dismiss button. newInstance packs the two texts into
 * the arguments bundle, and onCreateView reads them back into the inflated layout. A tap on the
 * action calls onActionClicked, which reports the dialog's tag to an ActionListener and then
 * closes the dialog.
 */
package com.garvonor.app;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvonor.realmad.R;

/**
 * A dialog with a message, an action button and a dismiss button; the action is handed to the
 * parent fragment or activity that listens.
 */
public class ActionDialogFragment extends DialogFragment {
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_ACTION = "action";

    public interface ActionListener {
        void onAction(String tag);
    }

    /**
     * The texts go into the arguments bundle, which the framework keeps when it re-creates the
     * fragment.
     */
    public static ActionDialogFragment newInstance(String message, String action) {
        Bundle args = new Bundle();
        args.putString(KEY_MESSAGE, message);
        args.putString(KEY_ACTION, action);
        ActionDialogFragment fragment = new ActionDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.action_dialog, container, false);
        ((TextView) view.findViewById(R.id.action_dialog_message)).setText(getArguments().getString(KEY_MESSAGE));
        TextView action = (TextView) view.findViewById(R.id.action_dialog_action);
        action.setText(getArguments().getString(KEY_ACTION));
        action.setOnClickListener(new ActionClickListener(this));
        view.findViewById(R.id.action_dialog_dismiss).setOnClickListener(new DismissClickListener(this));
        return view;
    }

    void onActionClicked() {
        // A parent fragment that implements ActionListener comes first; otherwise the activity is
        // tried. When neither implements it, the click only closes the dialog. The tag passed is
        // the one the dialog was shown with, which lets one listener tell several dialogs apart.
        Object listener = getParentFragment() instanceof ActionListener ? getParentFragment() : getActivity();
        if (listener instanceof ActionListener) {
            ((ActionListener) listener).onAction(getTag());
        }
        dismiss();
    }
}
