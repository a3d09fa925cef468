/*
 * Picks one language pack for the device locale when the class loads and shares it through three
 * static references. forLocale decides by the language code alone. The numbered fields have no
 * initializer and stay null until a pack sets them. The named fields default to empty strings, so
 * a page reading an unset one gets "" rather than null. A subclass constructor runs after these
 * field initializers, so any value it assigns replaces the default.
 */
package com.unionpay.mobile.android.languages;

import java.util.Locale;

/**
 * The texts of the pay pages in one language. The language packs fill the numbered texts; the
 * named ones, which the pages read, start empty: the packs' literals are blanked, and their numbers do
 * not tell which named text each one is.
 */
public abstract class Strings {

    /** The pack for the device's language; the message and SMS-code texts come from the same pack. */
    public static Strings current = forLocale(Locale.getDefault());
    /**
     * Static initializers run in textual order, so current is already set here; declared above it,
     * this field would be null. Each field holds the object, not the field, so assigning a new
     * pack to current later leaves messages and smsCode on the old one.
     */
    public static Strings messages = current;
    public static Strings smsCode = current;

    public String text02, text03, text04, text05, text06, text07, text08, text09, text10, text11, text12, text13, text14, text15, text16, text19, text20, text21, text22, text23, text24, text25, text26, text27, text28, text29, text30, text31, text32, text33, text34, text35, text36, text37, text38, text39, text40, text41, text42, text43, text44, text45, text46, text47, text48, text49, text50, text51, text52, text53, text54, text55, text56, text57, text58, text59, text60, text61, text62, text63, text65, text66, text67, text68, text69, text70, text71, text72, text73, text74, text75, text76, text77, text78, text79, text80, text82, text83, text84, text85;

    public String addCardHint = "";
    public String addCardText = "";
    public String agreementRequired = "";
    public String agreementText = "";
    public String alertTitle = "";
    public String aliPayCardLabel = "";
    public String allowCardLabel = "";
    public String balanceFormat = "";
    public String cancelText = "";
    public String cardListSubtitle = "";
    public String cardListTitle = "";
    public String cardTitle = "";
    public String closeLabel = "";
    public String codeButtonText = "";
    public String confirmButtonText = "";
    public String confirmLabel = "";
    public String confirmText = "";
    public String continueLabel = "";
    public String detailTitle = "";
    public String dialogButton = "";
    public String dialogTitle = "";
    public String downloadingText = "";
    public String emptyFieldFormat = "";
    public String errorAmount = "";
    public String errorBusy = "";
    public String errorCancel = "";
    public String errorCvv = "";
    public String errorExpiry = "";
    public String errorGeneric = "";
    public String errorInvalidCard = "";
    public String errorLimit = "";
    public String errorName = "";
    public String errorRetry = "";
    public String errorSession = "";
    public String errorTimeout = "";
    public String errorVerify = "";
    public String exitCancel = "";
    public String exitConfirm = "";
    public String exitMessage = "";
    public String exitTitle = "";
    public String footerSubText = "";
    public String footerText = "";
    public String inputTitle = "";
    public String invalidFieldFormat = "";
    public String leftButtonText = "";
    public String loading = "";
    public String loadingMessage = "";
    public String loadingText = "";
    public String maxAmountFormat = "";
    public String noticeTitle = "";
    public String okText = "";
    public String optionLabel1 = "";
    public String optionLabel2 = "";
    public String optionLabel3 = "";
    public String optionLabel4 = "";
    public String optionLabel5 = "";
    public String optionLabel6 = "";
    public String optionLabel7 = "";
    public String optionLabel8 = "";
    public String protocolLabel = "";
    public String protocolTitle = "";
    public String rateHintFormat = "";
    public String resendFormat = "";
    public String retryText = "";
    public String rightButtonText = "";
    public String submitText = "";
    public String unionPayCardLabel = "";

    public static Strings forLocale(Locale locale) {
        // Compares the language code only, so Chinese with any country gets LanguagePackA and
        // every other language gets LanguagePackB; each call builds a new pack.
        return Locale.CHINESE.getLanguage().equals(locale.getLanguage()) ? new LanguagePackA() : new LanguagePackB();
    }
}
