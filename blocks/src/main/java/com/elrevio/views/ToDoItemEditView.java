/*
 * A vertical black panel with two single-line text fields, one for an item name hinted "Item" and
 * one for its category hinted "Category", exposed through text getters and setters and through the
 * fields themselves.
 */
package com.elrevio.views;

import android.content.Context;
import android.graphics.Color;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.elrevio.controllers.blocks.BlockViewController;

public class ToDoItemEditView extends LinearLayout {
	private EditText nameField, tagField;
	
	public ToDoItemEditView(Context context) {
		super(context);
		setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		setOrientation(LinearLayout.VERTICAL);
		setPadding(5, 5, 5, 5);
		setBackgroundColor(Color.BLACK);
		
		nameField = getEditText(context, "Item");
		addView(nameField);
		
		tagField = getEditText(context, "Category");
		addView(tagField);
	}
	
	public String getItemName(){
		return nameField.getText().toString();
		}
	
	public void setItemName(String name){
		nameField.setText(name);
		}
	
	public String getItemTag(){
		return tagField.getText().toString();
		}
	
	public void setItemTag(String tag){
		tagField.setText(tag);
		}
	
	public EditText getItemNameEditText(){
		return nameField;
	}
	
	public EditText getItemTagEditText(){
		return tagField;
	}
	
	/**
	 * Uses a toggle with SHOW_FORCED, so the result depends on whether the soft keyboard is
	 * already showing.
	 */
	public void showKeyboard() {
		InputMethodManager inputManager = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}
	
	@SuppressWarnings("deprecation")
	private EditText getEditText(Context context, String hintText) {
		EditText et = new EditText(context);
		et.setHint(hintText);
		et.setSingleLine();
		et.setImeOptions(EditorInfo.IME_ACTION_DONE);
		et.setMaxHeight(BlockViewController.getDefaultTextBoxTextHeight());
		return et;
	}
	

}
