/*
 * Regroups the owner's EditText after each edit that changes its length. beforeTextChanged records
 * the old length and space count, onTextChanged copies the new text into the buffer and decides
 * whether to format, and afterTextChanged regroups the buffer and writes it back. Each edit
 * therefore depends on the three callbacks running in that order.
 */
package com.alipay.android.mini.widget;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

class CardNumberWatcher implements TextWatcher {
	final CardNumberFormatter owner;
	int previousLength, currentLength;
	boolean formatting;
	int cursorPosition;
	private StringBuffer buffer;
	private char[] chars;
	int spaceCount;

	CardNumberWatcher(CardNumberFormatter owner) {
		this.owner = owner;
		this.previousLength = 0;
		this.currentLength = 0;
		this.formatting = false;
		this.cursorPosition = 0;
		this.buffer = new StringBuffer();
		this.spaceCount = 0;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		previousLength = s.length();
		
		if(buffer.length() > 0) buffer.delete(0, buffer.length());
		
		spaceCount = 0;
		for(int x = 0; x < s.length(); x++) {
			if(s.charAt(x) == ' ') spaceCount++;
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		currentLength = s.length();
		buffer.append(s.toString());
		
		// The setText call in afterTextChanged re-enters these callbacks while formatting is still
		// true, so the nested pass resets the flag and skips regrouping. Text shorter than
		// groupSize is never formatted.
		if ((currentLength != previousLength) && (currentLength > owner.groupSize - 1)
				&& !formatting) {
			formatting = true;
		}
		else {
			formatting = false;
		}		
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (formatting) {
			cursorPosition = owner.editText.getSelectionEnd();
			
			// strip all spaces, then insert one after each group
			for(int x = 0; x < buffer.length();) {
				if(buffer.charAt(x) == ' ') {
					buffer.deleteCharAt(x);
				}
				else {
					x++;
				}
			}

			int addCount = 0;
			final int groupSpan = owner.groupSize + 1;
			for(int x = 0; x < buffer.length(); x++) {
				// With groupSize 4 the span is 5, so "123456789" first gets a space at index 4,
				// giving "1234 56789", then one at index 9, giving "1234 5678 9". No space is
				// added after the last character.
				if (x == owner.groupSize || ((x - owner.groupSize) % groupSpan == 0)) {
					buffer.insert(x, ' ');
					addCount++;
				}
			}
	
			// The cursor moves right only by the number of newly created spaces. For example, with
			// 1 space before and 2 after, it moves by 1.
			if(addCount > spaceCount) {
				cursorPosition += addCount - spaceCount;
			}
			
			chars=new char[buffer.length()];
			buffer.getChars(0, buffer.length(), chars, 0);
			String str = buffer.toString();
			
			if (cursorPosition > str.length()) {
				cursorPosition = str.length();
			}
			else if (cursorPosition < 0) {
				cursorPosition = 0;
			}
			owner.editText.setText(str);

			Selection.setSelection(owner.editText.getText(), cursorPosition);
			formatting = false;
		}
	}
}
