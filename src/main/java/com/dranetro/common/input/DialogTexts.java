/*
 * Maps a numeric dialog id to the three strings a dialog shows: a title, a message body and a
 * button label. getDialogTexts is the single entry point. One switch chooses, for each id, which
 * string resources to fetch through AppUtils.getString2 with the given Context, and how to combine
 * them with the caller's text and fallbackMessage. A few ids build their strings by literal
 * substitution, concatenation or MessageFormat, and some take the caller's text directly, each
 * with its own null or blank handling. Ids that are not listed pass the caller's strings through
 * with no button label, and the method reads no fields, so its result depends only on its
 * arguments and the resources.
 */
package com.dranetro.common.input;

import android.content.Context;

import com.dranetro.common.StringIds;
import com.dranetro.common.debug.AppUtils;

import java.text.MessageFormat;

/**
 * Declares no fields, and each call builds a new three-element array, so a caller that changes the
 * returned array does not affect later calls.
 */
public class DialogTexts {


    /**
     * Returns the texts of the dialog with the given id as {title, message, button label}.
     * Ids without their own texts use {@code text} as title and {@code fallbackMessage} as message.
     */
    public String[] getDialogTexts(Context context, int id, String text, String fallbackMessage) {

        // The three locals have no initial values, so Java's definite-assignment rule rejects at
        // compile time any case that leaves one unset before the return; a new case must set all
        // three explicitly, using null for a slot the dialog should not have.
        String title;
        String message;
        // Ends up as the third array element; many cases set it to null rather than to a label
        // string, so callers get no label for those ids.
        String clearLabel;

        // Case labels are not in numeric order (65, 66 and 401 come after 1900), which has no
        // effect on matching, but a duplicate label is a compile error, so search the whole switch
        // before adding an id. The text parameter is read only by ids 13, 14, 15, 19, 24, 26, 31,
        // 34, 38, 39 and 72 and by the default branch; fallbackMessage only by 411 and the default
        // branch. Reassigning text inside a case changes only this local copy, never the caller's
        // variable.
        switch (id) {
            // Title and button only; the null message gives a dialog with no body. Id 83 builds
            // the same shape from TITLE_2.
            case 0:
                title = AppUtils.getString2(context, StringIds.TITLE_0);
                message = null;
                clearLabel = AppUtils.getString2(context, StringIds.DEFAULT_BUTTON);
                break;
            // One of the few ids with a button label of its own instead of DEFAULT_BUTTON or
            // BUTTON_24; the same holds for 10, 17, 18, 19, 23, 27, 33 and 86.
            case 1:
                title = AppUtils.getString2(context, StringIds.TITLE_1);
                message = AppUtils.getString2(context, StringIds.MESSAGE_1);
                clearLabel = AppUtils.getString2(context, StringIds.BUTTON_1);
                break;
            case 2:
                title = AppUtils.getString2(context, StringIds.TITLE_2);
                message = AppUtils.getString2(context, StringIds.MESSAGE_2);
                clearLabel = AppUtils.getString2(context, StringIds.DEFAULT_BUTTON);
                break;
            // Message-only dialog: the title slot is null while the body and the default button
            // are filled, the same layout as 2001 and 2002.
            case 3:
                title = null;
                message = AppUtils.getString2(context, StringIds.MESSAGE_3);
                clearLabel = AppUtils.getString2(context, StringIds.DEFAULT_BUTTON);
                break;
            case 4:
                title = AppUtils.getString2(context, StringIds.TITLE_4);
                message = AppUtils.getString2(context, StringIds.MESSAGE_4);
                clearLabel = AppUtils.getString2(context, StringIds.DEFAULT_BUTTON);
                break;
            case 5:
                title = AppUtils.getString2(context, StringIds.TITLE_5);
                message = AppUtils.getString2(context, StringIds.MESSAGE_5);
                clearLabel = AppUtils.getString2(context, StringIds.DEFAULT_BUTTON);
                break;
            case 6:
                title = AppUtils.getString2(context, StringIds.TITLE_6);
                message = AppUtils.getString2(context, StringIds.MESSAGE_6);
                clearLabel = AppUtils.getString2(context, StringIds.DEFAULT_BUTTON);
                break;
            case 7:
                title = AppUtils.getString2(context, StringIds.TITLE_7);
                message = AppUtils.getString2(context, StringIds.MESSAGE_7);
                clearLabel = AppUtils.getString2(context, StringIds.DEFAULT_BUTTON);
                break;
            case 8:
                title = AppUtils.getString2(context, StringIds.TITLE_8);
                message = AppUtils.getString2(context, StringIds.MESSAGE_8);
                clearLabel = AppUtils.getString2(context, StringIds.DEFAULT_BUTTON);
                break;
            case 9:
                title = AppUtils.getString2(context, StringIds.TITLE_9);
                message = AppUtils.getString2(context, StringIds.MESSAGE_9);
                clearLabel = AppUtils.getString2(context, StringIds.DEFAULT_BUTTON);
                break;
            case 10:
                title = AppUtils.getString2(context, StringIds.TITLE_10);
                message = AppUtils.getString2(context, StringIds.MESSAGE_10);
                clearLabel = AppUtils.getString2(context, StringIds.BUTTON_10);
                break;
            case 11:
                title = AppUtils.getString2(context, StringIds.TITLE_11);
                message = AppUtils.getString2(context, StringIds.MESSAGE_11);
                clearLabel = AppUtils.getString2(context, StringIds.DEFAULT_BUTTON);
                break;
            // Reuses TITLE_11, as do ids 15 and 40, so changing that resource changes the title of
            // all four dialogs at once.
            case 12:
                title = AppUtils.getString2(context, StringIds.TITLE_11);
                message = AppUtils.getString2(context, StringIds.MESSAGE_12);
                clearLabel = AppUtils.getString2(context, StringIds.DEFAULT_BUTTON);
                break;
            case 13:
                // Null or whitespace-only text becomes "", so the title is never null for this id;
                // non-blank text is kept untrimmed, because trim is used only for the test. For
                // example "  Name " stays with its spaces, while "   " turns into "".
                if (text == null || "".equals(text.trim())) {
                    text = "";
                }
                title = text;
                message = AppUtils.getString2(context, StringIds.MESSAGE_13);
                clearLabel = AppUtils.getString2(context, StringIds.DEFAULT_BUTTON);
                break;
            // The caller's text becomes the message unchanged, null included, and the title is
            // null, so with null text both title and message of the result are null and only the
            // button remains.
            case 14:
                title = null;
                message = text;
                clearLabel = AppUtils.getString2(context, StringIds.DEFAULT_BUTTON);
                break;
            case 15:
                title = AppUtils.getString2(context, StringIds.TITLE_11);
                // Turns null text into "" so the concatenation below never produces the word
                // "null"; whitespace-only text is kept and appears between the quotes.
                if (text == null) {
                    text = "";
                }
                // The body is built as quote, text, quote, space, MESSAGE_15, a newline, then
                // MESSAGE_11. For text "abc" the result starts with 'abc' followed by a space,
                // then MESSAGE_15, and MESSAGE_11 on a second line; null text gives two adjacent
                // quotes instead.
                message = "'" + text + "' " + AppUtils.getString2(context, StringIds.MESSAGE_15) + "\n" + AppUtils.getString2(context, StringIds.MESSAGE_11);
                clearLabel = AppUtils.getString2(context, StringIds.DEFAULT_BUTTON);
                break;
            case 16:
                title = AppUtils.getString2(context, StringIds.TITLE_16);
                message = AppUtils.getString2(context, StringIds.MESSAGE_16);
                clearLabel = AppUtils.getString2(context, StringIds.DEFAULT_BUTTON);
                break;
            case 17:
                // Ids 17 and 18 share BUTTON_17 while having their own titles and messages.
                title = AppUtils.getString2(context, StringIds.TITLE_17);
                message = AppUtils.getString2(context, StringIds.MESSAGE_17);
                clearLabel = AppUtils.getString2(context, StringIds.BUTTON_17);
                break;
            case 18:
                title = AppUtils.getString2(context, StringIds.TITLE_18);
                message = AppUtils.getString2(context, StringIds.MESSAGE_18);
                clearLabel = AppUtils.getString2(context, StringIds.BUTTON_17);
                break;
            case 19:
                // String.replace swaps every literal "{1}" in TITLE_19 for PLACEHOLDER_VALUE with
                // no quoting rules, so any other brace marker in the resource, such as "{0}",
                // stays as written. The message is the caller's text, passed through even when
                // null.
                title = AppUtils.getString2(context, StringIds.TITLE_19).replace("{1}", AppUtils.getString2(context, StringIds.PLACEHOLDER_VALUE));
                message = text;
                clearLabel = AppUtils.getString2(context, StringIds.BUTTON_19);
                break;
            case 20: {
                String pattern = AppUtils.getString2(context, StringIds.TITLE_20);
                // When the pattern contains "{0}", every occurrence is replaced with
                // PLACEHOLDER_VALUE; when it does not, the pattern itself is the title.
                title = pattern.contains("{0}") ? pattern.replace("{0}", AppUtils.getString2(context, StringIds.PLACEHOLDER_VALUE)) : pattern;
                message = AppUtils.getString2(context, StringIds.MESSAGE_20);
                // No button label for ids 20, 21 and 22, so the third array element is null for
                // them.
                clearLabel = null;
                break;
            }
            case 21:
                title = AppUtils.getString2(context, StringIds.TITLE_21);
                message = AppUtils.getString2(context, StringIds.MESSAGE_21);
                clearLabel = null;
                break;
            case 22:
                title = AppUtils.getString2(context, StringIds.TITLE_22);
                message = AppUtils.getString2(context, StringIds.MESSAGE_22);
                clearLabel = null;
                break;
            case 23:
                title = AppUtils.getString2(context, StringIds.TITLE_23);
                // Unlike the plain replace in ids 19, 20 and 37, MessageFormat puts
                // PLACEHOLDER_VALUE into {0} and MESSAGE_23_DETAIL into {1}. It treats single
                // quotes as quoting, so an apostrophe in MESSAGE_23 must be written twice to show
                // up, and a malformed brace pattern makes format throw IllegalArgumentException.
                // The argument strings themselves are inserted as given and are not parsed as
                // patterns.
                message = MessageFormat.format(AppUtils.getString2(context, StringIds.MESSAGE_23), AppUtils.getString2(context, StringIds.PLACEHOLDER_VALUE), AppUtils.getString2(context, StringIds.MESSAGE_23_DETAIL));
                clearLabel = AppUtils.getString2(context, StringIds.BUTTON_23);
                break;
            case 24: {
                // DEFAULT_TITLE is fetched on every call for this id, even when the caller's text
                // is used, because the fallback needs it in place before the test below.
                String defaultTitle = AppUtils.getString2(context, StringIds.DEFAULT_TITLE);
                // Null, "" or whitespace-only text gives way to DEFAULT_TITLE; other text is kept
                // untrimmed. For example "" yields DEFAULT_TITLE, while " Report" keeps its
                // leading space.
                if (text == null || "".equals(text.trim())) {
                    text = defaultTitle;
                }
                title = text;
                message = AppUtils.getString2(context, StringIds.MESSAGE_24);
                clearLabel = AppUtils.getString2(context, StringIds.BUTTON_24);
                break;
            }
            case 25:
                // Message only: neither a title nor a button label.
                title = null;
                message = AppUtils.getString2(context, StringIds.MESSAGE_25);
                clearLabel = null;
                break;
            case 26:
                title = AppUtils.getString2(context, StringIds.TITLE_26);
                // Null or blank text gives a null message, so the dialog shows TITLE_26 alone;
                // other text is used untrimmed as the body.
                message = (text != null && !"".equals(text.trim())) ? text : null;
                clearLabel = null;
                break;
            case 27:
                title = AppUtils.getString2(context, StringIds.TITLE_27);
                message = AppUtils.getString2(context, StringIds.MESSAGE_27);
                clearLabel = AppUtils.getString2(context, StringIds.BUTTON_27);
                break;
            case 28:
                title = AppUtils.getString2(context, StringIds.TITLE_28);
                message = AppUtils.getString2(context, StringIds.MESSAGE_28);
                clearLabel = AppUtils.getString2(context, StringIds.BUTTON_24);
                break;
            case 29:
                title = AppUtils.getString2(context, StringIds.TITLE_29);
                message = AppUtils.getString2(context, StringIds.MESSAGE_29);
                clearLabel = null;
                break;
            case 30:
                title = AppUtils.getString2(context, StringIds.TITLE_30);
                message = AppUtils.getString2(context, StringIds.MESSAGE_30);
                clearLabel = AppUtils.getString2(context, StringIds.DEFAULT_BUTTON);
                break;
            case 31:
                title = AppUtils.getString2(context, StringIds.TITLE_31);
                // The null check must come first, because && short-circuits and so trim and
                // contains are never called on null. Text "x" gives MESSAGE_31 followed by " x";
                // null, "   " and any text containing "<cant_apply>", such as "a<cant_apply>b",
                // give a null message while the title and button stay set.
                if (text != null && !"".equals(text.trim()) && !text.contains("<cant_apply>")) {
                    message = AppUtils.getString2(context, StringIds.MESSAGE_31) + " " + text;
                } else {
                    message = null;
                }
                clearLabel = AppUtils.getString2(context, StringIds.DEFAULT_BUTTON);
                break;
            case 32:
                title = AppUtils.getString2(context, StringIds.TITLE_32);
                message = AppUtils.getString2(context, StringIds.MESSAGE_32);
                clearLabel = AppUtils.getString2(context, StringIds.DEFAULT_BUTTON);
                break;
            case 33:
                title = AppUtils.getString2(context, StringIds.TITLE_33);
                message = AppUtils.getString2(context, StringIds.MESSAGE_33);
                clearLabel = AppUtils.getString2(context, StringIds.BUTTON_33);
                break;
            case 34:
                title = AppUtils.getString2(context, StringIds.TITLE_34);
                // Null text becomes "", so this message is never null, unlike ids 14 and 72, where
                // null passes through. Id 39 uses the same title with a BUTTON_24 label.
                message = text != null ? text : "";
                clearLabel = null;
                break;
            case 35:
                title = AppUtils.getString2(context, StringIds.TITLE_35);
                message = AppUtils.getString2(context, StringIds.MESSAGE_35);
                clearLabel = AppUtils.getString2(context, StringIds.DEFAULT_BUTTON);
                break;
            case 36:
                title = AppUtils.getString2(context, StringIds.TITLE_36);
                message = AppUtils.getString2(context, StringIds.MESSAGE_36);
                clearLabel = AppUtils.getString2(context, StringIds.BUTTON_24);
                break;
            case 37: {
                title = AppUtils.getString2(context, StringIds.TITLE_37);
                String detail = AppUtils.getString2(context, StringIds.MESSAGE_37_DETAIL);
                // Every literal "{0}" in MESSAGE_37 is replaced with the detail string; quotes in
                // the resource have no special meaning here, unlike the MessageFormat call for id
                // 23.
                message = AppUtils.getString2(context, StringIds.MESSAGE_37).replace("{0}", detail);
                clearLabel = AppUtils.getString2(context, StringIds.BUTTON_24);
                break;
            }
            case 38:
                // The caller's text is the title with no null or blank check, so null text gives a
                // null title next to a null message.
                title = text;
                message = null;
                clearLabel = AppUtils.getString2(context, StringIds.DEFAULT_BUTTON);
                break;
            case 39:
                // Same title and null-to-"" handling as id 34, but with a BUTTON_24 label instead
                // of none.
                title = AppUtils.getString2(context, StringIds.TITLE_34);
                message = text != null ? text : "";
                clearLabel = AppUtils.getString2(context, StringIds.BUTTON_24);
                break;
            case 40:
                // Reuses TITLE_11 together with its own message MESSAGE_40.
                title = AppUtils.getString2(context, StringIds.TITLE_11);
                message = AppUtils.getString2(context, StringIds.MESSAGE_40);
                clearLabel = AppUtils.getString2(context, StringIds.DEFAULT_BUTTON);
                break;
            case 41:
                title = AppUtils.getString2(context, StringIds.TITLE_41);
                message = AppUtils.getString2(context, StringIds.MESSAGE_41);
                clearLabel = AppUtils.getString2(context, StringIds.BUTTON_19);
                break;
            case 42:
                title = AppUtils.getString2(context, StringIds.TITLE_42);
                message = AppUtils.getString2(context, StringIds.MESSAGE_42);
                clearLabel = AppUtils.getString2(context, StringIds.BUTTON_24);
                break;
            case 43:
                title = AppUtils.getString2(context, StringIds.TITLE_43);
                message = AppUtils.getString2(context, StringIds.MESSAGE_43);
                // Ids 43, 48, 49, 51 to 54 and 60 fill title and message but leave the label null.
                clearLabel = null;
                break;
            case 44:
                title = AppUtils.getString2(context, StringIds.TITLE_44);
                message = AppUtils.getString2(context, StringIds.MESSAGE_44);
                clearLabel = AppUtils.getString2(context, StringIds.DEFAULT_BUTTON);
                break;
            case 45:
                title = AppUtils.getString2(context, StringIds.TITLE_45);
                message = AppUtils.getString2(context, StringIds.MESSAGE_45);
                clearLabel = AppUtils.getString2(context, StringIds.DEFAULT_BUTTON);
                break;
            case 46:
                title = AppUtils.getString2(context, StringIds.TITLE_46);
                message = AppUtils.getString2(context, StringIds.MESSAGE_46);
                clearLabel = AppUtils.getString2(context, StringIds.BUTTON_24);
                break;
            case 47:
                title = AppUtils.getString2(context, StringIds.TITLE_47);
                message = AppUtils.getString2(context, StringIds.MESSAGE_47);
                clearLabel = AppUtils.getString2(context, StringIds.BUTTON_24);
                break;
            case 48:
                title = AppUtils.getString2(context, StringIds.TITLE_48);
                message = AppUtils.getString2(context, StringIds.MESSAGE_48);
                clearLabel = null;
                break;
            case 49:
                title = AppUtils.getString2(context, StringIds.TITLE_49);
                message = AppUtils.getString2(context, StringIds.MESSAGE_49);
                clearLabel = null;
                break;
            case 50:
                title = AppUtils.getString2(context, StringIds.TITLE_50);
                message = AppUtils.getString2(context, StringIds.MESSAGE_50);
                clearLabel = AppUtils.getString2(context, StringIds.BUTTON_19);
                break;
            case 51:
                title = AppUtils.getString2(context, StringIds.TITLE_51);
                message = AppUtils.getString2(context, StringIds.MESSAGE_51);
                clearLabel = null;
                break;
            case 52:
                title = AppUtils.getString2(context, StringIds.TITLE_52);
                message = AppUtils.getString2(context, StringIds.MESSAGE_52);
                clearLabel = null;
                break;
            case 53:
                title = AppUtils.getString2(context, StringIds.TITLE_53);
                message = AppUtils.getString2(context, StringIds.MESSAGE_53);
                clearLabel = null;
                break;
            case 54:
                title = AppUtils.getString2(context, StringIds.TITLE_54);
                message = AppUtils.getString2(context, StringIds.MESSAGE_54);
                clearLabel = null;
                break;
            case 55:
                title = AppUtils.getString2(context, StringIds.TITLE_55);
                message = AppUtils.getString2(context, StringIds.MESSAGE_55);
                clearLabel = AppUtils.getString2(context, StringIds.DEFAULT_BUTTON);
                break;
            case 56:
                title = AppUtils.getString2(context, StringIds.TITLE_56);
                message = AppUtils.getString2(context, StringIds.MESSAGE_56);
                clearLabel = AppUtils.getString2(context, StringIds.DEFAULT_BUTTON);
                break;
            case 57:
                title = AppUtils.getString2(context, StringIds.TITLE_57);
                message = AppUtils.getString2(context, StringIds.MESSAGE_57);
                clearLabel = AppUtils.getString2(context, StringIds.DEFAULT_BUTTON);
                break;
            case 58:
                // Reuses TITLE_47 from id 47 and TITLE_46 in id 59 below, so those title resources
                // each serve two ids.
                title = AppUtils.getString2(context, StringIds.TITLE_47);
                message = AppUtils.getString2(context, StringIds.MESSAGE_58);
                clearLabel = AppUtils.getString2(context, StringIds.DEFAULT_BUTTON);
                break;
            case 59:
                title = AppUtils.getString2(context, StringIds.TITLE_46);
                message = AppUtils.getString2(context, StringIds.MESSAGE_59);
                clearLabel = AppUtils.getString2(context, StringIds.BUTTON_24);
                break;
            case 60:
                title = AppUtils.getString2(context, StringIds.TITLE_60);
                message = AppUtils.getString2(context, StringIds.MESSAGE_60);
                clearLabel = null;
                break;
            // Ids 61 and 77 fall through to the same three strings; giving 77 different texts
            // means splitting off its own case.
            case 61:
            case 77:
                title = AppUtils.getString2(context, StringIds.TITLE_61);
                message = AppUtils.getString2(context, StringIds.MESSAGE_61);
                clearLabel = null;
                break;
            case 70:
                title = AppUtils.getString2(context, StringIds.TITLE_70);
                message = AppUtils.getString2(context, StringIds.MESSAGE_70);
                clearLabel = null;
                break;
            case 71:
                title = AppUtils.getString2(context, StringIds.TITLE_71);
                message = AppUtils.getString2(context, StringIds.MESSAGE_71);
                clearLabel = AppUtils.getString2(context, StringIds.BUTTON_19);
                break;
            case 72:
                title = AppUtils.getString2(context, StringIds.TITLE_72);
                // The caller's text becomes the body unchanged, null included.
                message = text;
                clearLabel = AppUtils.getString2(context, StringIds.DEFAULT_BUTTON);
                break;
            case 73:
                title = AppUtils.getString2(context, StringIds.TITLE_73);
                message = AppUtils.getString2(context, StringIds.MESSAGE_73);
                clearLabel = AppUtils.getString2(context, StringIds.DEFAULT_BUTTON);
                break;
            case 74:
                title = AppUtils.getString2(context, StringIds.TITLE_74);
                message = AppUtils.getString2(context, StringIds.MESSAGE_74);
                clearLabel = AppUtils.getString2(context, StringIds.BUTTON_24);
                break;
            case 75:
                title = AppUtils.getString2(context, StringIds.TITLE_75);
                message = AppUtils.getString2(context, StringIds.MESSAGE_75);
                clearLabel = AppUtils.getString2(context, StringIds.BUTTON_24);
                break;
            case 76:
                title = AppUtils.getString2(context, StringIds.TITLE_76);
                message = AppUtils.getString2(context, StringIds.MESSAGE_76);
                clearLabel = null;
                break;
            case 78:
                // Ids 56, 78 and 79 share TITLE_56; 78 has no label, while 79 takes BUTTON_19.
                title = AppUtils.getString2(context, StringIds.TITLE_56);
                message = AppUtils.getString2(context, StringIds.MESSAGE_78);
                clearLabel = null;
                break;
            case 79:
                title = AppUtils.getString2(context, StringIds.TITLE_56);
                message = AppUtils.getString2(context, StringIds.MESSAGE_79);
                clearLabel = AppUtils.getString2(context, StringIds.BUTTON_19);
                break;
            case 80:
                title = AppUtils.getString2(context, StringIds.TITLE_80);
                message = AppUtils.getString2(context, StringIds.MESSAGE_80);
                clearLabel = AppUtils.getString2(context, StringIds.DEFAULT_BUTTON);
                break;
            case 81:
                title = AppUtils.getString2(context, StringIds.TITLE_81);
                message = AppUtils.getString2(context, StringIds.MESSAGE_81);
                clearLabel = AppUtils.getString2(context, StringIds.DEFAULT_BUTTON);
                break;
            case 82:
                // Reuses TITLE_75 from id 75 with its own message and the same BUTTON_24 label.
                title = AppUtils.getString2(context, StringIds.TITLE_75);
                message = AppUtils.getString2(context, StringIds.MESSAGE_82);
                clearLabel = AppUtils.getString2(context, StringIds.BUTTON_24);
                break;
            case 83:
                // Same title as id 2 but without a body, so the result holds only a title and the
                // default button.
                title = AppUtils.getString2(context, StringIds.TITLE_2);
                message = null;
                clearLabel = AppUtils.getString2(context, StringIds.DEFAULT_BUTTON);
                break;
            case 84:
                title = AppUtils.getString2(context, StringIds.TITLE_84);
                message = AppUtils.getString2(context, StringIds.MESSAGE_84);
                clearLabel = null;
                break;
            case 85:
                title = AppUtils.getString2(context, StringIds.TITLE_85);
                message = AppUtils.getString2(context, StringIds.MESSAGE_85);
                clearLabel = null;
                break;
            case 86:
                title = AppUtils.getString2(context, StringIds.TITLE_86);
                message = AppUtils.getString2(context, StringIds.MESSAGE_86);
                // BUTTON_86 is also the label for id 97.
                clearLabel = AppUtils.getString2(context, StringIds.BUTTON_86);
                break;
            case 97:
                title = AppUtils.getString2(context, StringIds.TITLE_97);
                message = AppUtils.getString2(context, StringIds.MESSAGE_97);
                clearLabel = AppUtils.getString2(context, StringIds.BUTTON_86);
                break;
            case 98:
                title = AppUtils.getString2(context, StringIds.TITLE_98);
                message = AppUtils.getString2(context, StringIds.MESSAGE_98);
                clearLabel = AppUtils.getString2(context, StringIds.DEFAULT_BUTTON);
                break;
            case 99:
                title = null;
                message = AppUtils.getString2(context, StringIds.MESSAGE_99);
                clearLabel = null;
                break;
            case 100:
                // Reuses the title and BUTTON_19 label of id 71 with its own message.
                title = AppUtils.getString2(context, StringIds.TITLE_71);
                message = AppUtils.getString2(context, StringIds.MESSAGE_100);
                clearLabel = AppUtils.getString2(context, StringIds.BUTTON_19);
                break;
            case 101:
                title = AppUtils.getString2(context, StringIds.TITLE_101);
                message = AppUtils.getString2(context, StringIds.MESSAGE_101);
                clearLabel = AppUtils.getString2(context, StringIds.DEFAULT_BUTTON);
                break;
            case 102:
                title = AppUtils.getString2(context, StringIds.TITLE_102);
                message = AppUtils.getString2(context, StringIds.MESSAGE_102);
                clearLabel = null;
                break;
            case 103:
                title = AppUtils.getString2(context, StringIds.TITLE_103);
                message = AppUtils.getString2(context, StringIds.MESSAGE_103);
                clearLabel = AppUtils.getString2(context, StringIds.BUTTON_24);
                break;
            case 115:
                title = AppUtils.getString2(context, StringIds.TITLE_115);
                message = AppUtils.getString2(context, StringIds.MESSAGE_115);
                clearLabel = AppUtils.getString2(context, StringIds.BUTTON_24);
                break;
            case 116:
                // Ids 115 and 116 share a title and the BUTTON_24 label and differ only in the
                // message.
                title = AppUtils.getString2(context, StringIds.TITLE_115);
                message = AppUtils.getString2(context, StringIds.MESSAGE_116);
                clearLabel = AppUtils.getString2(context, StringIds.BUTTON_24);
                break;
            case 117:
                title = AppUtils.getString2(context, StringIds.TITLE_117);
                message = AppUtils.getString2(context, StringIds.MESSAGE_117);
                clearLabel = null;
                break;
            case 118:
                title = AppUtils.getString2(context, StringIds.TITLE_118);
                message = AppUtils.getString2(context, StringIds.MESSAGE_118);
                clearLabel = null;
                break;
            case 119:
                // Reuses TITLE_118 from id 118; both have no button label.
                title = AppUtils.getString2(context, StringIds.TITLE_118);
                message = AppUtils.getString2(context, StringIds.MESSAGE_119);
                clearLabel = null;
                break;
            case 120:
                title = AppUtils.getString2(context, StringIds.TITLE_120);
                message = AppUtils.getString2(context, StringIds.MESSAGE_120);
                clearLabel = null;
                break;
            case 121:
                title = AppUtils.getString2(context, StringIds.TITLE_121);
                message = AppUtils.getString2(context, StringIds.MESSAGE_121);
                clearLabel = null;
                break;
            case 1123:
                title = AppUtils.getString2(context, StringIds.TITLE_1123);
                message = AppUtils.getString2(context, StringIds.MESSAGE_1123);
                clearLabel = AppUtils.getString2(context, StringIds.BUTTON_24);
                break;
            case 1124:
                // Ids 1123, 1124 and 1125 share TITLE_1123 but each ends up with a different
                // label: BUTTON_24, DEFAULT_BUTTON and none.
                title = AppUtils.getString2(context, StringIds.TITLE_1123);
                message = AppUtils.getString2(context, StringIds.MESSAGE_1124);
                clearLabel = AppUtils.getString2(context, StringIds.DEFAULT_BUTTON);
                break;
            case 1125:
                title = AppUtils.getString2(context, StringIds.TITLE_1123);
                message = AppUtils.getString2(context, StringIds.MESSAGE_1125);
                clearLabel = null;
                break;
            case 1898:
                // Title-only results: ids 1898, 1899, 1900, 2099 and 4462 set both message and
                // label to null.
                title = AppUtils.getString2(context, StringIds.TITLE_1898);
                message = null;
                clearLabel = null;
                break;
            case 1899:
                title = AppUtils.getString2(context, StringIds.TITLE_2);
                message = null;
                clearLabel = null;
                break;
            case 1900:
                title = AppUtils.getString2(context, StringIds.TITLE_1900);
                message = null;
                clearLabel = null;
                break;
            case 65:
                // DEFAULT_TITLE also serves as the title of ids 411 and 2019 and as the blank-text
                // fallback of id 24.
                title = AppUtils.getString2(context, StringIds.DEFAULT_TITLE);
                message = AppUtils.getString2(context, StringIds.MESSAGE_65);
                clearLabel = null;
                break;
            case 66:
                title = AppUtils.getString2(context, StringIds.TITLE_66);
                message = AppUtils.getString2(context, StringIds.MESSAGE_66);
                clearLabel = null;
                break;
            case 401:
                title = AppUtils.getString2(context, StringIds.TITLE_401);
                message = AppUtils.getString2(context, StringIds.MESSAGE_401);
                clearLabel = null;
                break;
            case 411:
                title = AppUtils.getString2(context, StringIds.DEFAULT_TITLE);
                clearLabel = AppUtils.getString2(context, StringIds.DEFAULT_BUTTON);
                // Takes fallbackMessage like the default branch, but with DEFAULT_TITLE in place
                // of the caller's text and with the default button instead of no label; assigning
                // clearLabel before message has no effect on the result.
                message = fallbackMessage;
                break;
            case 1999:
                title = AppUtils.getString2(context, StringIds.TITLE_1999);
                message = AppUtils.getString2(context, StringIds.MESSAGE_1999);
                clearLabel = null;
                break;
            case 2001:
                title = null;
                message = AppUtils.getString2(context, StringIds.MESSAGE_2001);
                clearLabel = AppUtils.getString2(context, StringIds.DEFAULT_BUTTON);
                break;
            case 2002:
                title = null;
                message = AppUtils.getString2(context, StringIds.MESSAGE_2002);
                clearLabel = AppUtils.getString2(context, StringIds.DEFAULT_BUTTON);
                break;
            case 2019:
                title = AppUtils.getString2(context, StringIds.DEFAULT_TITLE);
                message = AppUtils.getString2(context, StringIds.MESSAGE_2019);
                clearLabel = AppUtils.getString2(context, StringIds.BUTTON_24);
                break;
            case 2029:
                // Reuses TITLE_1999 from id 1999 with a different message.
                title = AppUtils.getString2(context, StringIds.TITLE_1999);
                message = AppUtils.getString2(context, StringIds.MESSAGE_2029);
                clearLabel = null;
                break;
            case 2076:
                title = AppUtils.getString2(context, StringIds.TITLE_2076);
                message = AppUtils.getString2(context, StringIds.MESSAGE_2076);
                clearLabel = AppUtils.getString2(context, StringIds.BUTTON_24);
                break;
            case 2099:
                title = AppUtils.getString2(context, StringIds.TITLE_2099);
                message = null;
                clearLabel = null;
                break;
            case 4462:
                title = AppUtils.getString2(context, StringIds.TITLE_4462);
                message = null;
                clearLabel = null;
                break;


            default:
                // Any id not listed above, for example 62, returns the caller's text and
                // fallbackMessage unchanged, nulls included, with a null label, so an unknown id
                // with null text yields {null, fallbackMessage, null}.
                title = text;
                message = fallbackMessage;
                clearLabel = null;
                break;
        }

        // Positions are fixed: index 0 is the title, 1 the message and 2 the label, and each may
        // be null. For example id 0 yields {TITLE_0 string, null, DEFAULT_BUTTON string} and id 25
        // yields {null, MESSAGE_25 string, null}.
        return new String[] {title, message, clearLabel};
    }
}
