/*
 * Binds the login screen layout. inflate builds R.layout.activity_login, and bind looks up its
 * button, two input fields and one text view by id. If any is not found, bind throws a
 * NullPointerException naming the first missing id. The root is cast to RelativeLayout only after
 * all four lookups succeed, and the constructor just stores the references bind collected.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valledor.rtksurvey.R;

public final class ActivityLoginBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final Button btnLogin;

    public final EditText etPhoneNumberOrEmail;

    public final EditText etVerificationCode;

    public final TextView tvGetVerificationCode;

    public static ActivityLoginBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityLoginBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflated with attachToRoot false, so the returned view is the layout root itself; when
        // attachToParent is true it is added to parent by hand, so parent must then be non-null.
        View root = inflater.inflate(R.layout.activity_login, parent, false);
        if(attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityLoginBinding bind(View rootView) {
        // id holds the view being looked up so a missing one can be named in the exception.
        int id;
        // Lookups run in field order, and a break leaves id at the one that failed; for example, a
        // layout lacking both et_verification_code and tv_get_verification_code reports
        // et_verification_code.
        missingId: {
            id = R.id.btn_login;
            Button btnLogin = ViewBindings.findChildViewById(rootView, id);
            if (btnLogin == null) {
                break missingId;
            }

            id = R.id.et_phone_number_or_email;
            EditText etPhoneNumberOrEmail = ViewBindings.findChildViewById(rootView, id);
            if (etPhoneNumberOrEmail == null) {
                break missingId;
            }

            id = R.id.et_verification_code;
            EditText etVerificationCode = ViewBindings.findChildViewById(rootView, id);
            if (etVerificationCode == null) {
                break missingId;
            }

            id = R.id.tv_get_verification_code;
            TextView tvGetVerificationCode = ViewBindings.findChildViewById(rootView, id);
            if (tvGetVerificationCode == null) {
                break missingId;
            }

            // A root that is not a RelativeLayout throws ClassCastException here instead of the
            // missing-id message.
            return new ActivityLoginBinding((RelativeLayout) rootView, btnLogin, etPhoneNumberOrEmail, etVerificationCode, tvGetVerificationCode);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public ActivityLoginBinding(RelativeLayout rootView, Button btnLogin,
            EditText etPhoneNumberOrEmail, EditText etVerificationCode,
            TextView tvGetVerificationCode) {
        this.rootView = rootView;
        this.btnLogin = btnLogin;
        this.etPhoneNumberOrEmail = etPhoneNumberOrEmail;
        this.etVerificationCode = etVerificationCode;
        this.tvGetVerificationCode = tvGetVerificationCode;
    }

    /**
     * Returns the same object as getRoot with the narrower RelativeLayout type.
     */
    public final RelativeLayout getRootLayout() {
        return rootView;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
