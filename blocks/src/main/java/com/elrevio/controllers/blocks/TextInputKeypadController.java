/*
 * Turns a TextInputKeypadBlock into a field filled by hardware key presses rather than touch or a
 * soft keyboard, on devices where AIManager.isAiDevice is true; elsewhere it returns a bare
 * EditText in a FrameLayout with no block settings. Key events reach handleKeyPress, which appends
 * characters to the field and fires the block's launch event for play/pause or the hidden back
 * key. Every edit is copied to DictMgr under the block's result key and fires "change".
 * refreshView syncs the block's text and can replay a key press captured earlier in the
 * dictionary.
 */
package com.elrevio.controllers.blocks;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.elrevio.AppViewControllerActivity;
import com.elrevio.managers.DictMgr;
import com.elrevio.models.blocks.Block;
import com.elrevio.models.blocks.TextInputKeypadBlock;
import com.elrevio.models.other.FontSpec;
import com.elrevio.thirdparty.ai.AIManager;
import com.elrevio.util.Util;

public class TextInputKeypadController extends BlockViewController {

    /**
     * Set by onPause and cleared by onResume; while true, handleKeyPress consumes every key
     * without acting on it.
     */
    protected boolean mIsPaused;
    /**
     * Assigned only where isAiDevice is true; each use below sits behind the same check.
     */
    private TextInputKeypadBlock mBlock;
    private EditText textBox;
    /**
     * Event name fired on the block when play/pause or the hidden back key is released.
     */
    private String EVENT_LAUNCH_PLAY = "launchPlay";

    public TextInputKeypadController(Block keypadBlock) {
        super(keypadBlock);
        if (AIManager.isAiDevice())
            mBlock = (TextInputKeypadBlock) keypadBlock;
    }

    @Override
    public void onPause() {
        mIsPaused = true;
    }

    @Override
    public void onResume() {
        mIsPaused = false;
    }

    @Override
    public View getViewLayout(AppViewControllerActivity context) {
        textBox = new EditText(context);
        if (AIManager.isAiDevice()) {
            textBox.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            textBox.setBackgroundColor(Color.TRANSPARENT); // make edittext transparent
            textBox.setCursorVisible(false);
            textBox.setFocusable(true);
            // Input type TYPE_NULL stops the soft keyboard from attaching; digits come only through the
            // key listener.
            textBox.setInputType(InputType.TYPE_NULL);

            // The block's horizontal alignment is combined with vertical centring.
            textBox.setGravity(((TextInputKeypadBlock) block).getHorizontalAlignment() | Gravity.CENTER_VERTICAL); // align text
            textBox.setHint(((TextInputKeypadBlock) block).getPlaceHolder());
            FontSpec fontSpec = ((TextInputKeypadBlock) block).getFontSpec();
            int textHeight;
            if (fontSpec != null) {
                textBox.setTextSize(fontSpec.getPointSize());
                textBox.setTypeface(fontSpec.getTypeface(), fontSpec.getStyle());
                // A zero font colour falls back to black, and the field height is pinned to one
                // line of the font or to the default height.
                textBox.setTextColor(fontSpec.getColor() == 0 ? Color.BLACK : fontSpec.getColor());
                textHeight = Util.calculateFontHeight(textBox);
            } else {
                textHeight = getDefaultTextBoxTextHeight();
            }
            textBox.getLayoutParams().height = textHeight;
            textBox.setMaxHeight(textHeight);

            int maxChar = ((TextInputKeypadBlock) block).getMaximumLength();
            if (maxChar > 0) {
                InputFilter[] FilterArray = new InputFilter[1];
                FilterArray[0] = new InputFilter.LengthFilter(maxChar);
                textBox.setFilters(FilterArray);
            }
            // Returning true consumes every touch, so tapping neither moves the cursor nor opens a
            // keyboard; input comes only through keys.
            textBox.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });

            textBox.addTextChangedListener(new TextWatcher() {
                // Runs on each edit, including appends from handleKeyPress and setText from
                // refreshView, storing the whole text and firing "change".
                public void afterTextChanged(Editable s) {
                    DictMgr.getInstance().setDictValue(mBlock.getResultKey(), textBox.getText().toString());
                    mBlock.handleEvent(mContext, "change", textBox);
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

            });
            // Clearing these leaves the key listener as the only handler that acts on input.
            textBox.setOnFocusChangeListener(null);
            textBox.setOnEditorActionListener(null);

            textBox.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    return handleKeyPress(keyCode, event);
                }
            });
            int maxLength = mBlock.getMaximumLength();
            if (maxLength > 0) {
                InputFilter[] filterArray = new InputFilter[1];
                filterArray[0] = new InputFilter.LengthFilter(maxLength);
                textBox.setFilters(filterArray);

            }
            // hide virtual keyboard
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Closes any soft keyboard attached to this field's window.
            imm.hideSoftInputFromWindow(textBox.getWindowToken(), 0);

        } // end of if it is AI device

        FrameLayout layout = new FrameLayout(context);

        setLayoutBackground(context, layout, block);

        // Add the text box to the layout
        layout.addView(textBox);

        return layout;
    }

    @Override
    public void refreshView() {
        if (AIManager.isAiDevice()) {
            // Focus is requested on each refresh so key events are delivered to the field's key
            // listener.
            textBox.requestFocus();
            String text = mBlock.getText();
            Editable curTxtObj = textBox.getText();
            String curText = (curTxtObj == null) ? "" : curTxtObj.toString();
            // Text is replaced only when it differs, since setText fires the watcher; the cursor
            // then goes after the last character.
            if (!curText.equals(text)) {
                textBox.setText(text);
                if (text.length() > 0)
                    textBox.setSelection(text.length());
            }
            // A key code stored under this dictionary key counts as a press captured earlier, and
            // zero means none; when saving the first press is enabled it is replayed as a key-up
            // and then removed, so it is applied only once.
            int keyCode = Util.zeroIfNotValid(DictMgr.getInstance().getDictValueForKey("irisKeyCaptureVar"));// get the captured key

            if (keyCode != 0 && AIManager.isSaveFirstKeyPress()) {
                handleKeyPress(keyCode, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
                DictMgr.getInstance().removeDictValueForKey("irisKeyCaptureVar");

            }
        } // end of if AIDevice

    }

    /**
     * Returns true when the key is consumed. Example: releasing the 5 key gives the character '5',
     * which is appended, turning an empty field into "5"; the text watcher then stores it and
     * fires "change".
     */
    private boolean handleKeyPress(int keyCode, KeyEvent event) {
        if (AIManager.isAiDevice()) {
            if (mIsPaused) return true;
            char keychar = event.getNumber();

            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE ||
                        AIManager.isIris2HiddenBack(mContext, keyCode)) {
                    mBlock.handleEvent(mContext, EVENT_LAUNCH_PLAY, null);
                    return true;
                } else {
                    // Only a key with no number character, or with character 42, is left
                    // unhandled; any other character except '#' is appended, and '#' is consumed
                    // without being appended.
                    if ((keychar == '\0' || keychar == 42) && ((keychar < 48) || (keychar > 57)))
                        return false;
                    if (keychar != '#') {
                        CharSequence currentTxt = textBox.getText();
                        if (currentTxt == null)
                            textBox.setText(keychar);
                        else
                            textBox.append(String.valueOf(keychar));
                    }
                    return true;
                }
            } else if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // On key-down, presses AIManager reports as number-pad keys are consumed; any
                // other key-down falls through to return false.
                if (AIManager.isNumPadPushed(keychar))
                    return true;
            }
            return false;
        } else {
            return false;
        }
    }


}
