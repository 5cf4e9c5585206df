/*
 * Builds a single-line text entry field for a TextInputBlock, wrapped in a FrameLayout, and keeps
 * its text in step with the shared dictionary held by DictMgr. getViewLayout styles the EditText
 * from the block's font, background images, keyboard and length settings and wires its listeners;
 * refreshView later copies the block's text in and may take focus. Typed text is written under the
 * block's result key when focus leaves, when Done or Enter is accepted, and after every edit if
 * the block saves on change. Done and Enter both go through handleEvent, which fires the block's
 * "done" event only for non-empty text.
 */
package com.elrevio.controllers.blocks;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elrevio.AppViewControllerActivity;
import com.elrevio.R;
import com.elrevio.managers.DictMgr;
import com.elrevio.models.blocks.Block;
import com.elrevio.models.blocks.TextInputBlock;
import com.elrevio.models.other.FontSpec;
import com.elrevio.util.AppImage;
import com.elrevio.util.Util;

public class TextInputController extends BlockViewController {


    /**
     * Dialog id passed to showDialog for the empty-input alert.
     */
    private static final int DIALOG_ALERT = 500;
    /**
     * Same object as the base class block, kept with its concrete type so TextInputBlock getters
     * need no cast.
     */
    protected TextInputBlock mBlock;
    protected EditText textBox;


    public TextInputController(Block textBlock) {
        super(textBlock);
        mBlock = (TextInputBlock) textBlock;
    }

    @Override
    public Class getBlockClass() {
        return TextInputBlock.class;
    }

    @Override
    public View getViewLayout(AppViewControllerActivity context) {
        // mContext must be set here before any listener runs, since handleEvent and the change
        // watcher use it for events and dialogs.
        mContext = context;
        textBox = new EditText(context);
        textBox.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Done as the IME action on a single-line field makes the soft keyboard show a Done key,
        // which arrives in the editor action listener below.
        textBox.setImeOptions(EditorInfo.IME_ACTION_DONE);
        textBox.setSingleLine();

        FontSpec fontSpec = mBlock.getFontSpec();
        int textHeight;
        if (fontSpec != null) {
            textBox.setTextSize(fontSpec.getPointSize());
            textBox.setTypeface(fontSpec.getTypeface(), fontSpec.getStyle());
            // A font colour of zero falls back to black.
            textBox.setTextColor(fontSpec.getColor() == 0 ? Color.BLACK : fontSpec.getColor());
            textHeight = Util.calculateFontHeight(textBox);
        } else {
            textHeight = getDefaultTextBoxTextHeight();
        }


        // Height is pinned to one line of the chosen font, or to the default height without a
        // font; setting both layout height and max height stops the box from growing.
        textBox.getLayoutParams().height = textHeight;
        textBox.setMaxHeight(textHeight);

        String promptBkgrdImg = mBlock.getPromptBackgroundImage();

        if (promptBkgrdImg != null) {
            StateListDrawable drawable;
            String promptBkgrdImgSelected = mBlock.getPromptBackgroundImageSelected();
            // With no selected image one image serves every state; otherwise the selected image is
            // used for both the pressed and the focused state.
            if (promptBkgrdImgSelected == null)
                drawable = AppImage.getStateListDrawable(context, AppImage.getImageWithPath(promptBkgrdImg), promptBkgrdImg);
            else {
                drawable = AppImage.getStateListDrawable(context, new BitmapDrawable(AppImage.getImageWithPath(promptBkgrdImg)), /*pressed*/
                        new BitmapDrawable(AppImage.getImageWithPath(promptBkgrdImgSelected)), /*focused*/
                        new BitmapDrawable(AppImage.getImageWithPath(promptBkgrdImgSelected)));

            }
            textBox.setBackgroundDrawable(drawable);
        } //end of if promptBkgrdImg


        textBox.setHint(mBlock.getPlaceHolder());

        if (mBlock.hasNumericKeyboard()) {
            // A decimal number input type is used; the password branch below replaces it, so a
            // password field never keeps it.
            textBox.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }

        if (mBlock.isPasswordField()) {
            textBox.setTransformationMethod(new PasswordTransformationMethod());
            // explicitly set the input type to password text without suggestions
            textBox.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        }

        // A positive maximum length installs a length filter that replaces any filters on the
        // field, cutting off typed or set text beyond it; zero or less means no limit.
        int maxLength = ((TextInputBlock) block).getMaximumLength();
        if (maxLength > 0) {
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(maxLength);
            textBox.setFilters(filterArray);
        }

        textBox.setOnKeyListener(new EditText.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) ||
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    // Only the key-down press runs handleEvent; the matching key-up is consumed
                    // and ignored, so one press of Enter submits once.
                    if (event.getAction() != KeyEvent.ACTION_DOWN) {
                        return true;
                    }
                    //TODO Add validation for this block
                    return handleEvent((TextView) v);
                }
                // Other keys are left for the EditText to handle normally.
                return false;
            }
        });

        textBox.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus hides the keyboard and stores the current text, even when empty,
                // under the result key; gaining focus shows the keyboard.
                if (!hasFocus) {

                    Util.dismissKeyboard(v);

                    String key = mBlock.getResultKey();
                    DictMgr.getInstance().setDictValue(key, ((TextView) v).getText().toString());

                } else {
                    Util.showKeyboard(v);
                }
            }
        });

        textBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning handleEvent's result leaves the action unconsumed when the field was
                // empty and the alert was shown.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    return handleEvent(v);
                }
                return false;
            }
        });

        // The watcher runs after every edit, including setText from refreshView, so it is attached
        // only when a save or a "change" event is wanted.
        if (mBlock.handlesEvent("change") || mBlock.saveOnChange()) {
            textBox.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                    if (mBlock.saveOnChange()) {
                        DictMgr.getInstance().setDictValue(mBlock.getResultKey(), textBox.getText().toString());
                    }
                    if (mBlock.handlesEvent("change"))
                        block.handleEvent(mContext, "change", textBox);
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

            });
        }

        // A non-empty prompt replaces the placeholder as the hint; getPrompt must not return null
        // here.
        if (mBlock.getPrompt().length() > 0)
            textBox.setHint(mBlock.getPrompt());

        FrameLayout layout = new FrameLayout(context);
        setLayoutBackground(context, layout, mBlock);
        // A focusable FrameLayout takes focus before its children, so focus can land on the layout
        // instead of the text box and the keyboard is not opened.
        if (!mBlock.showsKeyboard()) {
            layout.setFocusable(true);
            layout.setFocusableInTouchMode(true);
        }
        layout.addView(textBox);

        return layout;
    }

    @Override
    public void refreshView() {
        // Requesting focus triggers the focus listener, which opens the keyboard.
        if (mBlock.showsKeyboard()) {
            textBox.requestFocus();
            textBox.requestFocusFromTouch();
        }

        String text = mBlock.getText();
        Editable curTxtObj = textBox.getText();
        String curText = (curTxtObj == null) ? "" : curTxtObj.toString();
        // Text is replaced only when it differs, since setText fires the change watcher and would
        // save and send "change" again; the cursor is then put after the last character. getText
        // must not return null.
        if (!curText.equals(text)) {
            textBox.setText(text);
            if (text.length() > 0)
                textBox.setSelection(text.length());
        }

    }

    /**
     * Submits the field. Example: with "abc" typed, "abc" is stored under the result key, the
     * block's "done" event fires with the view, the keyboard closes and true is returned. With an
     * empty field an alert asks for text and false is returned.
     */
    private boolean handleEvent(TextView v) {
        boolean result = true;
        if (v.getText().length() > 0) {
            DictMgr.getInstance().setDictValue(mBlock.getResultKey(), v.getText().toString());
            mBlock.handleEvent(mContext, "done", v);
            Util.dismissKeyboard(v);
        } else {

            AlertDialog alert = new AlertDialog.Builder(mContext).setMessage("Please input some text.")
                    .setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                            Util.dismissKeyboard(v);
                        }
                    }).create();

            showDialog(mContext, DIALOG_ALERT, alert);
            result = false;
        }
        return result;
    }


}
