/*
 * Fills the text fields inherited from Strings with values returned by StringDecoder.decode, one
 * call per field. The constructor does all the work and the class declares no members of its own,
 * so a caller gets a filled-in Strings by creating an instance and then reading its fields.
 */
package com.unionpay.mobile.android.languages;

import text.codec.StringDecoder;

/**
 * Declared final, so this set of values cannot be changed through further subclassing. It differs
 * from LanguagePackB only in which inherited fields it assigns.
 */
public final class LanguagePackA extends Strings
{

    /**
     * Each assignment makes one decode call at construction time. An exception thrown by any of
     * these calls escapes the constructor, and no instance is produced.
     */
    public LanguagePackA()
    {
        // The assignments are not in numeric order: text09 comes before text07, and text19 follows
        // text23. Each field is still set exactly once, so the order could only matter if decode
        // keeps state between calls.
        text02 = StringDecoder.decode("");
        text04 = StringDecoder.decode("");
        text05 = StringDecoder.decode("");
        text06 = StringDecoder.decode("");
        text09 = StringDecoder.decode("");
        text07 = StringDecoder.decode("");
        text08 = StringDecoder.decode("");
        text10 = StringDecoder.decode("");
        text11 = StringDecoder.decode("");
        text12 = StringDecoder.decode("");
        text13 = StringDecoder.decode("");
        text14 = StringDecoder.decode("");
        text15 = StringDecoder.decode("");
        text16 = StringDecoder.decode("");
        // This pack sets text04 where LanguagePackB sets text03. It leaves text01, text03, text17,
        // text18, text54 through text64, text67 through text69 and text81 unassigned, and those
        // keep whatever value Strings gives them.
        text45 = StringDecoder.decode("");
        text46 = StringDecoder.decode("");
        text47 = StringDecoder.decode("");
        text48 = StringDecoder.decode("");
        text49 = StringDecoder.decode("");
        text20 = StringDecoder.decode("");
        text21 = StringDecoder.decode("");
        text22 = StringDecoder.decode("");
        text23 = StringDecoder.decode("");
        text19 = StringDecoder.decode("");
        text24 = StringDecoder.decode("");
        text25 = StringDecoder.decode("");
        text26 = StringDecoder.decode("");
        text27 = StringDecoder.decode("");
        text28 = StringDecoder.decode("");
        text29 = StringDecoder.decode("");
        text30 = StringDecoder.decode("");
        text31 = StringDecoder.decode("");
        text32 = StringDecoder.decode("");
        text33 = StringDecoder.decode("");
        text34 = StringDecoder.decode("");
        text35 = StringDecoder.decode("");
        text36 = StringDecoder.decode("");
        text37 = StringDecoder.decode("");
        text38 = StringDecoder.decode("");
        text39 = StringDecoder.decode("");
        text40 = StringDecoder.decode("");
        text41 = StringDecoder.decode("");
        text42 = StringDecoder.decode("");
        text43 = StringDecoder.decode("");
        text44 = StringDecoder.decode("");
        text50 = StringDecoder.decode("");
        text51 = StringDecoder.decode("");
        text52 = StringDecoder.decode("");
        text53 = StringDecoder.decode("");
        // The jump from text53 to text65 is where this pack leaves out the range that
        // LanguagePackB fills, text54 through text63.
        text65 = StringDecoder.decode("");
        text66 = StringDecoder.decode("");
        text70 = StringDecoder.decode("");
        text71 = StringDecoder.decode("");
        text72 = StringDecoder.decode("");
        text73 = StringDecoder.decode("");
        text74 = StringDecoder.decode("");
        text75 = StringDecoder.decode("");
        text76 = StringDecoder.decode("");
        text77 = StringDecoder.decode("");
        text78 = StringDecoder.decode("");
        text79 = StringDecoder.decode("");
        text80 = StringDecoder.decode("");
        text82 = StringDecoder.decode("");
        text83 = StringDecoder.decode("");
        text84 = StringDecoder.decode("");
        text85 = StringDecoder.decode("");
    }
}
