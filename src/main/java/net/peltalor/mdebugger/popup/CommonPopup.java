/*
 * Non-cancelable dialog that shows a page's message with one of three button areas, chosen in
 * onViewCreated by the type string. "alert" and "normal" use a single close button, "confirm" uses
 * positive and negative buttons, and "prompt" adds a text input. The two "common_custom_" types
 * reuse the alert and confirm areas with caller-chosen button text and colors, and any other type
 * only wires the close area to dismiss. A constructor stores the text, type and colors, the caller
 * then sets the matching listener field, and each button reports to that listener before the
 * dialog dismisses itself.
 */
package net.peltalor.mdebugger.popup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.fragment.app.DialogFragment;

import app.console.data.ConsoleModel;

import net.peltalor.mdebugger.R;

public class CommonPopup extends DialogFragment {

    public ConstraintLayout btnOneLayout;
    public ConstraintLayout btnTwoLayout;
    public ConstraintLayout promptLayout;

    public ConstraintLayout closeLayout;
    public TextView closeText;

    public Button positiveButton;
    public Button negativeButton;

    public EditText promptInput;
    public Button promptPositiveButton;
    public Button promptNegativeButton;

    /**
     * Filled by the constructors and read only in onViewCreated, so changing them after the view
     * exists does not update the dialog.
     */
    public String contents;
    public String defaultInput;
    public String type;
    public String positiveText;
    public String positiveColor;
    public String negativeText;
    public String negativeColor;

    public TextView contentsText;
    public TextView contentsTwoText;
    public TextView promptText;

    /**
     * Set by the caller after construction. For the alert, confirm and custom types, a null
     * listener leaves the buttons doing nothing and the dialog stays open.
     */
    public CloseListener closeListener = null;
    public ConfirmListener confirmListener = null;
    public PromptListener promptListener = null;

    public static String DIALOG_TAG = "common_dialog";

    /**
     * Used only to load button drawables in the two custom types; the no-argument constructor
     * leaves it null.
     */
    public Context context;

    /**
     * Leaves type null, which matches no branch in onViewCreated, so only the close area is wired,
     * to dismiss.
     */
    public CommonPopup() {

    }

    public CommonPopup(Context context, String contents, String type) {
        this.context = context;
        this.contents = contents;
        this.type = type;
    }

    /**
     * For "prompt": defaultInput must not be null, since onViewCreated calls length() on it.
     */
    public CommonPopup(Context context, String contents, String defaultInput, String type) {
        this.context = context;
        this.contents = contents;
        this.defaultInput = defaultInput;
        this.type = type;
    }

    /**
     * Colors come as the page sends them, with their '#', for example "#FF0000". A malformed value
     * makes Color.parseColor throw IllegalArgumentException.
     */
    public CommonPopup(Context context, String contents, String type, String positiveText, String positiveColor) {
        this.context = context;
        this.contents = contents;
        this.type = type;
        this.positiveText = positiveText;
        this.positiveColor = positiveColor;
    }

    /**
     * The argument order differs between the pairs: negative color comes before negative text, but
     * positive text comes before positive color.
     */
    public CommonPopup(Context context, String contents, String type, String negativeColor, String negativeText, String positiveText, String positiveColor) {
        this.context = context;
        this.contents = contents;
        this.type = type;
        this.positiveText = positiveText;
        this.positiveColor = positiveColor;
        this.negativeText = negativeText;
        this.negativeColor = negativeColor;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Override
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        btnOneLayout = view.findViewById(R.id.common_popup_btn_one);

        contentsText = (TextView) view.findViewById(R.id.contents_txt);
        // Lets contents taller than the text view scroll inside it.
        contentsText.setMovementMethod(new ScrollingMovementMethod());


        closeLayout = view.findViewById(R.id.common_close);
        closeText = view.findViewById(R.id.common_close_text);

        btnTwoLayout = view.findViewById(R.id.common_popup_btn_two);
        contentsTwoText = (TextView) view.findViewById(R.id.contents_two_txt);
        positiveButton = view.findViewById(R.id.common_close_positive);
        negativeButton = view.findViewById(R.id.common_close_negative);

        promptLayout = view.findViewById(R.id.common_popup_btn_prompt);
        promptText = (TextView) view.findViewById(R.id.contents_prompt_txt);
        promptInput = (EditText) view.findViewById(R.id.contents_prompt_input);
        promptPositiveButton = view.findViewById(R.id.common_prompt_close_positive);
        promptNegativeButton = view.findViewById(R.id.common_prompt_close_negative);

        // The constants are compared first, so a null type falls through to the final else instead
        // of throwing.
        if ("alert".equals(type) || "normal".equals(type)) {
            btnOneLayout.setVisibility(View.VISIBLE);
            btnTwoLayout.setVisibility(View.GONE);
            promptLayout.setVisibility(View.GONE);

            contentsText.setText(contents);

            closeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before dismiss(). With no closeListener set,
                    // clicking does nothing.
                    if (closeListener!=null) {
                        closeListener.onClose();
                        dismiss();
                    }
                }
            });
        } else if ("confirm".equals(type)) {
            btnOneLayout.setVisibility(View.GONE);
            btnTwoLayout.setVisibility(View.VISIBLE);
            promptLayout.setVisibility(View.GONE);

            contentsTwoText.setText(contents);

            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (confirmListener!=null) {
                        confirmListener.onPositive();
                        dismiss();
                    }
                }
            });

            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (confirmListener!=null) {
                        confirmListener.onNegative();
                        dismiss();
                    }
                }
            });
        } else if ("prompt".equals(type)) {
            btnOneLayout.setVisibility(View.GONE);
            btnTwoLayout.setVisibility(View.GONE);
            promptLayout.setVisibility(View.VISIBLE);

            promptText.setText(contents);

            // A non-empty default is shown as is and an empty one as "", so both give the same
            // text.
            promptInput.setText(defaultInput.length()!=0 ? defaultInput : "");

            promptPositiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (promptListener!=null) {
                        // The input answers the page's prompt through the listener.
                        String input = promptInput.getText().toString();
                        promptListener.confirm(input);
                        // After the listener has taken the input, the shared model, if present, is
                        // told to refresh its UI.
                        ConsoleModel model = ConsoleModel.ModelHolder.INSTANCE;
                        if (model != null) {
                            model.notifyUi();
                        }
                        dismiss();
                    }
                }
            });

            // Calls promptListener without a null check, so a prompt dialog needs its listener set
            // before it is shown.
            promptNegativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The prompt's negative button cancels the page's prompt.
                    promptListener.cancel();
                    dismiss();
                }
            });
        } else if ("common_custom_alert".equals(type)) {
            // Uses the same single-button area and close handling as "alert", plus optional button
            // text and color. A null text or color keeps the layout's own.
            btnOneLayout.setVisibility(View.VISIBLE);
            btnTwoLayout.setVisibility(View.GONE);
            promptLayout.setVisibility(View.GONE);

            closeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (closeListener!=null) {
                        closeListener.onClose();
                        dismiss();
                    }
                }
            });

            contentsText.setText(contents);

            if (positiveText != null) {
                closeText.setText(positiveText);
            }

            if (positiveColor != null) {
                // mutate() gives this drawable its own state, so setColor does not recolor other
                // views using the same resource. The resource must be a shape drawable for the
                // cast to GradientDrawable to hold.
                GradientDrawable bgShape = (GradientDrawable) context.getDrawable(R.drawable.round_layout_bottom).mutate();
                bgShape.setColor(Color.parseColor(positiveColor));
                closeLayout.setBackground(bgShape);
            }
        } else if ("common_custom_confirm".equals(type)) {
            btnOneLayout.setVisibility(View.GONE);
            btnTwoLayout.setVisibility(View.VISIBLE);
            promptLayout.setVisibility(View.GONE);

            contentsTwoText.setText(contents);

            if (negativeText != null) {
                negativeButton.setText(negativeText);
            }
            if (negativeColor != null) {
                // The negative button uses round_left_bottom and the positive button below uses
                // round_right_bottom, each as its own mutated copy.
                GradientDrawable bgShape = (GradientDrawable)context.getDrawable(R.drawable.round_left_bottom).mutate();
                bgShape.setColor(Color.parseColor(negativeColor));
                negativeButton.setBackground(bgShape);
            }

            if (positiveText != null) {
                positiveButton.setText(positiveText);
            }
            if (positiveColor != null) {
                GradientDrawable bgShape = (GradientDrawable)context.getDrawable(R.drawable.round_right_bottom).mutate();
                bgShape.setColor(Color.parseColor(positiveColor));
                positiveButton.setBackground(bgShape);
            }

            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (confirmListener!=null) {
                        confirmListener.onPositive();
                        dismiss();
                    }
                }
            });

            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (confirmListener!=null) {
                        confirmListener.onNegative();
                        dismiss();
                    }
                }
            });
        } else {
            // Fallback for any other or null type: the close area dismisses without a listener,
            // and the button areas keep the visibility the layout gives them.
            closeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The window is configured in this step, so the dialog must exist here. The transparent
        // background lets the layout's rounded corners show.
        View view = inflater.inflate(R.layout.popup_common, container, false);
        // requestFeature has to come before the dialog's content is set, which DialogFragment does
        // only after onCreateView returns.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Outside taps do not close the dialog; only the button handlers call dismiss().
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        setCancelable(false); //해당 팝업의 경우 취소가 불가능하게(시스템뒤로가기 버튼 클릭을 막아놓음)

        return view;
    }



    ///////////////////////////////////////////////////////////////////////////
    // LISTENER
    public interface ConfirmListener {
        /**
         * Exactly one of these runs per click, before dismiss(); the interface serves both
         * "confirm" and "common_custom_confirm".
         */
        void onPositive();
        void onNegative();
    }

    public interface CloseListener {
        void onClose();
    }

    /**
     * Answers the page's prompt: confirm with the input, or cancel.
     */
    public interface PromptListener {
        void confirm(String input);
        void cancel();
    }
}
