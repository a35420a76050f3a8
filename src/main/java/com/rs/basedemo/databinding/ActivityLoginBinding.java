/*
 * Binds the login layout, a NestedScrollView root holding seventeen required children. These are a
 * checkbox, three text inputs, several labels and images, a protocol row, a progress bar and the
 * login button. inflate builds the tree and bind resolves every child by id before constructing
 * the binding. Because all lookups must succeed first, a binding is either complete or never
 * created. The private constructor only stores references, so the views stay owned by the inflated
 * tree and live as long as it does.
 */
package com.rs.basedemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.jxbpxh.edu.R;
import com.rs.basedemo.view.round.RoundTextView;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final EditText codeInput;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final ImageView titleImage;

  @NonNull
  public final LinearLayout protocolLayout;

  @NonNull
  public final RoundTextView loginButton;

  @NonNull
  public final EditText passwordInput;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView codeLabel;

  @NonNull
  public final TextView serviceLabel;

  @NonNull
  public final TextView servicePhoneLabel;

  @NonNull
  public final TextView protocolLabel;

  @NonNull
  public final TextView passwordLabel;

  @NonNull
  public final TextView tipText;

  @NonNull
  public final EditText usernameInput;

  @NonNull
  public final ImageView verifyCodeImage;

  /**
   * Several parameters share a type: three EditText, five TextView and three ImageView. Swapping
   * two of the same type in the bind call still compiles but binds the wrong view to a field, so
   * argument order here and at the call must stay in step.
   */
  private ActivityLoginBinding(@NonNull NestedScrollView rootView, @NonNull CheckBox checkBox,
      @NonNull EditText codeInput, @NonNull ConstraintLayout container,
      @NonNull ImageView logoImage, @NonNull ImageView titleImage,
      @NonNull LinearLayout protocolLayout, @NonNull RoundTextView loginButton,
      @NonNull EditText passwordInput, @NonNull ProgressBar progressBar,
      @NonNull TextView codeLabel, @NonNull TextView serviceLabel,
      @NonNull TextView servicePhoneLabel, @NonNull TextView protocolLabel,
      @NonNull TextView passwordLabel, @NonNull TextView tipText, @NonNull EditText usernameInput,
      @NonNull ImageView verifyCodeImage) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.codeInput = codeInput;
    this.container = container;
    this.logoImage = logoImage;
    this.titleImage = titleImage;
    this.protocolLayout = protocolLayout;
    this.loginButton = loginButton;
    this.passwordInput = passwordInput;
    this.progressBar = progressBar;
    this.codeLabel = codeLabel;
    this.serviceLabel = serviceLabel;
    this.servicePhoneLabel = servicePhoneLabel;
    this.protocolLabel = protocolLabel;
    this.passwordLabel = passwordLabel;
    this.tipText = tipText;
    this.usernameInput = usernameInput;
    this.verifyCodeImage = verifyCodeImage;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached tree with no parent layout parameters. The caller then sets getRoot() as
    // content or adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // Attachment happens only here, after inflation with attachToRoot false. A true flag with a
    // null parent throws from addView before any lookup runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one breaks out and is reported by its id.
    int id;
    // The lookups run in the alphabetical order of their id names, from cb through verifyCode.
    // That order decides which id is reported when several are absent: if both pb and username are
    // missing, the lookup stops at pb and only pb appears in the message.
    missingId: {
      id = R.id.cb;
      CheckBox checkBox = rootView.findViewById(id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.code;
      EditText codeInput = rootView.findViewById(id);
      if (codeInput == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView logoImage = rootView.findViewById(id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.iv_title;
      ImageView titleImage = rootView.findViewById(id);
      if (titleImage == null) {
        break missingId;
      }

      id = R.id.layout_protocol;
      LinearLayout protocolLayout = rootView.findViewById(id);
      if (protocolLayout == null) {
        break missingId;
      }

      id = R.id.login;
      // The login button is a RoundTextView rather than a Button. A view of another class at this
      // id throws ClassCastException instead of the missing-id exception.
      RoundTextView loginButton = rootView.findViewById(id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.password;
      EditText passwordInput = rootView.findViewById(id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.pb;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_code;
      TextView codeLabel = rootView.findViewById(id);
      if (codeLabel == null) {
        break missingId;
      }

      id = R.id.tv_kf;
      TextView serviceLabel = rootView.findViewById(id);
      if (serviceLabel == null) {
        break missingId;
      }

      id = R.id.tv_kf_phone;
      TextView servicePhoneLabel = rootView.findViewById(id);
      if (servicePhoneLabel == null) {
        break missingId;
      }

      id = R.id.tv_protocol;
      TextView protocolLabel = rootView.findViewById(id);
      if (protocolLabel == null) {
        break missingId;
      }

      id = R.id.tv_pwd;
      TextView passwordLabel = rootView.findViewById(id);
      if (passwordLabel == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tipText = rootView.findViewById(id);
      if (tipText == null) {
        break missingId;
      }

      id = R.id.username;
      EditText usernameInput = rootView.findViewById(id);
      if (usernameInput == null) {
        break missingId;
      }

      id = R.id.verifyCode;
      ImageView verifyCodeImage = rootView.findViewById(id);
      if (verifyCodeImage == null) {
        break missingId;
      }

      // The root must be a NestedScrollView, or this cast throws after all seventeen lookups have
      // succeeded.
      return new ActivityLoginBinding((NestedScrollView) rootView, checkBox, codeInput, container,
          logoImage, titleImage, protocolLayout, loginButton, passwordInput, progressBar,
          codeLabel, serviceLabel, servicePhoneLabel, protocolLabel, passwordLabel, tipText,
          usernameInput, verifyCodeImage);
    }
    // Turns the numeric id into its resource name, so the message shows the id's name rather than
    // a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
