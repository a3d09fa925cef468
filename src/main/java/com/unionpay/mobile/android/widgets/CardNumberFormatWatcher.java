/*
 * Keeps a card number field grouped in blocks of four digits while the user types or deletes.
 * onTextChanged rebuilds the text with formatWithSpaces, writes it back through the owner's
 * editView, and places the cursor where formatWithSpaces recorded it. beforeTextChanged flags the
 * case where a single space is being deleted, so that the digit before it is removed too.
 */
package com.unionpay.mobile.android.widgets;

import android.text.Editable;
import android.text.TextWatcher;

final class CardNumberFormatWatcher implements TextWatcher {

	final CardNumberWidget owner;
	/**
	 * cut is cleared while the text is rewritten, so the setText call, which fires this watcher
	 * again, is not reformatted a second time.
	 */
	private boolean cut;
	private boolean deletedSpace;
	/**
	 * Set by formatWithSpaces as a side effect and read right after it by onTextChanged.
	 */
	private int cursor;
	
	CardNumberFormatWatcher(CardNumberWidget owner) {
		this.owner = owner;
		this.cut = true;
		this.deletedSpace = false;
	}

	// groups the digits by four and records where the cursor lands
	private String formatWithSpaces(final CharSequence s, final int start) {
		int digitCount = 0;
		int length = s.length();
		StringBuffer buffer = new StringBuffer();
		int index = 0;
		
		while(true) {
			if (index < length) {
				char ch = s.charAt(index);
				if (ch != ' ') {
					digitCount += 1;
					// A space goes before the 5th, 9th, 13th and 17th digit, since digitCount & 3
					// is 1 for those: "62221234" becomes "6222 1234".
					if ((index != 0) && (0x1 == (digitCount & 0x3)))
						buffer.append(' ');
				}

				// The cursor is taken before the character at start is appended, so it lands just
				// before that character in the new text.
				if (index == start) {
					cursor = buffer.length();
				}

				if (ch != ' ') {
					buffer.append(ch);
				}
			} else {
				// A start equal to the length means the cursor was at the end.
				if (start == length) {
					cursor = buffer.length();
				}

				return buffer.toString();

			}
			index++;

		}
		
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// Only a one-character deletion of exactly a space sets the flag.
		if ((0x1 == count) && (0x0 == after) && (String.valueOf(' ').equals(s.subSequence(start, start + 1).toString()))) {
			this.deletedSpace = true;
		}
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		if (this.cut) {
			CharSequence cs = s;
			if (this.deletedSpace) {
				// Also drops the digit just before the deleted space: deleting the space in "6222
				// 1" leaves "62221" with start 4, which becomes "6221" with start 3.
				cs = s.subSequence(0, start - 1);
				if (start < s.length())
					cs = cs.toString() + s.subSequence(start, s.length());
				start--;
				this.deletedSpace = false;
			}

			this.cut = false;
			String withSpaces = formatWithSpaces(cs, start + count);
			owner.editView.setText(withSpaces);
			// 23 is the longest formatted number, 19 digits plus 4 spaces, and it matches the
			// length filter in CardNumberWidget.
			owner.editView.setSelection(cursor <= 23 ? cursor : 23);
			this.cut = true;
		}
	}
}
